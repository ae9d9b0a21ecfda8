/*
 * Lets the user manage their linked bank accounts and runs a device check that refreshes the
 * account list. Row taps, button clicks and the checkbox go to AccountActionHandler. The handler
 * calls back through the AccountView methods here, which start other screens for a result, each
 * under its own request code. onActivityResult switches on that code to show an alert, refresh the
 * list or finish with a result bundle. A refresh runs navigateRegister, then the permission check,
 * then CheckDevice (102), then RegistrationAccountList (101), then presenter.setAccounts. The
 * AppLocalData read from the starting intent is shared with the presenter and bundled into most
 * launched screens.
 */
package com.belretec.modules.accounts.management;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.BalanceEnquiry;
import com.belretec.api.ChangeMpin;
import com.belretec.api.CheckDevice;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.RemoveAccount;
import com.belretec.common.BaseActivity;
import com.belretec.common.MyApplication;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.UserDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;
import com.belretec.common.data.models.response.SecurityQuestion;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.addaccount.AddAccountActivity;
import com.belretec.modules.collect.approval.CollectApprovalActivity;
import com.belretec.modules.deregister.DeRegisterActivity;
import com.belretec.modules.scanqr.QRScanActivity;
import com.belretec.modules.setmpin.SetMpinBankActivity;
import com.belretec.modules.spamblock.blocklist.SpamVPAList;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.AccountActionHandler;
import unnamed.AccountContract;
import unnamed.AppConstants;
import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.DeviceSession;
import unnamed.DialogCallback;
import unnamed.DialogUtil;
import com.minozo.fastrack.R;
import unnamed.UiUtil;
import unnamed.UpiHelper;

/**
 * One object serves four roles: click listener, checkbox listener, the adapter's row-action
 * listener, and the view the presenter drives. Each role's callbacks are grouped between the start
 * and end marker comments below.
 */
public class AccountManagementActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AccountsManagementRecyclerAdapter.AccountActionListener, AccountContract.AccountView {

    /**
     * Built from the runtime class, so a subclass would log under its own simple name.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * These are ButterKnife field bindings; bindClickListeners dereferences them during onCreate,
     * so they must already be bound when it runs.
     */
    @BindView(R.id.infoVpaMobileImageView) ImageView infoVpaMobileImageView;
    @BindView(R.id.spamVPAListImageView) ImageView spamVPAListImageView;
    @BindView(R.id.deregisterTextView) TextView deregisterTextView;
    @BindView(R.id.scanqrTextView) TextView scanqrTextView;
    @BindView(R.id.addAccountButton) Button addAccountButton;
    @BindView(R.id.payThroughOtherAppCheckBox) CheckBox payThroughOtherAppCheckBox;
    @BindView(R.id.vpaTextView) TextView vpaTextView;
    @BindView(R.id.mobileNumberTextView) TextView mobileNumberTextView;
    @BindView(R.id.accountsRecyclerView) RecyclerView accountsRecyclerView;

    /**
     * Created in onCreate. Every user action is forwarded here, and the resulting navigation comes
     * back through the AccountView methods.
     */
    AccountActionHandler presenter;
    /**
     * Replaced with a new instance on every showAccounts call rather than updated in place.
     */
    AccountsManagementRecyclerAdapter accountsAdapter;
    /**
     * Rebuilt from scratch on each request-102 result and only read inside that branch of
     * onActivityResult.
     */
    CheckDeviceResponse checkDeviceResponse;
    /**
     * Read from the starting intent. navigateCollectApproval, navigateSpamList, openQrScanner and
     * startCheckDevice use this field, while the other navigate methods use the instance the
     * presenter passes in.
     */
    AppLocalData appLocalData;


    /**
     * start of life cycle methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindClickListeners, because the bound views come from it.
        setContentView(R.layout.yes_sdk_activity_account_management);
        // The checkbox listener is attached before updatePayThroughOtherAppCheckBox runs below. So
        // any state change that method makes with setChecked also reaches onCheckedChanged, which
        // stores the value and sends an analytics event.
        bindClickListeners();
        appLocalData = fromBundle(getIntent().getExtras());

        // The presenter must exist before updatePayThroughOtherAppCheckBox runs, because that
        // method reads presenter.getLocalData().
        presenter = new AccountActionHandler(this);
        // The intent data goes to the presenter here, which is what presenter.getLocalData() later
        // returns in this class.
        presenter.initialize(appLocalData);

        updatePayThroughOtherAppCheckBox();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag makes a resume re-run the permission and device check. checkPermissionsAndStart
        // clears it first, so each time it is set the check runs once.
        if (MyApplication.permissionSettingsOpened)
            checkPermissionsAndStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1004 is the request code passed by checkPermissionsAndStart. A result of -1
        // (PackageManager.PERMISSION_DENIED) for any permission clears the progress shown by
        // navigateRegister and stops. For example, grants [0, -1] return here.
        if (requestCode == 1004) {
            for (int i = 0; i <= grantResults.length - 1; i++)
                if (grantResults[i] == -1) {
                    dismissProgress();
                    return;
                }

            // Runs only when every requested permission has a result. With empty arrays the loop
            // above is skipped and both lengths are 0, so this branch also runs.
            if (permissions.length == grantResults.length) {
                DeviceSession.init(this);
                startCheckDevice();
            }
        }
    }
    /**
     * end of life cycle methods
     */

    public void updatePayThroughOtherAppCheckBox() {
        // The checkbox's button icon is replaced on every call, including each call from
        // onCheckedChanged.
        payThroughOtherAppCheckBox.setButtonDrawable(UiUtil.createCheckableIcon(this, R.drawable.yes_sdk_ic_circle, R.drawable.yes_sdk_ic_check_circle));

        SharedPreferenceHelper preferenceHelper = SharedPreferenceHelper.getInstance();
        // A stored true wins: the box is checked and the transaction data is never read.
        if (preferenceHelper.isPayThroughOtherApp())
            payThroughOtherAppCheckBox.setChecked(true);
        else {
            // With no payment type the box keeps whatever state it has. The later branches call
            // equalsIgnoreCase on transactionType and isShowIntent, so those must be non-null once
            // paymentType is set.
            if (presenter.getLocalData().paymentType == null)
                return;

            // Rules are tried in order and matched without regard to case. For P2P or the other
            // payment type with PAY, the first intent constant unchecks the box and the second
            // leaves it unchanged. For example, paymentType "p2p", transactionType "pay" and the
            // P2P one constant give an unchecked box.
            if (presenter.getLocalData().paymentType.equalsIgnoreCase("P2P") && presenter.getLocalData().transactionType.equalsIgnoreCase("PAY") && presenter.getLocalData().isShowIntent.equalsIgnoreCase(AppConstants.P2P_INTENT_ONE))
                payThroughOtherAppCheckBox.setChecked(false);

            else if (presenter.getLocalData().paymentType.equalsIgnoreCase("P2P") && presenter.getLocalData().transactionType.equalsIgnoreCase("PAY") && presenter.getLocalData().isShowIntent.equalsIgnoreCase(AppConstants.P2P_INTENT_TWO))
                return; // keep the current state

            else if (presenter.getLocalData().paymentType.equalsIgnoreCase(AppConstants.PAYMENT_TYPE_OTHER) && presenter.getLocalData().transactionType.equalsIgnoreCase("PAY") && presenter.getLocalData().isShowIntent.equalsIgnoreCase(AppConstants.OTHER_INTENT_ONE))
                payThroughOtherAppCheckBox.setChecked(false);

            else if (presenter.getLocalData().paymentType.equalsIgnoreCase(AppConstants.PAYMENT_TYPE_OTHER) && presenter.getLocalData().transactionType.equalsIgnoreCase("PAY") && presenter.getLocalData().isShowIntent.equalsIgnoreCase(AppConstants.OTHER_INTENT_TWO))
                return; // keep the current state

            else if (presenter.getLocalData().transactionType.equalsIgnoreCase("COLLECT")) {
                // COLLECT is reached only when the four PAY rules fail, so any payment type with
                // COLLECT hides the box. Its checked state is not changed.
                payThroughOtherAppCheckBox.setVisibility(View.GONE);
            } else if (presenter.getLocalData().transactionType.equalsIgnoreCase("A")) {
                return; // keep the current state
            } else
                payThroughOtherAppCheckBox.setChecked(false);
        }

    }

    /**
     * start of AccountContract.AccountView methods
     */
    @Override
    public void showVirtualAddress(String virtualAddress) {
        // The address passes through nullToEmpty before it is formatted into the colon-prefixed
        // string resource.
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(virtualAddress)));
    }

    @Override
    public void showMobileNumber(String mobile) {
        mobileNumberTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(mobile)));
    }

    @Override
    public void navigateCredit(AppLocalData appLocalData) {
        // add1 is blanked on the object passed in before it is bundled. navigateUpdate puts the
        // whitelisted account list in that same field, so the screens launched from here get an
        // empty add1 instead. The result comes back as request 105.
        DebugLog.logDebug(tag, appLocalData.toString());
        appLocalData.add1 = "";

        Intent activityChangeMpin = new Intent(this, ChangeMpin.class);
        activityChangeMpin.putExtras(toBundle(appLocalData));
        startActivityForResult(activityChangeMpin, 105);
    }

    @Override
    public void navigateDebit(AppLocalData appLocalData) {
        DebugLog.logDebug(tag, appLocalData.toString());
        appLocalData.add1 = "";

        // Opens SetMpinBankActivity; onActivityResult handles it as request 104.
        Intent activitySetMpin = new Intent(this, SetMpinBankActivity.class);
        activitySetMpin.putExtras(toBundle(appLocalData));
        startActivityForResult(activitySetMpin, 104);
    }

    @Override
    public void navigateAccountLink(AppLocalData appLocalData) {
        DebugLog.logDebug(tag, appLocalData.toString());

        // Progress shows until onActivityResult dismisses it. This method and
        // navigateAccountRegister both open RemoveAccount and differ only in request code. On
        // success, 106 refreshes at once, while 108 first shows a message.
        showProgress(R.string.yes_sdk_loading);
        appLocalData.add1 = "";

        Intent activityRemoveAccount = new Intent(this, RemoveAccount.class);
        activityRemoveAccount.putExtras(toBundle(appLocalData));
        startActivityForResult(activityRemoveAccount, 106);
    }

    @Override
    public void navigateDeregister(AppLocalData appLocalData) {
        DebugLog.logDebug(tag, appLocalData.toString());
        appLocalData.add1 = "";

        // The deregister screen's result arrives as 107. There, success shows a message and then
        // finish() closes this screen.
        Intent activityDeregister = new Intent(this, DeRegisterActivity.class);
        activityDeregister.putExtras(toBundle(appLocalData));
        startActivityForResult(activityDeregister, 107);
    }

    @Override
    public void navigateAccountRegister(AppLocalData appLocalData) {
        DebugLog.logDebug(tag, appLocalData.toString());

        showProgress(R.string.yes_sdk_loading);
        appLocalData.add1 = "";

        Intent activityRemoveAccount = new Intent(this, RemoveAccount.class);
        activityRemoveAccount.putExtras(toBundle(appLocalData));
        startActivityForResult(activityRemoveAccount, 108);
    }

    @Override
    public void navigateUpdate(AppLocalData appLocalData) {
        // A new merchantTxnId is made on each call, so every add-account launch has its own id. A
        // success result on request 110 runs navigateRegister to reload the account list.
        appLocalData.apiType = "account_management";
        appLocalData.add1 = appLocalData.whitelistedAccnts;
        appLocalData.merchantTxnId = UpiHelper.generateTxnId();

        Intent activityAddAccount = new Intent(this, AddAccountActivity.class);
        activityAddAccount.putExtras(toBundle(appLocalData));
        startActivityForResult(activityAddAccount, 110);
    }

    @Override
    public void navigateRegister(AppLocalData register) {
        // The argument is only logged. The device check builds its request from the appLocalData
        // field, not from this parameter.
        DebugLog.logDebug(tag, register.toString());

        // The account-list progress stays up until onActivityResult dismisses it, or until a
        // denied permission clears it in onRequestPermissionsResult.
        showProgress(R.string.yes_sdk_loading_account_list);
        checkPermissionsAndStart();
    }

    @Override
    public void navigateCollectApproval() {
        // This blanks add1 on the shared field itself, so any later bundle from that field also
        // carries an empty add1.
        appLocalData.add1 = "";

        Intent collectApproval = new Intent(getApplicationContext(), CollectApprovalActivity.class);
        collectApproval.putExtras(toBundle(appLocalData));
        startActivityForResult(collectApproval, 202);
    }

    @Override
    public void showAccounts(List<AccountDetails> accounts) {
        // The adapter gets this activity as its listener, so row taps come back as the
        // AccountActionListener methods with the row position. The layout manager is set again on
        // each call.
        accountsAdapter = new AccountsManagementRecyclerAdapter(accounts, this);
        accountsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        accountsRecyclerView.setAdapter(accountsAdapter);
    }

    @Override
    public void showAccountDetails(AppLocalData appLocalData) {
        DebugLog.logDebug(tag, appLocalData.toString());
        appLocalData.add1 = "";

        Intent activityBalanceEnquiry = new Intent(this, BalanceEnquiry.class);
        activityBalanceEnquiry.putExtras(toBundle(appLocalData));
        startActivityForResult(activityBalanceEnquiry, 103);
    }

    @Override
    public void navigateSpamList() {
        // Request 203 has no branch in onActivityResult, so its return only dismisses progress.
        Intent intentSpamVPAList = new Intent(getApplicationContext(), SpamVPAList.class);
        intentSpamVPAList.putExtras(toBundle(appLocalData));
        startActivityForResult(intentSpamVPAList, 203);
    }
    /**
     * end of AccountContract.AccountView methods
     */


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for user taps and also for setChecked calls that change the state, such as the ones
        // in updatePayThroughOtherAppCheckBox.
        SharedPreferenceHelper preferenceHelper = SharedPreferenceHelper.getInstance();
        // The choice is saved before updatePayThroughOtherAppCheckBox re-applies the checkbox
        // rules, because those rules read the stored value first.
        preferenceHelper.setPayThroughOtherApp(isChecked);

        if (isChecked)
            Analytics.getInstance(getApplicationContext()).trackEvent("make_this_default_vpa_checked_ac_mgmt_page");
        else
            Analytics.getInstance(getApplicationContext()).trackEvent("make_this_default_vpa_unchecked_ac_mgmt_page");

        // This re-run cannot loop. After storing isChecked, the rules either set the same value,
        // leave the box alone or hide it, and setChecked with an unchanged value fires no
        // callback.
        updatePayThroughOtherAppCheckBox();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click; then the view id chooses the action.
        // Ids not listed here do nothing more.
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.infoVpaMobileImageView)
            presenter.navigateCollectApproval();

        else if (id == R.id.spamVPAListImageView)
            presenter.navigateSpamList();

        else if (id == R.id.deregisterTextView) {
            // The analytics event is sent before the presenter starts deregistration.
            Analytics.getInstance(getApplicationContext()).trackEvent("Deregister_Draft");
            presenter.deregisterAccount();
        } else if (id == R.id.addAccountButton)
            presenter.updateAccount();

        else if (id == R.id.scanqrTextView)
            openQrScanner();

    }

    @Override
    public void onBackPressed() {
        // super is not called; leaving the screen is handled by sendCancelledResult, which
        // receives the presenter's current data.
        sendCancelledResult(presenter.getLocalData());
    }


    /**start of AccountsManagementRecyclerAdapter.AccountActionListener methods**/
    @Override
    public void onPrimaryIndicatorClick(int position) {
        // Positions are forwarded unchanged. The presenter method names differ from the row
        // actions: primary indicator calls registerAccount, balance calls selectAccount, change
        // PIN calls creditAccount, set PIN calls debitAccount and remove calls linkAccount.
        presenter.registerAccount(position);
    }

    @Override
    public void onBalanceClick(int position) {
        presenter.selectAccount(position);
    }

    @Override
    public void onChangePinClick(int position) {
        presenter.creditAccount(position);
    }

    @Override
    public void onSetPinClick(int position) {
        presenter.debitAccount(position);
    }

    @Override
    public void onRemoveAccountClick(final int position) {
        // position is final so the anonymous callback can capture it. Only the positive button
        // reaches presenter.linkAccount, which leads to navigateAccountLink and request 106.
        String message = getString(R.string.yes_sdk_remove_warning);
        DialogUtil.showAlertWithButton(this, message, getString(R.string.yes_sdk_yes), getString(R.string.yes_sdk_no), new DialogCallback() {
            @Override
            public void onPositive() {
                presenter.linkAccount(position);
            }

            @Override
            public void onNegative() {
                // ignore
            }
        });
    }

    /**end of AccountsManagementRecyclerAdapter.AccountActionListener methods**/

    /**
     * start of custom methods
     */
    private void bindClickListeners() {
        // Must run after the views are bound, since it dereferences every bound field except the
        // text views that only display data.
        infoVpaMobileImageView.setOnClickListener(this);
        spamVPAListImageView.setOnClickListener(this);
        deregisterTextView.setOnClickListener(this);
        scanqrTextView.setOnClickListener(this);
        addAccountButton.setOnClickListener(this);
        payThroughOtherAppCheckBox.setOnCheckedChangeListener(this);
    }

    private void openQrScanner() {
        // The scanner's result comes back as 211, and its statusDesc is shown in an alert whatever
        // the status.
        Intent scanQRActivity = new Intent(this, QRScanActivity.class);
        scanQRActivity.putExtras(toBundle(appLocalData));
        startActivityForResult(scanQRActivity, 211);
    }

    /**
     * handles result from activity's
     *
     * @param requestCode     request code to identify which activity result needs to handled
     * @param resultCode      result code (not used)
     * @param data            data that needs to be processed
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // to make sure no progress is loading
        dismissProgress();

        // Every branch dereferences data and its extras. A screen that returns with no data
        // throws, and the exception ends in sendTechnicalError, from an inner catch or from this
        // outer one.
        try {
            if (requestCode == 211) {
                try {
                    final Bundle qrResult = data.getExtras();

                    DialogUtil.showAlertWithCallback(this,
                            qrResult.getString("statusDesc"),
                            "OK",
                            new DialogCallback() {
                                @Override
                                public void onPositive() {
                                    //No action
                                }

                                @Override
                                public void onNegative() {
                                    // ignore
                                }
                            });
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 101) {
                try {
                    // registration account list activity
                    Bundle checkDeviceData = data.getExtras();
                    // Request 101 is the account list. "S" parses accList into AccountDetails with
                    // Gson and hands it to the presenter. "MT20" alerts and then finishes with
                    // this bundle. Any other status shows statusDesc. status is compared with
                    // equals, so a missing status throws and becomes a technical error.
                    DebugLog.logDebug(tag, "status : " + checkDeviceData.getString("status"));
                    DebugLog.logDebug(tag, "statusDesc : " + checkDeviceData.getString("statusDesc"));

                    if (checkDeviceData.getString("status").equals("S")) {
                        // The anonymous TypeToken subclass keeps the generic element type, which a
                        // plain List.class would lose. For example, accList "[]" gives an empty
                        // list.
                        Type listType = new TypeToken<List<AccountDetails>>() {
                        }.getType();
                        List<AccountDetails> accountDetails = new Gson().fromJson(checkDeviceData.getString("accList"), listType);

                        presenter.setAccounts(accountDetails);

                        DebugLog.logDebug(tag, "accList : " + checkDeviceData.getString("accList"));
                    } else if (checkDeviceData.getString("status").equals("MT20")) {
                        // Copied to a final local so the dialog callback can capture it and pass
                        // the unchanged bundle to setResultAndFinish.
                        final Bundle finalCheckDeviceData = checkDeviceData;
                        DialogUtil.showAlertWithCallback(this,
                                checkDeviceData.getString("statusDesc"),
                                "OK",
                                new DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        setResultAndFinish(finalCheckDeviceData);
                                    }

                                    @Override
                                    public void onNegative() {
                                        // ignore
                                    }
                                });
                    } else
                        showAlertDialog(checkDeviceData.getString("statusDesc"));
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 202) {
                try {
                    // collect approval activity
                    Bundle checkDeviceData = data.getExtras();

                    // Request 202 is collect approval. Success and that exact rejection text,
                    // matched without regard to case, close silently; any other outcome shows
                    // statusDesc.
                    if (checkDeviceData.getString("status").equals("S"))
                        return;
                    else if (checkDeviceData.getString("statusDesc").equalsIgnoreCase("Transaction fail:Transaction Collect Request Rejected."))
                        return;
                    else {
                        DialogUtil.showAlertWithCallback(this,
                                checkDeviceData.getString("statusDesc"),
                                "OK",
                                new DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        // ignore
                                    }

                                    @Override
                                    public void onNegative() {
                                        // ignore
                                    }
                                });
                    }
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 102) {
                try {
                    // The nested userInfo and securityQuestion objects are created first, so the
                    // field assignments below never dereference null.
                    checkDeviceResponse = new CheckDeviceResponse();
                    checkDeviceResponse.userInfo = new UserDetails();
                    checkDeviceResponse.userInfo.securityQuestion = new SecurityQuestion();

                    try {
                        Bundle checkDeviceData = data.getExtras();

                        checkDeviceResponse.deviceStatus = checkDeviceData.getString("deviceStatus");
                        checkDeviceResponse.smsStatus = checkDeviceData.getString("smsStatus");
                        checkDeviceResponse.simStatus = checkDeviceData.getString("simStatus");
                        checkDeviceResponse.deviceId = checkDeviceData.getString("deviceId");
                        checkDeviceResponse.statusDesc = checkDeviceData.getString("statusDesc");

                        checkDeviceResponse.userInfo.mobileNumber = checkDeviceData.getString("mobileNo");  //Mobile number to registration activity
                        checkDeviceResponse.userInfo.tempVPA = checkDeviceData.getString("virtualAddress"); //virtualAddress to registration activity

                        // Kept in a local and added to the result bundle as pgMeTrnRefNo, but only
                        // on the finish path at the end of this branch.
                        String pgMeTrnRefNo = checkDeviceData.getString("yblRefNo");
                        checkDeviceResponse.flowSimId = checkDeviceData.getString("simNo");
                        checkDeviceResponse.userMsg = checkDeviceData.getString("regMsg");
                        checkDeviceResponse.deviceId = checkDeviceData.getString("flowIMEINo");
                        checkDeviceResponse.smsGateWayNo = checkDeviceData.getString("smsGateWayNo");
                        checkDeviceResponse.smsGateWayContent = checkDeviceData.getString("smsContent");
                        checkDeviceResponse.smsGateWayKey = checkDeviceData.getString("smsEncKey");
                        checkDeviceResponse.listKeysFlag = checkDeviceData.getString("lkeysFlag");
                        checkDeviceResponse.deviceId = checkDeviceData.getString("flowIMEINo");

                        // Each status is null-checked first, so a missing status skips these three
                        // and goes to the device-status checks. MC12 and MC11 call the
                        // BaseActivity error senders; MC16 finishes with the bundle as received.
                        if (checkDeviceData.getString("status") != null && checkDeviceData.getString("status").equalsIgnoreCase("MC12")) {
                            sendSslPinningError();
                        } else if (checkDeviceData.getString("status") != null && checkDeviceData.getString("status").equalsIgnoreCase("MC11")) {
                            sendNetworkError();
                        } else if (checkDeviceData.getString("status") != null && checkDeviceData.getString("status").equalsIgnoreCase("MC16")) {
                            setResultAndFinish(checkDeviceData);
                        } else {
                            // deviceStatus "DR" with simStatus "SNM", matched without regard to
                            // case, shows the returned number and address and saves them into
                            // appLocalData. It then opens RegistrationAccountList as request 101.
                            // A null deviceStatus throws here and ends in sendTechnicalError.
                            if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {
                                showMobileNumber(checkDeviceResponse.userInfo.mobileNumber);
                                showVirtualAddress(checkDeviceResponse.userInfo.tempVPA);

                                appLocalData.virtualAddress = checkDeviceResponse.userInfo.tempVPA;
                                appLocalData.mobileNo = checkDeviceResponse.userInfo.mobileNumber;

                                Intent intentRegistrationAccountList = new Intent(this, RegistrationAccountList.class);
                                intentRegistrationAccountList.putExtras(toBundle(appLocalData));
                                startActivityForResult(intentRegistrationAccountList, 101);
                            } else {
                                // Every other combination finishes with a bundle whose status is
                                // the device status, written under the key "statusdesc". DR/SNN
                                // and DN/SNM use the fingerprint-mismatch string. F and the final
                                // else both copy the response's own statusDesc. For example, "DN"
                                // with "SNM" gives status "DN" and the mismatch text.
                                if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNN")) {
                                    checkDeviceData = data.getExtras();
                                    checkDeviceData.putString("status", checkDeviceResponse.deviceStatus);
                                    checkDeviceData.putString("statusdesc", getResourceString(R.string.yes_sdk_device_fingerprint_missmatch));
                                } else if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DN") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {
                                    checkDeviceData = data.getExtras();
                                    checkDeviceData.putString("status", checkDeviceResponse.deviceStatus);
                                    checkDeviceData.putString("statusdesc", getResourceString(R.string.yes_sdk_device_fingerprint_missmatch));
                                } else if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("F")) {
                                    checkDeviceData = data.getExtras();
                                    checkDeviceData.putString("status", checkDeviceResponse.deviceStatus);
                                    checkDeviceData.putString("statusdesc", checkDeviceResponse.statusDesc);
                                } else {
                                    checkDeviceData = data.getExtras();
                                    checkDeviceData.putString("status", checkDeviceResponse.deviceStatus);
                                    checkDeviceData.putString("statusdesc", checkDeviceResponse.statusDesc);
                                }

                                checkDeviceData.putString("pgMeTrnRefNo", pgMeTrnRefNo);
                                setResultAndFinish(checkDeviceData);
                            }
                        }
                    } catch (Exception e) {
                        sendTechnicalError();
                    }

                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 103) {
                // Unlike the other branches, the extras are read outside the inner try, so null
                // data here is caught by the outer catch.
                Bundle balanceData = data.getExtras();
                DebugLog.logDebug(tag, "status : " + balanceData.getString("status"));
                DebugLog.logDebug(tag, "statusDesc : " + balanceData.getString("statusDesc"));

                try {
                    // "S" shows the balance label, the currency string and accBalance joined by
                    // spaces, then logs an analytics event; "MC07" returns without a dialog.
                    if (balanceData.getString("status").equals("S")) {
                        showAlertDialog(getResourceString(R.string.yes_sdk_account_balance) + " " + getResources().getString(R.string.yes_sdk_rs) + " " + balanceData.getString("accBalance"));
                        Analytics.getInstance(getApplicationContext()).trackEvent("View_Balance");
                    } else if (balanceData.getString("status").equals("MC07"))
                        return;
                    else
                        showAlertDialog(balanceData.getString("statusDesc"));
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 104) {
                try {
                    Bundle balanceData = data.getExtras();
                    DebugLog.logDebug(tag, "status : " + balanceData.getString("status"));
                    // The failure message for request 104 is read from the "statusdesc" key, while
                    // requests 103 and 105 through 108 read "statusDesc".
                    DebugLog.logDebug(tag, "statusdesc : " + balanceData.getString("statusdesc"));

                    if (balanceData.getString("status").equals("S"))
                        showAlertDialog(getResourceString(R.string.yes_sdk_upi_pin_link_success_msg));
                    else if (balanceData.getString("status").equals("MC07"))
                        return;
                    else
                        showAlertDialog(balanceData.getString("statusdesc"));

                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 105) {
                try {
                    Bundle balanceData = data.getExtras();
                    DebugLog.logDebug(tag, "status : " + balanceData.getString("status"));
                    DebugLog.logDebug(tag, "statusDesc : " + balanceData.getString("statusDesc"));

                    // Request 105 is the change-PIN screen; success shows a message and logs the
                    // Change_MPIN event.
                    if (balanceData.getString("status").equals("S")) {
                        showAlertDialog(getResourceString(R.string.yes_sdk_change_pin_success_msg));
                        Analytics.getInstance(getApplicationContext()).trackEvent("Change_MPIN");
                    } else if (balanceData.getString("status").equals("MC07"))
                        return;
                    else
                        showAlertDialog(balanceData.getString("statusDesc"));
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 106) {
                try {
                    Bundle balanceData = data.getExtras();
                    DebugLog.logDebug(tag, "status : " + balanceData.getString("status"));
                    DebugLog.logDebug(tag, "statusDesc : " + balanceData.getString("statusDesc"));

                    // Request 106 on success calls navigateRegister directly, so the device check
                    // reruns and reloads the account list.
                    if (balanceData.getString("status").equals("S"))
                        navigateRegister(presenter.getLocalData());
                    else if (balanceData.getString("status").equals("MC07"))
                        return;
                    else
                        showAlertDialog(balanceData.getString("statusDesc"));
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 107) {
                try {
                    Bundle balanceData = data.getExtras();
                    DebugLog.logDebug(tag, "status : " + balanceData.getString("status"));
                    DebugLog.logDebug(tag, "statusDesc : " + balanceData.getString("statusDesc"));

                    // On success the screen closes only after the user confirms the dialog; the
                    // failure path keeps it open.
                    if (balanceData.getString("status").equals("S"))
                        DialogUtil.showAlertWithCallback(this,
                                getResourceString(R.string.yes_sdk_deregister_success_msg),
                                "OK",
                                new DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        finish();
                                    }

                                    @Override
                                    public void onNegative() {
                                        // ignore
                                    }
                                });
                    else if (balanceData.getString("status").equals("MC07"))
                        return;
                    else
                        showAlertDialog(balanceData.getString("statusDesc"));
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 108) {
                try {
                    Bundle balanceData = data.getExtras();
                    DebugLog.logDebug(tag, "status : " + balanceData.getString("status"));
                    DebugLog.logDebug(tag, "statusDesc : " + balanceData.getString("statusDesc"));

                    // Request 108 logs the event before the dialog. The account list reloads
                    // through navigateRegister only after the user confirms.
                    if (balanceData.getString("status").equals("S")) {
                        Analytics.getInstance(getApplicationContext()).trackEvent("Set_Default_Account");
                        DialogUtil.showAlertWithCallback(this,
                                getResourceString(R.string.yes_sdk_default_account_success_msg),
                                "OK",
                                new DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        navigateRegister(presenter.getLocalData());
                                    }

                                    @Override
                                    public void onNegative() {
                                        // ignore
                                    }
                                });
                    } else if (balanceData.getString("status").equals("MC07"))
                        return;
                    else
                        showAlertDialog(balanceData.getString("statusDesc"));
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 109) {
                try {
                    Bundle balanceData = data.getExtras();
                    // Request 109 forwards the returned bundle unchanged through
                    // setResultAndFinish.
                    setResultAndFinish(balanceData);
                } catch (Exception e) {
                    sendTechnicalError();
                }
            } else if (requestCode == 110) {
                try {
                    Bundle updateData = data.getExtras();
                    // Request 110 comes from navigateUpdate. Success reloads the account list
                    // through the device check, just as 106 does.
                    if (updateData.getString("status").equals("S"))
                        navigateRegister(presenter.getLocalData());
                    else if (updateData.getString("status").equals("MC07"))
                        return;
                    else
                        showAlertDialog(updateData.getString("statusDesc"));
                } catch (Exception e) {
                    sendTechnicalError();
                }
            }
        } catch (Exception e) {
            sendTechnicalError();
        }
    }

    private void checkPermissionsAndStart() {
        // Cleared first, so a later onResume does not repeat the check unless something sets the
        // flag again.
        MyApplication.permissionSettingsOpened = false;

        // SMS-send and phone-state permissions are requested under code 1004. When the call
        // returns true, the session is set up and the device check starts at once. Otherwise the
        // same two calls run from onRequestPermissionsResult once every result is a grant.
        if (checkAndRequestPermissions(new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE}, 1004)) {
            DeviceSession.init(this);

            startCheckDevice();
        }
    }

    private void startCheckDevice() {
        // The local Bundle has the same name as the field, so the merchant id and key are read
        // through this.appLocalData.
        Bundle appLocalData = new Bundle();

        // A new transaction id is made on each call, so every retry of the device check carries a
        // distinct id.
        appLocalData.putString("merchantTxnId", UiUtil.generateTransactionId());

        appLocalData.putString("merchantId", this.appLocalData.mid);
        appLocalData.putString("enckey", this.appLocalData.merchantKey);

        appLocalData.putString("gcmId", "test");
        appLocalData.putString("add1", "");
        appLocalData.putString("add2", "");
        appLocalData.putString("add3", "");
        appLocalData.putString("add4", "");
        appLocalData.putString("add5", "");
        appLocalData.putString("add6", "");
        appLocalData.putString("add7", "");
        appLocalData.putString("add8", "");
        appLocalData.putString("add9", "NA");
        appLocalData.putString("add10", "NA");

        Intent checkDeviceIntent = new Intent(this, CheckDevice.class);
        checkDeviceIntent.putExtras(appLocalData);
        // The result returns as request 102. That branch either opens the account list as 101 or
        // finishes this screen with a result bundle.
        startActivityForResult(checkDeviceIntent, 102);
    }
}
