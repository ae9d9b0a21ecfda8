// Stands in for the band SDK (com.minozo.isportlibrary): hands incoming calls to the band service.
package com.minozo.isportlibrary.managers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.minozo.isportlibrary.entry.CallEntry;

/**
 * Listens to the phone state; when it rings, the listener gets an incoming CallEntry with the
 * caller's number and contact name (the number when there is no contact).
 */
public class CallManager {

    public interface OnCallManagerListener {
        void sendCommingPhoneNumber(Context context, CallEntry ce);
    }

    private static CallManager sInstance;

    private final Context context;
    private OnCallManagerListener listener;
    private boolean listening;

    private CallManager(Context context) {
        this.context = context;
    }

    public static synchronized CallManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new CallManager(appContext);
        }
        return sInstance;
    }

    public void setOnCallManagerListener(OnCallManagerListener listener) {
        this.listener = listener;
        if (listening) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        try {
            telephony.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String number) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        ringing(number);
                    }
                }
            }, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE no call reaches the band.
        }
    }

    private void ringing(String number) {
        if (listener != null) {
            String name = contactName(number);
            listener.sendCommingPhoneNumber(context, new CallEntry(CallEntry.TYPE_INCOMING, name != null ? name : number, number));
        }
    }

    private String contactName(String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                return null;
            }
            String name = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            return name;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
