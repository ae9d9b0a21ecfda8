package com.lorveren.payment.upi;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.minozo.fastrack.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.PinGateActivity;
import unnamed.TxnListAdapter;

/**
 * One UPI transaction, given by its order number in the extra "orderNo" (a transaction push and the
 * UPI lists open it): the transaction row as the lists show it, its order number, status text and
 * remarks.
 */
public class TxnDetailActivity extends PinGateActivity {

    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txn_detail);
        setToolbarTitle(R.string.upi_txn_detail);
        orderNo = getIntent().getStringExtra("orderNo");
        ((TextView) findViewById(R.id.txn_detail_order_no)).setText(orderNo);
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
        UpiTxnModel txn = null;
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
    }
}
