package com.minozo.fastrack.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.util.Log;

/**
 * Call-state listener the application registers for the whole process. The caller's number
 * reaches the band through the band SDK's CallManager (MainService); subclasses add their own
 * handling on top of this one.
 */
public class CallListener extends PhoneStateListener {

    private static final String TAG = "CallListener";

    protected final Context context;

    public CallListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Log.d(TAG, "call state " + state);
    }
}
