/*
 * Shows a collect request to the payer with a three-minute countdown, then submits the payment
 * request and returns its outcome to the calling activity. onCreate turns the launching intent's
 * extras into AppLocalData and hands it to a PayerHandler, the presenter for the PayerView methods
 * implemented here. navigateNext copies that data into a PayDTO and runs PayRequestTask, which
 * builds the request off the UI thread. Back on the UI thread, the task decrypts the
 * pipe-separated reply with the merchant key into result extras. Back press and reply handling
 * read presenter.getLocalData(), so the presenter must exist before either happens.
 */
package com.belretec.modules.collect.request;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.minozo.fastrack.R;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.PayDTO;

import unnamed.DebugLog;
import unnamed.HexAesCipher;
import unnamed.PayerContract;
import unnamed.PayerHandler;
import unnamed.PaymentRequests;

public class CollectRequestActivity extends BaseActivity implements PayerContract.PayerView {

    /**
     * Created in onCreate and read later for the merchant key and for the add fields echoed back
     * in results.
     */
    private PayerHandler presenter;

    /**
     * Assigned by CollectRequestActivity_ViewBinding from R.id.circularProgressBar; its progress
     * is set in whole seconds remaining.
     */
    @BindView(R.dimen.center_icon_size)
    ProgressBar circularProgressBar;

    @BindView(R.dimen.mtrl_textinput_outline_box_collapsed_padding_dense)
    TextView payerVpaTextView;

    @BindView(R.dimen.mtrl_textinput_outline_box_collapsed_padding_bottom)
    TextView payerNameTextView;

    /**
     * Shows the remaining seconds while counting down and the done text once a reply arrives.
     */
    @BindView(2131493329)
    TextView timeTextView;

    @Override
    public void startCountdown() {
        // three-minute countdown, ticking once per second
        new CountDownTimer(3 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, so 179400 ms left shows 179 as the
                // argument of the time-remaining string.
                timeTextView.setText(getString(R.string.yes_sdk_time_remaining, (millisUntilFinished / 1000)));
                // Progress uses the same seconds count, falling from about 180 to 0, so the bar's
                // maximum decides how full it looks.
                circularProgressBar.setProgress((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // No tick is delivered at zero, so the bar is set to 0 here.
                circularProgressBar.setProgress(0);
            }

        }.start();
    }

    @Override
    public void showPayerVpa(String vpa) {
        payerVpaTextView.setText(vpa);
    }

    @Override
    public void navigateNext(AppLocalData localData) {
        // Maps the local data field by field onto the request DTO, passing each value through
        // nullToEmpty first.
        PayDTO payDTO = new PayDTO();
        payDTO.setPgMerchantId(nullToEmpty(localData.mid));
        payDTO.setEncryptionKey(nullToEmpty(localData.merchantKey));
        payDTO.setEnquiryField4(nullToEmpty(localData.merchantTxnId));
        payDTO.setTransactionField3(nullToEmpty(localData.payerVA));
        payDTO.setTransactionField4(nullToEmpty(localData.amount));
        payDTO.setTransactionField5(nullToEmpty(localData.txnNote));
        payDTO.setTransactionField6(nullToEmpty(localData.expiryType));
        payDTO.setTransactionField7(nullToEmpty(localData.expiryTime));
        payDTO.setTransactionField8(nullToEmpty(localData.merchantCatCode));
        payDTO.setTransactionField9(nullToEmpty(localData.payerAccntNo));
        payDTO.setTransactionField10(nullToEmpty(localData.payerIFSC));
        payDTO.setTransactionField11(nullToEmpty(localData.payerMobileNo));
        payDTO.setTransactionField12(nullToEmpty(localData.payerMMID));
        payDTO.setTransactionField13(nullToEmpty(localData.payerAadhaarNo));
        payDTO.setTransactionField14(nullToEmpty(localData.payeeVA));
        payDTO.setTransactionField15(nullToEmpty(localData.payeeAccntNo));
        payDTO.setTransactionField16(nullToEmpty(localData.payeeIFSC));
        payDTO.setTransactionField17(nullToEmpty(localData.payeeAadhaarNo));
        payDTO.setTransactionField18(nullToEmpty(localData.payeeMobileNo));
        payDTO.setTransactionField19(nullToEmpty(localData.payeeMMID));
        // The first additional field is fixed to "Collect" rather than taken from localData.add1,
        // which the error result still echoes back.
        payDTO.setAdditionalField1("Collect");
        payDTO.setAdditionalField2(nullToEmpty(localData.add2));
        payDTO.setAdditionalField3(nullToEmpty(localData.add3));
        payDTO.setAdditionalField4(nullToEmpty(localData.add4));
        payDTO.setAdditionalField5(nullToEmpty(localData.add5));
        payDTO.setAdditionalField6(nullToEmpty(localData.add6));
        payDTO.setAdditionalField7(nullToEmpty(localData.add7));
        payDTO.setAdditionalField8(nullToEmpty(localData.add8));
        payDTO.setAdditionalField9(nullToEmpty(localData.add9));
        payDTO.setAdditionalField10(nullToEmpty(localData.add10));
        // An AsyncTask instance can be executed only once, so each call creates its own task.
        new PayRequestTask().execute(payDTO);
    }

    @Override
    public void showPayerName(String name) {
        payerNameTextView.setText(name);
    }

    /**
     * Called before the reply is decrypted, so the done text shows even when parsing then fails.
     */
    private void showDone() {
        timeTextView.setText(R.string.yes_sdk_done);
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a cancelled result built from the presenter's
        // local data.
        sendCancelledResultWithDesc(presenter.getLocalData());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_collect_request);
        presenter = new PayerHandler(this);
        AppLocalData localData = fromBundle(getIntent().getExtras());
        presenter.initialize(localData);
    }

    class PayRequestTask extends AsyncTask<PayDTO, Void, String> {
        protected String submitPayRequest(PayDTO... payDTOs) {
            String response;
            // Any failure while building or sending the request is logged and becomes an empty
            // reply, so handleResponse always receives a string.
            try {
                response = PaymentRequests.buildTransactionRequest(payDTOs[0], CollectRequestActivity.this);
            } catch (Exception ex) {
                DebugLog.printStackTrace(ex);
                response = "";
            }
            return response;
        }

        protected void handleResponse(String response) {
            super.onPostExecute(response);
            // A reply equal to "MC12", ignoring case, skips decryption and is reported through
            // sendSslPinningError.
            if (response != null && response.equalsIgnoreCase("MC12")) {
                sendSslPinningError();
                return;
            }
            showDone();
            try {
                HexAesCipher hex = new HexAesCipher();
                // If decryption or the field reads below throw, the catch branch returns a fixed
                // error result instead.
                response = hex.decrypt(response.trim(), presenter.getLocalData().merchantKey);
                // Limit -1 keeps trailing empty fields, so "a|b||" gives four elements, not two,
                // and positions stay fixed; a reply with fewer than 17 fields throws at the index
                // reads and falls to the catch.
                final String[] responseMsgs = response.split("\\|", -1);
                Bundle res = new Bundle();
                res.putString("orderNo", responseMsgs[0]);
                res.putString("pgMeTrnRefNo", responseMsgs[1]);
                res.putString("txnAmount", responseMsgs[2]);
                res.putString("status", responseMsgs[3]);
                res.putString("statusDesc", responseMsgs[4]);
                res.putString("payerVA", responseMsgs[5]);
                res.putString("payeeVA", responseMsgs[6]);
                res.putString("responsecode", responseMsgs[7]);
                res.putString("approvalCode", responseMsgs[8]);
                res.putString("npciTxnId", responseMsgs[9]);
                res.putString("refId", responseMsgs[11]);
                res.putString("custRefNo", responseMsgs[11]);
                res.putString("add1", responseMsgs[12]);
                res.putString("add2", responseMsgs[13]);
                res.putString("add3", responseMsgs[14]);
                res.putString("add4", responseMsgs[15]);
                res.putString("add5", responseMsgs[16]);
                Intent intent = new Intent();
                intent.putExtras(res);
                // The outcome travels in the status extra; the result code is RESULT_OK either
                // way.
                setResult(RESULT_OK, intent);
                finish();

            } catch (Exception ex) {
                // Fallback result with status MC05, a fixed description and empty identifiers,
                // echoing add1 to add10 from local data. It is also RESULT_OK, so only status
                // tells it apart from success.
                Bundle res = new Bundle();
                res.putString("orderNo", "");
                res.putString("pgMeTrnRefNo", "");
                res.putString("txnRefNo", "");
                res.putString("status", "MC05");
                res.putString("statusDesc", "Technical Error Occurred");
                res.putString("add1", presenter.getLocalData().add1);
                res.putString("add2", presenter.getLocalData().add2);
                res.putString("add3", presenter.getLocalData().add3);
                res.putString("add4", presenter.getLocalData().add4);
                res.putString("add5", presenter.getLocalData().add5);
                res.putString("add6", presenter.getLocalData().add6);
                res.putString("add7", presenter.getLocalData().add7);
                res.putString("add8", presenter.getLocalData().add8);
                res.putString("add9", presenter.getLocalData().add9);
                res.putString("add10", presenter.getLocalData().add10);

                Intent intent = new Intent();
                intent.putExtras(res);
                setResult(RESULT_OK, intent);
                finish();

            }
        }

        @Override
        protected String doInBackground(PayDTO... payDTOs) {
            return submitPayRequest(payDTOs);
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, where the views may be updated and finish() called.
            handleResponse(s);
        }

    }
}
