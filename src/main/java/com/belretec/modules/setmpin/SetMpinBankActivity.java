package com.belretec.modules.setmpin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretec.api.SetMpin;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.AppLocalData;
import com.minozo.fastrack.R;

import unnamed.DebitCardContract;
import unnamed.DebitCardPresenter;

/**
 * Set UPI PIN, first step: shows the account and asks for the last six digits and the expiry of
 * its debit card (checked by DebitCardPresenter), then runs SetMpin with them and returns its
 * result ("status", "statusdesc") to the caller.
 */
public class SetMpinBankActivity extends BaseActivity implements DebitCardContract.DebitCardView {

    private static final int SET_MPIN_REQUEST = 101;

    private DebitCardContract.Presenter presenter;
    private TextView vpaTextView;
    private TextView mobileNumberTextView;
    private TextView bankNameTextView;
    private TextView accountNumberTextView;
    private ImageView bankLogoImageView;
    private EditText lastSixDigitsEditText;
    private EditText expiryMonthEditText;
    private EditText expiryYearEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_set_mpin_bank);
        vpaTextView = findViewById(R.id.vpaTextView);
        mobileNumberTextView = findViewById(R.id.mobileNumberTextView);
        bankNameTextView = findViewById(R.id.bankNameTextView);
        accountNumberTextView = findViewById(R.id.accountNumberTextView);
        bankLogoImageView = findViewById(R.id.bankLogoImageView);
        lastSixDigitsEditText = findViewById(R.id.lastSixDigitsEditText);
        expiryMonthEditText = findViewById(R.id.expiryMonthEditText);
        expiryYearEditText = findViewById(R.id.expiryYearEditText);
        findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubmitClicked();
            }
        });
        presenter = new DebitCardPresenter(this);
        presenter.onDataLoaded(fromBundle(getIntent().getExtras()));
    }

    @Override
    public void setVirtualAddress(String virtualMobileNo) {
        vpaTextView.setText(virtualMobileNo);
    }

    @Override
    public void setMobile(String mobileNumber) {
        mobileNumberTextView.setText(mobileNumber);
    }

    @Override
    public void setBankName(String bankName) {
        bankNameTextView.setText(bankName);
    }

    @Override
    public void setAccountNumber(String accountNumber) {
        accountNumberTextView.setText(accountNumber);
    }

    @Override
    public String getLastSixDigits() {
        return lastSixDigitsEditText.getText().toString().trim();
    }

    @Override
    public String getExpiryMonth() {
        return expiryMonthEditText.getText().toString().trim();
    }

    @Override
    public String getExpiryYear() {
        return expiryYearEditText.getText().toString().trim();
    }

    /** No account details were given: only the card fields show. */
    @Override
    public void hideAccountDetails() {
        findViewById(R.id.accountDetailsLayout).setVisibility(View.GONE);
    }

    /** Back: the caller gets MC07. */
    @Override
    public void cancel() {
        sendCancelledResult(presenter.getAppLocalData());
    }

    /** Shows the logo of the bank whose code is given. */
    @Override
    public void showBankLogo(String bankCode) {
        loadBankLogo(this, bankLogoImageView, bankCode);
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void openConfirm(AppLocalData appLocalData) {
        Intent intent = new Intent(this, SetMpin.class);
        intent.putExtras(toBundle(appLocalData));
        startActivityForResult(intent, SET_MPIN_REQUEST);
    }

    @Override
    public void showNextScreen() {
        finish();
    }

    @Override
    public void navigateToNext() {
        presenter.onConfirmClicked();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_MPIN_REQUEST && resultCode == RESULT_OK && data != null) {
            setResultAndFinish(data.getExtras());
        }
    }
}
