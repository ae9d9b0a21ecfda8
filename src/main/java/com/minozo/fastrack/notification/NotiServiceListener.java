/*
 * Forwards each notification the system posts to NotiManager, along with the posting package's
 * name. It also keeps a static flag that tells other code whether the listener is currently bound.
 */
package com.minozo.fastrack.notification;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.minozo.isportlibrary.managers.NotiManager;

public class NotiServiceListener extends NotificationListenerService
{
    /**
     * Static so callers can query it without a service instance. It stays false in a new process
     * until onListenerConnected runs.
     */
    private static boolean connected;

    /** Whether the system has this listener bound (the user granted notification access). */
    public static boolean getNotificationIsRun(Context context)
    {
        return connected;
    }

    @Override
    public void onListenerConnected()
    {
        connected = true;
    }

    @Override
    public void onListenerDisconnected()
    {
        connected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        super.onNotificationPosted(sbn);
        // Only the package name and the Notification object are passed on. Removals are not
        // forwarded.
        NotiManager.getInstance(this).handleNotification(sbn.getPackageName(), sbn.getNotification());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        super.onNotificationRemoved(sbn);
    }
}
