/*
 * Sends the stored push-messaging token to the server with a PUT request for the stored user id,
 * retrying until the server answers OK. On success, a preference flag records that the token is
 * registered. On failure with a network present, a retry is posted on the main looper after sixty
 * seconds. With no network, pending retries are dropped and a connectivity broadcast receiver
 * waits for the network and then calls uploadToken again. The handler, the receiver field and the
 * application Context are the state these paths share, and the singleton keeps them for the life
 * of the process.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FcmTokenUploader {

    private static FcmTokenUploader instance;
    /**
     * Delay between attempts while a network is present, in seconds. It is multiplied by 1000 for
     * postDelayed, so 60 becomes 60000 ms.
     */
    private final int retryIntervalSeconds = 60;
    /**
     * Bound to the main looper, so timed retries run uploadToken on the main thread.
     */
    private Handler handler;
    /**
     * Non-null only while a receiver is registered and waiting; registerConnectivityReceiver
     * checks it to avoid registering a second one.
     */
    private BroadcastReceiver connectivityReceiver = null;

    private String fcmToken;
    private String userId;
    private Context context;

    /**
     * The token and user id are read here and again at each upload, so a token refreshed after
     * the instance was made is the one sent.
     */
    private FcmTokenUploader(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        fcmToken = PreferenceUtils.loadValue(this.context, CloveCommonPreference.FCM_REGISTRATION_ID, "");
        userId = PreferenceUtils.loadValue(this.context, CloveCommonPreference.USER_ID, "");
        handler.removeCallbacksAndMessages(null);
        if (connectivityReceiver != null) {
            this.context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    public static FcmTokenUploader getInstance(Context context) {
        // The instance keeps the application's Context (one per process).
        Context appContext = context.getApplicationContext();
        // Keying on the application Context lets calls from any Activity reuse one instance. A new
        // one is built only when the application Context differs from the stored one.
        if (instance == null || instance.context != appContext) {
            instance = new FcmTokenUploader(appContext);
        }
        return instance;
    }

    public void uploadToken() {
        fcmToken = PreferenceUtils.loadValue(context, CloveCommonPreference.FCM_REGISTRATION_ID, "");
        userId = PreferenceUtils.loadValue(context, CloveCommonPreference.USER_ID, "");
        // Both values are reloaded on every attempt. If either is empty, nothing is sent and no
        // retry is scheduled, so the cycle stops until something calls uploadToken again.
        if (AppUtils.isStringEmpty(userId) || AppUtils.isStringEmpty(fcmToken)) {
            return;
        }
        JSONObject reflexJsonObj = new JSONObject();
        try {
            Log.d("Upload", "" + fcmToken);
            // The body holds only the token; the user id travels in the URL path.
            reflexJsonObj.put("gcmRegKey", fcmToken);
            final ApiJsonRequest request = new ApiJsonRequest(Request.Method.PUT,
                    ApiClient.getInstance().buildApiUrl("usersgcmupdate/" + userId),
                    reflexJsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {
                    Log.e("UploadFcmTokenToServer", "Result of GCM key update to server"
                            + response.toString());
                    if (response != null) {
                        try {
                            // Only "OK" and "ERROR" are acted on; any other status neither marks
                            // success nor schedules a retry. A missing status field throws
                            // JSONException, which is handled as an upload error.
                            if (response.getString("status").equals("OK")) {
                                //Got Positive response from server for pushing the GCM key to server
                                markRegisteredOnServer();
                            } else if (response.getString("status")
                                    .equals("ERROR")) {
                                onUploadError("Server Returned Error");
                            }
                        } catch (JSONException e) {
                            onUploadError(e.toString());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // Picks a user-facing message from the Volley error type and shows it as a toast,
                // then always calls onUploadError so the retry logic runs. Error types without a
                // branch leave msg empty: no toast, but the retry still happens.
                @Override public void onErrorResponse(VolleyError error) {
                    String msg = "";
                    if (error instanceof NetworkError) {
                        msg = context.getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        msg = context.getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        msg = context.getString(R.string.checkconnection);
                    } else if (error instanceof ParseError) {
                        msg = context.getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        msg = context.getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        msg = context.getString(R.string.checkconnection);
                    }
                    if (!msg.equals("")) {
                        AppUtils.showLongToast(context, msg);
                    }
                    String errorText = "error : " + error.toString();
                    onUploadError(errorText);
                }
            });
            ApiClient.getInstance().addRequest(request);
        } catch (Exception e1) {
            String errorText = "Exception while upload FCM Key to clove server" + e1.toString();
            onUploadError(errorText);
        }
    }

    // Mark Gcm key uploaded in shared prefs.
    private void markRegisteredOnServer() {
        PreferenceUtils.saveValue(context,
                CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, true);
    }

    /**
     * Chooses the retry strategy from current connectivity. When offline, posted retries are
     * removed first so that only the receiver triggers the next attempt.
     */
    private void onUploadError(String error) {
        Log.d("UploadFcmTokenToServer", "GCM Upload error: " + error);
        if (isNetworkAvailable()) {
            scheduleRetry();
        } else {
            handler.removeCallbacksAndMessages(null);
            registerConnectivityReceiver();
        }
    }

    private void registerConnectivityReceiver() {
        final ConnectivityManager cm =
                (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isAvailable() &&
                activeNetwork.isConnected();
        // Connectivity may have come back between the caller's check and this one; in that case a
        // timed retry is used instead of a receiver.
        if (isConnected) {
            scheduleRetry();
        } else {
            // Only one receiver is registered at a time, and it is unregistered once
            // connectivity returns.
            if (connectivityReceiver != null) {
                return;
            }
            connectivityReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    final ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(
                                    Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isAvailable() &&
                            activeNetwork.isConnected();

                    // The receiver unregisters itself and clears the field before retrying, so a
                    // later offline failure can register a fresh one. Broadcasts that report no
                    // connection are ignored and the receiver stays registered.
                    if (isConnected) {
                        FcmTokenUploader.this.context.unregisterReceiver(this);
                        connectivityReceiver = null;
                        uploadToken();
                    }
                }
            };
            // Registered on the stored application Context, the same Context onReceive unregisters
            // it from.
            context.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Each call posts a new Runnable. Every failure while online therefore produces its own
     * attempt sixty seconds later.
     */
    private void scheduleRetry() {
        Runnable r = new Runnable() {
            @Override public void run() {
                uploadToken();
            }
        };
        handler.postDelayed(r, retryIntervalSeconds * 1000);
    }

    /**
     * Same test as in registerConnectivityReceiver: an active network that is both available and
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable() &&
                activeNetworkInfo.isConnected();
        return isAvailable;
    }
}
