package com.lorveren.payment.upi;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorveren.payment.upi.activities.MainActivity;
import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.lorveren.payment.upi.classes.UpiTxnResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiJsonRequest;
import unnamed.RequestManager;
import unnamed.SessionHolder;

/**
 * Loads the signed-in user's UPI transactions (those they made and those addressed to them) from
 * "upi/transactions", for the UPI home, the transaction detail and the collect inbox.
 */
public class TxnHistory {

    public interface Listener {
        /** The transactions, or null with the server's message when they could not be had. */
        void onTransactions(ArrayList<UpiTxnModel> transactions, String message);
    }

    /** In a process that holds no pay session yet (one a notification started), signs the user in first. */
    public static void load(final Context context, final Listener listener) {
        if (SessionHolder.getFirstValue() == null) {
            MainActivity.signIn(context, new Runnable() {
                @Override
                public void run() {
                    request(context, listener);
                }
            });
        } else {
            request(context, listener);
        }
    }

    private static void request(Context context, final Listener listener) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-cove-upi-token", SessionHolder.getFirstValue());

        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, RequestManager.buildPayUrl("upi/transactions"), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        UpiTxnResponse reply = new Gson().fromJson(response.toString(), UpiTxnResponse.class);
                        ArrayList<UpiTxnModel> list = "OK".equals(reply.getStatus()) ? reply.getData() : null;
                        listener.onTransactions(list, reply.getMessage());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ERROR", error.toString());
                        listener.onTransactions(null, "Could not load the transactions");
                    }
                }, headers);
        RequestManager.getInstance(context).addRequest(request);
    }
}
