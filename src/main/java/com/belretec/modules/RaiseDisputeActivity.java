/*
 * Reads merchant, transaction and dispute values from the launching intent, packs them into a
 * PayDTO and sends them off the main thread through PaymentRequests.buildEnquiryRequest, then
 * turns the reply into an activity result and finishes. The inner RaiseDisputeTask shows a
 * blocking progress dialog, runs the request in doInBackground and, in onPostExecute on the main
 * thread, decrypts the reply with the activity's merchantKey field. The success, failure and
 * cancel paths all end the activity with RESULT_OK, so the caller tells them apart by the status
 * extra: the decrypted status, MC05 on any failure, or MC07 on a key press. An MC12 reply is
 * handed to the inherited sendSslPinningError instead.
 */
package com.belretec.modules;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.PayDTO;

import java.io.InputStream;

import unnamed.DebugLog;
import unnamed.HexAesCipher;
import unnamed.PaymentRequests;

public class RaiseDisputeActivity extends BaseActivity {

    /**
     * Additional fields default to "" (add1 to add8) or "NA" (add9, add10) when the extra is missing
     * or empty, so the failure and cancel results never hold null for them.
     */
    public String add8;
    public String add7;
    public String add6;
    public String add5;
    public String add4;
    public String add3;
    public String add2;
    public String add1;
    public String add9;
    public String add10;

    /**
     * Request values taken from the intent extras; once the extras bundle exists, each one becomes
     * "" when its extra is missing or empty, and merchantKey is also the key used to decrypt the
     * reply.
     */
    String merchantId, merchantKey, merchantTxnId, trnRefNo, disputeType, disputeRemark;

    static InputStream inputStream;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch parameters
        final Bundle extras = getIntent().getExtras();
        // With no extras bundle at all, none of the defaults below run, so every field stays null
        // and nulls go into the request DTO and into the cancel and failure results.
        if (extras != null) {
            merchantId = extras.getString("mid");
            merchantKey = extras.getString("merchantKey");
            merchantTxnId = extras.getString("merchantTxnID");
            trnRefNo = extras.getString("trnRefNo");
            disputeType = extras.getString("diputeType");
            disputeRemark = extras.getString("disputeRemark");
            add1 = extras.getString("add1");
            add2 = extras.getString("add2");
            add3 = extras.getString("add3");
            add4 = extras.getString("add4");
            add5 = extras.getString("add5");
            add6 = extras.getString("add6");
            add7 = extras.getString("add7");
            add8 = extras.getString("add8");
            add9 = extras.getString("add9");
            add10 = extras.getString("add10");


            //merchant ID
            if (merchantId == null || merchantId.isEmpty()) merchantId = "";
            else merchantId = extras.getString("mid");

            //merchantKey
            if (merchantKey == null || merchantKey.isEmpty()) merchantKey = "";
            else merchantKey = extras.getString("merchantKey");

            //merchantTxnId
            if (merchantTxnId == null || merchantTxnId.isEmpty()) merchantTxnId = "";
            else merchantTxnId = extras.getString("merchantTxnID");

            //trnRefNo
            if (trnRefNo == null || trnRefNo.isEmpty()) trnRefNo = "";
            else trnRefNo = extras.getString("trnRefNo");

            //disputeType
            if (disputeType == null || disputeType.isEmpty()) disputeType = "";
            else disputeType = extras.getString("diputeType");

            //disputeRemark
            if (disputeRemark == null || disputeRemark.isEmpty()) disputeRemark = "";
            else disputeRemark = extras.getString("disputeRemark");

            //add1
            if (add1 == null || add1.isEmpty()) add1 = "";
            else add1 = extras.getString("add1");

            //add2
            if (add2 == null || add2.isEmpty()) add2 = "";
            else add2 = extras.getString("add2");

            //add3
            if (add3 == null || add3.isEmpty()) add3 = "";
            else add3 = extras.getString("add3");

            //add4
            if (add4 == null || add4.isEmpty()) add4 = "";
            else add4 = extras.getString("add4");

            //add5
            if (add5 == null || add5.isEmpty()) add5 = "";
            else add5 = extras.getString("add5");

            //add6
            if (add6 == null || add6.isEmpty()) add6 = "";
            else add6 = extras.getString("add6");

            //add7
            if (add7 == null || add7.isEmpty()) add7 = "";
            else add7 = extras.getString("add7");

            //add8
            if (add8 == null || add8.isEmpty()) add8 = "";
            else add8 = extras.getString("add8");

            //add9
            if (add9 == null || add9.isEmpty()) add9 = "NA";
            else add9 = extras.getString("add9");

            //add10
            if (add10 == null || add10.isEmpty()) add10 = "NA";
            else add10 = extras.getString("add10");
        }

        // The DTO maps the dispute inputs onto generic enquiry slots: the merchant transaction id
        // goes to field 3, trnRefNo to 4, the dispute type to 5 and the remark to 6, with the
        // additional values in their matching slots.
        PayDTO requestDTO = new PayDTO();
        requestDTO.setPgMerchantId(merchantId);
        requestDTO.setEncryptionKey(merchantKey);
        requestDTO.setEnquiryField3(merchantTxnId);
        requestDTO.setEnquiryField4(trnRefNo);
        requestDTO.setEnquiryField5(disputeType);
        requestDTO.setEnquiryField6(disputeRemark);
        requestDTO.setAdditionalField1(add1);
        requestDTO.setAdditionalField2(add2);
        requestDTO.setAdditionalField3(add3);
        requestDTO.setAdditionalField4(add4);
        requestDTO.setAdditionalField5(add5);
        requestDTO.setAdditionalField6(add6);
        requestDTO.setAdditionalField7(add7);
        requestDTO.setAdditionalField8(add8);
        requestDTO.setAdditionalField9(add9);
        requestDTO.setAdditionalField10(add10);
        // The PayDTO array is passed as the varargs array itself, which keeps its runtime type and
        // is why doInBackground can cast its parameter back to PayDTO[].
        RaiseDisputeTask disputeTask = new RaiseDisputeTask();
        disputeTask.execute(new PayDTO[]{requestDTO});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Bundle bundle = new Bundle();

        bundle.putString("merchantRefTxnID", "");
        bundle.putString("yblRegID", "");
        bundle.putString("txnRefNo", "");
        bundle.putString("status", "MC07");
        bundle.putString("expResolutiondate", "");
        bundle.putString("statusdesc", "Cancel by user");
        bundle.putString("add1", add1);
        bundle.putString("add2", add2);
        bundle.putString("add3", add3);
        bundle.putString("add4", add4);
        bundle.putString("add5", add5);
        bundle.putString("add6", add6);
        bundle.putString("add7", add7);
        bundle.putString("add8", add8);
        bundle.putString("add9", add9);
        bundle.putString("add10", add10);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raw AsyncTask, so parameters, progress and result are all Object: the request goes in as a
     * PayDTO array and the reply comes back as a String that onPostExecute casts.
     */
    public class RaiseDisputeTask extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot dismiss it while the request runs;
            // onPostExecute dismisses it before it handles the reply.
            progressDialog = new ProgressDialog(RaiseDisputeActivity.this);
            progressDialog.setMessage("Loading..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arrays) {
            PayDTO[] dto = (PayDTO[]) arrays;

            // Starts as "" so that a thrown exception, which is only logged, still returns a
            // String; a null returned by the request itself reaches onPostExecute as null.
            String refundResponse = "";

            try {
                refundResponse = PaymentRequests.buildEnquiryRequest(dto[0], RaiseDisputeActivity.this);
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
            }
            return refundResponse;
        }

        @Override
        protected void onPostExecute(Object obj) {

            super.onPostExecute(obj);
            progressDialog.dismiss();
            String refundResponse = (String) obj;

            // MC12 is compared before any decryption, so that reply never reaches the result
            // mapping below; a null reply skips this check and then throws at trim inside the try
            // block, which ends in the MC05 result.
            if (refundResponse != null && refundResponse.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
            } else {
                try {
                    HexAesCipher cipher = new HexAesCipher();
                    String decryptedResponse = cipher.decrypt(refundResponse.trim(), merchantKey);

                    // The decrypted text must hold at least 15 pipe-separated fields, read by
                    // position from index 0 to 14; split with no limit drops trailing empty
                    // fields, so a reply whose last values are empty yields fewer entries, and any
                    // missing index throws into the catch.
                    String[] getRes = decryptedResponse.split("\\|");

                    Bundle bundle = new Bundle();

                    // Unlike the cancel and failure results, this success bundle has no statusdesc
                    // entry, and its additional values come from the reply rather than from the
                    // request.
                    bundle.putString("merchantRefTxnID", getRes[0]);
                    bundle.putString("yblRegID", getRes[1]);
                    bundle.putString("txnRefNo", getRes[2]);
                    bundle.putString("status", getRes[3]);
                    bundle.putString("expResolutiondate", getRes[4]);
                    bundle.putString("add1",getRes[5]);
                    bundle.putString("add2",getRes[6]);
                    bundle.putString("add3",getRes[7]);
                    bundle.putString("add4",getRes[8]);
                    bundle.putString("add5",getRes[9]);
                    bundle.putString("add6",getRes[10]);
                    bundle.putString("add7",getRes[11]);
                    bundle.putString("add8",getRes[12]);
                    bundle.putString("add9",getRes[13]);
                    bundle.putString("add10",getRes[14]);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (Exception ex) {
                    // Fallback for any failure in decrypt, split or field access: status MC05,
                    // with the additional values echoed from the request.
                    Bundle bundle = new Bundle();

                    bundle.putString("merchantRefTxnID", "");
                    bundle.putString("yblRegID", "");
                    bundle.putString("txnRefNo", "");
                    bundle.putString("status", "MC05");
                    bundle.putString("expResolutiondate", "");
                    bundle.putString("statusdesc", "Technical Error Occured");
                    bundle.putString("add1", add1);
                    bundle.putString("add2", add2);
                    bundle.putString("add3", add3);
                    bundle.putString("add4", add4);
                    bundle.putString("add5", add5);
                    bundle.putString("add6", add6);
                    bundle.putString("add7", add7);
                    bundle.putString("add8", add8);
                    bundle.putString("add9", add9);
                    bundle.putString("add10", add10);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
