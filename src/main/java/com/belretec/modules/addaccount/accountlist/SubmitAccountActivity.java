package com.belretec.modules.addaccount.accountlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.SubmitAccount;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountListContract;
import unnamed.AccountListPresenterImpl;
import unnamed.DebugLog;
import com.minozo.fastrack.R;

/**
 * Links another account of the picked bank to the VPA (AddAccountActivity, 114): lists the bank's
 * accounts for the mobile number (RegistrationAccountList, 101), the user picks one and it is
 * submitted (SubmitAccount, 102). The submit result, or a failed listing, goes back as it is.
 */
public class SubmitAccountActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AccountListContract.AccountListView {

    private final String tag = getClass().getSimpleName();

    ListView accountsListView;
    Button proceedButton;
    TextView vpaTextView;

    AccountListContract.AccountListPresenter presenter;
    List<AccountDetails> accounts = new ArrayList<>();
    int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_account_list);
        accountsListView = findViewById(R.id.accountsListView);
        proceedButton = findViewById(R.id.proceedButton);
        vpaTextView = findViewById(R.id.vpaTextView);
        accountsListView.setOnItemClickListener(this);
        proceedButton.setOnClickListener(this);

        AppLocalData localData = fromBundle(getIntent().getExtras());
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(localData.virtualAddress)));
        presenter = new AccountListPresenterImpl(this);
        presenter.prepareRequest(localData);
    }

    /** start of AccountListContract.AccountListView methods */
    @Override
    public void navigateAccount(AppLocalData localData) {
        showProgress(R.string.yes_sdk_loading_account_list);
        Intent intent = new Intent(this, RegistrationAccountList.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 101);
    }

    @Override
    public void showAccounts(List<AccountDetails> accList) {
        accounts = accList;
        List<String> rows = new ArrayList<>();
        for (AccountDetails account : accList) rows.add(account.bankName + " " + account.accountNumber);
        accountsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
    }

    /** An account without a number is picked, or none is. */
    @Override
    public void showNoAccountSelected() {
        showAlertDialog(getString(R.string.yes_sdk_debit_details_not_selected));
    }

    /** No account to link. */
    @Override
    public void showNoAccountsError() {
        showAlertDialog(getString(R.string.yes_sdk_error_no_linked_accounts, presenter.getLocalData().mobileNo));
    }

    /** Submits the picked account. */
    @Override
    public void showAccountOptions() {
        AppLocalData localData = presenter.getLocalData();
        List<AccountDetails> chosen = new ArrayList<>();
        chosen.add(accounts.get(selectedIndex));
        localData.accList = new Gson().toJson(chosen);
        showProgress(R.string.yes_sdk_loading);
        Intent intent = new Intent(this, SubmitAccount.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 102);
    }

    @Override
    public void showErrorResult(AppLocalData l) {
        setResultAndFinish(toBundle(l));
    }
    /** end of AccountListContract.AccountListView methods */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        presenter.setSelectedIndex(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.proceedButton) {
            if (selectedIndex < 0) showNoAccountSelected();
            else presenter.loadAccounts();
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
            if (requestCode == 101 && result.getString("status").equals("S"))
                presenter.loadAccountsFrom(fromBundle(result));
            else
                setResultAndFinish(result);
        } catch (Exception e) {
            sendTechnicalError();
        }
    }
}
