/*
 * Runs a balance enquiry for the account passed in the launching intent. onCreate copies the
 * extras and device details into a PayloadRecord and, when a network is available, starts
 * BalanceTask. The task joins the record into a pipe-separated string, encrypts it with the
 * caller's enckey, posts it as JSON and decrypts the reply. onPostExecute either hands a status-S
 * reply to NPCILib or ends the activity with a result bundle. onResume uses the static resumeState
 * flag to report a later return to this screen as a user cancel, and each result bundle set here
 * uses RESULT_OK, with the outcome in the status extra.
 */
package com.belretec.api;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.NPCILib;
import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import java.io.InputStream;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.HexAesCipher;
import unnamed.PinnedHttpRequester;
import com.minozo.fastrack.R;

public class BalanceEnquiry extends BaseActivity {

    InputStream is;

    /**
     * Kept from the enckey extra so onPostExecute can copy it into the record given to NPCILib; it
     * stays null when that extra is absent.
     */
    String encKey;
    /**
     * Read by onPostExecute, whose status-S branch runs only while this is non-null.
     */
    String merchantId;

    /**
     * Static, so one value is shared by every instance; for example onCreate sets "1", the first
     * onResume sets "0", and a later return with the task finished sends MC07, while a return with
     * the task PENDING or RUNNING does nothing.
     */
    public static String resumeState;
    /**
     * Held so onResume can tell whether the request is still running before it treats a resume as
     * a cancel; it stays null when no network was found.
     */
    BalanceTask balanceTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // getExtras returns null when the intent has no extras, and every read below would then
        // throw, so the caller must supply a bundle.
        Bundle myBundle = i.getExtras();

        is = getResources().openRawResource(R.raw.yes_uat_der);

        if (myBundle.getString("enckey") != null)
            this.encKey = DeviceInfoHelper.nullToEmpty(myBundle.getString("enckey"));

        // Set before the task starts so the resume that follows this onCreate counts as the first
        // one, not as a return.
        resumeState = "1";
        this.merchantId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId"));


        PayloadRecord balEnqPayloadRecord = new PayloadRecord();
        balEnqPayloadRecord.setMerchantId(DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId")));
        balEnqPayloadRecord.setAccId(DeviceInfoHelper.nullToEmpty(myBundle.getString("accId")));
        balEnqPayloadRecord.setEncKey(DeviceInfoHelper.nullToEmpty(myBundle.getString("enckey")));
        balEnqPayloadRecord.setVirtualAddress(DeviceInfoHelper.nullToEmpty(myBundle.getString("virtualAddress")));
        // The merchantTxnId extra becomes the record's txnRefNo, the second field of the request
        // string.
        balEnqPayloadRecord.setTxnRefNo(DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantTxnId")));

        // Device and app identity fields come from DeviceInfoHelper and AppConstants, not from the
        // caller.
        balEnqPayloadRecord.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        balEnqPayloadRecord.setGeoCode(AppConstants.geoCode);
        balEnqPayloadRecord.setLocation(AppConstants.location);
        balEnqPayloadRecord.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        balEnqPayloadRecord.setDeviceType(AppConstants.deviceType);
        balEnqPayloadRecord.setOs(AppConstants.os);
        balEnqPayloadRecord.setAppId(AppConstants.appId);
        balEnqPayloadRecord.setCapability(AppConstants.capability);
        balEnqPayloadRecord.setAdd1(DeviceInfoHelper.nullToEmpty((myBundle.getString("add1"))));
        balEnqPayloadRecord.setAdd2(DeviceInfoHelper.nullToEmpty((myBundle.getString("add2"))));
        balEnqPayloadRecord.setAdd3(DeviceInfoHelper.nullToEmpty((myBundle.getString("add3"))));
        balEnqPayloadRecord.setAdd4(DeviceInfoHelper.nullToEmpty((myBundle.getString("add4"))));
        balEnqPayloadRecord.setAdd5(DeviceInfoHelper.nullToEmpty((myBundle.getString("add5"))));
        balEnqPayloadRecord.setAdd6(DeviceInfoHelper.nullToEmpty((myBundle.getString("add6"))));
        balEnqPayloadRecord.setAdd7(DeviceInfoHelper.nullToEmpty((myBundle.getString("add7"))));
        balEnqPayloadRecord.setAdd8(DeviceInfoHelper.nullToEmpty((myBundle.getString("add8"))));
        // add9 and add10 go through nullToNa instead of nullToEmpty, so they get a different
        // default when the extra is missing.
        balEnqPayloadRecord.setAdd9(DeviceInfoHelper.nullToNa((myBundle.getString("add9"))));
        balEnqPayloadRecord.setAdd10(DeviceInfoHelper.nullToNa((myBundle.getString("add10"))));

        // This overwrites the nullToEmpty value above with the raw extra, so merchantId is null
        // when the extra is absent, and onPostExecute then skips the status-S branch.
        merchantId = myBundle.getString("merchantId");

        /** check for network availability**/
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            // In this class onPostExecute calls dismissProgress only on the MC12 path; the other
            // paths finish the activity or hand over to NPCILib.
            showProgress(R.string.yes_sdk_loading);

            balanceTask = new BalanceTask();
            balanceTask.execute(balEnqPayloadRecord);
        } else {
            // balanceTask stays null on this path.
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }
    }

    /**
     * The background step returns the decrypted reply, the literal MC12, or an empty string on any
     * exception, and the UI step parses that string by position.
     */
    public class BalanceTask extends AsyncTask<PayloadRecord, String, String> {
        @Override
        protected String doInBackground(PayloadRecord... params) {
            HexAesCipher cipher = new HexAesCipher();
            JSONObject jsonObject;

            PayloadRecord payloadRecord = params[0];
            // Layout is 26 pipe-separated fields: merchant id, txn ref, virtual address, account
            // id, device id, geo code, location, IP, device type, capability, OS, app id, SIM
            // serial, Android id, Bluetooth address, Wi-Fi MAC, then add1 to add10; no value is
            // escaped, so a value containing a pipe adds a field.
            StringBuilder payLoad = new StringBuilder();

            payLoad.append(payloadRecord.getMerchantId());
            payLoad.append("|");
            payLoad.append(payloadRecord.getTxnRefNo());
            payLoad.append("|");
            payLoad.append(payloadRecord.getVirtualAddress());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAccId());
            payLoad.append("|");
            payLoad.append(payloadRecord.getDeviceId());
            payLoad.append("|");
            payLoad.append(payloadRecord.getGeoCode());
            payLoad.append("|");
            payLoad.append(payloadRecord.getLocation());
            payLoad.append("|");
            payLoad.append(payloadRecord.getIpAddress());
            payLoad.append("|");
            payLoad.append(payloadRecord.getDeviceType());
            payLoad.append("|");
            payLoad.append(payloadRecord.getCapability());
            payLoad.append("|");
            payLoad.append(payloadRecord.getOs());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAppId());
            payLoad.append("|");
            // The SIM serial, Android id, Bluetooth and Wi-Fi addresses are read here on the
            // background thread rather than stored in the record.
            payLoad.append(DeviceInfoHelper.getActiveSimSerial(BalanceEnquiry.this));
            payLoad.append("|");
            payLoad.append(DeviceInfoHelper.getAndroidId(BalanceEnquiry.this));
            payLoad.append("|");
            payLoad.append(DeviceInfoHelper.getBluetoothAddress(BalanceEnquiry.this));
            payLoad.append("|");
            payLoad.append(DeviceInfoHelper.getWifiMacAddress(BalanceEnquiry.this));
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd1());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd2());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd3());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd4());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd5());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd6());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd7());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd8());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd9());
            payLoad.append("|");
            payLoad.append(payloadRecord.getAdd10());

            try {
                // The same record key decrypts the reply below.
                String encyptedMessage = cipher.encrypt(payLoad.toString(), payloadRecord.getEncKey());
                jsonObject = new JSONObject();
                jsonObject.put("requestMsg", encyptedMessage);
                jsonObject.put("pgMerchantId", payloadRecord.getMerchantId());

                // A fresh stream of the raw DER resource is opened for each request rather than
                // reusing the is field.
                PinnedHttpRequester postRequest = new PinnedHttpRequester(getResources().openRawResource(R.raw.yes_uat_der));
                String request_result = postRequest.sendRequest(DeviceInfoHelper.meBalanceReqUrl, "POST", jsonObject.toString());

                // MC12 is returned without decryption so onPostExecute can route it to
                // sendSslPinningError; any other reply is treated as ciphertext.
                if (request_result != null && request_result.equalsIgnoreCase("MC12")) {
                    return request_result;
                } else {
                    // A null reply makes trim throw, and the catch turns that into an empty
                    // string.
                    request_result = request_result.trim();
                    String response = cipher.decrypt(request_result, payloadRecord.getEncKey());
                    return response;
                }
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
                // Any failure in encryption, the request or decryption ends here.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Checked before parsing because MC12 has no pipes, splits into one field and would
            // otherwise fall into the MC05 catch.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            }

            try {
                // An empty result from a failed request, or too few fields, raises
                // ArrayIndexOutOfBounds. The catch below turns that into an MC05 "Technical Error"
                // result. Trailing empty fields are kept, so empty trailing fields do not shorten
                // the array.
                String arrayStatus[] = result.split("\\|", -1);

                // Index 3 holds the status on this layout; the S branch needs at least 14 fields
                // (indexes 0 to 13) and does not call finish, leaving the activity open for the
                // PIN step.
                if (arrayStatus[3].equalsIgnoreCase("S") && merchantId != null) {
                    PayloadRecord pr = new PayloadRecord();
                    pr.setTxnRefNo(arrayStatus[0]);
                    pr.setYblTxnId(arrayStatus[1]);
                    pr.setBalEnqRefId(arrayStatus[2]);
                    pr.setTxnStatus(arrayStatus[3]);
                    pr.setTxnStatusDesc(arrayStatus[4]);
                    pr.setBalEnqCredType(arrayStatus[5]);
                    pr.setKeyCode(arrayStatus[6]);
                    pr.setXmlPayload(arrayStatus[7]);
                    pr.setControls(arrayStatus[8]);
                    pr.setConfiguration(arrayStatus[9]);
                    pr.setSalt(arrayStatus[10]);
                    pr.setVirtualAddress(arrayStatus[11]);
                    pr.setPayInfo(arrayStatus[12]);
                    pr.setTrust(arrayStatus[13]);
                    // merchantId and encKey come from this activity's fields, not from the reply.
                    pr.setMerchantId(merchantId);
                    pr.setEncKey(encKey);
                    // The new object is not stored; once the task has finished, the next onResume
                    // of this activity reports MC07.
                    new NPCILib(BalanceEnquiry.this, "mpin", "balenq", pr);
                } else {
                    // Any reply without S at index 3, or with a null merchantId, is copied by
                    // position into 17 extras, so fewer than 17 fields raises; for example a
                    // 15-field reply fails at index 15 and lands in the MC05 catch.
                    Intent intent = new Intent();
                    Bundle b = new Bundle();

                    b.putString("merchantTxnId", arrayStatus[0]);
                    b.putString("status", arrayStatus[1]);
                    b.putString("statusDesc", arrayStatus[2]);
                    b.putString("accName", arrayStatus[3]);
                    b.putString("accNo", arrayStatus[4]);
                    b.putString("ifsc", arrayStatus[5]);
                    b.putString("accBalance", arrayStatus[6]);
                    b.putString("add1", arrayStatus[7]);
                    b.putString("add2", arrayStatus[8]);
                    b.putString("add3", arrayStatus[9]);
                    b.putString("add4", arrayStatus[10]);
                    b.putString("add5", arrayStatus[11]);
                    b.putString("add6", arrayStatus[12]);
                    b.putString("add7", arrayStatus[13]);
                    b.putString("add8", arrayStatus[14]);
                    b.putString("add9", arrayStatus[15]);
                    b.putString("add10", arrayStatus[16]);

                    intent.putExtras(b);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            } catch (Exception e) {

                // This fallback sets no accName, accNo, ifsc or accBalance keys, so a caller
                // reading them gets null.
                Intent intent = new Intent();
                Bundle b = new Bundle();

                b.putString("merchantTxnId", "");
                b.putString("status", "MC05");
                b.putString("statusDesc", "Technical Error");
                b.putString("add1", "");
                b.putString("add2", "");
                b.putString("add3", "");
                b.putString("add4", "");
                b.putString("add5", "");
                b.putString("add6", "");
                b.putString("add7", "");
                b.putString("add8", "");
                b.putString("add9", "");
                b.putString("add10", "");
                intent.putExtras(b);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * A second resume means the user came back from somewhere, for example the PIN screen or the
     * app switcher. That is reported as MC07 "Cancelled by user", unless the request is still
     * running.
     */
    @Override
    public void onResume() {
        /****
         * state 1 means this is the first resume right after onCreate
         * state 0 means the activity was resumed again, treated as cancelled by user
         */
        if (resumeState.equalsIgnoreCase("1"))
            resumeState = "0";
        else if (resumeState.equalsIgnoreCase("0") && (balanceTask == null
                || balanceTask.getStatus() == AsyncTask.Status.FINISHED)) {

            // This bundle matches the MC05 fallback except for the status and its description.
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("merchantTxnId", "");
            b.putString("status", "MC07");
            b.putString("statusDesc", "Cancelled by user");
            b.putString("add1", "");
            b.putString("add2", "");
            b.putString("add3", "");
            b.putString("add4", "");
            b.putString("add5", "");
            b.putString("add6", "");
            b.putString("add7", "");
            b.putString("add8", "");
            b.putString("add9", "");
            b.putString("add10", "");

            intent.putExtras(b);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        // Called on every path, including after finish, since Android requires each onResume
        // override to call through to super.
        super.onResume();
    }
}
