package com.minozo.fastrack.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's "CloveNotificationReceiver" broadcast, sent when MainService is not
 * running, and starts MainService again.
 */
public class CloveNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MainService.getInstance(context);
    }
}
