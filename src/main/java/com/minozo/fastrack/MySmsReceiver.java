/*
 * Extends the library SMS receiver so that, after the library handles a notification message, the
 * same message is also passed to MainService.
 */
package com.minozo.fastrack;

import android.content.Context;
import android.content.Intent;

import com.minozo.fastrack.service.MainService;
import com.minozo.isportlibrary.call.SMSBroadcastReceiver;
import com.minozo.isportlibrary.entry.NotificationMsg;

public class MySmsReceiver extends SMSBroadcastReceiver {

    @Override
    public void sendNotiCmd(byte[] cmd, int offset, int length) {
        super.sendNotiCmd(cmd, offset, length);
    }

    @Override
    public void sendNotiCmd(NotificationMsg snsMsgEntry) {
        super.sendNotiCmd(snsMsgEntry);
        // The service instance may be null, so forwarding is skipped rather than failing. The
        // library's own handling in super has already run either way.
        if(MainService.getInstance(ReflexApplication.getInstance())!=null) {
            MainService.getInstance(ReflexApplication.getInstance()).sendNotiCmd(snsMsgEntry);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

}
