/*
 * Builds a request from the launching intent's extras plus device and app values, posts it off the
 * main thread through GatewayRequests.postStatusRequest, and turns the pipe-separated reply into
 * the activity's result extras. Control runs from onCreate, which checks the network and starts
 * SubmitTask, to onPostExecute, which sets the result and finishes. Every exit path (back press,
 * parsed reply, parse failure) reports Activity.RESULT_OK, so the caller tells outcomes apart only
 * by the "status" extra.
 */
package com.belretec.api;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import unnamed.AppConstants;
import unnamed.DeviceInfoHelper;
import unnamed.GatewayRequests;
import com.minozo.fastrack.R;

public class SubmitAccount extends BaseActivity {

	String merchantTxnId;

	/**
	 * Reports a user cancel as status "MC07" with every other field blank; setResult runs before
	 * super.onBackPressed because the default back handling finishes the activity, and a result
	 * set after finishing would not reach the caller.
	 */
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("yblRefNo", "");
		extras.putString("merchantTxnId", "");
		extras.putString("status", "MC07");
		extras.putString("statusDesc", "Cancelled by user");
		extras.putString("add1", "");
		extras.putString("add2", "");
		extras.putString("add3", "");
		extras.putString("add4", "");
		extras.putString("add5", "");
		extras.putString("add6", "");
		extras.putString("add7", "");
		extras.putString("add8", "");
		extras.putString("add9", "");
		extras.putString("add10", "");
		returnIntent.putExtras(extras);
		setResult(Activity.RESULT_OK, returnIntent);
		super.onBackPressed();
		finish();
	}

	/**
	 * The launching intent must carry extras: getExtras returns null otherwise, and the first
	 * in.getString call would throw before any request is sent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle in = getIntent().getExtras();
		PayloadRecord request = new PayloadRecord();
		request.setMerchantId(DeviceInfoHelper.nullToEmpty(in
				.getString("merchantId")));
		request.setEncKey(DeviceInfoHelper.nullToEmpty(in.getString("enckey")));
		request.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(in
				.getString("merchantTxnId")));
		merchantTxnId = DeviceInfoHelper.nullToEmpty(in
				.getString("merchantTxnId"));
		request.setReqRefId(DeviceInfoHelper.nullToEmpty(in
				.getString("reqRefId")));
		request.setVirtualAddress(DeviceInfoHelper.nullToEmpty(in
				.getString("virtualAddress")));
		request.setAccList(DeviceInfoHelper.nullToEmpty(in.getString("accList")));
		// Device id, local IP and SIM serial come from DeviceInfoHelper at creation time, not from
		// the intent, so the caller cannot override them.
		request.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
		request.setChannelId(AppConstants.CHANNEL_ID);
		request.setAppId(AppConstants.APP_ID);
		request.setSdkVersion(AppConstants.SDK_VERSION);
		request.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
		request.setPlatform(AppConstants.PLATFORM);
		request.setPackageName(this.getPackageName());
		request.setAppKey(AppConstants.APP_KEY);
		request.setSimSerial(DeviceInfoHelper.getActiveSimSerial(this));
		request.setAdd1(DeviceInfoHelper.nullToEmpty(in.getString("add1")));
		request.setAdd2(DeviceInfoHelper.nullToEmpty(in.getString("add2")));
		request.setAdd3(DeviceInfoHelper.nullToEmpty(in.getString("add3")));
		request.setAdd4(DeviceInfoHelper.nullToEmpty(in.getString("add4")));
		request.setAdd5(DeviceInfoHelper.nullToEmpty(in.getString("add5")));
		request.setAdd6(DeviceInfoHelper.nullToEmpty(in.getString("add6")));
		request.setAdd7(DeviceInfoHelper.nullToEmpty(in.getString("add7")));
		request.setAdd8(DeviceInfoHelper.nullToEmpty(in.getString("add8")));
		// add9 and add10 go through nullToNa rather than nullToEmpty, so a missing value gets that
		// helper's default instead of the one used for add1 to add8.
		request.setAdd9(DeviceInfoHelper.nullToNa(in.getString("add9")));
		request.setAdd10(DeviceInfoHelper.nullToNa(in.getString("add10")));

		// With no network, no request is built into a task at all; the error dialog path finishes
		// the activity instead.
		if (DeviceInfoHelper.isNetworkAvailable(this)) {
			showProgress(R.string.yes_sdk_loading);
			// invoke the new Async task here for submitting
			SubmitTask submitTask = new SubmitTask();
			submitTask.execute(request);
		}
		else {
			// No internet connectivity
			showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
		}
	}

	/**
	 * doInBackground runs the blocking post on a worker thread, and onPostExecute runs back on the
	 * main thread, where dismissing progress and setting the result are allowed.
	 */
	public class SubmitTask extends AsyncTask<PayloadRecord, Void, String> {
		@Override
		protected String doInBackground(PayloadRecord... request) {
			String cRes;
			cRes = GatewayRequests.postStatusRequest(request[0],
					SubmitAccount.this);
			return cRes;

		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(String cRes) {
			super.onPostExecute(cRes);

			// The null check must come first, or equalsIgnoreCase would be called on null; the
			// match ignores case, so "mc12" is handled the same way. A null reply skips this
			// branch, then fails in split and ends in the catch below.
			if (cRes != null && cRes.equalsIgnoreCase("MC12")) {
				sendSslPinningError();
				dismissProgress();
			} else {

				dismissProgress();
				try {
					// The reply needs at least 15 pipe-separated fields in this order:
					// merchantTxnId, yblRefNo, virtualAddr, status, statusDesc, add1 to add10. For
					// example, "T1|R9|..." puts "T1" in merchantTxnId and "R9" in yblRefNo.
					// Trailing empty fields are kept; a short reply or a null reply throws and
					// falls into the catch.
					String response[] = cRes.split("\\|", -1);
					Intent returnIntent = new Intent();
					Bundle extras = new Bundle();
					extras.putString("merchantTxnId", response[0]);
					extras.putString("yblRefNo", response[1]);
					extras.putString("virtualAddr", response[2]);
					extras.putString("status", response[3]);
					extras.putString("statusDesc", response[4]);
					extras.putString("add1", response[5]);
					extras.putString("add2", response[6]);
					extras.putString("add3", response[7]);
					extras.putString("add4", response[8]);
					extras.putString("add5", response[9]);
					extras.putString("add6", response[10]);
					extras.putString("add7", response[11]);
					extras.putString("add8", response[12]);
					extras.putString("add9", response[13]);
					extras.putString("add10", response[14]);
					returnIntent.putExtras(extras);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				} catch (Exception e) {

					// Any exception in parsing (null reply, fewer than 15 fields) becomes status
					// "MC05" with blank fields; this bundle carries no virtualAddr key.
					Intent returnIntent = new Intent();
					Bundle extras = new Bundle();
					extras.putString("yblRefNo", "");
					extras.putString("status", "MC05");
					extras.putString("statusDesc", "Technical Error");
					extras.putString("merchantTxnId", "");
					extras.putString("add1", "");
					extras.putString("add2", "");
					extras.putString("add3", "");
					extras.putString("add4", "");
					extras.putString("add5", "");
					extras.putString("add6", "");
					extras.putString("add7", "");
					extras.putString("add8", "");
					extras.putString("add9", "");
					extras.putString("add10", "");
					returnIntent.putExtras(extras);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				}
			}
		}
	}

}
