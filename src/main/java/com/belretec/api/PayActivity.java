package com.belretec.api;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.api.utils.NPCILib;
import com.belretec.api.utils.PayloadRecord;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.PayDTO;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceInfoHelper;
import unnamed.HexAesCipher;
import unnamed.PaymentRequests;
import unnamed.PinnedHttpRequester;
import com.minozo.fastrack.R;

/**
 * Headless screen that starts a payment from a linked account: it sends the payment details to the
 * gateway and, when the gateway accepts them, hands the returned credential fields to NPCILib for
 * the UPI PIN ("mpin", "pay"). NPCILib finishes this screen with the payment result; a gateway
 * refusal is returned here in the same layout. A COLLECT (transactionType) is sent as a collect request instead.
 */
public class PayActivity extends BaseActivity {

    String encKey;
    String merchantId;
    String merchantTxnId;
    String amount;
    String payeeAddress;

    /** "1" until the first onResume, then "0": a later resume is the user's cancel. NPCILib sets "2". */
    public static String resumeState;
    AsyncTask<?, String, String> requestTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle myBundle = getIntent().getExtras();
        resumeState = "1";

        encKey = DeviceInfoHelper.nullToEmpty(myBundle.getString("enckey"));
        merchantId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantId"));
        merchantTxnId = DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantTxnId"));
        amount = DeviceInfoHelper.nullToEmpty(myBundle.getString("amount"));
        payeeAddress = myBundle.getString("payeePayAddress");
        if (!isValidString(payeeAddress) && isValidString(myBundle.getString("payeeAccntNo")) && isValidString(myBundle.getString("payeeIFSC")))
            payeeAddress = getString(R.string.yes_sdk_account_ifsc_vpa, myBundle.getString("payeeAccntNo"), myBundle.getString("payeeIFSC"));

        PayloadRecord payRecord = new PayloadRecord();
        payRecord.setMerchantId(merchantId);
        payRecord.setEncKey(encKey);
        payRecord.setMerchantTxnId(merchantTxnId);
        payRecord.setVirtualAddress(DeviceInfoHelper.nullToEmpty(myBundle.getString("virtualAddress")));
        payRecord.setPayeeAddr(DeviceInfoHelper.nullToEmpty(payeeAddress));
        payRecord.setPayeeName(DeviceInfoHelper.nullToEmpty(myBundle.getString("payeeName")));
        payRecord.setTxnAmount(amount);
        payRecord.setTxnNote(DeviceInfoHelper.nullToEmpty(myBundle.getString("txnNote")));
        payRecord.setAccId(DeviceInfoHelper.nullToEmpty(myBundle.getString("accId")));
        payRecord.setMobileNo(DeviceInfoHelper.nullToEmpty(myBundle.getString("mobileNo")));
        payRecord.setRefUrl(DeviceInfoHelper.nullToEmpty(myBundle.getString("refurl")));
        payRecord.setTxnType(DeviceInfoHelper.nullToEmpty(myBundle.getString("paymentType")));
        payRecord.setTxnCategory(DeviceInfoHelper.nullToEmpty(myBundle.getString("merchantCatCode")));
        payRecord.setAdd1(DeviceInfoHelper.nullToEmpty(myBundle.getString("add1")));
        payRecord.setAdd2(DeviceInfoHelper.nullToEmpty(myBundle.getString("add2")));
        payRecord.setAdd3(DeviceInfoHelper.nullToEmpty(myBundle.getString("add3")));
        payRecord.setAdd4(DeviceInfoHelper.nullToEmpty(myBundle.getString("add4")));
        payRecord.setAdd5(DeviceInfoHelper.nullToEmpty(myBundle.getString("add5")));
        payRecord.setAdd6(DeviceInfoHelper.nullToEmpty(myBundle.getString("add6")));
        payRecord.setAdd7(DeviceInfoHelper.nullToEmpty(myBundle.getString("add7")));
        payRecord.setAdd8(DeviceInfoHelper.nullToEmpty(myBundle.getString("add8")));
        payRecord.setAdd9(DeviceInfoHelper.nullToNa(myBundle.getString("add9")));
        payRecord.setAdd10(DeviceInfoHelper.nullToNa(myBundle.getString("add10")));

        if (DeviceInfoHelper.isNetworkAvailable(this) && "COLLECT".equalsIgnoreCase(myBundle.getString("transactionType"))) {
            showProgress(R.string.yes_sdk_loading);
            requestTask = new CollectTask().execute(collectRequest(myBundle));
        } else if (DeviceInfoHelper.isNetworkAvailable(this)) {
            showProgress(R.string.yes_sdk_loading);
            requestTask = new PayTask().execute(payRecord);
        } else {
            showErrorDialogThenFinish(getString(R.string.yes_sdk_networkIssue));
        }
    }

    /**
     * Sends merchant, merchantTxnId, payer VPA, payee VPA, payee name, amount, note, account,
     * payment type, category code, the device values and add1 to add10 to the pay service.
     * Returns the decrypted reply, "MC12" on a pinning failure, or "" on any error.
     */
    public class PayTask extends AsyncTask<PayloadRecord, String, String> {
        @Override
        protected String doInBackground(PayloadRecord... params) {
            PayloadRecord record = params[0];
            HexAesCipher cipher = new HexAesCipher();
            String[] values = {record.getMerchantId(), record.getMerchantTxnId(), record.getVirtualAddress(),
                    record.getPayeeAddr(), record.getPayeeName(), record.getTxnAmount(), record.getNote(),
                    record.getAccId(), record.getTxnType(), record.getTxnCategory(),
                    DeviceInfoHelper.getStoredDeviceId(PayActivity.this), AppConstants.geoCode, AppConstants.location,
                    DeviceInfoHelper.getLocalIpAddress(PayActivity.this), AppConstants.deviceType,
                    AppConstants.capability, AppConstants.os, AppConstants.appId,
                    DeviceInfoHelper.getActiveSimSerial(PayActivity.this), DeviceInfoHelper.getAndroidId(PayActivity.this),
                    DeviceInfoHelper.getBluetoothAddress(PayActivity.this), DeviceInfoHelper.getWifiMacAddress(PayActivity.this),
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
                String requestResult = postRequest.sendRequest(DeviceInfoHelper.payUrl, "POST", jsonObject.toString());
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
         * Status "S" at index 3: 14 PIN-entry fields (txnRef, yblTxnId, refId, status, statusDesc,
         * credType, keyCode, xml, controls, configuration, salt, payer VPA, payInfo, trust), handed
         * to NPCILib. Anything else: the 24-field payment result, returned as is.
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
                if (arrayStatus[3].equalsIgnoreCase("S")) {
                    PayloadRecord pr = new PayloadRecord();
                    pr.setTxnRef(arrayStatus[0]);
                    pr.setYblTxnId(arrayStatus[1]);
                    pr.setRefId(arrayStatus[2]);
                    pr.setTxnStatus(arrayStatus[3]);
                    pr.setTxnStatusDesc(arrayStatus[4]);
                    pr.setKeyCode(arrayStatus[6]);
                    pr.setXmlPayload(arrayStatus[7]);
                    pr.setControls(arrayStatus[8]);
                    pr.setConfiguration(arrayStatus[9]);
                    pr.setSalt(arrayStatus[10]);
                    pr.setPayerAddress(arrayStatus[11]);
                    pr.setPayInfo(arrayStatus[12]);
                    pr.setTrust(arrayStatus[13]);
                    pr.setMerchantId(merchantId);
                    pr.setEncKey(encKey);
                    pr.setMerchantTxnId(merchantTxnId);
                    pr.setOrderNo(merchantTxnId);
                    pr.setTxnAmount(amount);
                    pr.setPayeeAddr(payeeAddress);
                    pr.setPayeeName(getIntent().getStringExtra("payeeName"));
                    pr.setTxnNote(getIntent().getStringExtra("txnNote"));
                    pr.setMobileNo(getIntent().getStringExtra("mobileNo"));
                    pr.setChannelId(AppConstants.CHANNEL_ID);
                    new NPCILib(PayActivity.this, "mpin", "pay", pr);
                } else {
                    String[] keys = {"pgMeTrnRefNo", "npciTxnId", "txnAmount", "tranAuthdate", "status", "statusDesc",
                            "responsecode", "approvalCode", "payerVA", "refId", "orderNo", "payerAccountNo",
                            "payerAccName", "payerIfsc", "add1", "add2", "add3", "add4", "add5", "add6", "add7",
                            "add8", "add9", "add10"};
                    Bundle b = new Bundle();
                    for (int i = 0; i < keys.length; i++) {
                        b.putString(keys[i], arrayStatus[i]);
                    }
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
     * A collect request (RequestMoneyActivity through TransactionActivity): the user is the payee and
     * asks payerPaymentAddress for the amount, so no UPI PIN is entered here; the payer approves it
     * from the pending requests. Same request as CollectRequestActivity's.
     */
    private PayDTO collectRequest(Bundle b) {
        PayDTO dto = new PayDTO();
        dto.setPgMerchantId(merchantId);
        dto.setEncryptionKey(encKey);
        dto.setEnquiryField4(merchantTxnId);
        dto.setTransactionField3(DeviceInfoHelper.nullToEmpty(b.getString("payerPaymentAddress")));
        dto.setTransactionField4(amount);
        dto.setTransactionField5(DeviceInfoHelper.nullToEmpty(b.getString("txnNote")));
        dto.setTransactionField6(DeviceInfoHelper.nullToEmpty(b.getString("expiryType")));
        dto.setTransactionField7(DeviceInfoHelper.nullToEmpty(b.getString("expiryTime")));
        dto.setTransactionField8(DeviceInfoHelper.nullToEmpty(b.getString("merchantCatCode")));
        dto.setTransactionField9(DeviceInfoHelper.nullToEmpty(b.getString("payerAccntNo")));
        dto.setTransactionField10(DeviceInfoHelper.nullToEmpty(b.getString("payerIFSC")));
        dto.setTransactionField11(DeviceInfoHelper.nullToEmpty(b.getString("payerMobileNo")));
        dto.setTransactionField12(DeviceInfoHelper.nullToEmpty(b.getString("payerMMID")));
        dto.setTransactionField13(DeviceInfoHelper.nullToEmpty(b.getString("payerAadhaarNo")));
        dto.setTransactionField14(DeviceInfoHelper.nullToEmpty(b.getString("payeePayAddress")));
        dto.setTransactionField15(DeviceInfoHelper.nullToEmpty(b.getString("payeeAccntNo")));
        dto.setTransactionField16(DeviceInfoHelper.nullToEmpty(b.getString("payeeIFSC")));
        dto.setTransactionField17(DeviceInfoHelper.nullToEmpty(b.getString("payeeAadhaarNo")));
        dto.setTransactionField18(DeviceInfoHelper.nullToEmpty(b.getString("payeeMobileNo")));
        dto.setTransactionField19(DeviceInfoHelper.nullToEmpty(b.getString("payeeMMID")));
        dto.setAdditionalField1("Collect");
        dto.setAdditionalField2(DeviceInfoHelper.nullToEmpty(b.getString("add2")));
        dto.setAdditionalField3(DeviceInfoHelper.nullToEmpty(b.getString("add3")));
        dto.setAdditionalField4(DeviceInfoHelper.nullToEmpty(b.getString("add4")));
        dto.setAdditionalField5(DeviceInfoHelper.nullToEmpty(b.getString("add5")));
        dto.setAdditionalField6(DeviceInfoHelper.nullToEmpty(b.getString("add6")));
        dto.setAdditionalField7(DeviceInfoHelper.nullToEmpty(b.getString("add7")));
        dto.setAdditionalField8(DeviceInfoHelper.nullToEmpty(b.getString("add8")));
        dto.setAdditionalField9(DeviceInfoHelper.nullToEmpty(b.getString("add9")));
        dto.setAdditionalField10(DeviceInfoHelper.nullToNa(b.getString("add10")));
        return dto;
    }

    /** Sends the collect request; its reply (orderNo, pgMeTrnRefNo, amount, status, ...) is the result. */
    public class CollectTask extends AsyncTask<PayDTO, String, String> {
        @Override
        protected String doInBackground(PayDTO... params) {
            try {
                return PaymentRequests.buildTransactionRequest(params[0], PayActivity.this);
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                dismissProgress();
                return;
            }
            try {
                String[] reply = new HexAesCipher().decrypt(result.trim(), encKey).split("\\|", -1);
                String[] keys = {"orderNo", "pgMeTrnRefNo", "txnAmount", "status", "statusDesc", "payerVA", "payeeVA",
                        "responsecode", "approvalCode", "npciTxnId", null, "refId"};
                Intent intent = new Intent();
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i] != null) intent.putExtra(keys[i], reply[i]);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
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
        } else if (resumeState.equalsIgnoreCase("0") && (requestTask == null
                || requestTask.getStatus() == AsyncTask.Status.FINISHED)) {
            sendCancelledResultWithOrder(merchantTxnId, amount);
        }
        super.onResume();
    }
}
