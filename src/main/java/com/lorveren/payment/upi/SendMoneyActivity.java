/*
 * Collects a payee (a UPI ID, or an account number with IFSC), an amount and a remark, checks
 * them, and runs a payment through a chain of server calls and child activities. Intent extras can
 * prefill the payee, amount and remark, and can lock the amount and remark. A UPI ID is first
 * verified by a child activity started with request code 2. Once it is verified, submit queues a
 * limit check (upi/getLimit), then a transaction creation (upi/createTxn), whose returned model
 * feeds TransactionActivity under request code 1. That activity's result is copied into the shared
 * txnModel and posted to upi/transactions, after which the screen finishes.
 */
package com.lorveren.payment.upi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorveren.payment.upi.activities.MainActivity;
import com.lorveren.payment.upi.preferences.UpiPreference;
import com.lorveren.payment.upi.classes.UPIModel;
import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.lorveren.payment.upi.classes.UpiTxnResponseSingle;
import com.lorveren.payment.upi.models.SMSDataModel;
import com.google.gson.Gson;
import com.belretec.api.CheckVirtualAddress;
import com.belretec.modules.initial.appselection.TransactionActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmountInputFilter;
import unnamed.ApiJsonRequest;
import com.minozo.fastrack.R;
import unnamed.PinGateActivity;
import unnamed.RequestManager;
import unnamed.PreferenceHelper;
import unnamed.SessionHolder;
import unnamed.SessionStore;
import unnamed.TxnFormatter;
import unnamed.UiUtil;

/**
 * State is kept in fields because the flow spans Volley callbacks and onActivityResult, and each
 * step reads what an earlier step stored.
 */
public class SendMoneyActivity extends PinGateActivity {

    RadioButton radioVpa, radioAccount;

    Button submitButton;
    EditText payeeVpaField, amountField, remarkField, payeeAcNoField, payeeAcNoConfirmField, payeeIfscField,
            payeeNameField;

    TextView personName, personVpa;

    /**
     * txnId is assigned at several steps: during onCreate when fromBleHandler is set, again for
     * every verification request, and finally to the server's order number in prepareTransaction.
     * payeeAddress and amountText are read from the fields only when submit runs or a transaction
     * is prepared.
     */
    String payeeAddress, amountText, remarkText, txnId = null, payeeAcNo;
    String presetTxnId = null;
    String payeeName;
    String payeeIfsc;

    ArrayList<UPIModel> upiModels = null;
    private Handler handler;
    ProgressBar progressBar;
    /**
     * Read from the fromBleHandlerService extra; in this class its only effect is whether txnId is
     * generated during onCreate.
     */
    boolean fromBleHandler = false;

    LinearLayout sendToVaLayout, sendToAcLayout;
    RadioGroup payTypeRadioGroup, amountCardsGroup;
    /**
     * txnMode is "VA" for a UPI ID payee or "AC" for account number and IFSC. It is switched by
     * the pay-type radio group, forced to "AC" by a payeeAcNo extra, and sent to upi/createTxn.
     * txnType stays "PAY" and goes into the UPIModel built in prepareTransaction.
     */
    String txnMode = "VA", txnType = "PAY";
    private String logTag = SendMoneyActivity.class.getName();
    /**
     * Set only when a verification result reports a VE status. Until then, leaving the payee field
     * or pressing submit in VA mode starts another verification.
     */
    private boolean vaVerified = false;
    ImageView matchSuccessTick, matchFailTick;
    Gson gson = new Gson();

    /**
     * Amount bounds taken from the amount and mam extras, where 0 means that bound is absent.
     * Submit applies only a minimum when maxAmount is 0, and applies both bounds only when both
     * are positive and minAmount <= maxAmount.
     */
    float minAmount = 0, maxAmount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_money);
        upiModels = new ArrayList<UPIModel>();

        setToolbarTitle(R.string.send_money);

        handler = new Handler();
        fromBleHandler = getIntent().getBooleanExtra("fromBleHandlerService", false);

        // Cleared at start and set true only by the two success paths in onActivityResult, so a
        // screen that closes any other way leaves it false.
        MainActivity.paymentSent = false;
        progressBar = (ProgressBar) findViewById(R.id.txn_progress);

        radioAccount = (RadioButton) findViewById(R.id.radio_ac);
        radioVpa = (RadioButton) findViewById(R.id.radio_vpa);

        amountCardsGroup = (RadioGroup) findViewById(R.id.amount_cards);

        // Preset amount cards: picking one copies its label into the amount field, and a later
        // change to the field unchecks the card again.
        amountCardsGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // This will get the radiobutton that has changed in its check state
                        if (checkedId == -1) {
                            // clearCheck reports checkedId -1. Returning here keeps the watcher's
                            // clearCheck from calling findViewById with -1 and then using the null
                            // result.
                            return;
                        }

                        RadioButton rb = (RadioButton) group.findViewById(checkedId);
                        if (rb.isChecked()) {
                            amountField.setText(rb.getText());

                            // Posted, so the cursor is moved to the end after setText has been
                            // applied.
                            amountField.post(new Runnable() {

                                @Override
                                public void run() {

                                    amountField.setSelection(amountField.getText()
                                            .length());

                                }
                            });

                            // Each card pick registers another watcher on the amount field. Every
                            // registered watcher clears the card selection on any text change,
                            // including the text set by a later card pick.
                            amountField.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {

                                    amountCardsGroup.clearCheck();
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });

                            return;
                        }

                    }
                });

        sendToAcLayout = (LinearLayout) findViewById(R.id.send_to_ac);
        sendToVaLayout = (LinearLayout) findViewById(R.id.send_to_va);

        payTypeRadioGroup = (RadioGroup) findViewById(R.id.pay_type_radio);
        payTypeRadioGroup.setVisibility(View.VISIBLE);
        // Registered before the intent extras are read below, so the setChecked calls there also
        // switch txnMode and the visible payee layout through this listener.
        payTypeRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup rg, int checkedId) {
                        if (checkedId == R.id.radio_vpa) {
                            txnMode = "VA";
                            sendToVaLayout.setVisibility(View.VISIBLE);
                            sendToAcLayout.setVisibility(View.GONE);
                        } else if (checkedId == R.id.radio_ac) {
                            txnMode = "AC";
                            sendToAcLayout.setVisibility(View.VISIBLE);
                            sendToVaLayout.setVisibility(View.GONE);
                        }
                    }
                });

        payeeVpaField = (EditText) findViewById(R.id.payee);

        personName = (TextView) findViewById(R.id.personName);

        personVpa = (TextView) findViewById(R.id.personVpa);
        amountField = (EditText) findViewById(R.id.amount);
        inputFilters.add(new AmountInputFilter());
        amountField.setFilters(toFilterArray(inputFilters));

        remarkField = (EditText) findViewById(R.id.remark);

        payeeAcNoField = (EditText) findViewById(R.id.payee_ac_no);
        payeeAcNoConfirmField = (EditText) findViewById(R.id.payee_ac_no_cnf);
        payeeIfscField = (EditText) findViewById(R.id.payee_ifsc);
        payeeNameField = (EditText) findViewById(R.id.payee_name);

        matchFailTick = (ImageView) findViewById(R.id.match_fail_tick);
        matchSuccessTick = (ImageView) findViewById(R.id.match_success_tick);

        // Verification starts when focus leaves the UPI ID field in VA mode and no address is
        // verified yet; a blank field is refocused with an error instead. VerifyVpaActivity uses
        // request code 2, the same code verifyVirtualAddress uses, so both results go through the
        // same branch of onActivityResult.
        payeeVpaField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && txnMode.equals("VA")) {
                    if (!vaVerified) {
                        if (payeeVpaField.getText().toString().trim().isEmpty()) {
                            showErrorAndRefocus("UPI ID cannot be blank");
                        } else {
                            Log.d("PAYEE ADDRESS",
                                    "Verifying payee address!!!!");
                            Intent verifyIntent = new Intent(getApplicationContext(), VerifyVpaActivity.class);
                            verifyIntent.putExtra("vpa", payeeVpaField.getText().toString());
                            startActivityForResult(verifyIntent, 2);
                        }
                    }
                }

            }
        });

        Intent intent = getIntent();

        // Typing resets the red text colour set by showErrorAndRefocus or by a failed
        // verification.
        payeeVpaField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                payeeVpaField.setTextColor(Color.BLACK);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton = (Button) findViewById(R.id.submit);

        // A payee UPI ID from the intent is verified at once, without waiting for a focus change
        // or a submit.
        if (getIntent().hasExtra("payeePayAddress")) {
            radioVpa.setChecked(true);
            payeeVpaField.setText(getIntent().getStringExtra("payeePayAddress"));
            Log.d("PAYEE ADDRESS", "Verifying payee address!!!!");
            verifyVirtualAddress(getIntent().getStringExtra("payeePayAddress"));

        }

        // An account payee from the intent fills both account fields with the same value and shows
        // the match tick directly, the result the confirm field's focus check would give.
        if (getIntent().hasExtra("payeeAcNo")) {
            txnMode = "AC";
            payeeAcNo = getIntent().getStringExtra("payeeAcNo");
            radioAccount.setChecked(true);
            payeeAcNoField.setText(payeeAcNo);
            payeeAcNoConfirmField.setText(payeeAcNo);
            matchSuccessTick.setVisibility(View.VISIBLE);
        }

        // Name and IFSC extras fill the account-mode fields whichever mode is active.
        if (getIntent().hasExtra("payeeName")) {
            payeeName = getIntent().getStringExtra("payeeName");
            payeeNameField.setText(payeeName);
        }

        if (getIntent().hasExtra("payeeIfsc")) {

            payeeIfsc = getIntent().getStringExtra("payeeIfsc");
            payeeIfscField.setText(payeeIfsc);
        }

        // With no mam extra, the amount string is shown exactly as given and the field is locked.
        if (getIntent().hasExtra("amount")) {
            Float amount = Float.parseFloat(intent.getStringExtra("amount"));
            // Traced with a mam extra: amount "200" and mam "0" fill 200.0 and lock the field,
            // with bounds 0 to 200. Amount "0" and mam "50" fill 50.0, leave the field editable
            // and set minAmount 50, maxAmount 0. Amount "500" and mam "100" fill 500.0, editable,
            // with bounds 100 to 500.
            if (intent.hasExtra("mam")) {
                Float mam = Float.parseFloat(intent.getStringExtra("mam"));
                if (amount > 0 && mam == 0) {
                    amountField.setText(amount + "");
                    amountField.setFocusable(false);
                    amountField.setEnabled(false);
                }
                minAmount = mam;
                maxAmount = amount;
                if (amount == 0 && mam > 0) {
                    amountField.setText(mam + "");
                }
                if (amount > 0 && mam > 0 && mam <= amount) {
                    amountField.setText(amount + "");
                }
            } else {
                amountField.setText(getIntent().getStringExtra("amount"));
                amountField.setFocusable(false);
                amountField.setEnabled(false);
            }
        }

        // A remark containing "***" has every asterisk removed and stays editable, so "Rent***"
        // shows "Rent". Any other non-empty remark is shown and locked. A null or empty remark is
        // ignored.
        if (getIntent().hasExtra("remarks")) {
            String remark = getIntent().getStringExtra("remarks");
            if (remark == null || remark.isEmpty()) {

            } else if (remark.contains("***")) {
                remark = remark.replace("*", "");
                remarkField.setText(remark);
            } else {
                remarkField.setText(remark);
                remarkField.setFocusable(false);
                remarkField.setEnabled(false);
            }
        }

        if (fromBleHandler) {
            // The id made here does not reach the payment itself: verification and
            // prepareTransaction both assign txnId again before UPIModel is built.
            txnId = presetTxnId == null ? UiUtil.generateTransactionId() : presetTxnId;
        }

        // Checks run in order: amount present, then the payee for the current mode, then the
        // amount value, then the bounds. Each failure shows a toast and returns with the button
        // still enabled. In VA mode an unverified address starts verification and returns, so the
        // user presses submit again once the result has arrived.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (amountField.getText().toString().isEmpty()) {
                    Toast.makeText(
                            SendMoneyActivity.this,
                            "Fields cannot be empty",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if (txnMode.equals("VA")) {
                    if (payeeVpaField.getText().toString().isEmpty()) {
                        Toast.makeText(
                                SendMoneyActivity.this,
                                "Fields cannot be empty",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!vaVerified) {
                        verifyVirtualAddress(payeeVpaField.getText().toString());
                        return;
                    }
                } else if (txnMode.equals("AC")) {
                    if (payeeAcNoField.getText().toString().isEmpty() ||
                            payeeIfscField.getText().toString().isEmpty()) {
                        Toast.makeText(
                                SendMoneyActivity.this,
                                "Fields cannot be empty",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!payeeAcNoField.getText().toString().equals(payeeAcNoConfirmField.getText().toString())) {
                        // The focus request is posted to the main thread's queue, so it runs after
                        // this click handler returns.
                        new Handler().post(new Runnable() {
                            public void run() {
                                payeeAcNoField.requestFocus();
                            }
                        });
                        Toast.makeText(
                                SendMoneyActivity.this,
                                "Account numbers mismatch",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                amountText = amountField.getText().toString();

                //Amount validation block start

                try {
                    // A parse failure goes to the catch and shows "Invalid amount". A parsed value
                    // below 1, such as 0.5, clears the field instead.
                    float amountValue = Float.parseFloat(amountText);
                    if (amountValue < 1) {

                        amountField.setText("");
                        Toast.makeText(getApplicationContext(), "Minimum amount should be 1",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Invalid amount", Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                //Amount validation block end

                if (maxAmount == 0 && minAmount > 0) {

                    // Minimum-only case: with minAmount 50, an entry of 20 is replaced by 50.0 and
                    // the submit stops, so the user must press again.
                    if (Float.parseFloat(amountText) < minAmount) {
                        amountField.setText(minAmount + "");
                        Toast.makeText(getApplicationContext(), "Amount should be greater than " + minAmount,
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                } else if (maxAmount > 0 && minAmount > 0 && minAmount <= maxAmount) {
                    // Bounded case, traced with 100 to 500: 600 becomes 500.0 and 40 becomes
                    // 100.0, each stopping the submit with a toast, while 300 passes through.
                    float amount = Float.parseFloat(amountText);
                    if (amount > maxAmount) {
                        amount = maxAmount;
                        amountField.setText(amount + "");

                        Toast.makeText(getApplicationContext(),
                                "Amount should be between " + minAmount + " and " + maxAmount,
                                Toast.LENGTH_LONG).show();
                        return;
                    } else if (amount < minAmount) {
                        amount = minAmount;
                        amountField.setText(amount + "");

                        Toast.makeText(getApplicationContext(),
                                "Amount should be between " + minAmount + " and " + maxAmount,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The button is disabled to prevent a second submit while requests are in flight.
                // It is enabled again when the limit check fails, and each later path finishes
                // the activity.
                submitButton.setEnabled(false);
                // The chain continues from here: a passing limit check calls createTransaction,
                // whose OK response calls prepareTransaction and then startTransaction.
                checkTransactionLimit(payeeAddress);
            }
        });

        // Checks the confirm field when it loses focus in AC mode. Both ticks are hidden on every
        // focus change first, so only the latest result is shown.
        payeeAcNoConfirmField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                matchFailTick.setVisibility(View.GONE);
                matchSuccessTick.setVisibility(View.GONE);

                // Moving focus to the account number or name field skips the check, so the user is
                // not pulled back while still editing.
                if (payeeAcNoField.hasFocus() || payeeNameField.hasFocus()) {
                    return;
                }

                if (!hasFocus && txnMode.equals("AC")) {
                    if (payeeAcNoField.getText().toString().isEmpty()) {
                        // Posted, so the focus request runs after the current focus change has
                        // finished.
                        payeeAcNoField.post(new Runnable() {
                            @Override
                            public void run() {
                                payeeAcNoField.requestFocus();
                                Toast.makeText(getApplicationContext(), "Account number cannot be empty",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    if (payeeAcNoConfirmField.getText().toString().isEmpty()) {
                        payeeAcNoConfirmField.post(new Runnable() {
                            @Override
                            public void run() {
                                payeeAcNoConfirmField.requestFocus();
                                Toast.makeText(getApplicationContext(), "Account number cannot be empty",
                                        Toast.LENGTH_SHORT).show();

                            }
                        });
                        return;
                    }
                    // Plain string equality, so "0012" and "12" count as a mismatch.
                    if (payeeAcNoField.getText().toString().equals(payeeAcNoConfirmField.getText()
                            .toString())) {
                        matchSuccessTick.setVisibility(View.VISIBLE);
                    } else {
                        matchFailTick.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Account number mismatch",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        });
    }

    /**
     * Shows the progress bar and asks upi/getLimit for the user's limits, sending the
     * x-cove-upi-token header. An exceeded limit, a non-OK status, a parse failure or a network
     * error each hide the bar, clear the amount and re-enable submit. Passing the check hides the
     * bar and hands over to createTransaction.
     */
    private void checkTransactionLimit(final String payeeAddress) {
        progressBar.setVisibility(View.VISIBLE);

        String getLimitUrl = RequestManager.buildPayUrl("upi/getLimit");
        HashMap<String, String> headerMixpanel = new HashMap<>();

        headerMixpanel.put("x-cove-upi-token", SessionHolder.getFirstValue());
        ApiJsonRequest jsObjRequest =
                new ApiJsonRequest(
                        Request.Method.GET, getLimitUrl, null,
                        new Response.Listener() {

                            @Override
                            public void onResponse(Object response) {
                                handleResponse((JSONObject) response);
                            }

                            public void handleResponse(JSONObject jsonResponse) {
                                progressBar.setVisibility(View.GONE);
                                try {
                                    String returnStatus = jsonResponse.getString("status");

                                    if (returnStatus.equals("OK")) {
                                        String decryptedData = jsonResponse.getString("data");
                                        // The data value is passed through
                                        // SessionStore.decryptData before it is split into its
                                        // four pipe-separated parts.
                                        decryptedData = SessionStore.decryptData(decryptedData);
                                        // count limit | count used | amount limit | amount used
                                        String[] txnData = decryptedData.split("\\|");

                                        // Amount check, traced: with a limit of 10000, 9800 used
                                        // and an entry of 500, the sum is 10300 > 10000, so the
                                        // limit is exceeded; an entry of 200 gives exactly 10000
                                        // and passes. Fewer than four parts or a non-numeric part
                                        // throws and lands in the catch below.
                                        boolean amountLimit =
                                                ((Double.parseDouble(amountField.getText().toString()) + Double.parseDouble(
                                                        txnData[3])) > Double.parseDouble(txnData[2]));
                                        // Count check: with 10 allowed and 10 used, 10 >= 10
                                        // blocks a further payment, while 9 used lets it through.
                                        boolean txnCount =
                                                (Integer.parseInt(txnData[1]) >= Integer.parseInt(txnData[0]));

                                        if (txnCount || amountLimit) {
                                            Toast.makeText(getApplicationContext(),
                                                    "Transaction Limit Exceeded",
                                                    Toast.LENGTH_LONG).show();
                                            amountField.setText("");
                                            submitButton.setEnabled(true);
                                            return;
                                        } else {
                                            createTransaction();
                                        }
                                    } else {
                                        // A non-OK status shows the server's message. A missing
                                        // message key throws into the catch, which shows the
                                        // generic text instead.
                                        Log.d(logTag,
                                                "Error msg : " + jsonResponse.getString("message"));
                                        amountField.setText("");
                                        submitButton.setEnabled(true);
                                        Toast.makeText(getApplicationContext(),
                                                jsonResponse.getString("message"),
                                                Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                    Log.d(logTag,
                                            "Json exception error parsing response " + e.toString());
                                    amountField.setText("");
                                    submitButton.setEnabled(true);
                                    Toast.makeText(getApplicationContext(),
                                            "Something went wrong",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: the same reset as a failed check, so the user
                        // can submit again.
                        progressBar.setVisibility(View.GONE);
                        amountField.setText("");
                        submitButton.setEnabled(true);
                        Toast.makeText(getApplicationContext(),
                                "Something went wrong",
                                Toast.LENGTH_LONG).show();
                        Log.d(logTag, error.toString());
                    }
                },
                        headerMixpanel
                );

        RequestManager.getInstance(this).addRequest(jsObjRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Launches CheckVirtualAddress for the given address with request code 2. A fresh txnId is
     * generated on every call, and the merchant id and key come from a newly built UPIModel. The
     * empty add fields and the "NA" add9 and add10 are sent as they stand. The result is read in
     * the requestCode 2 branch of onActivityResult.
     */
    private void verifyVirtualAddress(String payeeAddress) {
        UPIModel upiModel = new UPIModel();
        Bundle bundle = new Bundle();

        txnId = UiUtil.generateTransactionId();

        bundle.putString("merchantId", upiModel.getMId());
        bundle.putString("merchantTxnId", txnId);
        bundle.putString("enckey", upiModel.getMerchantKey());

        Log.d("VERIFY_VPA", "Virtual payment address - " + payeeAddress);

        bundle.putString("virtualAddress", payeeAddress);
        bundle.putString("vaReqtype", "T");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "NA");
        bundle.putString("add10", "NA");

        Intent intent = new Intent(getApplicationContext(), CheckVirtualAddress.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * Builds the extras for TransactionActivity from the prepared UPIModel and starts it with
     * request code 1. In VA mode the payee name comes from txnModel, which prepareTransaction
     * filled from the verified name label. In AC mode the account number, IFSC and name are copied
     * from the fields into both txnModel and the extras, so the later upi/transactions post
     * carries them.
     */
    private void startTransaction(UPIModel upiModel) {

        Bundle bundle = new Bundle();
        bundle.putString("mid", upiModel.getMId());
        bundle.putString("merchantKey", upiModel.getMerchantKey());
        bundle.putString("merchantTxnID", upiModel.getMerchantTxnId());
        bundle.putString("transactionDesc", upiModel.getTransactionDesc());
        bundle.putString("currency", upiModel.getCurrency());
        bundle.putString("appName", upiModel.getAppName());
        bundle.putString("paymentType", upiModel.getPaymentType());
        bundle.putString("transactionType", upiModel.getTransactionType());

        if (txnMode.equals("VA")) {
            bundle.putString("payeePayAddress", upiModel.getPayeePayAddress());
            bundle.putString("payeeName", txnModel.getPayeeAccName());
            txnModel.setTxnMode("VA");

        } else {
            txnModel.setTxnMode("AC");
            txnModel.setPayeeAccountNo(payeeAcNoField.getText().toString());
            bundle.putString("payeeAccntNo", txnModel.getPayeeAccountNo());
            txnModel.setPayeeIfsc(payeeIfscField.getText().toString());
            bundle.putString("payeeIFSC", txnModel.getPayeeIfsc());
            txnModel.setPayeeAccName(payeeNameField.getText().toString());
            bundle.putString("payeeName", txnModel.getPayeeAccName());

        }

        bundle.putString("merchantCatCode", upiModel.getMerchantCatCode());
        // The payer address is whatever PreferenceHelper holds now; onActivityResult replaces it
        // when the returned payerVA differs.
        bundle.putString("payerPaymentAddress", PreferenceHelper.getVpa(getApplicationContext()));
        bundle.putString("amount", upiModel.getAmount());

        bundle.putString("add9", "NA");
        bundle.putString("add10", "NA");

        txnModel.setTransactionType(upiModel.getTransactionType());

        Intent intent = new Intent(this, TransactionActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundleResponse;
        try {
            bundleResponse = data.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "oops! something went wrong",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    String pgMeTrnRefNo = bundleResponse.getString("pgMeTrnRefNo");
                    String orderNo = bundleResponse.getString("orderNo");
                    String txnAmount = bundleResponse.getString("txnAmount");
                    String tranAuthdate = bundleResponse.getString("tranAuthdate");
                    String statusCode = bundleResponse.getString("status");
                    String statusDesc = bundleResponse.getString("statusDesc");
                    String reponseCode = bundleResponse.getString("responsecode");
                    String aprovalCode = bundleResponse.getString("approvalCode");
                    String payerVa = bundleResponse.getString("payerVA");
                    String npciTxnId = bundleResponse.getString("npciTxnId");
                    String refId = bundleResponse.getString("refId");
                    String payerAccountNo = bundleResponse.getString("payerAccountNo");
                    String payerIfsc = bundleResponse.getString("payerIfsc");
                    String payerAccName = bundleResponse.getString("payerAccName");
                    // The UPI ID the SDK paid from (registered in this flow for a new user) is the
                    // user's: saved, and the pay server told through a new sign-in with it.
                    if (payerVa != null && !payerVa.isEmpty() && !payerVa.equals(PreferenceHelper.getVpa(this))) {
                        PreferenceHelper.savePreference(this, UpiPreference.UPI_VPA, payerVa);
                        PreferenceHelper.savePreference(this, UpiPreference.UPI_AC_NAME, payerAccName);
                        MainActivity.signIn(getApplicationContext(), null);
                    }

                    // A null status counts as sent only when the int stored under "responseCode"
                    // is 0, a key distinct from the "responsecode" string read above. The screen
                    // then closes without posting details.
                    if (statusCode == null && bundleResponse.getInt("responseCode", -1) == 0) {
                        MainActivity.paymentSent = true;
                        finish();
                        return;
                    }

                    // A null status with any other responseCode is treated as a failure below.
                    // On MC05 or a missing amount, finish is called but the
                    // code keeps going, so details are still posted below.
                    if ("MC05".equals(statusCode) || txnAmount == null) {
                        Toast.makeText(this, statusDesc, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    // Everything returned is copied into txnModel, which already holds the
                    // server's order data and the payee fields, so the post below sends one
                    // combined record.
                    txnModel.setPgMeTrnRefNo(pgMeTrnRefNo);
                    txnModel.setOrderNo(orderNo);
                    txnModel.setTxnAmount(txnAmount);
                    txnModel.setTranAuthdate(tranAuthdate);
                    txnModel.setStatusCode(statusCode);
                    txnModel.setStatusDesc(statusDesc);
                    txnModel.setResponsecode(reponseCode);
                    txnModel.setAprovalCode(aprovalCode);
                    txnModel.setPayerVa(payerVa);
                    txnModel.setNpciTxnId(npciTxnId);
                    txnModel.setRefId(refId);
                    txnModel.setPayerAccountNo(payerAccountNo);
                    txnModel.setPayerIfsc(payerIfsc);
                    txnModel.setPayerAccName(payerAccName);

                    // Queued before the status branches, and each branch finishes the screen
                    // afterwards.
                    postTransactionDetails();

                    Log.d("upiPay", " SEND MONEY RESPONSE - " + bundleResponse.toString());

                    // Only status "S" counts as success; any other value shows the description, or
                    // a generic message when it is empty, and closes the screen.
                    if ("S".equals(statusCode)) {
                        MainActivity.paymentSent = true;

                        // The date defaults to the current date from TxnFormatter. tranAuthdate
                        // replaces it when its first space-separated part has at least three
                        // colon-separated pieces; the first three are reversed and joined by
                        // slashes, so "A:B:C rest" becomes "C/B/A".
                        String date = TxnFormatter.getCurrentDate();

                        //Date
                        if (tranAuthdate != null && tranAuthdate != "NA") {
                            String[] com = tranAuthdate.split(" ");
                            tranAuthdate = com[0];
                            String[] com2 = tranAuthdate.split(":");
                            if (com2.length >= 3) {
                                date = com2[2] + "/" + com2[1] + "/" + com2[0];
                                Log.d("Jordanupi", "date upi" + date);

                            }
                        }

                        SMSDataModel smsDataModel = new SMSDataModel();

                        smsDataModel.setMerchantName(payeeAddress);
                        smsDataModel.setTransactAmmount(amountText);
                        smsDataModel.setDate(date);
                        smsDataModel.setUpiTransaction(1);
                        smsDataModel.setMsgType("UPI Payment");

                        finish();

                        return;
                    } else {
                        if (statusDesc == null || statusDesc.isEmpty()) {
                            Toast.makeText(this, "Something went wrong, please try again",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, statusDesc, Toast.LENGTH_LONG).show();
                        }
                        finish();
                    }

                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Verification result: txnModel gets the address and masked name here, but
                    // prepareTransaction later replaces txnModel and re-applies both values from
                    // the labels filled below.
                    String yblRefNo = bundleResponse.getString("yblRefNo");
                    String virtualAddress = bundleResponse.getString("virtualAddress");
                    txnModel.setPayeeVa(virtualAddress);
                    String maskName = bundleResponse.getString("maskName");
                    txnModel.setPayeeAccName(maskName);
                    String status = bundleResponse.getString("status");
                    String statusDescription = bundleResponse.getString("statusDesc");

                    Log.d("upiPay", "VERIFY VPA RESPONSE - yblRefNo:" + yblRefNo
                            + " , virtualAddress:" + virtualAddress + " , maskName:" + maskName
                            + " , status:" + status + " , statusDescription:" + statusDescription);

                    // Statuses are matched with contains. VE marks the address verified and swaps
                    // the input for the name and address labels. VN, MC05 or the "Virtual address
                    // not valid" description turn the field red and refocus it. Anything else only
                    // shows the generic failure toast.
                    if (status.contains("VE")) {

                        vaVerified = true;

                        payeeVpaField.setVisibility(View.GONE);
                        personName.setText(maskName);
                        personName.setVisibility(View.VISIBLE);
                        personVpa.setText(virtualAddress);
                        personVpa.setVisibility(View.VISIBLE);

                        amountField.setSelected(true);

                        return;

                    } else if (status.contains("VN") || status.contains("MC05") || statusDescription
                            .contains("Virtual address not valid")) {
                        Toast.makeText(getApplicationContext(), "UPI ID does not exist, please enter correct VPA",
                                Toast.LENGTH_LONG).show();
                        payeeVpaField.requestFocus();
                        payeeVpaField.setTextColor(Color.RED);
                        return;
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.vpa_verification_failed),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shows the message at once and, after 100 ms, moves focus back to the UPI ID field and
     * colours it red. The caller is that field's own focus-loss listener, and the delay lets that
     * focus change finish before focus is taken back.
     */
    private void showErrorAndRefocus(String message) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                amountField.clearFocus();
                remarkField.clearFocus();
                payeeVpaField.requestFocus();
                payeeVpaField.setTextColor(Color.RED);
            }
        }, 100);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Serialises the whole txnModel with Gson, passes the JSON text through
     * SessionStore.getInstance().encrypt and posts the result under "data" to upi/transactions.
     * Every caller path finishes the activity right after this request is queued, so responses and
     * errors are only logged.
     */
    private void postTransactionDetails() {

        String saveTransactionUrl = RequestManager.buildPayUrl("upi/transactions");
        HashMap<String, String> headerMixpanel = new HashMap<>();
        headerMixpanel.put("x-cove-upi-token", SessionHolder.getFirstValue());

        JSONObject params = new JSONObject();
        try {
            JSONObject transactionPayload =
                    new JSONObject(gson.toJson(txnModel));

            params.put("data",
                    SessionStore.getInstance().encrypt(transactionPayload.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiJsonRequest jsObjRequest =
                new ApiJsonRequest(
                        Request.Method.POST, saveTransactionUrl, params,
                        new Response.Listener() {

                            @Override
                            public void onResponse(Object response) {
                                handleResponse((JSONObject) response);
                            }

                            public void handleResponse(JSONObject jsonResponse) {
                                try {
                                    String returnStatus = jsonResponse.getString("status");

                                    if (returnStatus.equals("OK")) {

                                    } else {
                                        Log.d(logTag,
                                                "Error msg : " + jsonResponse.getString("message"));

                                    }

                                } catch (Exception e) {
                                    Log.d(logTag,
                                            "Json exception error parsing response " + e.toString());

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(logTag, error.toString());
                    }
                },
                        headerMixpanel
                );

        RequestManager.getInstance(this).addRequest(jsObjRequest);
        return;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Filters applied to the amount field in onCreate; toFilterArray turns the list into an array
     * of exactly its size for setFilters.
     */
    ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();

    public InputFilter[] toFilterArray(ArrayList<InputFilter> filters) {
        return filters.toArray(new InputFilter[filters.size()]);
    }

    /**
     * Shared transaction record. Verification results are set on the initial instance,
     * prepareTransaction replaces it with the server's data, startTransaction adds the mode and
     * payee details, and onActivityResult fills in the payment result before it is posted.
     */
    UpiTxnModel txnModel = new UpiTxnModel();
    UPIModel upiModel;
    ArrayList<UPIModel> upiModelList = new ArrayList<UPIModel>();

    /**
     * Asks upi/createTxn for a new transaction, passing payMode P2P, the app name from the shared
     * UPIModel instance, the current txnMode and txnType PAY. The response is mapped with Gson
     * into UpiTxnResponseSingle. Status OK continues in prepareTransaction; a null response,
     * another status or a network error shows a toast and ends the screen through enforcePin.
     */
    private void createTransaction() {

        HashMap<String, String> headerMixpanel = new HashMap<>();
        headerMixpanel.put("x-cove-upi-token", SessionHolder.getFirstValue());

        String url = "upi/createTxn?payMode=P2P&appName=" +
                UPIModel.getInstance().getAppName() + "&txnMode=" + txnMode + "&txnType=PAY";

        url = RequestManager.buildPayUrl(url);

        ApiJsonRequest jsObjRequest =
                new ApiJsonRequest(Request.Method.GET,
                        url, null,
                        new Response.Listener() {

                            @Override
                            public void onResponse(Object response) {
                                handleResponse((JSONObject) response);
                            }

                            public void handleResponse(JSONObject jsonResponse) {
                                if (jsonResponse != null) {
                                    UpiTxnResponseSingle txnResponse = gson.fromJson(
                                            jsonResponse.toString(),
                                            UpiTxnResponseSingle.class);
                                    String status = txnResponse.getStatus();
                                    if (status.equals("OK")) {
                                        prepareTransaction(txnResponse);
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                R.string.unexpected_error,
                                                Toast.LENGTH_SHORT).show();
                                        enforcePin();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            R.string.unexpected_error, Toast.LENGTH_SHORT)
                                            .show();
                                    enforcePin();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(logTag, "volley Error : " + error.toString());
                        Toast.makeText(getApplicationContext(),
                                R.string.unexpected_error,
                                Toast.LENGTH_SHORT).show();
                        enforcePin();
                    }
                },
                        headerMixpanel
                );
        // Tagged with logTag, a value Volley's RequestQueue.cancelAll can match to find requests
        // from this screen.
        jsObjRequest.setTag(logTag);
        RequestManager.getInstance(this).addRequest(jsObjRequest);
    }

    /**
     * Takes the server's transaction model as the new txnModel, restores the payee name and
     * address from the verified labels, and uses the server's order number as txnId. The UPIModel
     * carries txnId, the payee field text, the amount text saved at submit, txnType and the fixed
     * "0000". An empty remark becomes "Payment Request".
     */
    public void prepareTransaction(UpiTxnResponseSingle txnResponse) {
        txnModel = txnResponse.getData();
        txnModel.setPayeeAccName(personName.getText().toString());
        txnModel.setPayeeVa(personVpa.getText().toString());
        txnId = txnModel.getOrderNo();
        payeeAddress = payeeVpaField.getText().toString();
        remarkText = remarkField.getText().toString();
        upiModel = new UPIModel(txnId, payeeAddress, amountText, txnType, "0000");
        upiModel.setTransactionDesc(remarkText.isEmpty() ? "Payment Request" : remarkText);
        startTransaction(upiModel);

    }

    /**
     * This is the only place the screen sets a result; every failure in createTransaction closes
     * it with RESULT_CANCELED.
     */
    public void enforcePin() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
