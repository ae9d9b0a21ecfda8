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

/**
 * Screen with no layout of its own: it reads the dispute parameters from the launching intent,
 * sends them on a background task, and always finishes with RESULT_OK, so callers must read the
 * "status" extra to tell success from failure.
 */
public class RaiseDisputeActivity extends BaseActivity {

    /**
     * Address fields default to "" (add1 to add8) or "NA" (add9, add10) when the extra is missing
     * or empty, so the failure and cancel results never hold null for them.
     */
    public String address8;
    public String address7;
    public String address6;
    public String address5;
    public String address4;
    public String address3;
    public String address2;
    public String address1;
    public String address9;
    public String address10;

    String merchantId, merchantKey, merchantTxnId, trnRefNo, disputeType, disputeRemark;

    /**
     * Never read or written in this class.
     */
    static InputStream inputStream;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch parameters
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            merchantId = extras.getString("mid");
            merchantKey = extras.getString("merchantKey");
            merchantTxnId = extras.getString("merchantTxnID");
            trnRefNo = extras.getString("trnRefNo");
            // The extra key is spelled "diputeType"; a caller sending "disputeType" would leave
            // this field empty.
            disputeType = extras.getString("diputeType");
            disputeRemark = extras.getString("disputeRemark");
            address1 = extras.getString("add1");
            address2 = extras.getString("add2");
            address3 = extras.getString("add3");
            address4 = extras.getString("add4");
            address5 = extras.getString("add5");
            address6 = extras.getString("add6");
            address7 = extras.getString("add7");
            address8 = extras.getString("add8");
            address9 = extras.getString("add9");
            address10 = extras.getString("add10");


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

            //address1
            if (address1 == null || address1.isEmpty()) address1 = "";
            else address1 = extras.getString("add1");

            //address2
            if (address2 == null || address2.isEmpty()) address2 = "";
            else address2 = extras.getString("add2");

            //address3
            if (address3 == null || address3.isEmpty()) address3 = "";
            else address3 = extras.getString("add3");

            //address4
            if (address4 == null || address4.isEmpty()) address4 = "";
            else address4 = extras.getString("add4");

            //address5
            if (address5 == null || address5.isEmpty()) address5 = "";
            else address5 = extras.getString("add5");

            //address6
            if (address6 == null || address6.isEmpty()) address6 = "";
            else address6 = extras.getString("add6");

            //address7
            if (address7 == null || address7.isEmpty()) address7 = "";
            else address7 = extras.getString("add7");

            //address8
            if (address8 == null || address8.isEmpty()) address8 = "";
            else address8 = extras.getString("add8");

            //address9
            if (address9 == null || address9.isEmpty()) address9 = "NA";
            else address9 = extras.getString("add9");

            //address10
            if (address10 == null || address10.isEmpty()) address10 = "NA";
            else address10 = extras.getString("add10");
        }

        // If the intent carried no extras, every field here is still null, not "", because the
        // defaulting above runs only inside the extras check.
        PayDTO requestDTO = new PayDTO();
        requestDTO.u(merchantId);
        requestDTO.f(merchantKey);
        requestDTO.v(merchantTxnId);
        requestDTO.t(trnRefNo);
        requestDTO.g(disputeType);
        requestDTO.h(disputeRemark);
        requestDTO.y(address1);
        requestDTO.z(address2);
        requestDTO.A(address3);
        requestDTO.B(address4);
        requestDTO.C(address5);
        requestDTO.D(address6);
        requestDTO.E(address7);
        requestDTO.F(address8);
        requestDTO.G(address9);
        requestDTO.H(address10);
        RaiseDisputeTask disputeTask = new RaiseDisputeTask();
        // Only element 0 of the array is read by doInBackground.
        disputeTask.execute(new PayDTO[]{requestDTO});
    }

    /**
     * Every key press, not only Back, cancels the request: the result is reported as status MC07
     * and the screen finishes before the task returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Bundle bundle = new Bundle();

        bundle.putString("merchantRefTxnID", "");
        bundle.putString("yblRegID", "");
        bundle.putString("txnRefNo", "");
        bundle.putString("status", "MC07");
        bundle.putString("expResolutiondate", "");
        bundle.putString("statusdesc", "Cancel by user");
        bundle.putString("add1", address1);
        bundle.putString("add2", address2);
        bundle.putString("add3", address3);
        bundle.putString("add4", address4);
        bundle.putString("add5", address5);
        bundle.putString("add6", address6);
        bundle.putString("add7", address7);
        bundle.putString("add8", address8);
        bundle.putString("add9", address9);
        bundle.putString("add10", address10);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        // finish() has already been called, so the superclass handling runs on a finishing
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raw AsyncTask: params, progress and result are untyped, which is why doInBackground and
     * onPostExecute cast.
     */
    public class RaiseDisputeTask extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RaiseDisputeActivity.this);
            progressDialog.setMessage("Loading..");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss the dialog while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arrays) {
            PayDTO[] dto = (PayDTO[]) arrays;

            String refundResponse = "";

            try {
                // Any exception is only logged and leaves the response as "", which then fails
                // decryption and ends in the MC05 result below.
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

            // MC12 is compared before decryption; any other value, including "", is treated as a
            // cipher text.
            if (refundResponse != null && refundResponse.equalsIgnoreCase("MC12")) {
                // No result is set on this path; what happens to the activity is left to the base
                // class.
                sendSslPinningError();
            } else {
                try {
                    HexAesCipher cipher = new HexAesCipher();
                    // The merchant key passed in the intent is also the decryption key; with an
                    // empty key or a null response this throws and falls to the MC05 branch.
                    String decryptedResponse = cipher.decrypt(refundResponse.trim(), merchantKey);

                    // The decrypted text is pipe-separated and must have at least 15 fields
                    // (indexes 0 to 14); fewer fields throw and give the MC05 result instead of a
                    // partial one.
                    String[] getRes = decryptedResponse.split("\\|");

                    Bundle bundle = new Bundle();

                    // Unlike the cancel and error results, this success bundle carries no
                    // "statusdesc".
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
                    // with the address values echoed from the request.
                    Bundle bundle = new Bundle();

                    bundle.putString("merchantRefTxnID", "");
                    bundle.putString("yblRegID", "");
                    bundle.putString("txnRefNo", "");
                    bundle.putString("status", "MC05");
                    bundle.putString("expResolutiondate", "");
                    bundle.putString("statusdesc", "Technical Error Occured");
                    bundle.putString("add1", address1);
                    bundle.putString("add2", address2);
                    bundle.putString("add3", address3);
                    bundle.putString("add4", address4);
                    bundle.putString("add5", address5);
                    bundle.putString("add6", address6);
                    bundle.putString("add7", address7);
                    bundle.putString("add8", address8);
                    bundle.putString("add9", address9);
                    bundle.putString("add10", address10);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
