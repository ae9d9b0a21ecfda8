package unnamed;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error (type 0): the common event fields plus the stack trace, whether it crashed the app and
 * whether it has been sent. toJson() gives the JSON as text.
 */
class ErrorEvent {
    private final BaseEvent event;
    private final String stacktrace;
    private final boolean crash;
    private boolean sent;

    ErrorEvent(byte type, String stacktrace, byte crash, HashMap<String, Object> extraData) {
        this.event = new BaseEvent(type, extraData) {
        };
        this.stacktrace = stacktrace;
        this.crash = crash == 1;
    }

    void setSent(boolean sent) {
        this.sent = sent;
    }

    String toJson() {
        JSONObject json = event.toJson();
        try {
            json.put("stacktrace", stacktrace);
            json.put("crash", crash);
            json.put("sent", sent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
