package com.lorveren.payment.upi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.lorveren.payment.upi.preferences.UpiPreference;
import com.minozo.fastrack.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PinGateActivity;
import unnamed.PreferenceHelper;
import unnamed.TxnListAdapter;

/**
 * The collect requests addressed to the user (a collect push opens it): the COLLECT transactions
 * whose payer is the user's VPA. Opening it counts the pushed collects as seen; a row opens its
 * detail.
 */
public class UpiCollectInbox extends PinGateActivity {

    private final List<UpiTxnModel> requests = new ArrayList<>();
    private TxnListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_collect_inbox);
        setToolbarTitle(R.string.upi_collect_inbox);
        PreferenceHelper.savePreference(this, UpiPreference.UPI_PENDING_COLLECT_COUNT, 0);

        adapter = new TxnListAdapter(this, requests);
        ListView list = (ListView) findViewById(R.id.upi_collect_list);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.upi_collect_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(UpiCollectInbox.this, TxnDetailActivity.class)
                        .putExtra("orderNo", adapter.getTransaction(position).getOrderNo()));
            }
        });

        final String vpa = PreferenceHelper.getVpa(this);
        TxnHistory.load(this, new TxnHistory.Listener() {
            @Override
            public void onTransactions(ArrayList<UpiTxnModel> transactions, String message) {
                if (transactions == null) {
                    ((TextView) findViewById(R.id.upi_collect_empty)).setText(message);
                    return;
                }
                requests.clear();
                for (UpiTxnModel t : transactions) {
                    if ("COLLECT".equals(t.getTransactionType()) && vpa.equals(t.getPayerVa())) requests.add(t);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
