package com.belretec.modules.accounts.selection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.BalanceEnquiry;
import com.belretec.api.ChangeMpin;
import com.belretec.api.CollectApprove;
import com.belretec.api.PayActivity;
import com.belretec.api.RegistrationAccountList;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.addaccount.AddAccountActivity;
import com.belretec.modules.checkvpa.PayUsingOtherAppActivity;
import com.belretec.modules.deregister.DeRegisterActivity;
import com.belretec.modules.setmpin.SetMpinBankActivity;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.AccountSettingsContract;
import unnamed.AccountSettingsHandler;
import unnamed.DebugLog;
import unnamed.UiUtil;
import unnamed.UpiHelper;
import com.minozo.fastrack.R;

/**
 * Picks the account a payment is made from: shows the VPA, mobile number and amount, loads the
 * accounts linked to the VPA (RegistrationAccountList, 101), lets the user pick one and proceeds
 * with it. Started for a result by TransactionActivity, VerifyActivity, SuccessVpaActivity (109)
 * and CollectApprovalActivity (102); the outcome goes back in "status".
 */
public class AccountSelectionActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AccountsRecyclerAdapter.AccountActionListener,
        AccountSettingsContract.AccountSettingsView {

    private final String tag = getClass().getSimpleName();

    @BindView(R.id.vpaTextView) TextView vpaTextView;
    @BindView(R.id.mobileNumberTextView) TextView mobileNumberTextView;
    @BindView(R.id.infoVpaMobileImageView) ImageView infoVpaMobileImageView;
    @BindView(R.id.accountsRecyclerView) RecyclerView accountsRecyclerView;
    @BindView(R.id.proceedButton) Button proceedButton;
    @BindView(R.id.payThroughOtherAppCheckBox) CheckBox payThroughOtherAppCheckBox;
    @BindView(R.id.deregisterTextView) TextView deregisterTextView;
    @BindView(R.id.transactionAmountTextView) TextView transactionAmountTextView;
    @BindView(R.id.profileImageView) ImageView profileImageView;
    @BindView(R.id.titleLayout) RelativeLayout titleLayout;

    AccountSettingsHandler presenter;
    AccountsRecyclerAdapter accountsAdapter;
    AppLocalData appLocalData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_account_selection);
        infoVpaMobileImageView.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        deregisterTextView.setOnClickListener(this);
        payThroughOtherAppCheckBox.setOnCheckedChangeListener(this);

        appLocalData = fromBundle(getIntent().getExtras());
        presenter = new AccountSettingsHandler(this);
        presenter.initialize(appLocalData);
    }

    /** start of AccountSettingsContract.AccountSettingsView methods */
    @Override
    public void showVirtualAddress(String virtualAddress) {
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(virtualAddress)));
    }

    @Override
    public void showMobileNumber(String mobile) {
        mobileNumberTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(mobile)));
    }

    @Override
    public void showAmount(String amount) {
        transactionAmountTextView.setText(getString(R.string.yes_sdk_rupee) + " " + nullToEmpty(amount));
    }

    @Override
    public void setAmountEditable(boolean isEdit) {
        transactionAmountTextView.setEnabled(isEdit);
    }

    /** The "pay through other app" choice: the stored preference, hidden for collect requests. */
    @Override
    public void showPayThroughOtherApp() {
        payThroughOtherAppCheckBox.setButtonDrawable(UiUtil.createCheckableIcon(this, R.drawable.yes_sdk_ic_circle, R.drawable.yes_sdk_ic_check_circle));
        payThroughOtherAppCheckBox.setChecked(SharedPreferenceHelper.getInstance().isPayThroughOtherApp());
        if ("COLLECT".equalsIgnoreCase(appLocalData.transactionType))
            payThroughOtherAppCheckBox.setVisibility(View.GONE);
    }

    /** Loads the accounts linked to the VPA; the list comes back as request 101. */
    @Override
    public void navigateToConfirm(AppLocalData localData) {
        showProgress(R.string.yes_sdk_loading_account_list);
        Intent intent = new Intent(this, RegistrationAccountList.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 101);
    }

    @Override
    public void showAccounts(List<AccountDetails> accList) {
        accountsAdapter = new AccountsRecyclerAdapter(accList, this, !isOtherAppShown());
        accountsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        accountsRecyclerView.setAdapter(accountsAdapter);
    }

    @Override
    public void showNoDefaultAccount() {
        showAlertDialog(getString(R.string.yes_sdk_debit_details_not_selected));
    }

    @Override
    public void showMobileInfo() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_mobile));
    }

    @Override
    public void navigatePay(AppLocalData localData) {
        startPay(localData);
    }

    @Override
    public void navigateCollect(AppLocalData localData) {
        // A payment to a VPA goes under the host's order number (not the id made for the payee
        // check), so the SDK's answer carries the order the host reports to its server.
        localData.merchantTxnId = localData.merchantTxnID;
        startPay(localData);
    }

    @Override
    public void navigateQr(AppLocalData l) {
        startPay(l);
    }

    @Override
    public void navigateDefaultAccount(AppLocalData localData) {
        startPay(localData);
    }

    @Override
    public void navigateTransferConfirm(AppLocalData localData) {
        // the picked account's details, as the set-PIN screen reads them
        Intent intent = new Intent(this, SetMpinBankActivity.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 104);
    }

    @Override
    public void navigateSubmitReview(AppLocalData localData) {
        startPay(localData);
    }

    @Override
    public void navigateFinalize(AppLocalData localData) {
        startPay(localData);
    }

    @Override
    public void navigateSetDefault(AppLocalData localData) {
        // not reached: picking an account here leaves the profile's default as it is
    }
    /** end of AccountSettingsContract.AccountSettingsView methods */

    /** start of AccountsRecyclerAdapter.AccountActionListener methods */
    @Override
    public void onAccountClick(int position) {
        presenter.setDefaultAccount(position);
    }

    @Override
    public void onUpiClick(int position) {
        AppLocalData localData = presenter.getLocalData();
        localData.apiType = "transaction_type";
        Intent intent = new Intent(this, PayUsingOtherAppActivity.class);
        intent.putExtras(toBundle(localData));
        launchActivityForResult(intent, 112);
    }

    @Override
    public void onAddAccountClick(int position) {
        AppLocalData localData = presenter.getLocalData();
        localData.apiType = "account_management";
        localData.merchantTxnId = UpiHelper.generateTxnId();
        Intent intent = new Intent(this, AddAccountActivity.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 110);
    }

    @Override
    public void onRemoveAccountClick(int position) {
        // the selection list hides the remove icon
    }

    @Override
    public void onSetPinClick(int position) {
        presenter.openAccountDetail(position);
    }

    @Override
    public void onChangePinClick(int position) {
        startForAccount(ChangeMpin.class, position, 105);
    }

    @Override
    public void onBalanceClick(int position) {
        startForAccount(BalanceEnquiry.class, position, 103);
    }
    /** end of AccountsRecyclerAdapter.AccountActionListener methods */

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferenceHelper.getInstance().setPayThroughOtherApp(isChecked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.infoVpaMobileImageView)
            presenter.showMobileInfo();
        else if (id == R.id.proceedButton)
            presenter.proceedWithDefaultAccount();
        else if (id == R.id.deregisterTextView) {
            Intent intent = new Intent(this, DeRegisterActivity.class);
            intent.putExtras(toBundle(presenter.getLocalData()));
            startActivityForResult(intent, 107);
        }
    }

    @Override
    public void onBackPressed() {
        sendCancelledResult(presenter.getLocalData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissProgress();
        try {
            Bundle result = data.getExtras();
            DebugLog.logDebug(tag, requestCode + " status : " + result.getString("status"));
            if (requestCode == 101) {
                if (result.getString("status").equals("S")) {
                    Type listType = new TypeToken<List<AccountDetails>>() {
                    }.getType();
                    List<AccountDetails> accounts = new Gson().fromJson(result.getString("accList"), listType);
                    presenter.setAccounts(accounts);
                } else if (result.getString("status").equals("MC07")) {
                    sendCancelledResult(presenter.getLocalData());
                } else
                    showAlertDialog(result.getString("statusDesc"));
            } else if (requestCode == 110) {
                // a linked account shows in the list once it is loaded again
                if (result.getString("status").equals("S"))
                    presenter.completeTransaction();
                else if (!result.getString("status").equals("MC07"))
                    showAlertDialog(result.getString("statusDesc"));
            } else if (requestCode == 103 || requestCode == 104 || requestCode == 105) {
                String status = result.getString("status");
                if (status.equals("S") && requestCode == 103)
                    showAlertDialog(getResourceString(R.string.yes_sdk_account_balance) + " " + getString(R.string.yes_sdk_rs) + " " + result.getString("accBalance"));
                else if (status.equals("S"))
                    showAlertDialog(getResourceString(requestCode == 104 ? R.string.yes_sdk_upi_pin_link_success_msg : R.string.yes_sdk_change_pin_success_msg));
                else if (!status.equals("MC07"))
                    showAlertDialog(requestCode == 104 ? result.getString("statusdesc") : result.getString("statusDesc"));
            } else if (requestCode == 107) {
                // a de-register is no payment: it ends the payment, no money moved
                if (result.getString("status").equals("S")) {
                    result.putString("status", "F");
                    result.putString("statusDesc", getResourceString(R.string.yes_sdk_deregister_success_msg));
                    result.putString("orderNo", appLocalData.merchantTxnID);
                    result.putString("txnAmount", appLocalData.amount);
                    setResultAndFinish(result);
                } else if (!result.getString("status").equals("MC07"))
                    showAlertDialog(result.getString("statusDesc"));
            } else
                setResultAndFinish(result);
        } catch (Exception e) {
            sendTechnicalError();
        }
    }

    /** The row to pay through another UPI app shows only for payments, not for collect requests. */
    private boolean isOtherAppShown() {
        return !"COLLECT".equalsIgnoreCase(appLocalData.transactionType);
    }

    /** Balance or change PIN of the account at this position. */
    private void startForAccount(Class<?> api, int position, int requestCode) {
        AppLocalData localData = presenter.getLocalData();
        localData.accId = String.valueOf(presenter.getAccounts().get(position).accountId);
        localData.accountId = localData.accId;
        localData.merchantTxnId = UpiHelper.generateTxnId();
        Intent intent = new Intent(this, api);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Pays from the picked account (an approved collect request, reqType "A", through
     * CollectApprove); the payment's result comes back as request 111.
     */
    private void startPay(AppLocalData localData) {
        Intent intent = new Intent(this, "A".equals(localData.reqType) ? CollectApprove.class : PayActivity.class);
        intent.putExtras(toBundle(localData));
        launchActivityForResult(intent, 111);
    }
}
