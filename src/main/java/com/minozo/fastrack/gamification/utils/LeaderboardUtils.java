package com.minozo.fastrack.gamification.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Settings the leaderboard's place search reads from the app manifest.
 */
public class LeaderboardUtils {

    private static final String TAG = "LeaderboardUtils";
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    /** The places API key; empty until getMetadata has read it. */
    public static String API_KEY = "";

    /** Reads the places API key from the application's meta-data, when the manifest has one. */
    public static void getMetadata(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString(API_KEY_META_DATA) != null) {
                API_KEY = metaData.getString(API_KEY_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "No application info: " + e);
        }
    }
}
