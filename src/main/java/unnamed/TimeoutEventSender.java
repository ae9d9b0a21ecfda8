package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes a session that went quiet: a "gnip" event (type 3) under the old session's id, holding
 * the time (s) the session was last active.
 */
class TimeoutEventSender extends BaseEvent {
    private static TimeoutEventSender last;
    private final long lastActiveSeconds;

    private TimeoutEventSender(long lastActiveSeconds, String sessionId) {
        super((byte) 3, null, sessionId);
        this.lastActiveSeconds = lastActiveSeconds;
    }

    static synchronized TimeoutEventSender create(Context context, long lastActiveSeconds, String sessionId) {
        last = new TimeoutEventSender(lastActiveSeconds, sessionId);
        return last;
    }

    /** The sender made last, or null. */
    static synchronized TimeoutEventSender getInstance() {
        return last;
    }

    void send() {
        JSONObject json = toJson();
        try {
            json.put("lastActive", lastActiveSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataSaver.saveData(json.toString() + Config.getSuffix(type));
    }

    /** With true, everything saved (this event included) is sent now instead of at the next flush. */
    void setForceSend(boolean force) {
        if (force) {
            DataSaver.sendPendingData();
        }
    }
}
