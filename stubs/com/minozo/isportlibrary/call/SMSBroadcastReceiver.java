// Stands in for the band SDK (com.minozo.isportlibrary): turns a received SMS into a band message.
package com.minozo.isportlibrary.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.minozo.isportlibrary.entry.NotificationEntry;
import com.minozo.isportlibrary.entry.NotificationMsg;

/**
 * On SMS_RECEIVED, when the wearer allowed SMS (NotificationEntry), builds a NotificationMsg
 * (title = sender, content = the text when details are shown) and hands it to sendNotiCmd, which
 * a subclass overrides to pass it on to the band service.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        NotificationEntry entry = NotificationEntry.getInstance(context);
        if (!entry.isAllowSMS()) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        String sender = messages[0].getOriginatingAddress();
        sendNotiCmd(new NotificationMsg(NotificationMsg.TYPE_SMS, sender, sender, entry.isShowDetail() ? body.toString() : ""));
    }

    /** A raw message command for the band; for a subclass to send. */
    public void sendNotiCmd(byte[] cmd, int offset, int length) {
    }

    /** A message for the band; for a subclass to send. */
    public void sendNotiCmd(NotificationMsg msg) {
    }
}
