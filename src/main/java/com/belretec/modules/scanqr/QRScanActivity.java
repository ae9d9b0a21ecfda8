package com.belretec.modules.scanqr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.PayeeDetails;
import com.belretec.common.data.models.TransactDetail;
import com.belretec.modules.IntentHandlerActivity;

import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DialogCallback;
import unnamed.DialogUtil;
import com.minozo.fastrack.R;
import unnamed.UpiQrParser;

public class QRScanActivity extends BaseActivity {

    private final static String TAG = "QRScanActivity";
    /**
     * Read from the launching intent in onCreate and copied unchanged into the extras of both
     * launch paths; either is null if the extra was absent.
     */
    private String merchantId, merchantKey;
    /**
     * Replaced with a fresh instance for every parsed payload, so values never carry over from an
     * earlier scan.
     */
    private TransactDetail transactDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        merchantId = getIntent().getStringExtra("mid");
        merchantKey = getIntent().getStringExtra("merchantKey");
        // The scan starts here only if permission is already held; otherwise
        // onRequestPermissionsResult starts it. parseUpiQrPayload replaces the instance created
        // next in any case.
        requestCameraAndScan();
        transactDetail = new TransactDetail();
    }

    private void requestCameraAndScan() {
        // Request code 1 must match the case handled in onRequestPermissionsResult.
        boolean isPermissionGiven = checkAndRequestPermissions(
                new String[]{Manifest.permission.CAMERA},
                1);
        if (isPermissionGiven) {
            startQrScan();
        }
    }


    private void startQrScan() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setPrompt(getResources().getString(R.string.yes_sdk_compatible_with_qr));
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        intentIntegrator.setOrientationLocked(true);
        // The timeout is in milliseconds, so the scanner closes after 60 seconds without a read.
        intentIntegrator.setTimeout(60000);
        // Opens the scanner activity; its outcome is delivered to onActivityResult and read there
        // with IntentIntegrator.parseActivityResult.
        intentIntegrator.initiateScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                // A single denied entry returns at once, so the scan starts only when every
                // requested permission was granted.
                for (int i = 0; i <= grantResults.length - 1; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                        return;
                }
                // With matching lengths, such as one CAMERA entry and one PERMISSION_GRANTED
                // result, the scan is started.
                if (permissions.length == grantResults.length) {
                    startQrScan();
                }
            }
        }
    }

    /**
     * title is a string resource id such as the invalid QR message. The positive callback sends a
     * cancelled result with empty values; the negative callback does nothing.
     */
    private void showErrorDialog(int title) {
        DialogUtil.showAlertWithCallback(this,
                getString(title),
                getString(R.string.yes_sdk_go_back),
                new DialogCallback() {
                    @Override
                    public void onPositive() {
                        sendCancelledResultWithOrder("", "");
                    }

                    @Override
                    public void onNegative() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        // Code 101 is the IntentHandlerActivity launched by both payment paths; on success its
        // extras are handed on unchanged as this activity's result.
        if (requestCode == 101
                && resultCode == RESULT_OK
                && data != null) {

            setResultAndFinish(data.getExtras());
        } else {
            // Reached by any result without data, including a cancelled or failed 101 request, and
            // ends in a cancelled result.
            if (data == null) {
                sendCancelledResultWithOrder("", "");
            } else {
                // Any other result with data is read as a scanner result; a null IntentResult
                // leads to the invalid QR dialog below.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    // No contents means the scanner returned no read, so the activity simply
                    // closes.
                    if (result.getContents() == null) {
                        finish();
                    } else {
                        String qrString = result.getContents().toString();
                        DebugLog.logDebug(TAG, "qrString : " + qrString);
                        UpiQrParser upiQrParser = new UpiQrParser();
                        // Rejects blanks and the text "null" through isNullOrEmpty, then any
                        // string that neither starts with the UPI prefix nor passes the parser's
                        // check. The same two tests are repeated below to choose the path.
                        if (isNullOrEmpty(qrString)
                                || (!qrString.startsWith(AppConstants.upiPrefix.toString())
                                && !upiQrParser.isValid(qrString))) {
                            showErrorDialog(R.string.yes_sdk_invalid_qr);
                        } else {
                            try {
                                // The prefix test comes first, so a prefixed string is forwarded
                                // raw even when the parser would also accept it.
                                if (qrString.startsWith(AppConstants.upiPrefix.toString())) {
                                    launchUpiIntent(qrString);
                                } else if (upiQrParser.isValid(qrString)) {
                                    parseUpiQrPayload(qrString);
                                } else {
                                    showErrorDialog(R.string.yes_sdk_invalid_qr);
                                }
                            } catch (Exception e) {
                                // Any exception from either path shows the dialog and also
                                // finishes the activity.
                                e.printStackTrace();
                                showErrorDialog(R.string.yes_sdk_invalid_qr);
                                finish();
                            }
                        }
                    }
                } else {
                    showErrorDialog(R.string.yes_sdk_invalid_qr);
                }
            }
        }
    }

    /**
     * Passes the scanned link untouched; unlike parseUpiQrPayload it sets no isRemarkEditable
     * extra.
     */
    private void launchUpiIntent(String intentData) {
        Bundle bundle = new Bundle();
        bundle.putString("mid", merchantId);
        bundle.putString("merchantKey", merchantKey);
        bundle.putString("intentData", intentData);
        bundle.putBoolean("isQrRequestType", true);

        Intent intent = new Intent(getApplicationContext(), IntentHandlerActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }

    /**
     * Exceptions after parsing, such as a null field being dereferenced or a non-numeric amount,
     * reach the catch at the end and show the invalid QR dialog.
     */
    private void parseUpiQrPayload(String qrString) {
        try {
            UpiQrParser upiQrParser = new UpiQrParser();
            try {
                // Surrounding whitespace is trimmed before parsing; a parse failure shows the
                // dialog and stops.
                upiQrParser.parse(qrString.trim());
                DebugLog.logObject(upiQrParser);
            } catch (Exception ex) {
                showErrorDialog(R.string.yes_sdk_invalid_qr);
                return;
            }

            transactDetail = new TransactDetail();
            PayeeDetails payeeDetails = new PayeeDetails();
            // The payee is picked in this order: a VPA, then an account number with IFSC, then an
            // Aadhaar number; each counts only when non-null, non-empty and not the text "null".
            // If none matches, payeeDetails keeps its defaults.
            if (upiQrParser.vpa != null && !upiQrParser.vpa.isEmpty()
                    && !upiQrParser.vpa.equalsIgnoreCase("null")) {
                payeeDetails.vpaType = "VA";
                payeeDetails.virtualAddress = upiQrParser.vpa;
            } else if (upiQrParser.accountNumber != null && !upiQrParser.accountNumber.isEmpty()
                    && !upiQrParser.accountNumber.equalsIgnoreCase("null")) {
                payeeDetails.vpaType = "AC";
                payeeDetails.virtualAddress = upiQrParser.accountNumber + "@" + upiQrParser.ifsc + ".ifsc.npci";
                payeeDetails.accountNo = upiQrParser.accountNumber;
                payeeDetails.ifsc = upiQrParser.ifsc;

                // Account and Aadhaar payees require a transaction reference; a VPA payee does
                // not.
                if (upiQrParser.trefId == null) {
                    showErrorDialog(R.string.invalid_orderno);
                    return;
                }
            } else if (upiQrParser.aadhaarNo != null && !upiQrParser.aadhaarNo.isEmpty()
                    && !upiQrParser.aadhaarNo.equalsIgnoreCase("null")) {
                payeeDetails.vpaType = "AA";
                payeeDetails.virtualAddress = upiQrParser.aadhaarNo + "@aadhaar.npci";
                payeeDetails.aadharNo = upiQrParser.aadhaarNo;

                if (upiQrParser.trefId == null) {
                    showErrorDialog(R.string.invalid_orderno);
                    return;
                }
            }
            // Category code "0000" is rejected; a null category code throws here and ends in the
            // outer catch, which shows the invalid QR dialog.
            if (upiQrParser.categoryCode.equalsIgnoreCase("0000")) {
                showErrorDialog(R.string.invalid_mcccode);
                return;
            }
            transactDetail.amount = upiQrParser.amount;
            // 356 is the ISO 4217 numeric code of the Indian rupee
            if (upiQrParser.currencyCode.equalsIgnoreCase("356")) {
                transactDetail.currencyCode = "INR";
            } else {
                transactDetail.currencyCode = upiQrParser.currencyCode;
            }
            payeeDetails.name = upiQrParser.merchantName;

            // Payee details are attached to transactDetail only with a non-empty merchant name,
            // yet the link built below reads payeeDetails directly either way.
            if (upiQrParser.merchantName != null && !upiQrParser.merchantName.equalsIgnoreCase("")) {
                transactDetail.payeeDetails = payeeDetails;
            }

            // A note prefixed with "***" is an editable remark
            if (upiQrParser.additionalData != null) {
                transactDetail.transactionNote = (upiQrParser.additionalData.startsWith("***")) ? "" : upiQrParser.additionalData;
                // This chain overrides the note set on the line above: blank or "null" gives an
                // empty editable note, other text without the "***" prefix is kept and locked.
                if (upiQrParser.additionalData == null
                        || upiQrParser.additionalData.equalsIgnoreCase("")
                        || upiQrParser.additionalData.equalsIgnoreCase("null")) {
                    transactDetail.transactionNote = "";
                    transactDetail.isRemarkEditable = true;
                } else if (!upiQrParser.additionalData.startsWith("***")) {
                    transactDetail.transactionNote = upiQrParser.additionalData;
                    transactDetail.isRemarkEditable = false;
                } else {
                    // replace removes every asterisk, not only the prefix, so "***Rent*due"
                    // becomes "Rentdue".
                    transactDetail.transactionNote = upiQrParser.additionalData.replace("*", "");
                    transactDetail.isRemarkEditable = true;
                }
            } else {
                transactDetail.transactionNote = "";
                transactDetail.isRemarkEditable = true;
            }

            // Without a reference, refId keeps its default and the tr field is built from that
            // value.
            if (upiQrParser.trefId != null) {
                transactDetail.refId = upiQrParser.trefId;
            }
            transactDetail.merchantCatCode = upiQrParser.categoryCode;
            transactDetail.minAmount = upiQrParser.mam;
            DebugLog.logDebug(TAG, "transactDetail.minAmount : " + transactDetail.minAmount);
            transactDetail.refUrl = upiQrParser.url;
            // Locked by default; the checks below may unlock it.
            transactDetail.isAmountEditable = false;
            // An amount that is missing, blank, the text "null" or "absent", or not above zero is
            // replaced by "0.0" and the payer may enter one. A non-numeric amount makes
            // parseDouble throw, and the outer catch shows the invalid QR dialog instead.
            if (transactDetail.amount == null
                    || transactDetail.amount.isEmpty()
                    || transactDetail.amount.equals("null")
                    || transactDetail.amount.equals("absent")
                    || Double.parseDouble(transactDetail.amount) <= 0.0) {
                transactDetail.isAmountEditable = true;
                transactDetail.amount = "0.0";
            }
            DebugLog.logDebug(TAG, "transactDetail.isAmountEditable : " + transactDetail.isAmountEditable);

            // A positive minimum unlocks the amount unless its text equals the amount's text
            // exactly, so amount "100.00" with minimum "100" stays editable. A non-numeric minimum
            // throws to the outer catch.
            if (transactDetail.minAmount != null
                    && !transactDetail.minAmount.isEmpty()
                    && !transactDetail.minAmount.equals("null")
                    && !transactDetail.minAmount.equals("absent")
                    && Double.parseDouble(transactDetail.minAmount) > 0.0) {
                if (!transactDetail.minAmount.equals(transactDetail.amount)) {
                    transactDetail.isAmountEditable = true;
                } else {
                    transactDetail.isAmountEditable = false;
                }
            } else {
                // A missing, blank, "null", "absent" or non-positive minimum becomes "0.0", so the
                // mam field carries a number.
                transactDetail.minAmount = "0.0";
            }
            String pa_key = "pa=" + payeeDetails.virtualAddress;
            String tr_key = "&tr=" + transactDetail.refId;
            String mc_key = "&mc=" + transactDetail.merchantCatCode;
            String amt_key = "&am=" + transactDetail.amount;
            String cu_key = "&cu=" + transactDetail.currencyCode;
            String pn_key = "&pn=" + Uri.encode(payeeDetails.name);
            String tn_key = "&tn=" + Uri.encode(transactDetail.transactionNote);
            String mam_key = "&mam=" + transactDetail.minAmount;
            String url_key = "&url=" + transactDetail.refUrl;

            Bundle bundle = new Bundle();
            bundle.putString("mid", merchantId);
            bundle.putString("merchantKey", merchantKey);
            // Fields are joined in a fixed order; the name and note are URL-encoded, so an '&' or
            // '=' in them stays in its field. A null field other than those appears as the text
            // "null".
            bundle.putString("intentData", "upi://pay?" + pa_key + tr_key + mc_key + amt_key + cu_key + pn_key + tn_key + mam_key + url_key);
            // Only this path tells IntentHandlerActivity whether the note may be edited.
            bundle.putBoolean("isRemarkEditable", transactDetail.isRemarkEditable);
            bundle.putBoolean("isQrRequestType", true);

            Intent intent = new Intent(getApplicationContext(), IntentHandlerActivity.class);
            intent.putExtras(bundle);
            // The result comes back to onActivityResult under code 101.
            startActivityForResult(intent, 101);

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(R.string.yes_sdk_invalid_qr);
        }
    }

    /**
     * True for null, an empty string or the text "null" in any letter case; a string of only
     * spaces counts as non-empty.
     */
    public boolean isNullOrEmpty(String string) {
        if ((string == null)
                || string.isEmpty()
                || string.equals("")
                || string.equalsIgnoreCase("null")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends a cancelled result in place of the default back handling, since super is not
        // called.
        sendCancelledResultWithOrder("", "");
    }
}
