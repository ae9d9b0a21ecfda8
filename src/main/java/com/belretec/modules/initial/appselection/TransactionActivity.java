/*
 * Runs a payment screen that starts a device check through CheckDevice once SMS and phone-state
 * permissions are granted. Depending on the check result and the payment and transaction types, it
 * then sends the user to verification, account selection, the registration account list or a
 * payment screen. onCreate copies the launching extras into appLocalData and intentExtras, which
 * later steps read, change and pass on. Each child screen starts under its own request code.
 * onActivityResult uses that code either to start the next step or to hand the child's extras back
 * through setResultAndFinish. The user can instead pay through an external UPI app, whose reply is
 * repacked into a fixed result bundle.
 */
package com.belretec.modules.initial.appselection;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.CheckDevice;
import com.belretec.api.PayActivity;
import com.belretec.api.RegistrationAccountList;
import com.belretec.common.BaseActivity;
import com.belretec.common.MyApplication;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AdditionalInfo;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.UserDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;
import com.belretec.common.data.models.response.SecurityQuestion;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;
import com.belretec.modules.checkvpa.PayUsingOtherAppActivity;
import com.belretec.modules.initial.verify.VerifyActivity;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.DebugLog;
import unnamed.DeviceSession;
import com.minozo.fastrack.R;
import unnamed.UiUtil;

public class TransactionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(com.minozo.fastrack.R.dimen.panic_dialog_width) Button proceedButton;
    @BindView(com.minozo.fastrack.R.dimen.mtrl_textinput_box_label_cutout_padding) TextView otherAppButton;
    /**
     * Hidden in onCreate, and nothing in this class makes it visible again.
     */
    @BindView(R.dimen.abc_button_padding_vertical_material) RelativeLayout appLinerLayout;
    /**
     * Read from the "merchantTxnID" extra and forwarded to VerifyActivity and
     * AccountSelectionActivity; it is separate from the fresh id that startDeviceCheck generates.
     */
    String merchantTxnId;
    /**
     * Stays null until a request-201 result arrives, and the proceed button passes whatever value
     * it holds at the time.
     */
    CheckDeviceResponse deviceResponse;
    ProgressDialog progressDialog;
    private AppLocalData appLocalData;
    private Bundle intentExtras;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_app_selection);
        intentExtras = getIntent().getExtras();
        appLocalData = fromBundle(intentExtras);
        // add2 and add3 are reused as display flags and go through nullToEmpty before being
        // stored, because onClick calls equalsIgnoreCase on isShowCollectOrIntentP2M.
        appLocalData.isShowIntent = nullToEmpty(appLocalData.add2);
        appLocalData.isShowCollectOrIntentP2M = nullToEmpty(appLocalData.add3);

        appLocalData.merchantId = appLocalData.mid;
        appLocalData.enckey = appLocalData.merchantKey;
        // The key here is "merchantTxnID" with a capital D, unlike the "merchantTxnId" key that
        // startDeviceCheck writes into its own bundle.
        merchantTxnId = intentExtras.getString("merchantTxnID");
        appLocalData.selfAccount = appLocalData.add4;

        appLinerLayout.setVisibility(View.GONE);
        // The device check starts from here only if the permissions are already held; otherwise
        // onRequestPermissionsResult starts it after the grant.
        initDevicePermissions();

        initViews();
    }

    private void initViews() {
        proceedButton.setOnClickListener(this);
        otherAppButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
    }

    // Starts the device check with the merchant credentials
    private void startDeviceCheck() {
        // Clears the shared cached data before every check so that values from an earlier run are
        // not reused.
        AppConstants.cachedData = null;

        // The merchant id goes onto the session singleton before CheckDevice starts, so it is
        // already set when that screen runs.
        DeviceSession.getInstance().setMerchantId(appLocalData.mid);

        Bundle bundle = new Bundle();

        // A newly generated transaction id is used for the check itself, not the merchantTxnId
        // that came with the launch.
        bundle.putString("merchantTxnId", UiUtil.generateTransactionId());
        bundle.putString("merchantId", appLocalData.mid);
        bundle.putString("enckey", appLocalData.merchantKey);
        bundle.putString("gcmId", "test");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        // add1 to add8 are sent as empty strings, while add9 and add10 carry the literal "NA".
        bundle.putString("add9", "NA");
        bundle.putString("add10", "NA");

        Intent checkDeviceCall = new Intent(this, CheckDevice.class);
        checkDeviceCall.putExtras(bundle);
        // Request code 201 is the one the first branch of onActivityResult matches.
        startActivityForResult(checkDeviceCall, 201);

    }

    private void initDevicePermissions() {
        // Clearing the flag means onResume calls this method again only after something sets the
        // flag back to true.
        MyApplication.permissionSettingsOpened = false;
        // When this returns true, the session is set up and the check starts at once; otherwise
        // the outcome arrives in onRequestPermissionsResult under request code 1004.
        if (checkAndRequestPermissions(
                new String[] { Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE },
                1004)) {
            // DeviceSession.init must come before startDeviceCheck, because that method calls
            // DeviceSession.getInstance().
            DeviceSession.init(this);
            startDeviceCheck();
        }
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.proceedButton) {
            // Uses the deviceResponse from the latest check result together with the shared
            // intentExtras bundle, which openVerifyActivity changes in place.
            openVerifyActivity(deviceResponse, intentExtras);
        } else if (view.getId() == R.id.otherAppButton) {
            Analytics.getInstance(getApplicationContext()).trackEvent("Pay_using_other_UPI_app");
            // Pays through an external UPI app when the type is P2P with PAY, or merchant with the
            // ME_INTENT flag. For example, P2P with COLLECT falls to the else branch and opens
            // PayUsingOtherAppActivity instead.
            if ((appLocalData.paymentType.equalsIgnoreCase("P2P")
                    && appLocalData.transactionType.equalsIgnoreCase("PAY")) || (
                    appLocalData.paymentType.equalsIgnoreCase(AppConstants.MERCHANT)
                            && appLocalData.isShowCollectOrIntentP2M.equalsIgnoreCase(
                            "ME_INTENT"))) {
                Analytics.getInstance(getApplicationContext()).trackEvent("Pay_using_other_UPI_app");
                payWithUpiIntent(intentExtras);
            } else {
                appLocalData.apiType = "transaction_type";
                // add2 is overwritten with the whitelisted accounts just before appLocalData is
                // bundled, so the other screen receives that value under add2.
                appLocalData.add2 = appLocalData.whitelistedAccnts;
                Intent otherAppIntent = new Intent(this, PayUsingOtherAppActivity.class);
                otherAppIntent.putExtras(toBundle(appLocalData));
                // Result code 112 comes back to onActivityResult, where an MC07 status keeps this
                // screen open.
                startActivityForResult(otherAppIntent, 112);
            }
        }
    }

    /**
     * Writes the merchant keys straight into the bundle it is given, usually intentExtras, so
     * those keys remain for any later step that reuses it. The result returns under request code
     * 108.
     */
    public void openVerifyActivity(CheckDeviceResponse deviceResponse, Bundle extras) {
        Intent intent = new Intent(this, VerifyActivity.class);
        intent.putExtra("update_details", deviceResponse);
        extras.putString("merchantId", appLocalData.mid);
        extras.putString("enckey", appLocalData.merchantKey);
        extras.putString("merchantTxnID", merchantTxnId);
        extras.putString("apiType", "transaction");
        intent.putExtras(extras);
        launchActivityForResult(intent, 108);
    }

    /**
     * Like openVerifyActivity, this changes the caller's bundle, adds selfAccount, and waits for
     * request code 109.
     */
    public void openAccountSelection(Bundle extras) {
        Intent intent = new Intent(this, AccountSelectionActivity.class);
        extras.putString("merchantTxnID", merchantTxnId);
        extras.putString("merchantId", appLocalData.mid);
        extras.putString("enckey", appLocalData.merchantKey);
        extras.putString("selfAccount", appLocalData.selfAccount);
        intent.putExtras(extras);
        launchActivityForResult(intent, 109);
    }

    /**
     * Picks the payee address from the first usable identifier, in this order: direct address,
     * Aadhaar number, account number with IFSC, then mobile number with MMID. The last three are
     * formatted through string resources. responseCode here is only a tag for the debug log.
     */
    public void payWithUpiIntent(Bundle b) {
        try {
            String upiId;
            String responseCode;
            if (isValidString(b.getString("payeePayAddress"))) {
                upiId = b.getString("payeePayAddress");
                responseCode = "@VPA";
                DebugLog.logDebug(responseCode, upiId);
            } else if (isValidString(b.getString("payeeAadhaarNo"))) {
                upiId = getString(R.string.yes_sdk_aadhar_vpa,
                        b.getString("payeeAadhaarNo"));
                responseCode = "@AadhaarNoVPA";
                DebugLog.logDebug(responseCode, upiId);
            } else if (isValidString(b.getString("payeeAccntNo")) && isValidString(
                    b.getString("payeeIFSC"))) {
                upiId = getString(R.string.yes_sdk_account_ifsc_vpa,
                        b.getString("payeeAccntNo"),
                        b.getString("payeeIFSC"));
                responseCode = "@AccntNoVPA";
                DebugLog.logDebug(responseCode, upiId);
            } else if (isValidString(b.getString("payeeMobileNo")) && isValidString(
                    b.getString("payeeMMID"))) {
                upiId = getString(R.string.yes_sdk_mobile_mmid_vpa,
                        b.getString("payeeMobileNo"),
                        b.getString("payeeMMID"));
                responseCode = "@MobileNoVPA";
                DebugLog.logDebug(responseCode, upiId);
            } else {
                // With no usable payee identifier, only a toast is shown and no activity is
                // started, so this screen stays open.
                Toast.makeText(this, R.string.yes_sdk_invalid_payee_details,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String uri = "upi://pay?pa="
                    + upiId
                    + "&pn="
                    + Uri.encode(b.getString("payeeName"))
                    + "&mc="
                    + b.getString("merchantCatCode")
                    + "&tr="
                    + b.getString("merchantTxnID")
                    + "&tn="
                    + Uri.encode(b.getString("transactionDesc"))
                    + "&am="
                    + b.getString("amount")
                    + "&mam=&cu="
                    + b.getString("currency")
                    + "&url="
                    + (b.getString("refurl") == null || b.getString("refurl").isEmpty()
                    ? AppConstants.DEFAULT_RETURN_URL
                    : b.getString("refurl"))
                    + "&";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));

            Intent chooser = Intent.createChooser(intent, "Pay with");

            // Resolution is checked on the bare upi intent rather than the chooser, so it reports
            // whether any installed app handles the pay URI.
            if (intent.resolveActivity(getPackageManager()) != null) {
                // The chosen app's reply comes back under request code 110.
                startActivityForResult(chooser, 110);
            } else {
                sendNoIntentAppError();
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent ends in the technical-error
            // result.
            sendTechnicalError();
        }
    }

    /**
     * Sends each child result to its next step according to the request code. Results that are not
     * RESULT_OK, or that carry no data, fall through every branch and leave the screen as it is.
     * An exception anywhere ends in the technical-error result.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 201 && resultCode == RESULT_OK
                    && data != null) {
                dismissProgress();
                // The nested user, security-question and additional-info objects are created first
                // so the field assignments below have targets.
                deviceResponse = new CheckDeviceResponse();
                deviceResponse.userInfo = new UserDetails();
                deviceResponse.userInfo.securityQuestion = new SecurityQuestion();
                deviceResponse.addInfo = new AdditionalInfo();

                try {
                    Bundle checkDeviceRespData = data.getExtras();
                    deviceResponse.deviceStatus = checkDeviceRespData.getString("deviceStatus");
                    deviceResponse.simStatus = checkDeviceRespData.getString("simStatus");
                    deviceResponse.smsStatus = checkDeviceRespData.getString("smsStatus");
                    deviceResponse.deviceId = checkDeviceRespData.getString("deviceId");
                    deviceResponse.statusDesc = checkDeviceRespData.getString("statusDesc");
                    deviceResponse.userInfo.mobileNumber =
                            checkDeviceRespData.getString("mobileNo");
                    deviceResponse.userInfo.tempVPA =
                            checkDeviceRespData.getString("virtualAddress");
                    checkDeviceRespData.getString("yblRefNo");
                    deviceResponse.flowSimId = checkDeviceRespData.getString("simNo");
                    deviceResponse.userMsg = checkDeviceRespData.getString("regMsg");
                    deviceResponse.deviceId = checkDeviceRespData.getString("flowIMEINo");
                    deviceResponse.smsGateWayNo = checkDeviceRespData.getString("smsGateWayNo");
                    deviceResponse.smsGateWayContent =
                            checkDeviceRespData.getString("smsContent");
                    deviceResponse.smsGateWayKey = checkDeviceRespData.getString("smsEncKey");
                    deviceResponse.listKeysFlag = checkDeviceRespData.getString("lkeysFlag");
                    deviceResponse.addInfo.addInfo1 = checkDeviceRespData.getString("add1");
                    deviceResponse.deviceId = checkDeviceRespData.getString("flowIMEINo");
                    // The top-level "status" extra is checked before deviceStatus. MC12, MC11 and
                    // MC16 each end the flow at once, and MC16 returns the check's extras
                    // unchanged.
                    if (checkDeviceRespData.getString("status") != null
                            && checkDeviceRespData.getString("status").equalsIgnoreCase("MC12")) {
                        sendSslPinningError();
                        return;
                    } else if (checkDeviceRespData.getString("status") != null
                            && checkDeviceRespData.getString("status").equalsIgnoreCase("MC11")) {
                        sendNetworkError();
                        return;
                    } else if (checkDeviceRespData.getString("status") != null
                            && checkDeviceRespData.getString("status").equalsIgnoreCase("MC16")) {
                        setResultAndFinish(checkDeviceRespData);
                        return;
                    } else if (deviceResponse.deviceStatus.equalsIgnoreCase("DR")
                            && deviceResponse.simStatus.equalsIgnoreCase("SNM")) {
                        Intent regAccIntent = null;
                        // The P2P COLLECT and merchant COLLECT cases set appLocalData the same
                        // way: the request flag, the temporary VPA from the check and the
                        // session's transaction id. Both then open RegistrationAccountList.
                        if (appLocalData.paymentType.equalsIgnoreCase("P2P")
                                && appLocalData.transactionType.equalsIgnoreCase("COLLECT")) {
                            appLocalData.reqFlag = AppConstants.REQ_FLAG;
                            appLocalData.virtualAddress = deviceResponse.userInfo.tempVPA;
                            appLocalData.merchantTxnId = DeviceSession.getInstance().getTransactionId();
                            regAccIntent = new Intent(this, RegistrationAccountList.class);
                            regAccIntent.putExtras(toBundle(appLocalData));
                        } else if (appLocalData.paymentType.equalsIgnoreCase(AppConstants.MERCHANT)
                                && appLocalData.transactionType.equalsIgnoreCase("COLLECT")) {
                            appLocalData.reqFlag = AppConstants.REQ_FLAG;
                            appLocalData.virtualAddress = deviceResponse.userInfo.tempVPA;
                            appLocalData.merchantTxnId = DeviceSession.getInstance().getTransactionId();
                            regAccIntent = new Intent(this, RegistrationAccountList.class);
                            regAccIntent.putExtras(toBundle(appLocalData));
                        } else {
                            // Other payment types add the VPA and mobile number from the check to
                            // intentExtras and go to account selection, whose result arrives as
                            // request 109.
                            intentExtras.putString("virtualAddress",
                                    deviceResponse.userInfo.tempVPA);
                            intentExtras.putString("mobileNo",
                                    deviceResponse.userInfo.mobileNumber);

                            openAccountSelection(intentExtras);
                            return;
                        }
                        // The reply is handled by the REG_ACC_LIST branch further down.
                        startActivityForResult(regAccIntent, AppConstants.REG_ACC_LIST);
                        return;
                    } else if (deviceResponse.deviceStatus.equalsIgnoreCase("F")
                            || deviceResponse.deviceStatus.equalsIgnoreCase("MC05")) {
                        // For device status F or MC05, the check's own extras are returned with
                        // the status fields added and pgMeTrnRefNo set to the merchant id.
                        Bundle extras = data.getExtras();
                        extras.putString("status", deviceResponse.deviceStatus);
                        extras.putString("statusdesc",
                                deviceResponse.statusDesc);
                        extras.putString("pgMeTrnRefNo", appLocalData.mid);
                        setResultAndFinish(extras);
                        return;
                    }
                    // Any other device status goes on to verification with the filled-in
                    // deviceResponse.
                    openVerifyActivity(deviceResponse, intentExtras);
                    return;
                } catch (Exception e) {
                    sendTechnicalError();
                }

            } else if ((requestCode == 108 && resultCode == RESULT_OK && data != null)
                    || (requestCode == 111 && resultCode == RESULT_OK && data != null)) {
                // Results from verification (108) and from PayActivity (111) are passed straight
                // back to the caller.
                setResultAndFinish(data.getExtras());

            } else if (requestCode == 112 && resultCode == RESULT_OK && data != null) {
                // An MC07 status from the other-app screen keeps this activity open; any other
                // status is returned to the caller.
                if (!data.getExtras().getString("status").equals("MC07")) {
                    setResultAndFinish(data.getExtras());
                }

            } else if (requestCode == 109 && resultCode == RESULT_OK && data != null) {
                setResultAndFinish(data.getExtras());

            } else if (requestCode == AppConstants.REG_ACC_LIST
                    && resultCode == Activity.RESULT_OK
                    && data != null) {
                Bundle regAccReceivedData = data.getExtras();
                // Only an "S" status parses the account list. The JSON in "accList" is read
                // through Gson with a TypeToken, because the generic List element type would
                // otherwise be lost.
                if (regAccReceivedData.getString("status").equals("S")) {
                    Type listType =
                            new TypeToken<List<AccountDetails>>() {
                            }.getType();
                    List<AccountDetails> accountDetails =
                            new Gson().fromJson(regAccReceivedData.getString("accList"), listType);
                    for (int i = 0; i < accountDetails.size(); i++) {
                        // The first account flagged T or C becomes the paying account and starts
                        // PayActivity under 111. If no account matches, nothing is started and the
                        // screen stays open.
                        if (accountDetails.get(i).defAccFlag.equalsIgnoreCase("T")
                                || accountDetails.get(i).defAccFlag.equalsIgnoreCase("C")) {

                            appLocalData.accId = ""+accountDetails
                                    .get(i).accountId;
                            // Copies the merchantTxnID field into merchantTxnId, so PayActivity
                            // sees the launch transaction id rather than the session id set during
                            // the check.
                            appLocalData.merchantTxnId = appLocalData.merchantTxnID;
                            appLocalData.txnNote = appLocalData.transactionDesc;

                            Intent payment = new Intent(this, PayActivity.class);
                            payment.putExtras(toBundle(appLocalData));
                            startActivityForResult(payment, 111);

                            break;
                        }
                    }
                } else {
                    setResultAndFinish(regAccReceivedData);
                }
            } else if (requestCode == 110 && resultCode == Activity.RESULT_OK
                    && data != null) {
                String txnId = null, responseCode = null, approvalNo = null, txnRef = null,
                        orderNo = null;
                try {
                    // First parses the external app's "response" string. If that throws, the
                    // values are read from separate extras with different key names instead.
                    String str = data.getStringExtra("response");
                    txnId = UiUtil.upiResponseField(str, "txnId");
                    responseCode = UiUtil.upiResponseField(str, "responseCode");
                    approvalNo = UiUtil.upiResponseField(str, "ApprovalRefNo");
                    // The variable names do not match their sources: txnRef takes the "Status"
                    // field and orderNo takes "txnRef", and they are written out under "status"
                    // and "orderNo".
                    txnRef = UiUtil.upiResponseField(str, "Status");
                    orderNo = UiUtil.upiResponseField(str, "txnRef");
                } catch (Exception e) {
                    Bundle b = data.getExtras();
                    txnId = b.getString("txnID");
                    responseCode = b.getString("respCode");
                    approvalNo = b.getString("approvalNo");
                    txnRef = b.getString("status");
                    orderNo = b.getString("trnRefNo");
                }
                try {
                    // The result always has the same set of keys, with empty strings for fields an
                    // external UPI app does not report, so callers see one fixed shape.
                    Bundle extras = new Bundle();
                    extras.putString("pgMeTrnRefNo", "");
                    extras.putString("orderNo", orderNo);
                    extras.putString("txnAmount", "");
                    extras.putString("tranAuthdate", "");
                    extras.putString("status", txnRef);
                    extras.putString("statusDesc", "");
                    extras.putString("responsecode", responseCode);
                    extras.putString("approvalCode", approvalNo);
                    extras.putString("payerVA", "");
                    extras.putString("npciTxnId", txnId);
                    extras.putString("refId", txnId);
                    extras.putString("add1", "");
                    extras.putString("add2", "");
                    extras.putString("add3", "");
                    extras.putString("add4", "");
                    extras.putString("add5", "");
                    extras.putString("add6", "");
                    extras.putString("add7", "");
                    extras.putString("add8", "");
                    extras.putString("add9", "");
                    extras.putString("add10", "");

                    Intent sendIntent = new Intent();
                    sendIntent.putExtras(extras);
                    // The raw response string is included as well, so the caller can read fields
                    // beyond those copied above.
                    sendIntent.putExtra("response", data.getStringExtra("response"));
                    this.setResult(Activity.RESULT_OK, sendIntent);
                    finish();
                } catch (Exception e) {
                    sendTechnicalError();
                }
            }
        } catch (Exception e) {
            sendTechnicalError();
        }
    }

    @Override public void onBackPressed() {
        // Returns a cancelled result built from appLocalData instead of calling the default back
        // behaviour.
        sendCancelledResult(appLocalData);
    }

    @Override public void onResume() {
        super.onResume();
        // Reruns the permission check only when the flag is set, for example after a return from
        // the settings screen.
        if (MyApplication.permissionSettingsOpened) {
            initDevicePermissions();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /*If the request is cancelled, the result arrays are empty.*/
        switch (requestCode) {
            case 1004:
                // Any single denied permission stops here, so the device check does not start.
                for (int i = 0; i <= grantResults.length - 1; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        return;
                    }
                }

                // The device check starts only when there is a result for every requested
                // permission.
                if (permissions.length == grantResults.length) {
                    DeviceSession.init(this);
                    startDeviceCheck();
                }
        }
    }
}
