/*
 * Reads merchant and extra fields from the launching intent, adds device details, and posts them
 * off the main thread through GatewayRequests.postTransferRequest. It then hands the
 * pipe-separated reply back to the caller as an activity result. onCreate builds the PayloadRecord
 * and starts SecretDetailsTask only when the network is available; otherwise an error dialog ends
 * the activity. The task's doInBackground sends the request, and onPostExecute passes the string
 * to handleResponse, which maps fields to result extras or falls back to an MC05 result. Pressing
 * back returns an MC07 result instead.
 */
package com.belretec.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import unnamed.AppConstants;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;
import com.minozo.fastrack.R;

public class SecretDetails extends BaseActivity {

	@Override
	public void onBackPressed() {
		// Result extras are set before super.onBackPressed(), which finishes the activity, so the
		// caller receives this MC07 cancel bundle.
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

		Bundle bundle = getIntent().getExtras();	

		PayloadRecord payload = new PayloadRecord();
		// Missing extras become empty strings through nullToEmpty, while add9 and add10 go through
		// nullToNa instead. The bundle itself must not be null, as getExtras is dereferenced
		// directly.
		payload.setMerchantId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId")));
		payload.setEncKey(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey")));
		payload.setTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnId")));
		payload.setVirtualAddress(DeviceInfoHelper.nullToEmpty(bundle.getString("virtualAddress")));
		// Device id, IP address and SIM serial are read from the device here, whereas OS, type,
		// version, geo code and capability come from AppConstants.
		payload.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
		payload.setDeviceOs(AppConstants.deviceOs);
		payload.setDeviceType(AppConstants.deviceType);
		payload.setAppVersion(AppConstants.appVersion);
		payload.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
		payload.setGeoCode(AppConstants.geoCode);
		payload.setAppPackage(this.getPackageName());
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
			// Passing the array as the single varargs argument makes it the params array itself,
			// so the cast to PayloadRecord[] in doInBackground succeeds.
			new SecretDetailsTask().execute(new PayloadRecord[]{payload});
		}else{						
			showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));	
		}
	}	

	public class SecretDetailsTask extends AsyncTask {		

		protected String sendRequest(PayloadRecord... obj){
			String response=GatewayRequests.postTransferRequest(obj[0], SecretDetails.this);		
			return response;
		}

		protected void handleResponse(String response){								
			super.onPostExecute(response);
			// The MC12 reply is matched ignoring case before any splitting, so it never reaches
			// the field mapping below.
			if (response != null && response.equalsIgnoreCase("MC12")) {
					sendSslPinningError();
					dismissProgress();
			}else{
				dismissProgress();
				try {
					// The -1 limit keeps trailing empty fields, so a reply ending in "||" still
					// yields slots for add9 and add10. At least 15 fields are needed; a shorter
					// reply, or a null one, throws and lands in the MC05 catch.
					String [] str = response.split("\\|", -1);

					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("yblRefNo", str[0]);
					b.putString("merchantTxnId", str[1]);
					b.putString("status", str[2]);
					b.putString("statusDesc", str[3]);	
					b.putString("seQueList", str[4]);
					b.putString("add1", str[5]);
					b.putString("add2", str[6]);
					b.putString("add3", str[7]);
					b.putString("add4", str[8]);
					b.putString("add5", str[9]);
					b.putString("add6", str[10]);
					b.putString("add7", str[11]);
					b.putString("add8", str[12]);
					b.putString("add9", str[13]);
					b.putString("add10", str[14]);
					i.putExtras(b);
					setResult(RESULT_OK,i);
					finish();
				}catch (Exception e) {

					// Any failure while splitting or mapping, including an index out of range,
					// yields an MC05 result with blank fields and no merchantTxnId key.
					Intent i = new Intent();
					Bundle b = new Bundle();		
					b.putString("yblRefNo","");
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
}
