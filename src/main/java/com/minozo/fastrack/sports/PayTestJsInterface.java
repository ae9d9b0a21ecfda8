/*
 * Connects a payment-test web page to its hosting activity, with the page calling appIn and webOut
 * through the JavaScript bridge and passing JSON strings that are routed by reqType or resType. A
 * PAY_REQUEST is answered by building a PAY_STATUS envelope that echoes reqVer and reqId and
 * handing it, along with the original message, to PaymentTestWebviewActivity.requestMoneyUpi.
 * webOut acknowledges an #INIT handshake by running appOut in the first WebView of the activity's
 * view tree, closes the activity on #WIN_CLOSE, and forwards analytics events and user properties
 * to Firebase Analytics. Both methods cast the constructor's context, so it must be an Activity,
 * and a PaymentTestWebviewActivity for PAY_REQUEST.
 */
package com.minozo.fastrack.sports;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import lanvivel.commons.firebaseanalytics.FirebaseUserProperty;
import lanvivel.commons.model.server.UserDataModel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.minozo.fastrack.views.acitvities.LeaderboardWebActivity;
import com.minozo.fastrack.views.acitvities.PaymentTestWebviewActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;

public class PayTestJsInterface {
    public static final String TAG = "CoveJsInterface";
    Context context;

    private FirebaseAnalytics mAnalytics;

    public PayTestJsInterface(Context context) {
        this.context = context;
        mAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Logs event to Firebase Analytics
     *
     * @param eventName   Firebase event name
     * @param propsString Bundle props as JSON
     */
    public void logEvent(String eventName, String propsString) {
        LOGD("logEvent:", eventName);
        // Because props go through bundleFromJson, an empty or unparsable string still logs the
        // event, only with no parameters.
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

    /**
     * The bridge calls this on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void appIn(final String messageString) {
        LOGD("appIn", messageString);
        try {
            JSONObject messageJson = new JSONObject(messageString);
            final JSONObject response = new JSONObject();

            // Only PAY_REQUEST is handled and other reqType values are ignored; for example
            // {"reqType":"PAY_REQUEST","reqVer":2,"reqId":"a1"} yields
            // {"resType":"PAY_STATUS","resVer":2,"reqId":"a1"}, while a missing reqVer or reqId
            // throws before the activity is called.
            switch (messageJson.getString("reqType")) {
                case "PAY_REQUEST":
                    response.put("resType", "PAY_STATUS");
                    response.put("resVer", messageJson.getInt("reqVer"));
                    response.put("reqId", messageJson.getString("reqId"));
                    LOGD("json", response.toString());
                    ((PaymentTestWebviewActivity) context).requestMoneyUpi(response, messageJson);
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
            final JSONObject response = new JSONObject();
            String resType = messageJson.getString("resType");

            // resType is compared ignoring case, so "#init" also matches; the #ACK reply always
            // carries resVer 1, resId INIT_0 and status OK.
            if (resType.equalsIgnoreCase("#INIT")) {
                response.put("resType", "#ACK");
                response.put("resVer", 1);
                response.put("resId", "INIT_0");
                response.put("status", "OK");
                final Activity activity = (Activity) context;
                // evaluateJavascript has to run on the UI thread, but this method is entered on
                // the bridge thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void run() {
                        // If the activity's view tree holds no WebView, the acknowledgement is
                        // dropped without notice.
                        WebView webView = findWebView(activity.getWindow().getDecorView());
                        if (webView == null) {
                            return;
                        }
                        // The reply is inserted as an object literal argument to
                        // CoveJsInterface.appOut in the page.
                        webView.evaluateJavascript("javascript:CoveJsInterface.appOut(" + response.toString() + ")", new ValueCallback<String>() {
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
                    // Expects data.eventName plus a data.eventProp object; eventProp is turned
                    // back into a string here and parsed into a Bundle inside logEvent, and any
                    // failure only skips this event.
                    logEvent(messageJson.getJSONObject("data").getString("eventName"), messageJson.getJSONObject("data").getJSONObject("eventProp").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resType.equalsIgnoreCase("ANLY_SET_USR_PROPS")) {
                LOGD("ANLY_SET_USR_PROPS", "inside ANLY_SET_USR_PROPS");
                try {
                    // Both values come from data.userProp; if the first is missing, the exception
                    // also skips the second property and the stored user data below.
                    setUserProperty("kh_webapp_agent", messageJson.getJSONObject("data").getJSONObject("userProp").getString("kh_webapp_agent"));
                    setUserProperty("kh_webapp_id", messageJson.getJSONObject("data").getJSONObject("userProp").getString("kh_webapp_id"));

                    try {
                        // The stored user id, mobile number and session code are set alongside the
                        // page's properties; a failure here is caught on its own, so the two
                        // properties already set remain.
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
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only top-level String, Integer and Double values; for example
     * {"a":"x","n":3,"p":1.5,"b":true} gives a=x, n=3 and p=1.5, and drops b with a warning, as it
     * would a long, a nested object or an array. A null or empty string, or JSON that fails to
     * parse, yields an empty Bundle.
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
            Log.w(TAG, "Failed to parse JSON, returning empty Bundle.", e);
            return new Bundle();
        }
        return result;
    }

    private void LOGD(String x, String y) {
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, the view itself
     * included, or null if there is none.
     */
    private WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
