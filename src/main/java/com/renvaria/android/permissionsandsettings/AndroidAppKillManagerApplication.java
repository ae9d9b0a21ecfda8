/*
 * Initialises the AppKillManager singleton with the application context when the application is
 * created, then calls the superclass onCreate.
 */
package com.renvaria.android.permissionsandsettings;

import android.app.Application;

import unnamed.AppKillManager;

public class AndroidAppKillManagerApplication extends Application {
    @Override
    public void onCreate() {
        AppKillManager.getInstance(getApplicationContext()).init();
        super.onCreate();
    }
}
