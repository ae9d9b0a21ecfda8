package com.lorveren.payment.upi.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorveren.payment.upi.TxnDetailActivity;
import com.lorveren.payment.upi.TxnHistory;
import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.minozo.fastrack.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceHelper;
import unnamed.TxnListAdapter;

/**
 * UPI home, opened by the dashboard's UPI card and by the web page's pay link: the user's VPA,
 * the send / request / beneficiary / QR entries and the user's transactions from the pay server (a row
 * opens its detail).
 * SendMoneyActivity and RequestMoneyActivity set {@link #paymentSent} / {@link #requestSent} when
 * they hand a transaction back; home clears the flag and loads the list again when it is shown.
 */
public class MainActivity extends Activity {

    public static boolean requestSent = false;
    public static boolean paymentSent = false;

    /** The screens are named, not referenced, so home builds while they are still being joined. */
    static final String SEND = "com.lorveren.payment.upi.SendMoneyActivity";
    static final String REQUEST = "com.lorveren.payment.upi.RequestMoneyActivity";
    static final String BENEFICIARIES = "com.lorveren.payment.upi.utils.BeneficiariesActivity";
    static final String QR = "com.lorveren.payment.upi.QrGenerator";

    private final List<UpiTxnModel> transactions = new ArrayList<>();
    private TxnListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_home);
        ((TextView) findViewById(R.id.upi_home_vpa)).setText(PreferenceHelper.getVpa(this));
        adapter = new TxnListAdapter(this, transactions);
        ListView list = findViewById(R.id.upi_home_txns);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.upi_home_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, TxnDetailActivity.class)
                        .putExtra("orderNo", adapter.getTransaction(position).getOrderNo()));
            }
        });
        open(R.id.upi_home_send, SEND);
        open(R.id.upi_home_request, REQUEST);
        open(R.id.upi_home_beneficiaries, BENEFICIARIES);
        open(R.id.upi_home_qr, QR);
    }

    private void open(int buttonId, final String screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(MainActivity.this, screen));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        paymentSent = false;
        requestSent = false;
        TxnHistory.load(this, new TxnHistory.Listener() {
            @Override
            public void onTransactions(ArrayList<UpiTxnModel> loaded, String message) {
                if (loaded == null) return;
                transactions.clear();
                transactions.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
