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

/**
 * Headless screen that fetches the collect requests waiting for the user's VPA and returns
 * "status", "statusDesc" and "collReqList" (a JSON list of CollectRequests).
 */
public class CollectInbox extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();

        PayloadRecord record = new PayloadRecord();
        record.setMerchantId(DeviceInfoHelper.nullToEmpty(b.getString("merchantId")));
        record.setEncKey(DeviceInfoHelper.nullToEmpty(b.getString("enckey")));
        record.setTxnId(DeviceInfoHelper.nullToEmpty(b.getString("merchantTxnId")));
        record.setVirtualAddress(DeviceInfoHelper.nullToEmpty(b.getString("virtualAddress")));
        record.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        record.setManufacturer(AppConstants.manufacturer);
        record.setModelNo(AppConstants.modelNo);
        record.setOsVersion(AppConstants.osVersion);
        record.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        record.setDeviceType(AppConstants.deviceType);
        record.setPackageName(this.getPackageName());
        record.setAppVersion(AppConstants.appVersion);
        record.setAdd1(DeviceInfoHelper.nullToEmpty(b.getString("add1")));
        record.setAdd2(DeviceInfoHelper.nullToEmpty(b.getString("add2")));
        record.setAdd3(DeviceInfoHelper.nullToEmpty(b.getString("add3")));
        record.setAdd4(DeviceInfoHelper.nullToEmpty(b.getString("add4")));
        record.setAdd5(DeviceInfoHelper.nullToEmpty(b.getString("add5")));
        record.setAdd6(DeviceInfoHelper.nullToEmpty(b.getString("add6")));
        record.setAdd7(DeviceInfoHelper.nullToEmpty(b.getString("add7")));
        record.setAdd8(DeviceInfoHelper.nullToEmpty(b.getString("add8")));
        record.setAdd9(DeviceInfoHelper.nullToNa(b.getString("add9")));
        record.setAdd10(DeviceInfoHelper.nullToNa(b.getString("add10")));

        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            new InboxTask().execute(record);
        } else {
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }
    }

    public class InboxTask extends AsyncTask<PayloadRecord, Void, String> {
        @Override
        protected String doInBackground(PayloadRecord... records) {
            return GatewayRequests.postRefundRequest(records[0], CollectInbox.this);
        }

        /** Reply: yblRefNo|status|statusDesc|collReqList|add1..add10. */
        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                return;
            }
            try {
                String[] values = result.split("\\|", -1);
                Bundle bundle = new Bundle();
                bundle.putString("yblRefNo", values[0]);
                bundle.putString("status", values[1]);
                bundle.putString("statusDesc", values[2]);
                bundle.putString("collReqList", values[3]);
                for (int i = 1; i <= 10; i++) {
                    bundle.putString("add" + i, values[3 + i]);
                }
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                sendTechnicalError();
            }
        }
    }
}
