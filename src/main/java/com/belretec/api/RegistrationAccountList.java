/*
 * Runs an account-list request for the caller and hands the outcome back as an activity result. On
 * creation it copies intent extras and device and app values into a PayloadRecord. If the network
 * is available, AccountRequestTask posts that record through GatewayRequests and maps the
 * pipe-separated reply to a result bundle. A back press returns an MC07 bundle, and a reply that
 * can't be parsed returns an MC05 bundle. The onPauseFlag and onPauseDemand fields link onPause,
 * onStop and onResume, so that coming back to the screen shows the minimize dialog.
 */
package com.belretec.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;
import com.minozo.fastrack.R;

public class RegistrationAccountList extends BaseActivity {
	/**
	 * merchantId is kept so both dialog buttons can pass it to handleAppGenId, and merchantTxnId
	 * is echoed back in the success bundle.
	 */
	String merchantId, merchantTxnId;
	private AlertDialog progressDialog;  
	private AlertDialog errorDialog;
	
	private static final String logTag = RegistrationAccountList.class.getSimpleName();
	/**
	 * Set by onPause and onStop, and read by onResume; no shown code clears it, so once it is set
	 * every later resume checks onPauseDemand.
	 */
	boolean onPauseFlag = false;
	/**
	 * While false, a resume after a pause shows the minimize dialog; when true, onResume skips the
	 * dialog and sets it back to false.
	 */
	boolean onPauseDemand = false;
	
	/**
	 * Returns early if the dialog is already up, so repeated resumes don't stack copies of it.
	 */
	public void showMinimizedDialog() {
		if(errorDialog != null && errorDialog.isShowing()) {
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);   
		LayoutInflater inflater = this.getLayoutInflater();  
		final View dialogView = inflater.inflate(R.layout.yes_sdk_dialog_common, null);  
		builder.setView(dialogView);  

		errorDialog = builder.create();

		// Makes the window background transparent so only the inflated layout's own drawing shows
		// around the content.
		errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView aapTitleTextView = (TextView) dialogView.findViewById(R.id.aapTitleTextView);
		TextView aapMessageTextView = (TextView) dialogView.findViewById(R.id.aapMessageTextView);
		TextView appNegativeTextView = (TextView) dialogView.findViewById(R.id.appNegativeTextView);
		TextView appPositiveTextView = (TextView) dialogView.findViewById(R.id.appPositiveTextView);

		aapTitleTextView.setVisibility(View.GONE);
		aapMessageTextView.setText(getString(R.string.yes_sdk_app_minimize_error));
		appPositiveTextView.setText(getString(R.string.yes_sdk_yes));
		appNegativeTextView.setText(getString(R.string.yes_sdk_exit));

		// Both buttons dismiss the dialog, call handleAppGenId with the stored merchant id and
		// then call sendMinimizeErrorResult with two empty strings.
		appPositiveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setFilterTouchesWhenObscured(true);
				if(errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}

				handleAppGenId(merchantId);  
				sendMinimizeErrorResult("","");
			}
		});

		appNegativeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setFilterTouchesWhenObscured(true);
				if(errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}

				handleAppGenId(merchantId);  
				sendMinimizeErrorResult("","");
			}
		});

		// Back and outside touches can't close the dialog, so the user has to pick one of the two
		// buttons.
		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);
		
		errorDialog.show();
	}
	
	public void dismissMinimizedDialog() {
		if(errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
	}
	
	public void dismissProgressDialog() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			
		}
	}
		
	@Override
	public void onBackPressed() {
		 // setResult is called before super.onBackPressed, whose default action finishes the
		 // activity, so the caller receives this MC07 cancel bundle.
		 Intent intent = new Intent();
		 Bundle bundle =  new Bundle();
		 bundle.putString("yblRefNo","");
		 bundle.putString("merchantTxnId",""); //Merchant generated Transaction ID 
		 bundle.putString("status","MC07");  //Cancelled by User
		 bundle.putString("statusDesc","Cancelled by user");
		 
		 bundle.putString("add1","");
		 bundle.putString("add2","");
		 bundle.putString("add3","");
		 bundle.putString("add4","");
		 bundle.putString("add5","");
		 bundle.putString("add6","");
		 bundle.putString("add7","");
		 bundle.putString("add8","");
		 bundle.putString("add9","");
		 bundle.putString("add10","");
	
		 intent.putExtras(bundle);
		 // -1 is the value of Activity.RESULT_OK, so a user cancel is returned as OK and the
		 // caller must read the status field to tell it apart.
		 setResult(-1, intent);
		 super.onBackPressed();
		 finish();
		 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		
		PayloadRecord dao = new PayloadRecord();
		dao.setMerchantId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId")));
		// The merchant id is also saved on the activity for the minimize dialog's handleAppGenId
		// call.
		merchantId = DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId"));
		dao.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnId")));
		dao.setVirtualAddress(DeviceInfoHelper.nullToEmpty(bundle.getString("virtualAddress")));
		// Stored without nullToEmpty, so a missing extra leaves this field null while the payload
		// gets the converted value.
		merchantTxnId = bundle.getString("merchantTxnId");
		dao.setBankCode(DeviceInfoHelper.nullToEmpty(bundle.getString("bankCode")));
		
		dao.setEncKey(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey")));
		dao.setReqFlag(DeviceInfoHelper.nullToEmpty(bundle.getString("reqFlag")));
		dao.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
		dao.setDeviceType(AppConstants.deviceType);
		dao.setOsName(AppConstants.osName);
		dao.setOsVersion(AppConstants.osVersion);
		dao.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
		dao.setAppVersion(AppConstants.appVersion);
		dao.setPackageName(this.getPackageName());
		dao.setSdkVersion(AppConstants.sdkVersion);
		dao.setAdd1(DeviceInfoHelper.nullToEmpty(bundle.getString("add1")));
		dao.setAdd2(DeviceInfoHelper.nullToEmpty(bundle.getString("add2")));
		dao.setAdd3(DeviceInfoHelper.nullToEmpty(bundle.getString("add3")));
		dao.setAdd4(DeviceInfoHelper.nullToEmpty(bundle.getString("add4")));
		dao.setAdd5(DeviceInfoHelper.nullToEmpty(bundle.getString("add5")));
		dao.setAdd6(DeviceInfoHelper.nullToEmpty(bundle.getString("add6")));
		dao.setAdd7(DeviceInfoHelper.nullToEmpty(bundle.getString("add7")));
		dao.setAdd8(DeviceInfoHelper.nullToEmpty(bundle.getString("add8")));
		// Only add9 and add10 go through nullToNa; add1 to add8 use nullToEmpty.
		dao.setAdd9(DeviceInfoHelper.nullToNa(bundle.getString("add9")));
		dao.setAdd10(DeviceInfoHelper.nullToNa(bundle.getString("add10")));
		
		// A non-null AppConstants.appGenId takes priority; otherwise the id saved in preferences
		// for this merchant is used.
		dao.setAppGenId(AppConstants.appGenId!=null?AppConstants.appGenId : SharedPreferenceHelper.getInstance().getAppGenId(dao.getMerchantId()));
	
		// The progress dialog is shown before the task starts, and the task's onPostExecute calls
		// dismissProgress.
		if(DeviceInfoHelper.isNetworkAvailable(this)) {
			showProgress(R.string.yes_sdk_loading);
			new AccountRequestTask().execute(dao);
		} else {
			showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
		}
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    
	    // Dismissing here keeps a dialog that is still showing from outliving its destroyed
	    // activity; any exception is ignored.
	    try {
	    	dismissMinimizedDialog();
	    	dismissProgressDialog();
	    } catch(Exception e) {}
	}
	
	/**
	 * doInBackground runs off the main thread and sends only the first record passed to execute;
	 * onPostExecute runs on the main thread and ends the activity on every path except MC12.
	 */
	public class AccountRequestTask extends AsyncTask<PayloadRecord, Void, String> {        
        @Override
        protected String doInBackground(PayloadRecord... dao) {
        	String response = "";
        	response = new GatewayRequests().postSubscribeAppGenRequest(dao[0], RegistrationAccountList.this);
    		return response;
        }
	 
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            
            // A reply equal to MC12, compared ignoring case, goes to sendSslPinningError and is
            // never parsed; a null reply skips this branch.
            if(result!=null && result.equalsIgnoreCase("MC12")){        		
        		sendSslPinningError();
        		
        		dismissProgress();
        		return;
       		}
        	dismissProgress();
        	
    		try {
    				 // The response must hold at least 16 pipe-separated fields, read by position.
    				 // Fewer fields throw ArrayIndexOutOfBoundsException, and a null result throws
    				 // NullPointerException; both land in the catch. Trailing empty fields are
    				 // kept, so "a|b|...|" with empty add fields is not counted as short.
    				 String resultArr[] = result.split("\\|", -1);
    				 Intent intent = new Intent();
					 Bundle bundle =  new Bundle();
					 // For the reply R1|G1|S|D|A|N|x1|x2|x3|x4|x5|x6|x7|x8|x9|x10, yblRefId and
					 // yblRefNo both get R1, regRefId G1, status S, statusDesc and statusdesc D,
					 // accList A, accHolderName N, and add1 to add10 get x1 to x10.
					 bundle.putString("yblRefId",resultArr[0]); 
					 bundle.putString("yblRefNo",resultArr[0]); 
					 bundle.putString("regRefId",resultArr[1]);
					 bundle.putString("status",resultArr[2]);  
					 bundle.putString("statusDesc",resultArr[3]); 
					 bundle.putString("statusdesc",resultArr[3]);
					 bundle.putString("accList",resultArr[4]);
					 bundle.putString("accHolderName",resultArr[5]);
					 
					 bundle.putString("add1",resultArr[6]);
					 bundle.putString("add2",resultArr[7]);
					 bundle.putString("add3",resultArr[8]);
					 bundle.putString("add4",resultArr[9]);
					 bundle.putString("add5",resultArr[10]);
					 bundle.putString("add6",resultArr[11]);
					 bundle.putString("add7",resultArr[12]);
					 bundle.putString("add8",resultArr[13]);
					 bundle.putString("add9",resultArr[14]);
					 bundle.putString("add10",resultArr[15]);
					 
					 // This is the raw value taken in onCreate, so it can be null.
					 bundle.putString("merchantTxnId",merchantTxnId);
					 
					 intent.putExtras(bundle);
					 setResult(Activity.RESULT_OK, intent);
					 finish();
			} catch(Exception e) {
				Intent intent = new Intent();
				Bundle bundle =  new Bundle();
				 bundle.putString("regRefId",""); 
				 bundle.putString("status","MC05");
					bundle.putString("statusDesc","Technical Error");
					bundle.putString("add1","");
					bundle.putString("add2","");
					bundle.putString("add3","");
					bundle.putString("add4","");
					bundle.putString("add5","");
					bundle.putString("add6","");
					bundle.putString("add7","");
					bundle.putString("add8","");
					bundle.putString("add9","");
					bundle.putString("add10","");
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
        } 
	}
	
	/**
	 * The flag is set before super.onPause, so the next onResume sees it.
	 */
	@Override
    public void onPause() {
		DebugLog.logDebug("onPause", "onPause");
		onPauseFlag = true;

		super.onPause();
		
		DebugLog.logDebug("onPause", "onPause");
	}
	
	@Override
	public void onResume() {
		DebugLog.logDebug("onResume", "onResume");
		// On the first resume after onCreate the flag is still false, so no dialog appears; after
		// any pause or stop, a false onPauseDemand brings the dialog up.
		if(onPauseFlag == true && onPauseDemand == false) {
			showMinimizedDialog();
		} else {
			onPauseDemand = false;
		}
		super.onResume();
	}
	
	/**
	 * Sets the same flag as onPause, so a resume after a stop also finds it set.
	 */
	@Override
    public void onStop() {
		onPauseFlag = true;
		super.onStop();
		
		DebugLog.logDebug(logTag, "onStop : OnPauseDemand : " + onPauseDemand);
		DebugLog.logDebug(logTag, "onStop : onPauseFlag : " + onPauseFlag);
	}
	
		
}
