/*
 * Checks a virtual address: it copies merchant, transaction and address extras plus device details
 * into a PayloadRecord, and a background task sends it through
 * GatewayRequests.postCollectionRequest. The reply is split by "|" and its first 15 fields are
 * returned by position, with merchantTxnId added from the extras, under RESULT_OK. A back press
 * returns MC07, a reply that cannot be parsed returns MC05, and an MC12 reply goes to
 * sendSslPinningError.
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

public class CheckVirtualAddress extends BaseActivity {

    /**
     * Kept from the extras because the reply does not carry it; it is added to the success bundle.
     */
    String merchantTxnId;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // set the response and send back

        bundle.putString("yblRefNo", "");
        bundle.putString("status", "MC07");
        bundle.putString("statusDesc", "Cancelled by user");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callers must supply extras; a null bundle makes the first getString throw.
        Bundle b = getIntent().getExtras();

        PayloadRecord plv2 = new PayloadRecord();

        plv2.setMerchantId(DeviceInfoHelper.nullToEmpty(b.getString("merchantId")));
        plv2.setEncKey(DeviceInfoHelper.nullToEmpty(b.getString("enckey")));
        // The transaction id goes into txnId, not merchantTxnId as in the device check.
        plv2.setTxnId(DeviceInfoHelper.nullToEmpty(b.getString("merchantTxnId")));
        merchantTxnId = DeviceInfoHelper.nullToEmpty(b.getString("merchantTxnId"));

        plv2.setVirtualAddress(DeviceInfoHelper.nullToEmpty(b.getString("virtualAddress")));
        // The extra key is spelled "vaReqtype".
        plv2.setVaReqType(DeviceInfoHelper.nullToEmpty(b.getString("vaReqtype")));

        plv2.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        plv2.setManufacturer(AppConstants.manufacturer);//Manufacturer
        plv2.setModelNo(AppConstants.modelNo);//Model No
        plv2.setOsVersion(AppConstants.osVersion);
        plv2.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        plv2.setDeviceType(AppConstants.deviceType);
        plv2.setPackageName(this.getPackageName());
        plv2.setAppVersion(AppConstants.appVersion);
        plv2.setSimSerial(DeviceInfoHelper.getActiveSimSerial(this));

        // add1 and add2 are always sent empty, whatever the caller passed; add9 and add10 default
        // to "NA".
        plv2.setAdd1("");
        plv2.setAdd2("");
        plv2.setAdd3(DeviceInfoHelper.nullToEmpty(b.getString("add3")));
        plv2.setAdd4(DeviceInfoHelper.nullToEmpty(b.getString("add4")));
        plv2.setAdd5(DeviceInfoHelper.nullToEmpty(b.getString("add5")));
        plv2.setAdd6(DeviceInfoHelper.nullToEmpty(b.getString("add6")));
        plv2.setAdd7(DeviceInfoHelper.nullToEmpty(b.getString("add7")));
        plv2.setAdd8(DeviceInfoHelper.nullToEmpty(b.getString("add8")));
        plv2.setAdd9(DeviceInfoHelper.nullToNa(b.getString("add9")));
        plv2.setAdd10(DeviceInfoHelper.nullToNa(b.getString("add10")));

        // With no network, the activity shows the error and finishes without starting the task.
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            VirtualAddressTask task = new VirtualAddressTask();
            task.execute(new PayloadRecord[]{plv2});
        } else {
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }
    }


    /**
     * A raw AsyncTask: the request runs in doInBackground and the reply is handled in
     * onPostExecute on the UI thread.
     */
    public class VirtualAddressTask extends AsyncTask {

        protected String checkVirtualAddress(PayloadRecord... dataToProcess) {
            PayloadRecord secureRecord = dataToProcess[0];
            // The collection request does all the network work; whatever string it returns is
            // handed on unchanged.
            return GatewayRequests.postCollectionRequest(secureRecord, CheckVirtualAddress.this);
        }

        /**
         * MC12 is handled before splitting and reported as an SSL pinning error. Otherwise at
         * least 15 "|"-separated fields are required; fewer, or null, throws and ends in the MC05
         * Technical Error result. Trailing empty fields are kept, so a reply with empty add
         * fields at the end is accepted.
         */
        protected void handleVirtualAddressResponse(String finalResult) {
            super.onPostExecute(finalResult);

            if (finalResult != null && finalResult.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            }

            dismissProgress();
            try {
                String[] responseValue = finalResult.split("\\|", -1);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // Positions 0 to 4 hold the reference, address, masked name, status and
                // description; positions 5 to 14 hold add1 to add10.
                bundle.putString("yblRefNo", responseValue[0]);
                bundle.putString("virtualAddress", responseValue[1]);
                bundle.putString("maskName", responseValue[2]);
                bundle.putString("status", responseValue[3]);
                bundle.putString("statusDesc", responseValue[4]);
                bundle.putString("add1", responseValue[5]);
                bundle.putString("add2", responseValue[6]);
                bundle.putString("add3", responseValue[7]);
                bundle.putString("add4", responseValue[8]);
                bundle.putString("add5", responseValue[9]);
                bundle.putString("add6", responseValue[10]);
                bundle.putString("add7", responseValue[11]);
                bundle.putString("add8", responseValue[12]);
                bundle.putString("add9", responseValue[13]);
                bundle.putString("add10", responseValue[14]);
                bundle.putString("merchantTxnId", merchantTxnId);

                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);

                finish();

            } catch (Exception ex) {
                // Any parse failure returns status MC05 with empty add fields, still under
                // RESULT_OK.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // set the response and send back

                bundle.putString("yblRefNo", "");
                bundle.putString("status", "MC05");
                bundle.putString("statusDesc", "Technical Error");
                bundle.putString("add1", "");
                bundle.putString("add2", "");
                bundle.putString("add3", "");
                bundle.putString("add4", "");
                bundle.putString("add5", "");
                bundle.putString("add6", "");
                bundle.putString("add7", "");
                bundle.putString("add8", "");
                bundle.putString("add9", "");
                bundle.putString("add10", "");

                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);

                finish();

            }
        }

        /**
         * The cast relies on execute being given a real PayloadRecord[] array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return checkVirtualAddress((PayloadRecord[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleVirtualAddressResponse((String) o);
        }
    }

}
