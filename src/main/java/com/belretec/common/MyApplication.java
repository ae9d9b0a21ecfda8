/*
 * Sets up the preference helper and the bank icon table when the process starts, and holds static
 * flags that activities read and write, such as the recorded network type.
 */
package com.belretec.common;

import android.app.Application;

import com.belretec.common.data.preferences.SharedPreferenceHelper;

import unnamed.UiUtil;

public class MyApplication extends Application {
    public static boolean isInitialized;
    public static int networkType;
    public static boolean permissionSettingsOpened;
    public static String packageTag;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceHelper.init(this);
        UiUtil.initBankIcons();
    }
}
