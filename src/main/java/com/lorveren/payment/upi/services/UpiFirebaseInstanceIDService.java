/*
 * Sends a refreshed Firebase instance-ID token to the payment server. onTokenRefresh reads the
 * token and hands it to sendTokenToServer, which posts a Runnable on a Handler. That Runnable
 * builds the upi/updateFcm URL, appends the stored VPA encrypted under a fixed-salt key as a path
 * segment, puts the token in a JSON body under data, and queues a POST through RequestManager.
 * Both outcomes are only logged, and no state is kept between refreshes.
 */
package com.lorveren.payment.upi.services;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiJsonRequest;
import unnamed.PinGateActivity;
import unnamed.PreferenceHelper;
import unnamed.RequestManager;
import unnamed.SessionStore;

public class UpiFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = UpiFirebaseInstanceIDService.class.getName();

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(final String refreshedToken) {
        // new Handler() binds to the looper of the calling thread, so the request is built when
        // that looper runs the Runnable, not inside onTokenRefresh.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                String url = RequestManager.buildPayUrl("upi/updateFcm");
                String vpa = PreferenceHelper.getVpa(getApplicationContext());

                JSONObject obj = new JSONObject();
                String saltKey = "YOUR_UPI_SALT_KEY";
                String key = SessionStore.deriveKey(saltKey);
                try {
                    String encVpa = SessionStore.getInstance().encryptWithKey(vpa,key);
                    // The VPA travels only in the URL; the body carries only the token.
                    url = url + "/" + encVpa;
                } catch(Exception e) {
                    // If the VPA cannot be encrypted, nothing is sent, because the URL would have
                    // no VPA segment.
                    return;
                }
                try {
                    // A null token is stored by JSONObject.put as a removed key, so the body would
                    // then be empty.
                    obj.put("data",refreshedToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                //Api to update token
                ApiJsonRequest jsonObjectRequest = new ApiJsonRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Success needs no handling beyond a log line.
                        handleResponse(response);
                    }

                    public void handleResponse(JSONObject response) {
                        try {
                            Log.d(TAG, "FCM Token Updated Successfully");
                        } catch (Exception e) {
                            PinGateActivity.pinVerified = false;
                            Log.d(TAG, "FCM Token Update Failed " + e.toString());
                            Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors are logged only, and no retry is scheduled in
                        // this class.
                        Log.d(TAG, error.toString());
                    }
                });

                // The request is queued on the RequestManager bound to the application context, so
                // it does not depend on this service's lifetime.
                RequestManager.getInstance(getApplicationContext()).addRequest(jsonObjectRequest);
            }
        });
    }
}
