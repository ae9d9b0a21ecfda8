/*
 * Starts a change-of-PIN flow. onCreate copies the intent extras and device details into a
 * PayloadRecord and, given a network, runs ChangeMpinTask, which encrypts a pipe-separated request
 * with the caller's enckey, posts it as JSON to initiateChangePinUrl and decrypts the reply. A
 * reply with status S at index 3 becomes a record for NPCILib with the mpinnmpin and changempin
 * arguments. Any other reply, a parse failure or a later resume finishes the activity with a
 * RESULT_OK bundle whose status extra carries the outcome. merchantId, merchantTxnId and encKey
 * are kept in fields because the success branch needs them after the request returns.
 */
package com.belretec.api;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.NPCILib;
import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.HexAesCipher;
import unnamed.PinnedHttpRequester;
import com.minozo.fastrack.R;

public class ChangeMpin extends BaseActivity {


    String merchantId;
    String merchantTxnId;
    /**
     * encKey stays null when the enckey extra is absent, while the request uses the record's
     * nullToEmpty value.
     */
    String encKey;

    /**
     * Static and shared by all instances; onCreate resets it, so a new ChangeMpin restarts the
     * count even if an earlier one left it at "0".
     */
    public static String resumeState;
    /**
     * Checked by onResume, so a resume while this task is PENDING or RUNNING is not treated as a
     * cancel.
     */
    ChangeMpinTask changeMpinTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayloadRecord reqResPayloadRecord = new PayloadRecord();
        Intent i = getIntent();
        Bundle myBundle = i.getExtras();

        // Must be set before the first onResume so that resume counts as the initial one.
        resumeState = "1";

        if (myBundle.getString("enckey") != null)
            encKey = DeviceInfoHelper.nullToEmpty(myBundle.getString("enckey"));
        this.merchantId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId"));
        merchantTxnId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantTxnId"));

        reqResPayloadRecord.setMerchantTxnId(DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantTxnId")));
        reqResPayloadRecord.setMerchantId(DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId")));
        reqResPayloadRecord.setEncKey(DeviceInfoHelper.nullToEmpty(myBundle.getString("enckey")));
        reqResPayloadRecord.setAccId(DeviceInfoHelper.nullToEmpty(myBundle.getString("accId")));

        reqResPayloadRecord.setDeviceId(DeviceInfoHelper.getStoredDeviceId(this));
        reqResPayloadRecord.setGeoCode(AppConstants.geoCode);
        reqResPayloadRecord.setLocation(AppConstants.location);
        reqResPayloadRecord.setIpAddress(DeviceInfoHelper.getLocalIpAddress(this));
        reqResPayloadRecord.setDeviceType(AppConstants.deviceType);
        reqResPayloadRecord.setOs(AppConstants.os);
        // appId here is the package name, but doInBackground sends AppConstants.appId and reads
        // device id and IP again, so these record fields are not what the request carries.
        reqResPayloadRecord.setAppId(this.getPackageName());
        reqResPayloadRecord.setCapability(AppConstants.capability);
        reqResPayloadRecord.setAdd1(DeviceInfoHelper.nullToEmpty((myBundle.getString("add1"))));
        reqResPayloadRecord.setAdd2(DeviceInfoHelper.nullToEmpty((myBundle.getString("add2"))));
        reqResPayloadRecord.setAdd3(DeviceInfoHelper.nullToEmpty((myBundle.getString("add3"))));
        reqResPayloadRecord.setAdd4(DeviceInfoHelper.nullToEmpty((myBundle.getString("add4"))));
        reqResPayloadRecord.setAdd5(DeviceInfoHelper.nullToEmpty((myBundle.getString("add5"))));
        reqResPayloadRecord.setAdd6(DeviceInfoHelper.nullToEmpty((myBundle.getString("add6"))));
        reqResPayloadRecord.setAdd7(DeviceInfoHelper.nullToEmpty((myBundle.getString("add7"))));
        reqResPayloadRecord.setAdd8(DeviceInfoHelper.nullToEmpty((myBundle.getString("add8"))));
        reqResPayloadRecord.setAdd9(DeviceInfoHelper.nullToNa((myBundle.getString("add9"))));
        reqResPayloadRecord.setAdd10(DeviceInfoHelper.nullToNa((myBundle.getString("add10"))));


        // Without a network changeMpinTask stays null.
        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            changeMpinTask = new ChangeMpinTask();
            changeMpinTask.execute(reqResPayloadRecord);
        } else {
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }

    }

    public class ChangeMpinTask extends AsyncTask<PayloadRecord, String, String> {
        @Override
        protected String doInBackground(PayloadRecord... params) {
            PayloadRecord payloadRecord = params[0];
            HexAesCipher cipher = new HexAesCipher();
            JSONObject jsonObject;

            // Layout is 25 pipe-separated fields: merchant id, merchant txn id, account id, device
            // id, geo code, location, IP, device type, capability, OS, app id, SIM serial, Android
            // id, Wi-Fi MAC, Bluetooth address, then add1 to add10; Wi-Fi comes before Bluetooth
            // here, the reverse of BalanceEnquiry.
            StringBuilder payload = new StringBuilder();
            payload.append(payloadRecord.getMerchantId());
            payload.append("|");
            payload.append(payloadRecord.getMerchantTxnId());
            payload.append("|");
            payload.append(payloadRecord.getAccId());
            payload.append("|");
            // Device fields are fetched again on this background thread instead of taken from the
            // record.
            payload.append(DeviceInfoHelper.getStoredDeviceId(ChangeMpin.this));
            payload.append("|");
            payload.append(AppConstants.geoCode);
            payload.append("|");
            payload.append(AppConstants.location);
            payload.append("|");
            payload.append(DeviceInfoHelper.getLocalIpAddress(ChangeMpin.this));
            payload.append("|");
            payload.append(AppConstants.deviceType);
            payload.append("|");
            payload.append(AppConstants.capability);
            payload.append("|");
            payload.append(AppConstants.os);
            payload.append("|");
            payload.append(AppConstants.appId);
            payload.append("|");
            payload.append(DeviceInfoHelper.getActiveSimSerial(ChangeMpin.this));
            payload.append("|");
            payload.append(DeviceInfoHelper.getAndroidId(ChangeMpin.this));
            payload.append("|");
            payload.append(DeviceInfoHelper.getWifiMacAddress(ChangeMpin.this));
            payload.append("|");
            payload.append(DeviceInfoHelper.getBluetoothAddress(ChangeMpin.this));
            payload.append("|");
            payload.append(payloadRecord.getAdd1());
            payload.append("|");
            payload.append(payloadRecord.getAdd2());
            payload.append("|");
            payload.append(payloadRecord.getAdd3());
            payload.append("|");
            payload.append(payloadRecord.getAdd4());
            payload.append("|");
            payload.append(payloadRecord.getAdd5());
            payload.append("|");
            payload.append(payloadRecord.getAdd6());
            payload.append("|");
            payload.append(payloadRecord.getAdd7());
            payload.append("|");
            payload.append(payloadRecord.getAdd8());
            payload.append("|");
            payload.append(payloadRecord.getAdd9());
            payload.append("|");
            payload.append(payloadRecord.getAdd10());


            try {
                // The same key decrypts the reply below.
                String encyptedMessage = cipher.encrypt(payload.toString(), payloadRecord.getEncKey());

                jsonObject = new JSONObject();
                jsonObject.put("requestMsg", encyptedMessage);
                jsonObject.put("pgMerchantId", payloadRecord.getMerchantId());

                // The raw DER resource is opened for each request and handed to the requester.
                PinnedHttpRequester postRequest = new PinnedHttpRequester(getResources().openRawResource(R.raw.yes_uat_der));

                String request_result = postRequest.sendRequest(DeviceInfoHelper.initiateChangePinUrl, "POST", jsonObject.toString());

                // MC12 is returned without decryption so onPostExecute can send the pinning error,
                // and a null reply throws at trim and becomes an empty string.
                if (request_result != null && request_result.equalsIgnoreCase("MC12"))
                    return request_result;
                request_result = request_result.trim();
                request_result = cipher.decrypt(request_result, payloadRecord.getEncKey());

                return request_result;
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
                // An empty string splits into a single field, so onPostExecute turns every failure
                // here into the MC05 bundle.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Checked before splitting, since MC12 alone is one field and would otherwise fall
            // into the MC05 catch.
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            }

            try {
                // The -1 limit keeps trailing empty fields, so a reply ending in empty add fields
                // still has all its positions.
                String arrayStatus[] = result.split("\\|", -1);

                // Unlike BalanceEnquiry, the S branch does not check merchantId; it needs at least
                // 14 fields (indexes 0 to 13).
                if (arrayStatus[3].equalsIgnoreCase("S")) {
                    PayloadRecord pr = new PayloadRecord();
                    pr.setTxnRefNo(arrayStatus[0]);
                    pr.setYblTxnId(arrayStatus[1]);
                    pr.setChangePinRefId(arrayStatus[2]);
                    pr.setTxnStatus(arrayStatus[3]);
                    pr.setTxnStatusDesc(arrayStatus[4]);
                    pr.setChangePinCredType(arrayStatus[5]);
                    pr.setKeyCode(arrayStatus[6]);
                    pr.setXmlPayload(arrayStatus[7]);
                    pr.setControls(arrayStatus[8]);
                    pr.setConfiguration(arrayStatus[9]);
                    pr.setSalt(arrayStatus[10]);
                    pr.setVirtualAddress(arrayStatus[11]);
                    pr.setPayInfo(arrayStatus[12]);
                    pr.setTrust(arrayStatus[13]);
                    pr.setMerchantId(merchantId);
                    pr.setEncKey(encKey);
                    // merchantTxnId is also set here, which the balance enquiry record does not
                    // carry.
                    pr.setMerchantTxnId(merchantTxnId);
                    // No finish on this branch, so the activity stays open beneath the PIN step.
                    new NPCILib(ChangeMpin.this, "mpinnmpin", "changempin", pr);
                } else {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();


                    // The failure layout differs from the success one: index 2 is merchantTxnId
                    // here, and 15 fields (indexes 0 to 14) are needed, so a 14-field reply raises
                    // and becomes MC05.
                    b.putString("yblRefNo", arrayStatus[0]);
                    b.putString("yblTxnId", arrayStatus[1]);
                    b.putString("merchantTxnId", arrayStatus[2]);
                    b.putString("status", arrayStatus[3]);
                    b.putString("statusDesc", arrayStatus[4]);
                    b.putString("add1", arrayStatus[5]);
                    b.putString("add2", arrayStatus[6]);
                    b.putString("add3", arrayStatus[7]);
                    b.putString("add4", arrayStatus[8]);
                    b.putString("add5", arrayStatus[9]);
                    b.putString("add6", arrayStatus[10]);
                    b.putString("add7", arrayStatus[11]);
                    b.putString("add8", arrayStatus[12]);
                    b.putString("add9", arrayStatus[13]);
                    b.putString("add10", arrayStatus[14]);

                    intent.putExtras(b);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                Intent intent = new Intent();
                Bundle b = new Bundle();

                // This fallback sets no merchantTxnId key, unlike the MC07 bundle in onResume, so
                // the caller gets null for it.
                b.putString("yblRefNo", "");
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
     * Same two-state resume rule as BalanceEnquiry: a second resume, including the return from
     * NPCILib's PIN screen, finishes with MC07 unless the request is still running.
     */
    @Override
    public void onResume() {
        /****
         * state 1 means this is the first resume right after onCreate
         * state 0 means the activity was resumed again, treated as cancelled by user
         */
        if (resumeState.equalsIgnoreCase("1"))
            resumeState = "0";
        else if (resumeState.equalsIgnoreCase("0") && (changeMpinTask == null
                || changeMpinTask.getStatus() == AsyncTask.Status.FINISHED)) {

            // The MC07 bundle carries no yblRefNo, while both task result bundles set one.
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
        // super.onResume runs on every path, including after finish, as Android requires.
        super.onResume();
    }
}
