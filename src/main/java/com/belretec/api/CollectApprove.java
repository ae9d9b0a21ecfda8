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

/**
 * Headless screen that answers a pending collect request. reqType "A" approves it: the gateway
 * gives the credential fields and NPCILib asks for the UPI PIN ("mpin", "collect") and finishes
 * this screen with the payment result. "R" declines it and "S" declines it and blocks the
 * requester as spam; their result comes back at once.
 */
public class CollectApprove extends BaseActivity {

    String encKey;
    String merchantId;
    String merchantTxnId;
    String reqType;
    String amount;
    /** The VPA that asked for the money, and the user's own. */
    String requesterVa;
    String ownVa;

    /** "1" until the first onResume, then "0": a later resume is the user's cancel. NPCILib sets "2". */
    public static String resumeState;
    CollectApproveTask collectApproveTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle myBundle = getIntent().getExtras();
        resumeState = "1";

        encKey = DeviceInfoHelper.nullToEmpty(myBundle.getString("enckey"));
        merchantId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId"));
        merchantTxnId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantTxnId"));
        reqType = DeviceInfoHelper.nullToEmpty(myBundle.getString("reqType"));
        amount = DeviceInfoHelper.nullToEmpty(myBundle.getString("amount"));
        // CollectRequestPresenterImpl puts the requester in payerVA when approving and in
        // virtualAddress when declining or blocking.
        boolean approve = reqType.equalsIgnoreCase("A");
        requesterVa = DeviceInfoHelper.nullToEmpty(myBundle.getString(approve ? "payerVA" : "virtualAddress"));
        ownVa = DeviceInfoHelper.nullToEmpty(myBundle.getString(approve ? "virtualAddress" : "payerVA"));

        PayloadRecord record = new PayloadRecord();
        record.setMerchantId(merchantId);
        record.setEncKey(encKey);
        record.setMerchantTxnId(merchantTxnId);
        record.setCollectReqId(DeviceInfoHelper.nullToEmpty(myBundle.getString("npciTrnRefNo")));
        record.setAccId(DeviceInfoHelper.nullToEmpty(myBundle.getString("accId")));
        record.setTxnNote(DeviceInfoHelper.nullToEmpty(myBundle.getString("txnNote")));
        record.setAdd1(DeviceInfoHelper.nullToEmpty(myBundle.getString("add1")));
        record.setAdd2(DeviceInfoHelper.nullToEmpty(myBundle.getString("add2")));
        record.setAdd3(DeviceInfoHelper.nullToEmpty(myBundle.getString("add3")));
        record.setAdd4(DeviceInfoHelper.nullToEmpty(myBundle.getString("add4")));
        record.setAdd5(DeviceInfoHelper.nullToEmpty(myBundle.getString("add5")));
        record.setAdd6(DeviceInfoHelper.nullToEmpty(myBundle.getString("add6")));
        record.setAdd7(DeviceInfoHelper.nullToEmpty(myBundle.getString("add7")));
        record.setAdd8(DeviceInfoHelper.nullToEmpty(myBundle.getString("add8")));
        record.setAdd9(DeviceInfoHelper.nullToNa(myBundle.getString("add9")));
        record.setAdd10(DeviceInfoHelper.nullToNa(myBundle.getString("add10")));

        if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            collectApproveTask = new CollectApproveTask();
            collectApproveTask.execute(record);
        } else {
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }
    }

    /**
     * Sends merchant, merchantTxnId, reqType, the request's NPCI reference, own VPA, requester VPA,
     * amount, account, note, the device values and add1 to add10 to the collect-approval service.
     * Returns the decrypted reply, "MC12" on a pinning failure, or "" on any error.
     */
    public class CollectApproveTask extends AsyncTask<PayloadRecord, String, String> {
        @Override
        protected String doInBackground(PayloadRecord... params) {
            PayloadRecord record = params[0];
            HexAesCipher cipher = new HexAesCipher();
            String[] values = {record.getMerchantId(), record.getMerchantTxnId(), reqType, record.getCollectReqId(),
                    ownVa, requesterVa, amount, record.getAccId(), record.getNote(),
                    DeviceInfoHelper.getStoredDeviceId(CollectApprove.this), AppConstants.geoCode, AppConstants.location,
                    DeviceInfoHelper.getLocalIpAddress(CollectApprove.this), AppConstants.deviceType,
                    AppConstants.capability, AppConstants.os, AppConstants.appId,
                    DeviceInfoHelper.getActiveSimSerial(CollectApprove.this), DeviceInfoHelper.getAndroidId(CollectApprove.this),
                    DeviceInfoHelper.getBluetoothAddress(CollectApprove.this), DeviceInfoHelper.getWifiMacAddress(CollectApprove.this),
                    record.getAdd1(), record.getAdd2(), record.getAdd3(), record.getAdd4(), record.getAdd5(),
                    record.getAdd6(), record.getAdd7(), record.getAdd8(), record.getAdd9(), record.getAdd10()};
            StringBuilder payLoad = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) payLoad.append("|");
                payLoad.append(values[i]);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("requestMsg", cipher.encrypt(payLoad.toString(), record.getEncKey()));
                jsonObject.put("pgMerchantId", record.getMerchantId());
                PinnedHttpRequester postRequest = new PinnedHttpRequester(getResources().openRawResource(R.raw.yes_uat_der));
                String requestResult = postRequest.sendRequest(DeviceInfoHelper.approveMeCollectReqUrl, "POST", jsonObject.toString());
                if (requestResult != null && requestResult.equalsIgnoreCase("MC12")) {
                    return requestResult;
                }
                return cipher.decrypt(requestResult.trim(), record.getEncKey());
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
                return "";
            }
        }

        /**
         * Status "S" at index 3 of an approval: 14 PIN-entry fields (txnRef, yblTxnId, NPCI
         * reference, status, statusDesc, credType, keyCode, xml, controls, configuration, salt,
         * payer VPA, payInfo, trust), handed to NPCILib. Anything else: the 25-field collect
         * result, returned as is.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            }
            try {
                String[] arrayStatus = result.split("\\|", -1);
                if (reqType.equalsIgnoreCase("A") && arrayStatus[3].equalsIgnoreCase("S")) {
                    PayloadRecord pr = new PayloadRecord();
                    pr.setTxnRef(arrayStatus[0]);
                    pr.setYblTxnId(arrayStatus[1]);
                    pr.setCollectTxnId(arrayStatus[1]);
                    pr.setCollectRef(arrayStatus[2]);
                    pr.setRefId(arrayStatus[2]);
                    pr.setTxnStatus(arrayStatus[3]);
                    pr.setTxnStatusDesc(arrayStatus[4]);
                    pr.setKeyCode(arrayStatus[6]);
                    pr.setXmlPayload(arrayStatus[7]);
                    pr.setControls(arrayStatus[8]);
                    pr.setConfiguration(arrayStatus[9]);
                    pr.setSalt(arrayStatus[10]);
                    pr.setPayInfo(arrayStatus[12]);
                    pr.setTrust(arrayStatus[13]);
                    pr.setPayerAddress(ownVa);
                    pr.setPayeeAddr(requesterVa);
                    pr.setPayeeName(requesterVa);
                    pr.setTxnAmount(amount);
                    pr.setTxnNote(getIntent().getStringExtra("txnNote"));
                    pr.setMobileNo(getIntent().getStringExtra("mobileNo"));
                    pr.setMerchantId(merchantId);
                    pr.setEncKey(encKey);
                    pr.setMerchantTxnId(merchantTxnId);
                    pr.setOrderNo(merchantTxnId);
                    pr.setChannelId(AppConstants.CHANNEL_ID);
                    new NPCILib(CollectApprove.this, "mpin", "collect", pr);
                } else {
                    String[] keys = {"yblTxnID", "pgMeTrnRefNo", "npciTxnId", "txnAmount", "tranAuthdate", "status",
                            "statusDesc", "responsecode", "approvalCode", "payerVA", "refId", "custRefID",
                            "payerAccountNo", "payerAccName", "payerIfsc", "add1", "add2", "add3", "add4", "add5",
                            "add6", "add7", "add8", "add9", "add10"};
                    Bundle b = new Bundle();
                    for (int i = 0; i < keys.length; i++) {
                        b.putString(keys[i], arrayStatus[i]);
                    }
                    b.putString("orderNo", merchantTxnId);
                    Intent intent = new Intent();
                    intent.putExtras(b);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                sendTechnicalError();
            }
        }
    }

    /**
     * A second resume (back from the PIN screen without a result) is the user's cancel, MC07,
     * unless the request is still running.
     */
    @Override
    public void onResume() {
        if (resumeState.equalsIgnoreCase("1")) {
            resumeState = "0";
        } else if (resumeState.equalsIgnoreCase("0") && (collectApproveTask == null
                || collectApproveTask.getStatus() == AsyncTask.Status.FINISHED)) {
            sendCancelledResultWithOrder(merchantTxnId, amount);
        }
        super.onResume();
    }
}
