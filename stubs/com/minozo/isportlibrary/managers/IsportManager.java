// Stands in for the band SDK (com.minozo.isportlibrary): counts unread SMS and missed calls for the band.
package com.minozo.isportlibrary.managers;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

/**
 * Watches the SMS inbox and the call log and tells the listener the number of unread SMS and of
 * new missed calls whenever either changes.
 */
public class IsportManager {

    public interface OnIsportManagerListener {
        void sendUnreadSmsCount(int unreadSmsCount);

        void sendUnReadPhoneCount(int missCallCount);
    }

    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    private static IsportManager sInstance;

    private Context context;
    private OnIsportManagerListener listener;
    private ContentObserver observer;

    public static synchronized IsportManager getInstance() {
        if (sInstance == null) {
            sInstance = new IsportManager();
        }
        return sInstance;
    }

    /** Starts watching; the caller holds READ_SMS and READ_CALL_LOG. */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (this.context != appContext) {
            this.context = appContext;
            observer = null;
        }
        registerObserver();
    }

    public void setOnIsportManagerListener(Context context, OnIsportManagerListener listener) {
        this.listener = listener;
        report();
    }

    /** Watches the SMS and call-log providers (again after the permissions were granted). */
    public void registerObserver() {
        if (context == null || observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                report();
            }
        };
        try {
            context.getContentResolver().registerContentObserver(SMS_URI, true, observer);
            context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
        } catch (SecurityException e) {
            observer = null;
        }
    }

    private void report() {
        if (context == null || listener == null) {
            return;
        }
        int sms = count(SMS_INBOX_URI, "read = 0");
        int calls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE
                + " AND " + CallLog.Calls.NEW + " = 1");
        if (sms >= 0) {
            listener.sendUnreadSmsCount(sms);
        }
        if (calls >= 0) {
            listener.sendUnReadPhoneCount(calls);
        }
    }

    /** Rows matching, or -1 when the provider can't be read. */
    private int count(Uri uri, String where) {
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, where, null, null);
            if (cursor == null) {
                return -1;
            }
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
