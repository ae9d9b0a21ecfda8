package com.belretec.modules.accounts.accountlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.SecretDetails;
import com.belretec.api.SubmitRegisterAccount;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.common.data.models.SecurityQuestionDetails;
import com.belretec.common.data.models.SecurityQuestionModel;
import com.belretec.modules.accounts.addvpa.SuccessVpaActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountDetailsPresenter;
import unnamed.DebugLog;
import unnamed.SecurityQuestionContract;
import com.minozo.fastrack.R;

/**
 * Registers the VPA picked on RegisterVPAActivity (114): lists the picked bank's accounts for the
 * mobile number (RegistrationAccountList, 101), fetches the secret questions (SecretDetails, 102),
 * and once an account, a question and an answer are given registers the VPA with them
 * (SubmitRegisterAccount, 103), then shows SuccessVpaActivity (104). A finished registration goes
 * back with sFlag "MC07-S", so the caller ends its flow whatever the success screen returns.
 */
public class SubmitRegistrationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SecurityQuestionContract.View {

    private final String tag = getClass().getSimpleName();

    ListView accountsListView;
    Spinner securityQuestionSpinner;
    EditText securityAnswerEditText;
    Button proceedButton;
    TextView vpaTextView;

    SecurityQuestionContract.Presenter presenter;
    List<SecurityQuestionDetails> questions = new ArrayList<>();
    boolean accountPicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_submit_registration);
        accountsListView = findViewById(R.id.accountsListView);
        securityQuestionSpinner = findViewById(R.id.securityQuestionSpinner);
        securityAnswerEditText = findViewById(R.id.securityAnswerEditText);
        proceedButton = findViewById(R.id.proceedButton);
        vpaTextView = findViewById(R.id.vpaTextView);
        accountsListView.setOnItemClickListener(this);
        proceedButton.setOnClickListener(this);

        AppLocalData localData = fromBundle(getIntent().getExtras());
        vpaTextView.setText(getString(R.string.yes_sdk_colon_before_text, nullToEmpty(localData.virtualAddress)));
        presenter = new AccountDetailsPresenter(this);
        presenter.showLocalData(localData);
    }

    /** start of SecurityQuestionContract.View methods */
    @Override
    public void onLocalDataSaved(AppLocalData localData) {
        showProgress(R.string.yes_sdk_loading_account_list);
        Intent intent = new Intent(this, RegistrationAccountList.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 101);
    }

    @Override
    public void onAccountsLoaded(List<AccountDetails> accounts) {
        List<String> rows = new ArrayList<>();
        for (AccountDetails account : accounts) rows.add(account.bankName + " " + account.accountNumber);
        accountsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
    }

    /** The accounts are shown; the secret questions come next. */
    @Override
    public void showAccountSelection(AppLocalData localData) {
        Intent intent = new Intent(this, SecretDetails.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 102);
    }

    @Override
    public void showSecurityQuestions(List<String> questionList) {
        securityQuestionSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, questionList));
    }

    /** The id of the chosen question. */
    @Override
    public String getSelectedQuestionId() {
        int position = securityQuestionSpinner.getSelectedItemPosition();
        return position < 0 || position >= questions.size() ? null : questions.get(position).secQid;
    }

    /** The typed answer. */
    @Override
    public String getSecurityAnswer() {
        return securityAnswerEditText.getText().toString().trim();
    }

    /** No account to register with. */
    @Override
    public void showNoAccountsError() {
        showAlertDialog(getString(R.string.yes_sdk_error_no_linked_accounts, presenter.getLocalData().mobileNo));
    }

    /** No question chosen. */
    @Override
    public void showNoQuestionChosenError() {
        showAlertDialog(getString(R.string.yes_sdk_tooltip_your_secret_question));
    }

    /** No answer typed. */
    @Override
    public void showNoAnswerError() {
        showAlertDialog(getString(R.string.yes_sdk_answer_security_question_error));
    }

    /** No account picked. */
    @Override
    public void showNoAccountSelected() {
        showAlertDialog(getString(R.string.yes_sdk_debit_details_not_selected));
    }

    /** The account, question and answer are set: register the VPA. */
    @Override
    public void submitRegistration(AppLocalData localData) {
        showProgress(R.string.yes_sdk_loading);
        Intent intent = new Intent(this, SubmitRegisterAccount.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 103);
    }

    /** Registered: the success screen shows the VPA, mobile number, bank and account. */
    @Override
    public void showSuccessScreen(AppLocalData localData) {
        Intent intent = new Intent(this, SuccessVpaActivity.class);
        intent.putExtras(toBundle(localData));
        launchActivityForResult(intent, 104);
    }
    /** end of SecurityQuestionContract.View methods */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        accountPicked = true;
        presenter.setSelectedIndex(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.proceedButton) {
            if (accountPicked) presenter.validateAndSubmit();
            else showNoAccountSelected();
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
            String status = result.getString("status");
            DebugLog.logDebug(tag, requestCode + " status : " + status);
            if (requestCode == 101 && status.equals("S")) {
                presenter.getLocalData().regRefId = result.getString("regRefId");
                List<AccountDetails> accounts = new Gson().fromJson(result.getString("accList"),
                        new TypeToken<List<AccountDetails>>() {
                        }.getType());
                presenter.showAccounts(accounts);
            } else if (requestCode == 102 && status.equals("S")) {
                questions = new Gson().fromJson(result.getString("seQueList"),
                        new TypeToken<List<SecurityQuestionDetails>>() {
                        }.getType());
                List<SecurityQuestionModel> models = new ArrayList<>();
                for (SecurityQuestionDetails question : questions) {
                    SecurityQuestionModel model = new SecurityQuestionModel();
                    model.quesName = question.quesdtls;
                    models.add(model);
                }
                presenter.showSecurityQuestions(models);
            } else if (requestCode == 103 && status.equals("S")) {
                presenter.saveLocalData(fromBundle(result));
            } else if (requestCode == 104) {
                result.putString("sFlag", "MC07-S");
                setResultAndFinish(result);
            } else
                setResultAndFinish(result);
        } catch (Exception e) {
            sendTechnicalError();
        }
    }
}
