// Stand-in for the Facebook SDK's FacebookSdk (the served facebook-core would call Facebook's servers at
// initialisation). The app only initialises it and reads the application context back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
