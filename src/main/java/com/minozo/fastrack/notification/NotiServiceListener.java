package com.minozo.fastrack.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.minozo.isportlibrary.managers.NotiManager;

/**
 * Forwards every posted notification's package name and Notification to NotiManager; removals are
 * passed to the base class only.
 */
public class NotiServiceListener extends NotificationListenerService
{

    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        super.onNotificationPosted(sbn);
        // Uses this service as the Context for NotiManager.getInstance on each posted
        // notification.
        NotiManager.getInstance(this).handleNotification(sbn.getPackageName(), sbn.getNotification());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        super.onNotificationRemoved(sbn);
    }
}
