package com.belretec.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

import unnamed.AppConstants;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;
import com.minozo.fastrack.R;

/**
 * Activity that de-registers the UPI profile on the gateway after the secret answer
 * (DeRegisterActivity, VerifyActivity). It sends the question id and answer with the app-generated
 * id and returns the reply through setResult: yblRefNo, status, statusDesc, add1..add10.
 */
public class DeregisterProfile extends BaseActivity {

	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("yblRefNo", "");
		b.putString("status", "MC07");
		b.putString("statusDesc", "Cancelled by user");
		i.putExtras(b);
		setResult(RESULT_OK, i);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		String merchantId = DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId"));

		PayloadRecord payload = new PayloadRecord();
		payload.setMerchantId(merchantId);
		payload.setEncKey(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey")));
		payload.setTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnId")));
		payload.setSecretQuestionId(DeviceInfoHelper.nullToEmpty(bundle.getString("secretQuestionId")));
		payload.setSecretAnswer(DeviceInfoHelper.nullToEmpty(bundle.getString("secretAns")));
		payload.setAppGenId(AppConstants.appGenId != null ? AppConstants.appGenId : SharedPreferenceHelper.getInstance().getAppGenId(merchantId));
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

		if (DeviceInfoHelper.isNetworkAvailable(this)) {
			showProgress(R.string.yes_sdk_loading);
			new DeregisterTask().execute(new PayloadRecord[]{payload});
		} else {
			showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
		}
	}

	public class DeregisterTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return GatewayRequests.postAppGenRequest(((PayloadRecord[]) params)[0], DeregisterProfile.this);
		}

		@Override
		protected void onPostExecute(Object result) {
			String response = (String) result;
			dismissProgress();
			if (response != null && response.equalsIgnoreCase("MC12")) {
				sendSslPinningError();
				return;
			}
			Intent i = new Intent();
			Bundle b = new Bundle();
			try {
				// yblRefNo|status|statusDesc|add1..add10
				String[] str = response.split("\\|", -1);
				b.putString("yblRefNo", str[0]);
				b.putString("status", str[1]);
				b.putString("statusDesc", str[2]);
				for (int n = 1; n <= 10; n++) b.putString("add" + n, str[2 + n]);
			} catch (Exception e) {
				b.putString("yblRefNo", "");
				b.putString("status", "MC05");
				b.putString("statusDesc", "Technical Error");
			}
			i.putExtras(b);
			setResult(RESULT_OK, i);
			finish();
		}
	}
}
