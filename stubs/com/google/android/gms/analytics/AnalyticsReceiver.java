// Stand-in for Google Analytics' AnalyticsReceiver (play-services-analytics), which is not served
// here. There is no analytics service to dispatch to, so a broadcast is only logged.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AnalyticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AnalyticsReceiver", "received " + intent.getAction());
    }
}
