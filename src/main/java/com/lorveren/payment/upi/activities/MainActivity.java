package com.lorveren.payment.upi.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belretec.modules.accounts.management.AccountManagementActivity;
import com.lorveren.payment.upi.QrGenerator;
import com.lorveren.payment.upi.RequestMoneyActivity;
import com.lorveren.payment.upi.SendMoneyActivity;
import com.lorveren.payment.upi.TxnDetailActivity;
import com.lorveren.payment.upi.TxnHistory;
import com.lorveren.payment.upi.classes.UPIModel;
import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.lorveren.payment.upi.utils.BeneficiariesActivity;
import com.minozo.fastrack.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiJsonRequest;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceHelper;
import unnamed.RequestManager;
import unnamed.SessionHolder;
import unnamed.TxnListAdapter;

/**
 * UPI home, opened by the dashboard's UPI card and by the web page's pay link: it signs the app's user
 * in to the pay server, then shows the user's VPA, the send / request / beneficiary / QR / UPI profile
 * entries and the user's transactions from the pay server (a row opens its detail).
 * SendMoneyActivity and RequestMoneyActivity set {@link #paymentSent} / {@link #requestSent} when
 * they hand a transaction back; home clears the flag and loads the list again when it is shown.
 */
public class MainActivity extends Activity {

    public static boolean requestSent = false;
    public static boolean paymentSent = false;

    private final List<UpiTxnModel> transactions = new ArrayList<>();
    private TxnListAdapter adapter;
    private boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_home);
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
        open(R.id.upi_home_send, new Intent(this, SendMoneyActivity.class));
        open(R.id.upi_home_request, new Intent(this, RequestMoneyActivity.class));
        open(R.id.upi_home_beneficiaries, new Intent(this, BeneficiariesActivity.class));
        open(R.id.upi_home_qr, new Intent(this, QrGenerator.class));
        UPIModel upiModel = new UPIModel();
        open(R.id.upi_home_profile, new Intent(this, AccountManagementActivity.class)
                .putExtra("mid", upiModel.getMId()).putExtra("merchantKey", upiModel.getMerchantKey()));
        signIn(this, new Runnable() {
            @Override
            public void run() {
                signedIn = true;
                loadTransactions();
            }
        });
    }

    /**
     * Signs the user signed in to the app (its auth token) in to the pay server, with the saved UPI ID
     * once there is one, and keeps the session where the pay requests read it: the token (sent as
     * x-cove-upi-token) first, the secret (keying the payloads) second. Then runs {@code then}, if any.
     */
    public static void signIn(Context context, final Runnable then) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-clove-auth-token", AppPreferenceHelper.getAuthToken(context));
        JSONObject body = new JSONObject();
        try {
            body.put("vpa", PreferenceHelper.getVpa(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, RequestManager.buildPayUrl("upi/login"), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject session = response.optJSONObject("data");
                        if ("OK".equals(response.optString("status")) && session != null) {
                            SessionHolder.setFirstValue(session.optString("token"));
                            SessionHolder.setSecondValue(session.optString("secret"));
                        }
                        if (then != null) then.run();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (then != null) then.run();
                    }
                }, headers);
        RequestManager.getInstance(context).addRequest(request);
    }

    private void open(int buttonId, final Intent screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(screen);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        paymentSent = false;
        requestSent = false;
        ((TextView) findViewById(R.id.upi_home_vpa)).setText(PreferenceHelper.getVpa(this));
        if (signedIn) loadTransactions();
    }

    private void loadTransactions() {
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
