// Stands in for the band SDK (com.minozo.isportlibrary): which calls, SMS and apps reach the band.
package com.minozo.isportlibrary.entry;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wearer's choice of what is forwarded to the band: calls, SMS (with or without the text),
 * app notifications at all and per package. Kept in the SDK preference file "isport_notification".
 */
public class NotificationEntry {

    private final SharedPreferences prefs;

    private NotificationEntry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("isport_notification", Context.MODE_PRIVATE);
    }

    /**
     * The choices live in the preference file, so each call gives a fresh view of them.
     */
    public static NotificationEntry getInstance(Context context) {
        return new NotificationEntry(context);
    }

    public boolean isAllowPackage(String packageName, boolean def) {
        return prefs.getBoolean("pkg_" + packageName, def);
    }

    public void setAllowPackage(String packageName, boolean allow) {
        prefs.edit().putBoolean("pkg_" + packageName, allow).apply();
    }

    public boolean isAllowCall() {
        return prefs.getBoolean("allow_call", false);
    }

    public void setAllowCall(boolean allow) {
        prefs.edit().putBoolean("allow_call", allow).apply();
    }

    public boolean isAllowSMS() {
        return prefs.getBoolean("allow_sms", false);
    }

    public void setAllowSMS(boolean allow) {
        prefs.edit().putBoolean("allow_sms", allow).apply();
    }

    public boolean isShowDetail() {
        return prefs.getBoolean("show_detail", false);
    }

    public void setShowDetail(boolean show) {
        prefs.edit().putBoolean("show_detail", show).apply();
    }

    public boolean isOpenNoti() {
        return prefs.getBoolean("open_noti", false);
    }

    public void setOpenNoti(boolean open) {
        prefs.edit().putBoolean("open_noti", open).apply();
    }

    public boolean isAllowApp() {
        return prefs.getBoolean("allow_app", false);
    }

    public void setAllowApp(boolean allow) {
        prefs.edit().putBoolean("allow_app", allow).apply();
    }
}
