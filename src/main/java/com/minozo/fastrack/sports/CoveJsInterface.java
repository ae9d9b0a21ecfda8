/*
 * Connects a web page in the leaderboard WebView to native features through JSON messages that the
 * page's JavaScript passes as strings to appIn and webOut. Each message is dispatched on its
 * reqType or resType field. It can return session headers to the page, start a payment, close the
 * activity, log analytics, drive a sticker-animation callback or open a URL. Replies go back by
 * evaluating CoveJsInterface.appOut(...) in the static LeaderboardWebActivity.mWebView, posted to
 * that view's thread. The context, the analytics instance and the optional animation callback are
 * shared by every handler.
 */
package com.minozo.fastrack.sports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import lanvivel.commons.firebaseanalytics.FirebaseUserProperty;
import lanvivel.commons.model.server.UserDataModel;

import com.lorveren.payment.upi.activities.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minozo.fastrack.R;
import com.minozo.fastrack.cricketmodels.OnAnimationBarClick;
import com.minozo.fastrack.views.acitvities.LeaderboardWebActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.ApiClient;
import unnamed.BusProvider;
import unnamed.AppUtils;

public class CoveJsInterface {
    public static final String TAG = "CoveJsInterface";
    /**
     * PAY_REQUEST casts this to LeaderboardWebActivity and #WIN_CLOSE casts it to Activity, so the
     * context must be one of those for these messages to work.
     */
    Context context;
    /**
     * Set only by the two-argument constructor. UI_STICKER_BAR messages call it, so the host must
     * use that constructor when its page sends them.
     */
    OnAnimationBarClick onAnimationBarClick;

    private FirebaseAnalytics mAnalytics;

    public CoveJsInterface(Context context) {
        this.context = context;
        mAnalytics = FirebaseAnalytics.getInstance(context);
        // The context, not this object, is what gets registered on the bus.
        BusProvider.getInstance().getBus().register(context);
    }

    public CoveJsInterface(Context context, OnAnimationBarClick onAnimationBarClick) {
        this.context = context;
        this.onAnimationBarClick = onAnimationBarClick;
        mAnalytics = FirebaseAnalytics.getInstance(context);
        BusProvider.getInstance().getBus().register(context);
    }

    /**
     * Logs event to Firebase Analytics
     *
     * @param eventName   Firebase event name
     * @param propsString Bundle props as JSON
     */
    public void logEvent(String eventName, String propsString) {
        LOGD("logEvent:", eventName);
        // The props string is turned into a Bundle first. An empty or malformed string gives an
        // empty Bundle, so the event is still logged but with no parameters.
        mAnalytics.logEvent(eventName, bundleFromJson(propsString));
    }

    /**
     * Sets user property on Firebase Analytics
     *
     * @param propName  Firebase user property name
     * @param propValue user property value
     */
    public void setUserProperty(String propName, String propValue) {
        LOGD("setUserProperty", "setUserProperty:" + propName);
        mAnalytics.setUserProperty(propName, propValue);
    }

    /** True for a page with the scheme, host and port of the app's backend. */
    private boolean isAppServerPage(String url) {
        if (url == null) return false;
        Uri page = Uri.parse(url), server = Uri.parse(context.getString(R.string.backend_base_url));
        return TextUtils.equals(page.getScheme(), server.getScheme()) && TextUtils.equals(page.getHost(), server.getHost())
                && page.getPort() == server.getPort();
    }

    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void appIn(final String messageString) {
        LOGD("appIn", messageString);
        try {
            JSONObject messageJson = new JSONObject(messageString);
            final JSONObject response = new JSONObject();

            // If reqType is missing, getString throws, and the catch at the end handles it. An
            // unknown reqType falls through the switch, so no reply is sent.
            switch (messageJson.getString("reqType")) {
                case "GET_X_HEADERS":
                    response.put("resType", "GET_X_HEADERS");
                    // The reply echoes the request's version and reqId so the page can match it to
                    // its pending request.
                    response.put("resVer", messageJson.getInt("reqVer"));
                    response.put("reqId", messageJson.getString("reqId"));
                    response.put("status", "OK");
                    HashMap<String, String> headerHashMap = ApiClient.getInstance().getHeaders();
                    final JSONObject header = new JSONObject(headerHashMap);
                    JSONObject data = new JSONObject();
                    data.put("headers", header);
                    response.put("data", data);
                    LOGD("json", response.toString());
                    // JavascriptInterface methods are not called on the WebView's UI thread, so
                    // the getUrl check and the evaluateJavascript call are posted to the view.
                    LeaderboardWebActivity.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // the session headers go only to a page of the app's own server
                            if (!isAppServerPage(LeaderboardWebActivity.mWebView.getUrl())) return;
                            // The response JSON is placed straight into the script as an
                            // object-literal argument to appOut.
                            LeaderboardWebActivity.mWebView.evaluateJavascript("javascript:CoveJsInterface.appOut(" + response.toString() + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    LOGD("onReceiveValue", s);
                                }
                            });
                        }
                    });
                    break;
                case "PAY_REQUEST":
                    response.put("resType", "PAY_STATUS");
                    response.put("resVer", messageJson.getInt("reqVer"));
                    response.put("reqId", messageJson.getString("reqId"));
                    LOGD("json", response.toString());
                    ((LeaderboardWebActivity) context).requestMoneyUpi(response, messageJson);
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void webOut(final String messageString) {
        LOGD("webOut", messageString);
        try {
            JSONObject messageJson = new JSONObject(messageString);
            Log.d(TAG, messageJson.toString());
            final JSONObject response = new JSONObject();
            // Every resType below is compared without regard to case, so "#init" matches "#INIT".
            String resType = messageJson.getString("resType");

            if (resType.equalsIgnoreCase("#INIT")) {
                // The acknowledgement uses a fixed version of 1 and id INIT_0, whatever the
                // incoming message contained.
                response.put("resType", "#ACK");
                response.put("resVer", 1);
                response.put("resId", "INIT_0");
                response.put("status", "OK");
                LeaderboardWebActivity.mWebView.post(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void run() {
                        LeaderboardWebActivity.mWebView.evaluateJavascript("javascript:CoveJsInterface.appOut(" + response.toString() + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                LOGD("onReceiveValue", s);
                            }
                        });
                    }
                });
            } else if (resType.equalsIgnoreCase("#WIN_CLOSE")) {
                LOGD("WIN_CLOSE", "#WINCLOSE");
                ((Activity) context).finish();
            } else if (resType.equalsIgnoreCase("ANLY_LOG_EVENT")) {
                LOGD("ANLY_LOG_EVENT", "inside ANLY_LOG_EVENT");
                try {
                    // The eventProp object is turned back into a string and then parsed again by
                    // bundleFromJson. A missing data, eventName or eventProp is caught just below,
                    // and nothing is logged.
                    logEvent(messageJson.getJSONObject("data").getString("eventName"), messageJson.getJSONObject("data").getJSONObject("eventProp").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resType.equalsIgnoreCase("ANLY_SET_USR_PROPS")) {
                LOGD("ANLY_SET_USR_PROPS", "inside ANLY_SET_USR_PROPS");
                try {
                    // The two properties are set in order. If userProp has no kh_webapp_id,
                    // kh_webapp_agent is already set when the exception is caught.
                    setUserProperty("kh_webapp_agent", messageJson.getJSONObject("data").getJSONObject("userProp").getString("kh_webapp_agent"));
                    setUserProperty("kh_webapp_id", messageJson.getJSONObject("data").getJSONObject("userProp").getString("kh_webapp_id"));

                    try {
                        // When a user is stored, analytics also gets that user's id, phone number
                        // and code. When none is stored, this step does nothing.
                        UserDataModel userData = AppPreferenceHelper.getUserDataModel(context);
                        if (userData != null) {
                            mAnalytics.setUserId(userData.getId());
                            mAnalytics.setUserProperty(FirebaseUserProperty.KeyName.USER_PHONE_NUMBER.textValue(), userData.getMobileNumber());
                            mAnalytics.setUserProperty(FirebaseUserProperty.KeyName.USER_SESSION_ID.textValue(), userData.getCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resType.equalsIgnoreCase("UI_STICKER_BAR")) {
                // Any action other than the three listed is ignored.
                String action = messageJson.getJSONObject("data").getString("action");
                if (action != null && !AppUtils.isStringEmpty(action)) {
                    switch (action) {
                        case "init":
                            onAnimationBarClick.onAnimationInit(messageJson);
                            break;
                        case "flyStickers":
                            onAnimationBarClick.onAnimationFly(messageJson);
                            break;
                        case "setVisibility":
                            onAnimationBarClick.onAnimationVisibility(messageJson);
                            break;
                        default:
                    }
                }
            } else if (resType.equalsIgnoreCase("#OPEN")) {
                String url = messageJson.getJSONObject("data").getString("url");
                // Only an exact match of this string opens the native payment screen. Any other
                // URL goes to whatever app handles ACTION_VIEW for it.
                switch (url) {
                    case "http://nav.wearable.example/app/pay/upi":
                        Intent in1stPay = new Intent(context, MainActivity.class);
                        context.startActivity(in1stPay);
                        break;
                    default:
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(in);
                        break;

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void LOGD(String x, String y) {
    }

    /**
     * Only top-level values that org.json parses as String, Integer or Double are copied. For
     * {"a":"x","n":3,"f":1.5,"b":true}, the keys a, n and f are kept, and b is skipped with a
     * warning. An integer too large for int, such as 3000000000, is parsed as a Long and is also
     * skipped. Nested objects and arrays are skipped too.
     */
    private Bundle bundleFromJson(String json){
        if (TextUtils.isEmpty(json)) {
            return new Bundle();
        }
        Bundle result = new Bundle();
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> i = obj.keys(); i.hasNext();) {
                String key = i.next();
                Object keyObj = obj.get(key);
                if (keyObj instanceof String) {
                    result.putString(key, (String) keyObj);
                } else if (keyObj instanceof Integer) {
                    result.putInt(key, (Integer) keyObj);
                } else if (keyObj instanceof Double) {
                    result.putDouble(key, (Double) keyObj);
                } else {
                    Log.w(TAG, "Value for key " + key + " not one of [String, Integer, Double]");
                }
            }
        } catch (JSONException e) {
            // A parse failure returns an empty Bundle, so the caller still logs the event without
            // parameters.
            Log.w(TAG, "Failed to parse JSON, returning empty Bundle.", e);
            return new Bundle();
        }
        return result;
    }


}
