/*
 * Sends one unblock request for the spamRefNo it was launched with and returns the server's answer
 * as its activity result. onCreate builds a PayloadRecord from the extras and, if the network is
 * up, starts UnblockVpaTask. The task encrypts a pipe-joined message with enckey, posts it and
 * decrypts the reply. onPostExecute turns the reply into a bundle and finishes with RESULT_OK,
 * which SpamVPAList reads under request code 2. A parse failure also finishes with RESULT_OK, but
 * with status MC05.
 */
package com.belretec.modules.spamblock.unblock;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import java.io.InputStream;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DeviceInfoHelper;
import unnamed.HexAesCipher;
import unnamed.PinnedHttpRequester;
import com.minozo.fastrack.R;
import unnamed.UnSpamVpaView;

/**
 * Expects the extras that SpamVPAList.handleResponse puts in its intent.
 */
public class UnSpamVpa extends BaseActivity implements UnSpamVpaView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayloadRecord payloadRecord = new PayloadRecord();
        // The intent must carry extras; fields missing from them become empty, except add9 and
        // add10, which go through nullToNa.
        Bundle bundle = getIntent().getExtras();

        payloadRecord.setMerchantId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantId")));
        payloadRecord.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(bundle.getString("merchantTxnID")));
        payloadRecord.setEncKey(DeviceInfoHelper.nullToEmpty(bundle.getString("enckey")));
        payloadRecord.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        payloadRecord.setAppId(AppConstants.APP_ID);
        payloadRecord.setSdkVersion(AppConstants.SDK_VERSION);
        payloadRecord.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        payloadRecord.setTandc(AppConstants.TANDC);
        payloadRecord.setEvent(AppConstants.EVENT);
        payloadRecord.setPackageName(this.getPackageName());
        payloadRecord.setPlace(AppConstants.PLACE);
        // spamRefNo selects the entry to unblock and is the one field this request carries beyond
        // the list request.
        payloadRecord.setSpamRefNo(DeviceInfoHelper.nullToEmpty(bundle.getString("spamRefNo")));
        payloadRecord.setAdd1(DeviceInfoHelper.nullToEmpty(bundle.getString("add1")));
        payloadRecord.setAdd2(DeviceInfoHelper.nullToEmpty(bundle.getString("add2")));
        payloadRecord.setAdd3(DeviceInfoHelper.nullToEmpty(bundle.getString("add3")));
        payloadRecord.setAdd4(DeviceInfoHelper.nullToEmpty(bundle.getString("add4")));
        payloadRecord.setAdd5(DeviceInfoHelper.nullToEmpty(bundle.getString("add5")));
        payloadRecord.setAdd6(DeviceInfoHelper.nullToEmpty(bundle.getString("add6")));
        payloadRecord.setAdd7(DeviceInfoHelper.nullToEmpty(bundle.getString("add7")));
        payloadRecord.setAdd8(DeviceInfoHelper.nullToEmpty(bundle.getString("add8")));
        payloadRecord.setAdd9(DeviceInfoHelper.nullToNa(bundle.getString("add9")));
        payloadRecord.setAdd10(DeviceInfoHelper.nullToNa(bundle.getString("add10")));

        // Without a network, only an error dialog is shown; no result is set and the activity does
        // not finish here, so SpamVPAList receives no RESULT_OK.
        if (DeviceInfoHelper.isNetworkAvailable(UnSpamVpa.this)) {
            showProgress(R.string.yes_sdk_loading);
            new UnblockVpaTask().execute(payloadRecord);
        } else {
            DeviceInfoHelper.showNetworkErrorDialog(UnSpamVpa.this, "Network is not connected. Please try again", "Error");
        }
    }


    /**
     * Performs the unblock call off the main thread and finishes the activity from onPostExecute.
     */
    public class UnblockVpaTask extends AsyncTask<PayloadRecord, Void, String> {

        @Override
        protected String doInBackground(PayloadRecord... pr) {
            PayloadRecord payloadRecord = pr[0];

            // Pipe-delimited request fields, encrypted with the merchant key below
            String requestMsg = payloadRecord.getMerchantId() + "|"
                    + payloadRecord.getMerchantTxnId() + "|"
                    + DeviceInfoHelper.getStoredDeviceId(UnSpamVpa.this) + "|"
                    + AppConstants.EVENT + "|"
                    + AppConstants.SDK_VERSION + "|"
                    + AppConstants.APP_ID + "|"
                    + DeviceInfoHelper.getLocalIpAddress(UnSpamVpa.this) + "|"
                    + AppConstants.TANDC + "|"
                    + UnSpamVpa.this.getPackageName() + "|"
                    + AppConstants.PLACE + "|"
                    + DeviceInfoHelper.getWifiMacAddress(UnSpamVpa.this) + "|"
                    + DeviceInfoHelper.getBluetoothAddress(UnSpamVpa.this) + "|"
                    + DeviceInfoHelper.getAndroidId(UnSpamVpa.this) + "|"
                    + DeviceInfoHelper.getActiveSimSerial(UnSpamVpa.this) + "|"
                    + payloadRecord.getSpamRefNo() + "|"
                    + payloadRecord.getAdd1() + "|"
                    + payloadRecord.getAdd2() + "|"
                    + payloadRecord.getAdd3() + "|"
                    + payloadRecord.getAdd4() + "|"
                    + payloadRecord.getAdd5() + "|"
                    + payloadRecord.getAdd6() + "|"
                    + payloadRecord.getAdd7() + "|"
                    + payloadRecord.getAdd8() + "|"
                    + payloadRecord.getAdd9() + "|"
                    + payloadRecord.getAdd10();

            // The message has 25 fields, with spamRefNo placed after the SIM serial and before
            // add1.
            HexAesCipher hexAesCipher = new HexAesCipher();

            String key = payloadRecord.getEncKey();
            String data = requestMsg;
            // Encrypted with the enckey passed in from SpamVPAList; the reply is decrypted with
            // the same key.
            String encryptedMsg = hexAesCipher.encrypt(data, key);


            try {
                JSONObject requestJSON = new JSONObject();

                requestJSON.put("requestMsg", encryptedMsg);
                requestJSON.put("pgMerchantId", payloadRecord.getMerchantId());

                // The same bundled certificate as the list request is given to
                // PinnedHttpRequester.
                InputStream certStream = getResources().openRawResource(R.raw.yes_uat_der);
                PinnedHttpRequester pinnedHttpRequester = new PinnedHttpRequester(certStream);
                String jsonResponse = pinnedHttpRequester
                        .sendRequest(DeviceInfoHelper.unspamVpaUrl, "POST", requestJSON.toString());
                String encryptedResponse = jsonResponse.trim();
                return hexAesCipher.decrypt(encryptedResponse, payloadRecord.getEncKey());


            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns "". Splitting that gives one element, so res[1] throws in
                // onPostExecute and the MC05 result is returned.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // For an MC12 reply, ignoring case, sendSslPinningError is called and the task returns
            // without setting a result.
            if (response != null && response.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            } else {
                dismissProgress();
                try {
                    Intent resultIntent = new Intent();

                    // Positions differ from the list reply: 0 reference, 1 refNo, 2 status, 3
                    // description, 4 to 13 add1 to add10. split drops trailing empty fields, so a
                    // reply that ends in empty add fields has fewer than 14 parts and throws into
                    // the catch.
                    String[] res = response.split("\\|");
                    Bundle bundle = new Bundle();
                    bundle.putString("pgMeTrnRefNo", res[0]);
                    bundle.putString("refNo", res[1]);
                    bundle.putString("status", res[2]);
                    bundle.putString("statusDesc", res[3]);
                    bundle.putString("add1", res[4]);
                    bundle.putString("add2", res[5]);
                    bundle.putString("add3", res[6]);
                    bundle.putString("add4", res[7]);
                    bundle.putString("add5", res[8]);
                    bundle.putString("add6", res[9]);
                    bundle.putString("add7", res[10]);
                    bundle.putString("add8", res[11]);
                    bundle.putString("add9", res[12]);
                    bundle.putString("add10", res[13]);

                    resultIntent.putExtras(bundle);
                    // RESULT_OK is set whatever the status value is; the caller reads status and
                    // statusDesc from the bundle.
                    setResult(RESULT_OK, resultIntent);
                    finish();


                } catch (Exception e) {
                    e.printStackTrace();

                    // Failure still returns RESULT_OK, so SpamVPAList shows "Technical Error" and
                    // passes this bundle on once the user presses OK.
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("pgMeTrnRefNo", "");
                    bundle.putString("refNo", "");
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

                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }
}
