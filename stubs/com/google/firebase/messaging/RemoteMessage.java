// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging), which is not served
// here. A message is built from a Bundle of strings: the keys below fill the envelope and the
// notification part, every other key is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String KEY_FROM = "from";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_SENT_TIME = "sent_time";
    public static final String KEY_TITLE = "notification_title";
    public static final String KEY_BODY = "notification_body";

    private final String from;
    private final String messageId;
    private final long sentTime;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString(KEY_FROM);
        messageId = bundle.getString(KEY_MESSAGE_ID);
        Object sent = bundle.get(KEY_SENT_TIME);
        sentTime = sent == null ? 0L : Long.parseLong(sent.toString());
        String title = bundle.getString(KEY_TITLE);
        String body = bundle.getString(KEY_BODY);
        notification = title == null && body == null ? null : new Notification(title, body);
        for (String key : bundle.keySet()) {
            if (!key.equals(KEY_FROM) && !key.equals(KEY_MESSAGE_ID) && !key.equals(KEY_SENT_TIME)
                    && !key.equals(KEY_TITLE) && !key.equals(KEY_BODY)) {
                Object value = bundle.get(key);
                data.put(key, value == null ? null : value.toString());
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    /** Milliseconds since the epoch at which the sender sent the message, 0 when not given. */
    public long getSentTime() {
        return sentTime;
    }

    /** The data payload; empty when the message has none. */
    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
