/*
 * Shows the details of a newly registered payment address and lets the user continue from it.
 * onCreate fills the fields from the launch extras and, for apiType transaction, swaps the No
 * button for Proceed. Yes opens SetMpinBankActivity (112); Proceed opens PayActivity (111) for
 * collect requests or AccountSelectionActivity (109) otherwise; No and Back cancel. Results from
 * the PIN, selection and payment steps are passed back through setResultAndFinish, and the shared
 * extras bundle is updated in place and reused across launches.
 */
package com.belretec.modules.accounts.addvpa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belretec.api.PayActivity;
import com.belretec.common.BaseActivity;
import com.belretec.common.data.models.AccountDetails;
import com.belretec.common.data.models.AppLocalData;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;
import com.belretec.modules.setmpin.SetMpinBankActivity;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.DebugLog;
import com.minozo.fastrack.R;

public class SuccessVpaActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.yesButton)
    TextView yesButton;
    @BindView(com.minozo.fastrack.R.id.noButton)
    Button noButton;
    @BindView(com.minozo.fastrack.R.id.proceedButton)
    Button proceedButton;



    @BindView(com.minozo.fastrack.R.id.mobileNumberTextView)
    TextView mobileNumberTextView;
    @BindView(R.id.upiIdTextView)
    TextView upiIdTextView;
    @BindView(R.id.bankNameTextView)
    TextView bankNameTextView;
    @BindView(R.id.accountNumberTextView)
    TextView accountNumberTextView;

    @BindView(R.id.bankNameTableRow)
    TableRow bankNameTableRow;


    /**
     * The launch extras themselves; onCreate and openSetMpin write into this bundle, and it is
     * forwarded whole to SetMpinBankActivity and AccountSelectionActivity.
     */
    Bundle extras;
    /**
     * Filled from an account-list result and logged.
     */
    List<AccountDetails> accounts;
    private AppLocalData localData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yes_sdk_activity_success_vpa);

        extras = getIntent().getExtras();

        // This only attaches click listeners to the three buttons.
        setClickListeners();

        localData = fromBundle(extras);

        // Added here so every later launch built from extras carries the request flag.
        extras.putString("reqFlag", AppConstants.REQ_FLAG);
        upiIdTextView.setText(localData.virtualAddress);
        mobileNumberTextView.setText(localData.mobileNo);
        accountNumberTextView.setText(localData.accountNumber);
        // The bank row appears only when the name is not empty, NA or the text null, compared in
        // any case.
        if (!localData.bankName.equalsIgnoreCase("") &&
                !localData.bankName.equalsIgnoreCase("NA") && !localData.bankName.equalsIgnoreCase("null")) {
            bankNameTableRow.setVisibility(View.VISIBLE);
            bankNameTextView.setText(localData.bankName);
        } else {
            bankNameTableRow.setVisibility(View.GONE);
        }
        // With no apiType the buttons keep their layout visibility; transaction (in any case)
        // hides No and shows Proceed, and any other value does the reverse.
        if(localData.apiType!=null){

            if(localData.apiType.equalsIgnoreCase("transaction")){
                noButton.setVisibility(View.GONE);
                proceedButton.setVisibility(View.VISIBLE);
            }else{
                noButton.setVisibility(View.VISIBLE);
                proceedButton.setVisibility(View.GONE);

            }

        }
    }

    private void setClickListeners() {
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.yesButton) {
            openSetMpin();
        } else if (id == R.id.noButton) {
            sendCancelledResult(localData);
        } else if (id == R.id.proceedButton) {
            if (localData.apiType.equalsIgnoreCase("transaction")) {
                Intent payActivityIntent;
                // Collect requests, either P2P or the COLLECT_PAYMENT_TYPE constant with
                // transaction type COLLECT, go straight to payment after copying accountId,
                // merchantTxnID and transactionDesc into accId, merchantTxnId and txnNote.
                if (localData.paymentType.equalsIgnoreCase("P2P") && localData.transactionType.equalsIgnoreCase("COLLECT")) {
                    localData.accId = localData.accountId;
                    localData.merchantTxnId = localData.merchantTxnID;
                    localData.txnNote = localData.transactionDesc;
                    payActivityIntent = new Intent(this, PayActivity.class);

                } else if (localData.paymentType.equalsIgnoreCase(AppConstants.COLLECT_PAYMENT_TYPE) && localData.transactionType.equalsIgnoreCase("COLLECT")) {
                    localData.accId = localData.accountId;
                    localData.merchantTxnId = localData.merchantTxnID;
                    localData.txnNote = localData.transactionDesc;
                    payActivityIntent = new Intent(this, PayActivity.class);

                } else {
                    // Any other combination opens account selection instead, and the return skips
                    // the payment launch.
                    openAccountSelection();
                    return;
                }
                payActivityIntent.putExtras(toBundle(localData));
                startActivityForResult(payActivityIntent, 111);
            }
        }
    }

    private void openSetMpin() {
        // Analytics failures are ignored so the PIN step still opens.
        try {
            Analytics.getInstance(getApplicationContext()).trackEvent("proceed_to_set_upi_pin_reg");
        } catch (Exception e) {

        }
        // Writes the account into the shared extras under both accId and accountId, along with
        // bank code, name, number and apiType; these values stay in the bundle for any later
        // launch.
        extras.putString("accId",localData.accountId);
        extras.putString("accountId", localData.accountId);
        extras.putString("bankCode", localData.bankCode);
        extras.putString("bankName", localData.bankName);
        extras.putString("accountNumber", localData.accountNumber);
        extras.putString("returnResult", "N");
        extras.putString("apiType", localData.apiType);
        Intent setMpinBankIntent = new Intent(
                this, SetMpinBankActivity.class);
        setMpinBankIntent.putExtras(extras);
        // The outcome comes back under 112.
        launchActivityForResult(setMpinBankIntent, 112);
    }

    public void openAccountSelection() {
        Intent intent = new Intent(this, AccountSelectionActivity.class);
        intent.putExtras(extras);
        launchActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissProgress();
        try {
            if (requestCode == 112 && resultCode == RESULT_OK
                    && data != null) {
                Bundle b = data.getExtras();
                // Adds the registered address to the PIN step's result before returning it.
                b.putString("virtualAddress", localData.virtualAddress);
                setResultAndFinish(b);
            } else if (requestCode == AppConstants.ACCOUNT_LIST_REQUEST_CODE && resultCode == RESULT_OK
                    && data != null) {

                Bundle extras = data.getExtras();
                String statusFlag = extras.getString("status");
                // Only status S is parsed: Gson reads the accList JSON into AccountDetails, which
                // are stored and logged before the PIN step opens; any other status shows its
                // description.
                if (statusFlag.equals("S")) {
                    Type type = new TypeToken<List<AccountDetails>>() {
                    }.getType();
                    List<AccountDetails> accounts = new Gson().fromJson(
                            extras.getString("accList"), type);
                    this.accounts = accounts;
                    DebugLog.logObject(this.accounts);

                    openSetMpin();
                } else {
                    String statusDesc = extras.getString("statusDesc");

                    showAlertDialog(statusDesc);
                }
            } else if (requestCode == 109 && resultCode == RESULT_OK
                    && data != null) {
                Bundle extras = data.getExtras();
                setResultAndFinish(extras);
            } else if (requestCode == 111 && resultCode == RESULT_OK
                    && data != null) {
                Bundle extras = data.getExtras();
                // A payment result whose status is not S is returned with sFlag set to MC07-S;
                // status S is returned unchanged.
                if (!extras.getString("status").equals("S")) {
                    extras.putString("sFlag", "MC07-S");
                }
                setResultAndFinish(extras);
            }
        } catch (Exception e) {
            sendTechnicalError();
        }

    }

    @Override
    public void onBackPressed() {
        // Back cancels through sendCancelledResultWithDesc, while the No button uses
        // sendCancelledResult.
        sendCancelledResultWithDesc(localData);
    }
}
