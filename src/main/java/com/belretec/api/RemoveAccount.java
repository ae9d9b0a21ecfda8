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

/**
 * Activity that updates one linked account on the gateway (AccountManagementActivity): RegType
 * "RA" unlinks it, "T" makes it the default. It returns the reply through setResult: yblRefNo,
 * status, statusDesc, add1..add10.
 */
public class RemoveAccount extends BaseActivity {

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

		PayloadRecord payload = new PayloadRecord();
		payload.setMerchantId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId")));
		payload.setEncKey(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey")));
		payload.setTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnId")));
		payload.setAccId(DeviceInfoHelper.nullToEmpty(bundle.getString("accId")));
		payload.setUpdateType(DeviceInfoHelper.nullToEmpty(bundle.getString("RegType")));
		payload.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
		payload.setDeviceOs(AppConstants.deviceOs);
		payload.setModelNo(AppConstants.modelNo);
		payload.setGeoCode(AppConstants.geoCode);
		payload.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
		payload.setDeviceType(AppConstants.deviceType);
		payload.setAppPackage(this.getPackageName());
		payload.setCapability(AppConstants.capability);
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
			new UpdateAccountTask().execute(new PayloadRecord[]{payload});
		} else {
			showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
		}
	}

	public class UpdateAccountTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return GatewayRequests.postBalanceRequest(((PayloadRecord[]) params)[0], RemoveAccount.this);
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
