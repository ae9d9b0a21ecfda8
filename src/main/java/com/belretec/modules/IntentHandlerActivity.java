package com.belretec.modules;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belretec.common.BaseActivity;
import com.belretec.modules.initial.appselection.TransactionActivity;

import unnamed.AppConstants;
import unnamed.UiUtil;

/**
 * Headless screen that turns a UPI payment link ("intentData", upi://pay?pa=&pn=&am=&tn=&tr=&mc=&cu=&url=,
 * from a scanned QR or another app) into a payment: it opens TransactionActivity with the payee,
 * amount and note the link carries and returns the payment's result. A link that is not a UPI
 * payment ends with MC05.
 */
public class IntentHandlerActivity extends BaseActivity {

    private static final int PAYMENT_REQUEST = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String intentData = extras == null ? null : extras.getString("intentData");
        Uri link = intentData == null ? null : Uri.parse(intentData.trim());
        if (link == null || !intentData.trim().startsWith(AppConstants.upiPrefix)
                || !"pay".equalsIgnoreCase(link.getHost()) || !isValidString(link.getQueryParameter("pa"))) {
            sendTechnicalError();
            return;
        }
        String merchantCode = link.getQueryParameter("mc");
        String refId = link.getQueryParameter("tr");

        Bundle payment = new Bundle();
        payment.putString("mid", extras.getString("mid"));
        payment.putString("merchantKey", extras.getString("merchantKey"));
        payment.putString("merchantTxnID", isValidString(refId) ? refId : UiUtil.generateTransactionId());
        payment.putString("payeePayAddress", link.getQueryParameter("pa"));
        payment.putString("payeeName", valueOf(link, "pn"));
        payment.putString("amount", valueOf(link, "am"));
        payment.putString("minAmount", valueOf(link, "mam"));
        payment.putString("transactionDesc", valueOf(link, "tn"));
        payment.putString("currency", isValidString(link.getQueryParameter("cu")) ? link.getQueryParameter("cu") : "INR");
        payment.putString("merchantCatCode", valueOf(link, "mc"));
        payment.putString("refurl", valueOf(link, "url"));
        payment.putString("paymentType", isValidString(merchantCode) && !merchantCode.equals("0000")
                ? AppConstants.MERCHANT : "P2P");
        payment.putString("transactionType", "PAY");
        payment.putBoolean("isQrRequestType", extras.getBoolean("isQrRequestType"));
        payment.putBoolean("isRemarkEditable", extras.getBoolean("isRemarkEditable"));
        payment.putString("add9", "NA");
        payment.putString("add10", "NA");

        Intent intent = new Intent(this, TransactionActivity.class);
        intent.putExtras(payment);
        startActivityForResult(intent, PAYMENT_REQUEST);
    }

    /** The link's value, or "" when absent or the text "null". */
    private String valueOf(Uri link, String key) {
        String value = link.getQueryParameter(key);
        return isValidString(value) && !value.equalsIgnoreCase("null") ? value : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYMENT_REQUEST && data != null && data.getExtras() != null) {
            setResultAndFinish(data.getExtras());
        } else {
            sendCancelledResultWithOrder("", "");
        }
    }
}
