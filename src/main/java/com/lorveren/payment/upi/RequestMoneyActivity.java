/*
 * Lets the user request money from another UPI address as a COLLECT transaction. When the payee
 * field loses focus, the typed address is checked by VerifyVpaActivity (request code 2). A
 * verified reply hides the input and fills the payer name and address labels, and submit requires
 * those labels. Submit validates the amount and fetches a new transaction from the server through
 * createCollectTxn, then onTxnCreated hands a UPIModel to TransactionActivity (request code 1).
 * That result is copied into txnModel, the record shared by all these steps, and postTransaction
 * sends it back to the server. Failures while creating the transaction cancel and close the
 * activity through enforcePin.
 */
package com.lorveren.payment.upi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorveren.payment.upi.activities.MainActivity;
import com.lorveren.payment.upi.classes.UPIModel;
import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.lorveren.payment.upi.classes.UpiTxnResponseSingle;
import com.google.gson.Gson;
import com.belretec.modules.initial.appselection.TransactionActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.minozo.fastrack.R;
import unnamed.ApiJsonRequest;
import unnamed.PinGateActivity;
import unnamed.PreferenceHelper;
import unnamed.RequestManager;
import unnamed.SessionHolder;
import unnamed.SessionStore;

public class RequestMoneyActivity extends PinGateActivity {

    String payeeVpaValue;
    String amountValue;
    String remarkValue;

    EditText payeeInput;
    EditText amountInput;
    EditText remarkInput;
    TextView fromLabel;
    TextView payerNameText;
    TextView payerVpaText;
    Button submitButton;
    RadioGroup amountCards;
    /**
     * Receives the payer details from verification, is replaced by the server's model in
     * onTxnCreated, and is then filled further by startTransaction and the transaction result
     * before postTransaction serializes it.
     */
    UpiTxnModel txnModel = new UpiTxnModel();
    Gson gson = new Gson();
    String orderNo = null;
    ArrayList<UPIModel> upiAccounts = new ArrayList<>();
    ArrayList<UPIModel> accounts = null;
    /**
     * Passed as the transaction type of the UPIModel built in onTxnCreated.
     */
    String txnType = "COLLECT";
    private String logTag = RequestMoneyActivity.class.getName();


    /**
     * Reuses the send-money layout: the address label reads "From", the pay-type radio group is
     * hidden and the button says "Request".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_money);
        accounts = new ArrayList<>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.request_money);
        fromLabel = (TextView)findViewById(R.id.to);
        fromLabel.setText("From");
        payeeInput = (EditText) findViewById(R.id.payee);
        amountInput = (EditText) findViewById(R.id.amount);
        remarkInput = (EditText) findViewById(R.id.remark);
        payerNameText = (TextView) findViewById(R.id.personName);
        payerVpaText = (TextView) findViewById(R.id.personVpa);
        submitButton = (Button) findViewById(R.id.submit);
        findViewById(R.id.pay_type_radio).setVisibility(View.GONE);
        submitButton.setText("Request");
        // Acts only when the field loses focus (b is false). Blank text is flagged, and any other
        // text starts a new verification with the untrimmed input. The reply arrives in
        // onActivityResult under request code 2.
        payeeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b == false) {
                    if (payeeInput.getText().toString().trim().isEmpty()) {
                        markPayeeInvalid("UPI ID cannot be blank");
                    } else {
                        Log.d("PAYEE ADDRESS", "Verifying payee address!!!!");
                        Intent verifyVpaIntent = new Intent(getApplicationContext(), VerifyVpaActivity.class);
                        verifyVpaIntent.putExtra("vpa", payeeInput.getText().toString());
                        startActivityForResult(verifyVpaIntent, 2);
                    }
                }
            }
        });

        amountCards = (RadioGroup)findViewById(R.id.amount_cards);

        // Picking a card copies its label into the amount field. post moves the cursor to the end
        // after the text is laid out. A new watcher is added on every pick, and every added
        // watcher clears the card check on any later change to the amount text. That clearCheck
        // calls this listener again with no checked button, which the null test handles.
        amountCards.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = (RadioButton) radioGroup.findViewById(i);
                // clearCheck() reports no checked button
                if(rb != null && rb.isChecked()){
                    amountInput.setText(rb.getText());
                    amountInput.post(new Runnable() {

                        @Override
                        public void run() {
                            amountInput.setSelection(amountInput.getText().length());
                        }
                    });
                    amountInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            amountCards.clearCheck();
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either field being empty gives the same amount message. The amount must parse as
                // a float of at least 1: "0.5" clears the field with the minimum message, and
                // "abc" reports an invalid amount.
                if (amountInput.getText().toString().isEmpty() || payeeInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            "Please add an amount",
                            Toast.LENGTH_LONG).show();
                } else {
                    amountValue = amountInput.getText().toString();
                    try {
                        if (Float.parseFloat(amountValue) < Float.valueOf(1f)) {
                            amountInput.setText("");
                            Toast.makeText(getApplicationContext(),
                                    "Minimum amount should be 1",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                "Invalid amount",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The typed address may not equal the user's own stored VPA. The verified
                    // address label must also be filled, and in this class only a verified reply
                    // in onActivityResult sets it.
                    if (payeeInput.getText().toString().equals(PreferenceHelper.getVpa(RequestMoneyActivity.this.getApplicationContext()))) {
                        Toast.makeText(RequestMoneyActivity.this.getApplicationContext(),
                                "Cannot request yourself",
                                Toast.LENGTH_LONG).show();
                        payeeInput.requestFocus();
                        payeeInput.setTextColor(Color.RED);
                    } else if (payerVpaText.getText().toString().isEmpty()) {
                        Toast.makeText(RequestMoneyActivity.this.getApplicationContext(),
                                "Please enter a verified UPI ID",
                                Toast.LENGTH_LONG).show();
                        payeeInput.requestFocus();
                    } else {
                        // Disabled before the network call so repeated taps cannot start a second
                        // transaction. Every failure in createCollectTxn finishes the activity
                        // through enforcePin.
                        submitButton.setEnabled(false);
                        createCollectTxn();
                    }
                }

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upi_request, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens QrGenerator without extras, so it shows a code with no amount, and this activity
        // closes.
        if (id == R.id.action_req_qr) {

            Intent intent = new Intent(getApplicationContext(), QrGenerator.class);
            startActivity(intent);
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Packs the UPIModel into the extras TransactionActivity reads. It also mirrors the payee
     * fields, expiry, type and remark into txnModel so the later post carries them. The user's own
     * VPA and account name fill the payee keys, while the UPIModel's getPayeePayAddress value
     * fills payerPaymentAddress. The expiry is sent as the string "1440".
     */
    private void startTransaction(UPIModel upiModel) {
        Bundle b = new Bundle();
        b.putString("mid", upiModel.getMId());
        b.putString("merchantKey", upiModel.getMerchantKey());
        b.putString("merchantTxnID", upiModel.getMerchantTxnId());//orderNo
        b.putString("transactionDesc", upiModel.getTransactionDesc());//Remark
        b.putString("currency", upiModel.getCurrency());
        b.putString("appName", upiModel.getAppName());
        b.putString("paymentType", upiModel.getPaymentType());
        b.putString("transactionType", upiModel.getTransactionType());
        b.putString("expiryTime", "1440");
        txnModel.setExpiryTime("1440");
        b.putString("payeePayAddress", PreferenceHelper.getVpa(this.getApplicationContext()));
        txnModel.setPayeeVa(PreferenceHelper.getVpa(this.getApplicationContext()));
        b.putString("merchantCatCode", upiModel.getMerchantCatCode());
        b.putString("payerPaymentAddress", upiModel.getPayeePayAddress());
        b.putString("amount", upiModel.getAmount());
        b.putString("payeeName", PreferenceHelper.getAccountName(this.getApplicationContext()));
        txnModel.setPayeeAccName(PreferenceHelper.getAccountName(this.getApplicationContext()));
        b.putString("add10", "NA"); //addf10Value
        txnModel.setTransactionType(upiModel.getTransactionType()); //PAY/COLLECT
        txnModel.setRemarks(upiModel.getTransactionDesc());
        Intent launchTransaction = new Intent(getApplicationContext(), TransactionActivity.class);
        launchTransaction.putExtras(b);
        startActivityForResult(launchTransaction, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle b;

        super.onActivityResult(requestCode, resultCode, data);

        // getExtras on a null Intent throws, and the catch returns early, so data is non-null past
        // this point.
        try {
            b = data.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Whatever the status, the result is recorded and posted. Status "S" sets
        // MainActivity.requestSent. Any other status shows statusDesc and calls finish, which does
        // not return, so the record is still filled and posted before the activity closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                String pgMeTrnRefNo = b.getString("pgMeTrnRefNo");
                String orderNo = b.getString("orderNo");
                String transAmount = b.getString("txnAmount");
                String transAuthDate = b.getString("tranAuthdate");
                String statusCode = b.getString("status");
                String statusDesc = b.getString("statusDesc");
                String ResponseCode = b.getString("responsecode");
                String AprovalCode = b.getString("approvalCode");
                String payerVA = b.getString("payerVA");
                String npciTransID = b.getString("npciTxnId");
                String refID = b.getString("refId");
                String payerAccountNO = b.getString("payerAccountNo");
                String payerIFSC = b.getString("payerIfsc");
                String payerAccName = b.getString("payerAccName");
                // A result bundle missing "status" is treated as a failure.
                if ("S".equals(statusCode)) {
                    MainActivity.requestSent = true;
                }
                else{
                    Toast.makeText(RequestMoneyActivity.this,statusDesc,Toast.LENGTH_LONG).show();
                    finish();
                }


                txnModel.setPgMeTrnRefNo(pgMeTrnRefNo);
                txnModel.setOrderNo(orderNo);
                txnModel.setTxnAmount(transAmount);
                txnModel.setTranAuthdate(transAuthDate);
                // Maps the returned status to the code stored on the server: "S" becomes "P", and
                // anything else, null included, becomes "F".
                txnModel.setStatusCode("S".equals(statusCode)?"P":"F");
                txnModel.setStatusDesc(statusDesc);
                txnModel.setResponsecode(ResponseCode);
                txnModel.setAprovalCode(AprovalCode);
                txnModel.setNpciTxnId(npciTransID);
                txnModel.setRefId(refID);
                txnModel.setPayerAccountNo(payerAccountNO);
                txnModel.setPayerIfsc(payerIFSC);
                // Queues the post without waiting, and its response is only logged. The second
                // finish below closes the activity on the success path.
                postTransaction();

                String message = "pgMeTrnRefNo : " + pgMeTrnRefNo + "orderNo :" + orderNo + "transAmount : " + transAmount + "transAuthDate :" + transAuthDate + "statusCode : " + statusCode + "statusDesc :" + statusDesc + "ResponseCode :" + ResponseCode + "AprovalCode : " + AprovalCode + " payerVA : " + payerVA + " npciTransID : " + npciTransID + " refID : " + refID + " payerAccountNO : " + payerAccountNO + " payerIFSC : " + payerIFSC + " payerAccName : " + payerAccName;
                Log.d("pay", "pay request money response" + message);

                finish();
            }


        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String yblRefNo = b.getString("yblRefNo");
                String virtualAddress = b.getString("virtualAddress");
                // The payer address and name are stored before the status is checked. onTxnCreated
                // later overwrites both from the visible labels.
                txnModel.setPayerVa(virtualAddress);
                String maskName = b.getString("maskName");
                txnModel.setPayerAccName(maskName);
                String status = b.getString("status");
                String statusDesc = b.getString("statusDesc");

                Log.d("upiPay", "VERIFY VPA RESPONSE - yblRefNo:" + yblRefNo
                        + " , virtualAddress:" + virtualAddress
                        + " , maskName:" + maskName
                        + " , status:" + status
                        + " , statusDescription:" + statusDesc);

                // Statuses are matched by substring. "VE" shows the verified name and address,
                // which hides the payee field and so also stops further focus-triggered checks.
                // "VN", "MC05" or the not-valid description mark the address as nonexistent, and
                // any other status shows statusDesc.
                if (status.contains("VE")) {
                    payeeInput.setVisibility(View.GONE);
                    payerNameText.setText(maskName);
                    payerNameText.setVisibility(View.VISIBLE);
                    payerVpaText.setText(virtualAddress);
                    payerVpaText.setVisibility(View.VISIBLE);
                    amountInput.setSelected(true);
                } else {
                    if (status.contains("VN") || status.contains("MC05") || statusDesc.contains("Virtual address not valid")) {
                        Toast.makeText(getApplicationContext(), "UPI ID does not exist, please enter correct VPA", Toast.LENGTH_LONG).show();
                        payeeInput.requestFocus();
                        payeeInput.setTextColor(Color.RED);
                    } else {
                        Toast.makeText(getApplicationContext(), statusDesc, Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

    }

    /**
     * Serializes txnModel with Gson, round-trips it through JSONObject, encrypts the JSON text
     * with SessionStore and sends it as the "data" field of a POST to upi/transactions, with the
     * session token header from SessionHolder. If encryption throws, the body goes out as an empty
     * object. Responses and errors are only logged, and a non-"OK" status logs the "message"
     * field.
     */
    private void postTransaction() {
        String postTxnUrl = RequestManager.buildPayUrl("upi/transactions");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-cove-upi-token", SessionHolder.getFirstValue());

        JSONObject postingJson = new JSONObject();
        try {
            String reqJson = new JSONObject(gson.toJson(txnModel)).toString();
            String encryptedString = SessionStore.getInstance().encrypt(reqJson);
            postingJson.put("data", encryptedString);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiJsonRequest postTransactionRequest = new ApiJsonRequest(Request.Method.POST, postTxnUrl, postingJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String respStatus = response.getString("status");
                    if (!respStatus.equals("OK")) {
                        Log.d(logTag, "Error msg : " + response.getString("message"));
                    }

                } catch (Exception e) {
                    Log.d(logTag, "Json exception error parsing response " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String errorMessage = error.toString();
                Log.d(logTag, errorMessage);
            }
        }, headers);

        RequestManager.getInstance(this).addRequest(postTransactionRequest);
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
     * Marks the payee field as invalid. The 100 ms delay lets the
     * focus change that triggered it finish before focus is moved back to the field.
     */
    private void markPayeeInvalid(String message) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                amountInput.clearFocus();
                remarkInput.clearFocus();
                payeeInput.requestFocus();
                payeeInput.setTextColor(Color.RED);
            }
        }, 100);
        // The toast appears at once, before the delayed refocus runs.
        Toast.makeText(RequestMoneyActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a GET to upi/createTxn for a P2P collect, with the UPIModel singleton's app name
     * placed in the query unencoded. An "OK" status passes the parsed response to onTxnCreated. A
     * null body, a non-"OK" status or a network error shows a generic error and ends in
     * enforcePin.
     */
    private void createCollectTxn() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-cove-upi-token", SessionHolder.getFirstValue());
        String createTxnUrl = RequestManager.buildPayUrl("upi/createTxn?payMode=P2P&appName=" + UPIModel.getInstance().getAppName() + "&txnMode=VA&txnType=COLLECT");

        ApiJsonRequest postTxnRequest = new ApiJsonRequest(Request.Method.GET, createTxnUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    UpiTxnResponseSingle parsed = gson.fromJson(response.toString(), UpiTxnResponseSingle.class);
                    if (parsed.getStatus().equals("OK")) {
                        onTxnCreated(parsed);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                        enforcePin();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                    enforcePin();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(logTag, "volley Error : " + error.toString());
                Toast.makeText(getApplicationContext(), R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                enforcePin();
            }
        }, headers);

        // The class-name tag lets queued requests be cancelled as a group through Volley's
        // cancelAll.
        postTxnRequest.setTag(logTag);
        RequestManager.getInstance(this).addRequest(postTxnRequest);
    }


    //  callback from createTxnApi request
    public void onTxnCreated(UpiTxnResponseSingle parsed) {
        // The server's txnModel replaces the local one, so the payer name and VPA from the
        // verification step are set again from the visible labels. Submit is only allowed once
        // verification has filled them.
        txnModel = parsed.getData();
        txnModel.setPayerAccName(payerNameText.getText().toString());
        txnModel.setPayerVa(payerVpaText.getText().toString());
        payeeVpaValue = payeeInput.getText().toString();
        amountValue = amountInput.getText().toString();
        remarkValue = remarkInput.getText().toString();
        orderNo = txnModel.getOrderNo();
        // Builds the model with the server's order number, the typed address, the amount, COLLECT
        // and "0000". A blank remark becomes "Payment Request".
        UPIModel upiModel = new UPIModel(orderNo, payeeVpaValue, amountValue, txnType, "0000");
        upiModel.setTransactionDesc(remarkValue.isEmpty() ? "Payment Request" : remarkValue);
        startTransaction(upiModel);
    }

    /**
     * Sets RESULT_CANCELED for the caller and closes the activity. Every failure branch of
     * createCollectTxn ends here.
     */
    public void enforcePin(){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
