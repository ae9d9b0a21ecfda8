// Stands in for the band SDK (com.minozo.isportlibrary): forwards app notifications to the band.
package com.minozo.isportlibrary.managers;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.minozo.isportlibrary.entry.NotificationEntry;
import com.minozo.isportlibrary.entry.NotificationMsg;
import com.minozo.isportlibrary.services.BaseController;

/**
 * Sends a posted notification of one of the packages in pkNames to the connected band, when the
 * wearer allowed notifications, app notifications and that package (NotificationEntry).
 */
public class NotiManager {

    /** The apps whose notifications the band can show. */
    public static String[] pkNames = {"com.tencent.mm", "com.tencent.mobileqq", "com.skype.raider", "com.whatsapp"};

    private static NotiManager sInstance;

    private final Context context;

    private NotiManager(Context context) {
        this.context = context;
    }

    public static synchronized NotiManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new NotiManager(appContext);
        }
        return sInstance;
    }

    public void handleNotification(String packageName, Notification notification) {
        if (notification == null || !isBandApp(packageName)) {
            return;
        }
        NotificationEntry entry = NotificationEntry.getInstance(context);
        if (!entry.isOpenNoti() || !entry.isAllowApp() || !entry.isAllowPackage(packageName, true)) {
            return;
        }
        BaseController link = BaseController.current();
        if (link == null) {
            return;
        }
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        link.sendNotification(new NotificationMsg(NotificationMsg.TYPE_APP, packageName,
                title == null ? "" : title.toString(),
                text == null || !entry.isShowDetail() ? "" : text.toString()));
    }

    private static boolean isBandApp(String packageName) {
        for (String name : pkNames) {
            if (name.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
