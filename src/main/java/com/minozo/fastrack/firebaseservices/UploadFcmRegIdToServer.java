/*
 * Background service that sends the stored FCM registration id for a user to the server with a PUT
 * request and keeps retrying until the server answers with status OK. Each start command reads the
 * ids from the intent or from preferences, cancels any pending retry and connectivity receiver,
 * then starts one upload. A failed upload either schedules a timed retry on the handler, when the
 * device is online, or waits for a connectivity broadcast, when it is offline. Success records a
 * preference flag and stops the service.
 */
package com.minozo.fastrack.firebaseservices;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.minozo.fastrack.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.AppUtils;
import unnamed.PreferenceUtils;

public class UploadFcmRegIdToServer extends Service {

    private static final String TAG = "CLOVE_NET";
    /**
     * Delay before a retry while online; delayedRetryToServer multiplies it by 1000, giving 60000
     * ms.
     */
    private final int TIME_BETWEEN_RETRIES_IN_SECONDS = 60;

    /**
     * Non-null only while a connectivity receiver from this service is registered; each unregister
     * path nulls or replaces it so the same receiver is not unregistered twice.
     */
    private BroadcastReceiver mConnectivityReceiver = null;
    /**
     * Read by every upload attempt, including retries fired later by the handler or the receiver,
     * and kept across start commands until overwritten.
     */
    private String mRegId;
    private String mUserId;

    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * service, and delayed retries run on that thread.
     */
    private Handler mHandler = new Handler();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent leaves both ids as set by an earlier start, or null, so the preference
        // fallback below decides.
        if(intent != null) {
            mUserId = intent.getStringExtra("userid");
            mRegId = intent.getStringExtra("fcm-reg-key");
        }

        // If the user id or reg id is not obtained from the service intent, getting it directly
        //  from preference store.
        if(mUserId == null || mRegId == null) {
             // If either extra is missing, both ids are reloaded, so a present extra is replaced
             // too; the "" default turns an absent preference into an empty string for the
             // emptiness checks.
             mRegId = PreferenceUtils.loadValue(getBaseContext(), CloveCommonPreference.FCM_REGISTRATION_ID, "");
            mUserId = PreferenceUtils.loadValue(getBaseContext(), CloveCommonPreference.USER_ID, "");

            if (AppUtils.isStringEmpty(mUserId) || AppUtils.isStringEmpty(mRegId)) {

                // Only logs; the guard before uploadRegIdToServer then skips the request.
                Log.d(TAG, "Either user id or reg id is not available in service or preference, upload regid service is quitting. " + mRegId + ", "+ mUserId);
            }
        }

        // Clear any old retry if available.
        mHandler.removeCallbacksAndMessages(null);

        // If connectivity service is executing, then get rid of it.
        if (mConnectivityReceiver != null) {
            // Without this, a receiver left by an earlier failed attempt could fire an extra
            // upload alongside the one started below.
            getBaseContext().unregisterReceiver(mConnectivityReceiver);
            mConnectivityReceiver = null;
        }

        // Upload registration id to server, if valid.
        if (!(AppUtils.isStringEmpty(mUserId) || AppUtils.isStringEmpty(mRegId))) {
            // Starts one attempt; any later attempt comes from the retry paths in
            // handleGcmUploadError.
            uploadRegIdToServer();
        }

        // Redeliver the intent so that the regid won't be missed.
        return START_REDELIVER_INTENT;
    }

    /**
     *  Upload the GCM registration id to Clove server.
     */
    private void uploadRegIdToServer()  {

        // The body carries only the registration id under "gcmRegKey"; the user id goes into the
        // path, e.g. user id 42 gives "usersgcmupdate/42" for buildApiUrl.
        JSONObject requestBody = new JSONObject();

        try {
            requestBody.put("gcmRegKey", mRegId);

            ApiJsonRequest request = new ApiJsonRequest(Request.Method.PUT,
                    ApiClient.getInstance().buildApiUrl("usersgcmupdate/"+ mUserId),
                    requestBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("CLOVE_NET", "Result of GCM key update to server" + response.toString());
                            if (response != null) {
                                try {
                                    // Only "OK" stops the service and "ERROR" leads to a retry;
                                    // any other status value ends this attempt without scheduling
                                    // another.
                                    if (response.getString("status").equals("OK")) {
                                        handleSuccess();
                                    } else if (response.getString("status").equals("ERROR")) {
                                        handleGcmUploadError("Server Returned Error");
                                    }

                                } catch (JSONException e) {
                                    // A response without a "status" string lands here and is
                                    // retried like a server error.
                                    handleGcmUploadError(e.toString());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    // Stays empty when the error matches none of the types below, and then no
                    // toast is shown; the retry handling runs either way.
                    String error_msg = "";
                    if (error instanceof NetworkError) {
                        error_msg = getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        error_msg = getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        error_msg = getString(R.string.checkconnection);
                    } else if (error instanceof ParseError) {
                        error_msg = getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        error_msg = getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        error_msg = getString(R.string.checkconnection);
                    }
                    if (!error_msg.equals("")) {
                        AppUtils.showLongToast(UploadFcmRegIdToServer.this, error_msg);
                    }
                    handleGcmUploadError("error : " + error.toString());
                }
            }
            );
            // Queued on the shared client, so this method returns before the result is known; the
            // listeners above run when the request completes.
            ApiClient.getInstance().addRequest(request);
        } catch (Exception e) {

            // Covers failures while building or queuing the request, such as a JSONException from
            // put, so these also lead to a retry.
            handleGcmUploadError("Exception while upload FCM Key to clove server" + e.toString());
        }
    }


    /**
     * The flag is saved before stopSelf so the successful upload stays recorded after the service
     * is gone; stopping leads to onDestroy, which removes any registered receiver.
     */
    private void handleSuccess(){

        // Once the registration ID is uploaded to server, remember that in preference.
        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, true);
        // Service is no longer required.
        stopSelf();
    }


    /**
     * Picks the retry path from current connectivity: online means the request itself failed, so
     * wait the fixed delay; offline means wait for the network to return.
     */
    private void handleGcmUploadError(String message) {
        Log.d(TAG, "GCM Upload error: " + message);

        if(isNetConnected()) {
            delayedRetryToServer();
        } else {
            // Retry after sometime.
            mHandler.removeCallbacksAndMessages(null);
            // The handler was cleared just before, so from here the next attempt comes from the
            // connectivity receiver, unless the recheck below finds the network already back.
            registerForNetworkConnectivityEvents();
        }
    }


    /**
     *  Register for the connectivity event, so when there is SOME connectivity,
     *   GCM upload operation can be retried.
     */
    private void registerForNetworkConnectivityEvents() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Service.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Connectivity is checked again because it may have returned since isNetConnected ran; in
        // that case a timed retry is used instead of waiting for a broadcast.
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            delayedRetryToServer();
        } else {
            // Unregistered before the field is replaced, so at most one receiver from this service
            // is registered at a time.
            if (mConnectivityReceiver != null) {
                getBaseContext().unregisterReceiver(mConnectivityReceiver);
            }
            mConnectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Service.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNet = cm.getActiveNetworkInfo();
                    if (activeNet != null && activeNet.isAvailable() && activeNet.isConnected()) {
                        // Uploads at once, without the delay, on each broadcast that reports a
                        // connected network; the receiver stays registered until the next start
                        // command, a replacement, or onDestroy.
                        uploadRegIdToServer();
                    }
                }
            };
            getBaseContext().registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    /**
     *  Post a retry request on handler for sometime later.
     */
    private void delayedRetryToServer() {
               // Each failure while online posts one more attempt, 1000 × 60 = 60000 ms later.
               mHandler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       uploadRegIdToServer();
                   }
               }, 1000 * TIME_BETWEEN_RETRIES_IN_SECONDS);
    }

    private boolean isNetConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Service.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // An absent active network (null) counts as offline; otherwise it must be both available
        // and connected.
        return (netInfo != null && netInfo.isAvailable() && netInfo.isConnected());
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mConnectivityReceiver != null) {
            getBaseContext().unregisterReceiver(mConnectivityReceiver);
            mConnectivityReceiver = null;
        }
        super.onDestroy();
    }
}
