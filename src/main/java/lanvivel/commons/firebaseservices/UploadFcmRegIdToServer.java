/*
 * Uploads the stored FCM registration token to the server's user/session endpoint and retries
 * until the server answers OK. onStartCommand takes the user ID and token from the intent extras,
 * falls back to preferences, cancels any pending retry and connectivity receiver, and uploads when
 * both values are non-empty. On OK it records success and stops itself. On failure it retries
 * after a delay when a network is up, or otherwise waits for a connectivity broadcast. The
 * handler, the receiver and the two strings are shared by all these callbacks.
 */
package lanvivel.commons.firebaseservices;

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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import com.minozo.fastrack.R;
import unnamed.AppUtils;
import unnamed.PreferenceUtils;

public class UploadFcmRegIdToServer extends Service {
    /**
     * The receiver is kept so it can be unregistered in onDestroy, at the next start, or before a
     * new one replaces it.
     */
    private BroadcastReceiver connectivityReceiver = null;
    /**
     * Created at field initialisation, so it is bound to the looper of the thread building the
     * service, and retries run on that thread.
     */
    private Handler retryHandler = new Handler();
    /**
     * scheduleRetry multiplies this by 1000, so 60 becomes a 60000 ms delay.
     */
    private final int retryDelay = 60; // seconds.
    /**
     * Both fields outlive a single start command; every retry and connectivity upload reads them
     * again.
     */
    private String userId;
    private String fcmRegId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (connectivityReceiver != null) {
            getBaseContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each new start intent overwrites both fields, and a missing extra gives null.
            userId = intent.getStringExtra("userid");
            fcmRegId = intent.getStringExtra("fcm-reg-key");
        }
        // Fall back to the stored values when the intent did not carry them.
        if ( userId == null || fcmRegId == null ) {
            // If either value is null, both are reloaded from preferences, even the one the intent
            // did supply; an absent preference loads as "".
            fcmRegId = PreferenceUtils.loadValue(
                    getBaseContext(), CloveCommonPreference.FCM_REGISTRATION_ID, "");
            userId = PreferenceUtils.loadValue(
                    getBaseContext(), CloveCommonPreference.USER_ID, "");
            // This only logs; the service is not stopped, and the check below skips the upload.
            if (AppUtils.isStringEmpty(userId) || AppUtils.isStringEmpty(fcmRegId)) {
                Log.d("CLOVE_NET", "Either user id or reg id is not available in service or preference, upload regid service is quitting. " + fcmRegId + ", " + userId);
            }
        }

        // Remove last outstanding retry event.
        retryHandler.removeCallbacksAndMessages(null);

        // Dropping the old receiver here means a new start command begins without earlier retry
        // state.
        if (connectivityReceiver != null) {
            getBaseContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        // The upload runs only when both values are non-empty.
        if (!AppUtils.isStringEmpty(userId) && !AppUtils.isStringEmpty(fcmRegId)) {
            uploadRegIdToServer();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    private void uploadRegIdToServer() {

        JSONObject requestObject = new JSONObject();
        try {
            // appId and projectId are fixed strings; only the token changes between requests.
            requestObject.put("appId", "reflex");
            requestObject.put("projectId", "reflex");
            requestObject.put("fcmRegistrationToken", fcmRegId);

            // The request is queued, so the listeners below run later, after onStartCommand has
            // returned.
            ApiJsonRequest jsonPostRequest = new ApiJsonRequest(2,
                    ApiClient.getInstance().buildApiUrl("user/session"),
                    requestObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }
                        public void handleResponse(JSONObject response){
                            // The response is logged before the null check below.
                            Log.e("CLOVE_NET","Result of GCM key update to server" + response.toString());
                            // A status other than "OK" or "ERROR" starts neither path, so no retry
                            // is scheduled and the service stays started.
                            if(response != null ) {
                                try {
                                    if(response.getString("status").equals("OK")) {
                                        onUploadSuccess();
                                    } else if(response.getString("status").equals("ERROR")) {
                                        onUploadError("Server Returned Error");
                                    }
                                } catch (JSONException e){
                                    // A missing "status" key throws and is treated as a failed
                                    // upload, so a retry follows.
                                    onUploadError(e.toString());
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The retry is set up first; the code below only picks a toast message
                            // for the user.
                            onUploadError("error : " + error.toString());
                            String errorMessage = "";
                            // Each Volley error type maps to a string resource; an unmatched type
                            // leaves the message empty.
                            if( error instanceof NetworkError) {
                                errorMessage = getString(R.string.noconnection);
                            }
                            else if( error instanceof ServerError) {
                                errorMessage = getString(R.string.servernotfound);
                            }
                            else if( error instanceof AuthFailureError) {
                                errorMessage = getString(R.string.checkconnection);
                            } else if( error instanceof ParseError) {
                                errorMessage = getString(R.string.parcingerror);
                            } else if( error instanceof NoConnectionError) {
                                errorMessage = getString(R.string.checkconnection);
                            } else if( error instanceof TimeoutError) {
                                errorMessage = getString(R.string.checkconnection);
                            }
                            // An empty message means no toast is shown.
                            if ( ! errorMessage.equals("")) {
                                AppUtils.showLongToast(UploadFcmRegIdToServer.this, errorMessage);
                            }
                        }
                    });
            ApiClient.getInstance().addRequest(jsonPostRequest);

        } catch (Exception e){
            // Errors while building or queuing the request go through the same retry path.
            onUploadError("Exception while upload FCM Key to clove server" + e.toString());
        }
    }

    /**
     * Called only on an "OK" status; the success flag is what the instance-ID service resets on
     * each token refresh.
     */
    private void onUploadSuccess(){
        // Note the success.
        PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, true);
        // Stop ourself.
        stopSelf();
    }

    /**
     * The retry strategy depends on the network state at the moment the error is handled.
     */
    private void onUploadError(String errorDetail){
        Log.d("CLOVE_NET", "GCM Upload error: " + errorDetail);
        // If there is no connectivity, register a monitor.
        if (isNetworkAvailable()) {
            // With a network up, the retry is timed.
            scheduleRetry();
        } else {
            // Remove last outstanding retry event.
            retryHandler.removeCallbacksAndMessages(null);
            // With no network, any pending timed retry has just been removed, so only connectivity
            // can start the next attempt.
            retryOnConnectivity();
        }
    }

    /**
     * Connectivity is checked again because it may have returned since onUploadError looked.
     */
    private void retryOnConnectivity() {
        ConnectivityManager cm =
                (ConnectivityManager) getBaseContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        // This is the same connected test as isNetworkAvailable.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable() &&
                activeNetwork.isConnected()) {
            // Yup, we are connected schedule our retry.
            scheduleRetry();
        } else {
            // Setup a BroadCast listener to monitor connectivity and retry
            // as soon as we detect connection is up.
            if (connectivityReceiver != null) {
                // Unregistering the old receiver before replacing it keeps at most one registered
                // at a time.
                getBaseContext().unregisterReceiver(connectivityReceiver);
            }
            // The receiver uploads on a connectivity broadcast while connected. It stays
            // registered afterwards, so later broadcasts can upload again until onStartCommand or
            // onDestroy removes it.
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(
                                    Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isAvailable() &&
                            activeNetwork.isConnected()) {
                        uploadRegIdToServer();
                    }
                }
            };
            // Register for connectivity change messages.
            getBaseContext().registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void scheduleRetry() {
        // Each call posts another runnable; pending ones are removed only in onStartCommand and
        // the no-network branch.
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadRegIdToServer();
            }
        }, retryDelay * 1000);
    }

    /**
     * Returns true only when an active network exists and is both available and connected; with no
     * active network it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getBaseContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isAvailable() &&
                activeNetwork.isConnected());
    }


}
