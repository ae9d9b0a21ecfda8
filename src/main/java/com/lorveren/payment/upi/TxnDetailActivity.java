package com.lorveren.payment.upi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belretec.modules.RaiseDisputeActivity;
import com.belretec.modules.TransactionStatus;
import com.google.gson.Gson;
import com.lorveren.payment.upi.classes.UPIModel;
import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.minozo.fastrack.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.ApiJsonRequest;
import unnamed.DisputeReasons;
import unnamed.PinGateActivity;
import unnamed.RequestManager;
import unnamed.SessionHolder;
import unnamed.SessionStore;
import unnamed.TxnListAdapter;

/**
 * One UPI transaction, given by its order number in the extra "orderNo" (a transaction push and the
 * UPI lists open it): the transaction row as the lists show it, its order number, status text and
 * remarks. A pending one's status is asked of the UPI SDK (TransactionStatus) and the answer reported to
 * the pay server; a dispute is raised through the SDK's RaiseDisputeActivity.
 */
public class TxnDetailActivity extends PinGateActivity {

    private static final int STATUS = 1, DISPUTE = 2;
    private String orderNo;
    private UpiTxnModel txn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txn_detail);
        setToolbarTitle(R.string.upi_txn_detail);
        orderNo = getIntent().getStringExtra("orderNo");
        ((TextView) findViewById(R.id.txn_detail_order_no)).setText(orderNo);
        findViewById(R.id.txn_detail_check_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(sdk(TransactionStatus.class).putExtra("refranceId", txn.getRefId()), STATUS);
            }
        });
        findViewById(R.id.txn_detail_dispute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid transaction whose payee was not credited, or a failed one not refunded.
                String type = "S".equals(txn.getStatusCode()) ? "Dispute1" : "Dispute2";
                startActivityForResult(sdk(RaiseDisputeActivity.class).putExtra("trnRefNo", txn.getRefId())
                        .putExtra("diputeType", type).putExtra("disputeRemark", DisputeReasons.REASON_MESSAGES.get(type)), DISPUTE);
            }
        });
        load();
    }

    /** The SDK screen for this transaction, with the merchant extras the other SDK starts pass. */
    private Intent sdk(Class<?> screen) {
        UPIModel upiModel = new UPIModel();
        return new Intent(this, screen).putExtra("mid", upiModel.getMId())
                .putExtra("merchantKey", upiModel.getMerchantKey()).putExtra("merchantTxnID", orderNo);
    }

    private void load() {
        TxnHistory.load(this, new TxnHistory.Listener() {
            @Override
            public void onTransactions(ArrayList<UpiTxnModel> transactions, String message) {
                show(transactions, message);
            }
        });
    }

    private void show(ArrayList<UpiTxnModel> transactions, String message) {
        if (isFinishing()) return;
        TextView statusText = (TextView) findViewById(R.id.txn_detail_status_desc);
        txn = null;
        if (transactions != null) {
            for (UpiTxnModel t : transactions) {
                if (orderNo != null && orderNo.equals(t.getOrderNo())) txn = t;
            }
        }
        if (txn == null) {
            statusText.setText(transactions == null ? message : getString(R.string.upi_txn_not_found));
            return;
        }
        ViewGroup row = (ViewGroup) findViewById(R.id.txn_detail_row);
        row.removeAllViews();
        row.addView(new TxnListAdapter(this, Collections.singletonList(txn)).getView(0, null, row));
        statusText.setText(txn.getStatusDesc());
        ((TextView) findViewById(R.id.txn_detail_remarks)).setText(txn.getRemarks());
        findViewById(R.id.txn_detail_check_status).setVisibility("P".equals(txn.getStatusCode()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.txn_detail_dispute).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        Bundle b = data.getExtras();
        TextView statusText = (TextView) findViewById(R.id.txn_detail_status_desc);
        if (requestCode == DISPUTE) {
            statusText.setText("S".equals(b.getString("status"))
                    ? getString(R.string.upi_dispute_raised, b.getString("txnRefNo"), b.getString("expResolutiondate"))
                    : b.getString("statusdesc"));
        } else if (requestCode == STATUS && b.getString("status") != null && !"P".equals(b.getString("status"))
                && !b.getString("status").startsWith("MC")) {
            txn.setStatusCode(b.getString("status"));
            txn.setStatusDesc(b.getString("statusdesc"));
            txn.setResponsecode(b.getString("respCode"));
            txn.setAprovalCode(b.getString("approvalNo"));
            txn.setNpciTxnId(b.getString("npciTxnId"));
            txn.setTranAuthdate(b.getString("txnAuthDate"));
            report();
        } else {
            statusText.setText(b.getString("statusdesc"));
        }
    }

    /** Reports the status to the pay server as the send screen reports its results, then shows the list again. */
    private void report() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-cove-upi-token", SessionHolder.getFirstValue());
        JSONObject params = new JSONObject();
        try {
            params.put("data", SessionStore.getInstance().encrypt(new Gson().toJson(txn)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.getInstance(this).addRequest(new ApiJsonRequest(Request.Method.POST,
                RequestManager.buildPayUrl("upi/transactions"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                load();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", error.toString());
            }
        }, headers));
    }
}
