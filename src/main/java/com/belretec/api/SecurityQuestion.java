/*
 * Requests the security question list for a merchant transaction and returns it as an activity
 * result. onCreate copies intent extras and device details into a PayloadRecord and, if the
 * network is up, runs SecurityQuestionTask. The task builds a pipe-separated plain string,
 * encrypts it with the supplied key, posts it as JSON over a pinned HTTP connection and decrypts
 * the reply. handleResponse then maps 14 fields into result extras, giving MC05 on any failure,
 * and a back press gives MC07. The lifecycle hooks share onPauseFlag and onPauseDemand, so that
 * resuming after a pause shows a dialog that ends the flow.
 */
package com.belretec.api;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.HexAesCipher;
import unnamed.PinnedHttpRequester;
import com.minozo.fastrack.R;

/**
 * This class sends the secret question request and returns the question list to the caller.
 */
public class SecurityQuestion extends BaseActivity {
	/**
	 * merchantId is read by the dialog buttons' handleAppGenId call, and merchantTxnId is copied
	 * into the success result rather than taken from the reply.
	 */
	String merchantId,merchantTxnId; 
	private AlertDialog dialog;
	private static final String TAG = "SecurityQuestion";
	/**
	 * onPauseFlag is set by onPause and onStop and read in onResume; onPauseDemand, when true,
	 * lets one resume pass without the dialog and is then cleared.
	 */
	boolean onPauseFlag = false;
	boolean onPauseDemand = false;
	
	// Shows the app-minimized error dialog; both buttons end the flow.
	public void showMinimizedDialog() {
		// Returning early keeps repeated resumes from stacking a second dialog over a visible one.
		if (dialog != null && dialog.isShowing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View convertView = getLayoutInflater().inflate(
				R.layout.yes_sdk_dialog_common, null);		
		builder.setView(convertView);
		dialog = builder.create();		
				// ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				TextView aapTitleTextView = (TextView) convertView
						.findViewById(R.id.aapTitleTextView);
				TextView aapMessageTextView = (TextView) convertView
						.findViewById(R.id.aapMessageTextView);
				TextView appNegativeTextView = (TextView) convertView
						.findViewById(R.id.appNegativeTextView);
				TextView appPositiveTextView = (TextView) convertView
						.findViewById(R.id.appPositiveTextView);
				aapTitleTextView.setVisibility(View.GONE);
				aapMessageTextView.setText(getString(R.string.yes_sdk_app_minimize_error));
				appPositiveTextView.setText(getString(R.string.yes_sdk_yes));
				appNegativeTextView.setText(getString(R.string.yes_sdk_exit));
				// Both buttons run the same two calls, so whichever one is pressed, the flow ends
				// through sendMinimizeErrorResult.
				appPositiveTextView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						v.setFilterTouchesWhenObscured(true);
						if (dialog != null && dialog.isShowing()) 
							dialog.dismiss();
						handleAppGenId(merchantId);
						sendMinimizeErrorResult("","");
					}
				});

				appNegativeTextView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						v.setFilterTouchesWhenObscured(true);
						if (dialog != null && dialog.isShowing()) 
							dialog.dismiss();
						handleAppGenId(merchantId);
						sendMinimizeErrorResult("", "");
					}
				});
				// With cancel and outside-touch dismissal both off, a button press is the only way
				// to leave the dialog.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();		
	}

	public void dismissMinimizedDialog() {
		if (dialog != null && dialog.isShowing()) 
			dialog.dismiss();
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		Bundle b = new Bundle();		
		b.putString("yblRefNo","");
		b.putString("merchantTxnId","");
		b.putString("status", "MC07");
		b.putString("statusDesc","Cancelled by user");
		b.putString("add1","");
		b.putString("add2","");
		b.putString("add3","");
		b.putString("add4","");
		b.putString("add5","");
		b.putString("add6","");
		b.putString("add7","");
		b.putString("add8","");
		b.putString("add9","");
		b.putString("add10","");
		i.putExtras(b);
		setResult(RESULT_OK,i);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PayloadRecord payload = new PayloadRecord();		
		Bundle bundle = getIntent().getExtras();			
		String merchId = DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId"));
		// merchantId is read twice with the same conversion: once into a local for the payload,
		// and once into the field used by the dialog.
		merchantId = DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId"));		
		payload.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnId")));
		// Unlike the payload copy, this field keeps null when the extra is missing, and that null
		// is what the success result carries.
		merchantTxnId = bundle.getString("merchantTxnId");
		payload.setEncKey(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey")));
		payload.setMerchantId(merchId);
		payload.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
		payload.setDeviceOs(AppConstants.deviceOs);
		payload.setDeviceType(AppConstants.deviceType);
		payload.setAppVersion(AppConstants.appVersion);
		payload.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
		payload.setGeoCode(AppConstants.geoCode);
		// Here the package comes from AppConstants, not from getPackageName.
		payload.setAppPackage(AppConstants.appPackage);
		payload.setCapability(AppConstants.capability);	
		payload.setSimSerial(DeviceInfoHelper.getActiveSimSerial(this));
		payload.setAdd1(DeviceInfoHelper.nullToEmpty(bundle.getString("add1")));
		payload.setAdd2(DeviceInfoHelper.nullToEmpty(bundle.getString("add2")));
		payload.setAdd3(DeviceInfoHelper.nullToEmpty(bundle.getString("add3")));
		payload.setAdd4(DeviceInfoHelper.nullToEmpty(bundle.getString("add4")));
		payload.setAdd5(DeviceInfoHelper.nullToEmpty(bundle.getString("add5")));
		payload.setAdd6(DeviceInfoHelper.nullToEmpty(bundle.getString("add6")));
		payload.setAdd7(DeviceInfoHelper.nullToEmpty(bundle.getString("add7")));
		payload.setAdd8(DeviceInfoHelper.nullToEmpty(bundle.getString("add8")));
		payload.setAdd9(DeviceInfoHelper.nullToNa(bundle.getString("add9")));
		payload.setAdd10(DeviceInfoHelper.nullToNa(bundle.getString("add10")));

		if(DeviceInfoHelper.isNetworkAvailable(this)){
			showProgress(R.string.yes_sdk_loading);
			new SecurityQuestionTask().execute(new PayloadRecord[]{payload});
		}else{						
			showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));	
		}
	}

	//AsyncTask for getting QA .	
	public class SecurityQuestionTask extends AsyncTask {		
		protected String sendRequest(PayloadRecord... obj){
			String resp;
			HexAesCipher cipher = new HexAesCipher();			
			StringBuilder sb = new StringBuilder();
			PayloadRecord payload = obj[0];
			// The plain request is 24 pipe-separated fields in a fixed order: 10 payload fields;
			// then SIM serial, Android id, Bluetooth address and Wi-Fi MAC read fresh from the
			// device; then add1 to add10, with no trailing separator. A null getter value is
			// appended by StringBuilder as the text "null".
			sb.append(payload.getMerchantId()).append("|")
			.append(payload.getMerchantTxnId()).append("|")
			.append(payload.getAppVersion()).append("|")
			.append(payload.getDeviceType()).append("|")
			.append(payload.getAccountId()).append("|")
			.append(payload.getDeviceId()).append("|")

			.append(payload.getDeviceOs()).append("|")
			.append(payload.getIpAddress()).append("|")

			.append(payload.getLocation()).append("|")
			.append(payload.getMobileNo()).append("|")

			.append(DeviceInfoHelper.getActiveSimSerial(SecurityQuestion.this)).append("|")
			.append(DeviceInfoHelper.getAndroidId(SecurityQuestion.this)).append("|")
			.append(DeviceInfoHelper.getBluetoothAddress(SecurityQuestion.this)).append("|")
			.append(DeviceInfoHelper.getWifiMacAddress(SecurityQuestion.this)).append("|")
			.append(payload.getAdd1()).append("|")
			.append(payload.getAdd2()).append("|")
			.append(payload.getAdd3()).append("|")
			.append(payload.getAdd4()).append("|")
			.append(payload.getAdd5()).append("|")
			.append(payload.getAdd6()).append("|")
			.append(payload.getAdd7()).append("|")
			.append(payload.getAdd8()).append("|")
			.append(payload.getAdd9()).append("|")
			.append(payload.getAdd10());


			try {
				// Encryption uses the caller's enckey. The trimmed ciphertext is sent under
				// requestMsg, with the merchant id in clear under pgMerchantId.
				String encryptedString = cipher.encrypt(sb.toString(), payload.getEncKey());
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("requestMsg",encryptedString.trim());	
				jsonobj.put("pgMerchantId", payload.getMerchantId());
				// The pinned requester is built from a raw resource stream, and the JSON goes by
				// POST to DeviceInfoHelper.secretQuestionListUrl.
				PinnedHttpRequester pin = new PinnedHttpRequester(getResources().openRawResource(R.raw.yes_uat_der));
				String sbm = pin.sendRequest(DeviceInfoHelper.secretQuestionListUrl, "POST",jsonobj.toString());
				// MC12 is compared against the raw reply and returned as is; any other reply is
				// decrypted with the same key.
				if (sbm != null && sbm.equalsIgnoreCase("MC12"))
					return sbm;
				else
					resp = cipher.decrypt(sbm.trim(), payload.getEncKey());
			} catch (Exception ex) {
				// Any failure here, including a null reply reaching trim, becomes an empty string.
				// That string later fails the field mapping and gives MC05.
				resp = "";
				DebugLog.printStackTrace(ex);
			}	
			return resp;
		}

		protected void handleResponse(String response){								
			super.onPostExecute(response);
			if (response != null && response.equalsIgnoreCase("MC12")) {
				sendSslPinningError();
				dismissProgress();
			}
			else{
				dismissProgress();
				try {  
					PayloadRecord payload = new PayloadRecord();
					// Layout: 0 reference, 1 status, 2 description, 3 question list, 4 to 13 add1
					// to add10, so 14 fields are needed. For example, four values followed by ten
					// "|" characters split into 14 items, the last ten empty.
					String[] sa = response.split("\\|", -1);

					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("yblRefNo",sa[0]);
					b.putString("status",sa[1]);
					b.putString("statusDesc", sa[2]);
					b.putString("seqQuesList", sa[3]);
					b.putString("add1", sa[4]);
					b.putString("add2", sa[5]);
					b.putString("add3", sa[6]);
					b.putString("add4", sa[7]);
					b.putString("add5", sa[8]);
					b.putString("add6", sa[9]);
					b.putString("add7", sa[10]);
					b.putString("add8", sa[11]);
					b.putString("add9", sa[12]);
					b.putString("add10", sa[13]);
					b.putString("merchantTxnId",merchantTxnId);
					i.putExtras(b);
					setResult(RESULT_OK,i);
					finish();	

				}catch(Exception e){
					// The failure result uses the key yblTxnId instead of merchantTxnId, and every
					// field is blank.
					Intent i = new Intent();
					Bundle b = new Bundle();		
					b.putString("yblRefNo","");
					b.putString("yblTxnId", "");
					b.putString("status", "MC05");
					b.putString("statusDesc","Technical Error");
					b.putString("add1","");
					b.putString("add2","");
					b.putString("add3","");
					b.putString("add4","");
					b.putString("add5","");
					b.putString("add6","");
					b.putString("add7","");
					b.putString("add8","");
					b.putString("add9","");
					b.putString("add10","");
					i.putExtras(b);
					setResult(RESULT_OK,i);
					finish();				
				}
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {			
			return sendRequest((PayloadRecord[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String)result);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Errors while dismissing during destroy are swallowed, so they cannot interrupt teardown.
		try{
			dismissMinimizedDialog();
		}catch(Exception e){
		}
	}

	@Override
	public void onPause() {
		DebugLog.logDebug("onPause", "onPause");
		// Nothing in this class resets the flag to false, so once it is set, every later resume
		// shows the dialog unless onPauseDemand is true.
		onPauseFlag = true;
		super.onPause();
		DebugLog.logDebug("onPause", "onPause");
	}

	@Override
	public void onResume() {
		DebugLog.logDebug("onResume", "onResume");		
		// The first resume after onCreate sees onPauseFlag false and only clears onPauseDemand. A
		// later resume shows the dialog, unless onPauseDemand is set, in which case that one
		// resume is skipped and the demand is cleared.
		if(onPauseFlag && onPauseDemand == false)
			showMinimizedDialog();
		else
			onPauseDemand = false; 
		super.onResume();
		
	}
	@Override
	public void onStop() {
		// onStop sets the same flag that onPause sets, so either hook arms the dialog for the next
		// resume.
		onPauseFlag = true;
		super.onStop();
		DebugLog.logDebug(TAG, "onStop : OnPauseDemand : " + onPauseDemand);
		DebugLog.logDebug(TAG, "onStop : onPauseFlag : " + onPauseFlag);
	}
}
