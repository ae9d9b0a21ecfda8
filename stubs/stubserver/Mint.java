// Replacement server standing in for the MINT crash/event upload host (<app>.api.splkmobile.com),
// served under http://127.0.0.1:18080/mint/: keeps each uploaded event (one per line, JSON where it
// parses, gzip bodies unpacked) with the path it was sent to.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class Mint {

    /** Uploaded events in arrival order: {path, event} where event is the parsed JSON or the raw line. */
    public final List<JsonObject> events = new ArrayList<>();

    Mint(ReplacementServer s) {
        s.route("http", "POST", "mint(/.*)?", (c, m) -> upload(c));
        s.route("http", "PUT", "mint(/.*)?", (c, m) -> upload(c));
    }

    private void upload(Call c) throws Exception {
        String text = c.text().trim();
        if (text.isEmpty()) {
            c.json(400, Json.error("No events"));
            return;
        }
        int count = 0;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            JsonElement event;
            try {
                event = ReplacementServer.parse(line);
            } catch (RuntimeException e) {
                event = new JsonPrimitive(line);
            }
            events.add(Json.obj("path", c.path, "event", event));
            count++;
        }
        c.json(200, Json.ok(Json.obj("received", count)));
    }

    /** Events whose JSON holds the given key/value, e.g. ("type", "event"). */
    public List<JsonObject> find(String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : events) {
            JsonElement ev = e.get("event");
            if (ev.isJsonObject() && value.equals(Json.str(ev.getAsJsonObject(), key))) out.add(e);
        }
        return out;
    }
}
