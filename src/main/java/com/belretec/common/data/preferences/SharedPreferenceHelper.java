package com.belretec.common.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings: the app-generated id per merchant, the "pay through another UPI app"
 * choice and the SIM state pair of the bound SIM. init must run first (the Application does it);
 * getInstance returns null before that.
 */
public class SharedPreferenceHelper {

    private static final String PREF_FILE = "yes_sdk_prefs";
    private static final String KEY_APP_GEN_ID = "appGenId_";
    private static final String KEY_PAY_THROUGH_OTHER_APP = "payThroughOtherApp";

    private static SharedPreferenceHelper instance;
    private final Context context;

    private SharedPreferenceHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new SharedPreferenceHelper(context.getApplicationContext());
    }

    public static SharedPreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The app-generated id saved under key (the merchant id), or "" when none was saved ("" is
     * also what clearing it saves).
     */
    public String getAppGenId(String key) {
        return prefs().getString(KEY_APP_GEN_ID + key, "");
    }

    public void saveAppGenId(String key, String value) {
        prefs().edit().putString(KEY_APP_GEN_ID + key, value).commit();
    }

    public boolean isPayThroughOtherApp() {
        return prefs().getBoolean(KEY_PAY_THROUGH_OTHER_APP, false);
    }

    public void setPayThroughOtherApp(boolean payThroughOtherApp) {
        prefs().edit().putBoolean(KEY_PAY_THROUGH_OTHER_APP, payThroughOtherApp).commit();
    }

    /**
     * Stores the state pair ("D1S1" for slot 1, "D2S2" for slot 2) in the "SIMSTATE" preferences,
     * where DeviceInfoHelper reads which slot's identifiers to send.
     */
    public void setSimStatePair(String simStatePair) {
        context.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE).edit()
                .putString("SIMSTATE", simStatePair).commit();
    }
}
