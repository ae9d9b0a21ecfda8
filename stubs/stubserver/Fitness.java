// Replacement server standing in for the app's backend, fitness part (http://127.0.0.1:18080/api/):
// daily fitness logs, body config, summary, goals and cheers, heart-rate/sleep data (fitness/data, also
// under /service/ where CoveApiClient may point), fitness buddies and buddy requests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fitness {

    private final Backend backend;
    private int nextGoalId = 1;
    private int nextRequestId = 1;

    /** Daily logs per user id; one log per (date, activityType), as the app posted it plus date keys. */
    public final Map<String, List<JsonObject>> logs = new LinkedHashMap<>();
    /** height / weight / walkingStrideLength per user id. */
    public final Map<String, JsonObject> configs = new LinkedHashMap<>();
    /** Goals per user id, newest last. */
    public final Map<String, List<JsonObject>> goals = new LinkedHashMap<>();
    /** fitness/data entries (heart rate, sleep...) per user id; one per (type, date). */
    public final Map<String, List<JsonObject>> data = new LinkedHashMap<>();
    public final List<JsonObject> cheers = new ArrayList<>();
    /** Buddy requests in the FitnessCloverData shape. */
    public final List<JsonObject> buddyRequests = new ArrayList<>();
    /** What fitness/config answers for a user with no config of their own. */
    public final JsonObject defaults = Json.obj("height", "170", "weight", "65", "walkingStrideLength", "70",
            "target", 10000, "sleepTarget", 480);

    Fitness(ReplacementServer s, Backend backend) {
        this.backend = backend;
        s.route("http", "POST", "api/fitness/log", (c, m) -> saveLogs(c));
        s.route("http", "GET", "api/fitness/log", (c, m) -> getLogs(c));
        s.route("http", "POST", "api/fitness/config", (c, m) -> saveConfig(c));
        s.route("http", "GET", "api/fitness/config", (c, m) -> getConfig(c));
        s.route("http", "GET", "api/fitness/summary", (c, m) -> summary(c));
        s.route("http", "POST", "api/fitness/goal", (c, m) -> createGoal(c));
        s.route("http", "GET", "api/fitness/goal", (c, m) -> listGoals(c));
        s.route("http", "POST", "api/fitness/goal/([^/]+)/cheer", (c, m) -> cheer(c, m.group(1)));
        s.route("http", "POST", "(?:api|service)/fitness/data", (c, m) -> saveData(c));
        s.route("http", "GET", "(?:api|service)/fitness/data", (c, m) -> getData(c));
        s.route("http", "GET", "api/fitness/buddy/goal", (c, m) -> buddyGoals(c));
        s.route("http", "POST", "api/fitness/buddy/request", (c, m) -> invite(c));
        s.route("http", "GET", "api/fitness/buddy/request", (c, m) -> listRequests(c));
        s.route("http", "GET", "api/fitness/buddy/request/([^/]+)/([^/]+)", (c, m) -> requestAction(c, m.group(1), m.group(2)));
        s.route("http", "DELETE", "api/fitness/buddy/request/([^/]+)", (c, m) -> cancelRequest(c, m.group(1)));
        s.route("http", "GET", "api/fitness/buddy", (c, m) -> listBuddies(c));
        s.route("http", "DELETE", "api/fitness/buddy/([^/]+)", (c, m) -> removeBuddy(c, m.group(1)));
    }

    private static String id(JsonObject user) {
        return Json.str(user, "id");
    }

    /** yyyy-MM-dd of a log from whichever date key it carries. */
    static String dateOf(JsonObject log) {
        String d = Json.first(log, "date", "logDate", "loggedDate", "task_date", "createdDate", "startDate");
        return d == null || d.length() < 10 ? Json.today() : d.substring(0, 10);
    }

    static String typeOf(JsonObject log) {
        String t = Json.first(log, "activityType", "type");
        return t == null ? "WALK" : t.toUpperCase();
    }

    /** Steps for WALK logs, the logged value (minutes) for the others. */
    static double valueOf(JsonObject log) {
        if ("WALK".equals(typeOf(log)) && log.has("steps")) return Json.num(log, "steps");
        if (log.has("sleepTime")) return Json.num(log, "sleepTime");
        return Json.num(log, "value");
    }

    private static boolean inRange(String date, String from, String to) {
        return (from == null || date.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to == null || date.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    private static boolean typeWanted(String type, String types) {
        if (types == null || types.isEmpty()) return true;
        for (String t : types.split(",")) {
            if (t.trim().equalsIgnoreCase(type)) return true;
        }
        return false;
    }

    // ---- logs, config, summary ----------------------------------------------------------------

    private void saveLogs(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonElement posted = c.json().get("fitnessLogs");
        if (posted == null || !posted.isJsonArray()) {
            c.json(200, Json.error("fitnessLogs missing"));
            return;
        }
        List<JsonObject> list = logs.computeIfAbsent(id(user), k -> new ArrayList<>());
        List<JsonObject> saved = new ArrayList<>();
        for (JsonElement e : posted.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject log = e.getAsJsonObject().deepCopy();
            String date = dateOf(log), type = typeOf(log);
            list.removeIf(old -> dateOf(old).equals(date) && typeOf(old).equals(type));
            log.addProperty("date", date);
            log.addProperty("activityType", type);
            if (!log.has("createdDate")) log.addProperty("createdDate", date + "T00:00:00.000Z");
            log.addProperty("modifiedDate", Json.isoNow());
            list.add(log);
            saved.add(log);
        }
        list.sort(Comparator.comparing(Fitness::dateOf));
        c.json(200, Json.ok(Json.array(saved)));
    }

    private void getLogs(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        boolean withTimeLog = !"false".equalsIgnoreCase(c.query.get("timeLog"));
        JsonArray out = new JsonArray();
        for (JsonObject log : logs.getOrDefault(id(user), new ArrayList<>())) {
            if (!inRange(dateOf(log), c.query.get("fromDate"), c.query.get("toDate"))) continue;
            if (!typeWanted(typeOf(log), c.query.get("activityTypes"))) continue;
            JsonObject copy = log.deepCopy();
            if (!withTimeLog) copy.remove("timeLog");
            out.add(copy);
        }
        c.json(200, Json.ok(out));
    }

    private void saveConfig(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonObject body = c.json();
        String height = Json.str(body, "height");
        if (height != null && Json.num(body, "height") <= 0) {
            c.json(200, Json.error("Invalid height"));
            return;
        }
        JsonObject config = configs.computeIfAbsent(id(user), k -> new JsonObject());
        Json.merge(config, body);
        if (!body.has("walkingStrideLength") && height != null) {
            config.addProperty("walkingStrideLength", String.valueOf((int) (Json.num(body, "height") * 0.413)));
        }
        c.json(200, Json.ok(config));
    }

    private JsonObject configOf(JsonObject user) {
        JsonObject out = defaults.deepCopy();
        if (user != null && configs.containsKey(id(user))) Json.merge(out, configs.get(id(user)));
        return out;
    }

    private void getConfig(Call c) throws Exception {
        if (backend.sessionExpired(c)) return;
        c.json(200, Json.ok(configOf(backend.caller(c))));
    }

    /** Newest goal of a type, or null. */
    private JsonObject currentGoal(String userId, String type) {
        JsonObject found = null;
        for (JsonObject g : goals.getOrDefault(userId, new ArrayList<>())) {
            if (type.equalsIgnoreCase(Json.str(g, "activityType"))) found = g;
        }
        return found;
    }

    private double todayValue(String userId, String type) {
        for (JsonObject log : logs.getOrDefault(userId, new ArrayList<>())) {
            if (dateOf(log).equals(Json.today()) && typeOf(log).equalsIgnoreCase(type)) return valueOf(log);
        }
        return 0;
    }

    private void summary(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonObject out = configOf(user);
        double steps = 0, calories = 0, km = 0;
        int days = 0;
        for (JsonObject log : logs.getOrDefault(id(user), new ArrayList<>())) {
            if (!"WALK".equals(typeOf(log))) continue;
            days++;
            steps += valueOf(log);
            calories += Json.num(log, "calories");
            km += log.has("kiloMeters") ? Json.num(log, "kiloMeters") : Json.num(log, "distance");
        }
        JsonObject goal = currentGoal(id(user), "WALK");
        out.addProperty("activityType", "WALK");
        out.addProperty("steps", (int) todayValue(id(user), "WALK"));
        out.addProperty("totalSteps", (long) steps);
        out.addProperty("calories", calories);
        out.addProperty("kiloMeters", km);
        out.addProperty("daysLogged", days);
        out.addProperty("goalId", goal == null ? 0 : goal.get("goalId").getAsInt());
        out.addProperty("target", goal == null ? defaults.get("target").getAsInt() : goal.get("target").getAsInt());
        out.addProperty("date", Json.today());
        out.addProperty("createdDate", Json.str(user, "dateCreated"));
        c.json(200, Json.ok(out));
    }

    // ---- goals ---------------------------------------------------------------------------

    private void createGoal(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonObject body = c.json();
        int target = (int) Json.num(body, "target");
        String type = Json.str(body, "activityType");
        if (type == null || target <= 0) {
            c.json(200, Json.error("activityType and a positive target are needed"));
            return;
        }
        JsonObject goal = body.deepCopy();
        goal.addProperty("goalId", nextGoalId++);
        goal.addProperty("userId", id(user));
        goal.addProperty("activityType", type.toUpperCase());
        goal.addProperty("target", target);
        goal.addProperty("createdDate", Json.isoNow());
        goal.addProperty("modifiedDate", Json.isoNow());
        goals.computeIfAbsent(id(user), k -> new ArrayList<>()).add(goal);
        c.json(200, Json.ok(withProgress(goal)));
    }

    private JsonObject withProgress(JsonObject goal) {
        JsonObject g = goal.deepCopy();
        g.addProperty("targetAchieved", (int) todayValue(Json.str(goal, "userId"), Json.str(goal, "activityType")));
        return g;
    }

    private void listGoals(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goals.getOrDefault(id(user), new ArrayList<>())) {
            if (typeWanted(Json.str(g, "activityType"), c.query.get("activityTypes"))) out.add(0, withProgress(g));
        }
        c.json(200, Json.ok(Json.array(out)));
    }

    private JsonObject goalById(String goalId) {
        for (List<JsonObject> list : goals.values()) {
            for (JsonObject g : list) {
                if (goalId.equals(Json.str(g, "goalId"))) return g;
            }
        }
        return null;
    }

    private void cheer(Call c, String goalId) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonObject goal = goalById(goalId);
        if (goal == null) {
            c.json(404, Json.error("Unknown goal"));
            return;
        }
        if (!buddies(id(user)).contains(Json.str(goal, "userId"))) {
            c.json(200, Json.error("Only fitness buddies can cheer"));
            return;
        }
        JsonObject rec = Json.obj("goalId", goal.get("goalId").getAsInt(), "fromUserId", id(user),
                "toUserId", Json.str(goal, "userId"), "sender", Json.str(user, "name"), "timeStamp", System.currentTimeMillis());
        JsonObject body = c.json();
        rec.addProperty("type", Json.str(body, "type"));
        rec.addProperty("message", Json.str(body, "message"));
        cheers.add(rec);
        c.json(200, Json.ok(rec));
    }

    // ---- heart rate / sleep data -----------------------------------------------------------

    private void saveData(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonElement posted = c.json().get("fitnessData");
        if (posted == null || !posted.isJsonArray()) {
            c.json(200, Json.error("fitnessData missing"));
            return;
        }
        List<JsonObject> list = data.computeIfAbsent(id(user), k -> new ArrayList<>());
        int saved = 0;
        for (JsonElement e : posted.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject entry = e.getAsJsonObject().deepCopy();
            String date = dateOf(entry), type = typeOf(entry);
            list.removeIf(old -> dateOf(old).equals(date) && typeOf(old).equals(type));
            entry.addProperty("date", date);
            list.add(entry);
            saved++;
        }
        list.sort(Comparator.comparing(Fitness::dateOf));
        c.json(200, Json.ok(Json.obj("saved", saved)));
    }

    private void getData(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        boolean withTimeLog = !"false".equalsIgnoreCase(c.query.get("timeLog"));
        JsonArray out = new JsonArray();
        for (JsonObject entry : data.getOrDefault(id(user), new ArrayList<>())) {
            if (!inRange(dateOf(entry), c.query.get("fromDate"), c.query.get("toDate"))) continue;
            if (!typeWanted(typeOf(entry), c.query.get("types"))) continue;
            JsonObject copy = entry.deepCopy();
            if (!withTimeLog) copy.remove("timeLog");
            out.add(copy);
        }
        c.json(200, Json.ok(Json.obj("fitnessData", out)));
    }

    // ---- buddies ---------------------------------------------------------------------------

    /** User ids of the accepted buddies of a user. */
    List<String> buddies(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : buddyRequests) {
            if (!"ACCEPTED".equals(Json.str(r, "requestStatus"))) continue;
            if (userId.equals(Json.str(r, "fromUserId"))) out.add(Json.str(r, "toUserId"));
            else if (userId.equals(Json.str(r, "toUserId"))) out.add(Json.str(r, "fromUserId"));
        }
        return out;
    }

    private boolean involves(JsonObject r, JsonObject user) {
        return id(user).equals(Json.str(r, "fromUserId")) || id(user).equals(Json.str(r, "toUserId"))
                || (Json.str(r, "toUserId") == null || "0".equals(Json.str(r, "toUserId")))
                && Json.str(user, "mobileNumber") != null
                && Json.str(user, "mobileNumber").equals(Json.str(r, "toUserMobileNumber"));
    }

    /** A registered user joins the requests sent to their number before they signed up. */
    private void claimRequests(JsonObject user) {
        for (JsonObject r : buddyRequests) {
            if (involves(r, user) && !id(user).equals(Json.str(r, "fromUserId"))) {
                r.addProperty("toUserId", Integer.parseInt(id(user)));
                r.addProperty("toUserDpUrl", Json.str(user, "dpUrl"));
                r.addProperty("toUserProfilePictureName", Json.str(user, "profilePictureName"));
            }
        }
    }

    private JsonObject requestsAnswer(JsonObject user) {
        claimRequests(user);
        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject r : buddyRequests) {
            if ("PENDING".equals(Json.str(r, "requestStatus")) && involves(r, user)) pending.add(r);
        }
        return Json.obj("buddyRequests", Json.array(pending));
    }

    private void invite(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonElement clovers = c.json().get("clovers");
        if (clovers == null || !clovers.isJsonArray() || clovers.getAsJsonArray().size() == 0) {
            c.json(200, Json.error("No contacts to invite"));
            return;
        }
        for (JsonElement e : clovers.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject contact = e.getAsJsonObject();
            String phone = null, name = null;
            for (Map.Entry<String, JsonElement> f : contact.entrySet()) {
                String k = f.getKey().toLowerCase();
                if (!f.getValue().isJsonPrimitive()) continue;
                if (phone == null && (k.contains("mobile") || k.contains("phone") || k.contains("number"))) phone = f.getValue().getAsString();
                else if (name == null && k.contains("name")) name = f.getValue().getAsString();
            }
            if (phone == null || phone.equals(Json.str(user, "mobileNumber"))) continue;
            JsonObject existing = null;
            for (JsonObject r : buddyRequests) {
                if (id(user).equals(Json.str(r, "fromUserId")) && phone.equals(Json.str(r, "toUserMobileNumber"))
                        && ("PENDING".equals(Json.str(r, "requestStatus")) || "ACCEPTED".equals(Json.str(r, "requestStatus")))) existing = r;
            }
            if (existing != null) {
                existing.addProperty("lastInvitedDate", Json.isoNow());
                continue;
            }
            JsonObject to = backend.userByPhone(phone);
            JsonObject r = Json.obj("requestId", nextRequestId++, "requestStatus", "PENDING",
                    "fromUserId", Integer.parseInt(id(user)), "fromUserName", Json.str(user, "name"),
                    "fromUserMobileNumber", Json.str(user, "mobileNumber"), "fromUserDpUrl", Json.str(user, "dpUrl"),
                    "fromUserProfilePictureName", Json.str(user, "profilePictureName"),
                    "toUserId", to == null ? 0 : Integer.parseInt(id(to)), "toCloverName", name == null ? phone : name,
                    "toUserMobileNumber", phone, "toUserDpUrl", to == null ? null : Json.str(to, "dpUrl"),
                    "inviteText", Json.str(user, "name") + " invites you to be fitness buddies: "
                            + ReplacementServer.HTTP_BASE + "api/app/invite?referrer=" + Backend.referralCode(user),
                    "createdDate", Json.isoNow(), "lastInvitedDate", Json.isoNow());
            buddyRequests.add(r);
        }
        c.json(200, Json.ok(requestsAnswer(user)));
    }

    private void listRequests(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        c.json(200, Json.ok(requestsAnswer(user)));
    }

    private JsonObject request(String requestId) {
        for (JsonObject r : buddyRequests) {
            if (requestId.equals(Json.str(r, "requestId"))) return r;
        }
        return null;
    }

    private void requestAction(Call c, String requestId, String action) throws Exception {
        if (backend.sessionExpired(c)) return;
        JsonObject r = request(requestId);
        if (r == null) {
            c.json(404, Json.error("Unknown buddy request"));
            return;
        }
        if (!"PENDING".equals(Json.str(r, "requestStatus"))) {
            c.json(200, Json.error("Buddy request is " + Json.str(r, "requestStatus")));
            return;
        }
        switch (action.toLowerCase()) {
            case "accept":
                if ("0".equals(Json.str(r, "toUserId"))) {
                    c.json(200, Json.error("Invitee has not signed up yet"));
                    return;
                }
                r.addProperty("requestStatus", "ACCEPTED");
                break;
            case "reject":
                r.addProperty("requestStatus", "REJECTED");
                break;
            case "reinvite":
                r.addProperty("lastInvitedDate", Json.isoNow());
                break;
            default:
                c.json(400, Json.error("Unknown action " + action));
                return;
        }
        r.addProperty("modifiedDate", Json.isoNow());
        c.json(200, Json.ok(r));
    }

    private void cancelRequest(Call c, String requestId) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonObject r = request(requestId);
        if (r == null || !involves(r, user)) {
            c.json(404, Json.error("Unknown buddy request"));
            return;
        }
        buddyRequests.remove(r);
        r.addProperty("requestStatus", "CANCELLED");
        c.json(200, Json.ok(r));
    }

    /** A buddy in the FitnessCloverData shape: the other user's profile plus the request it came from. */
    private JsonObject buddyView(JsonObject user, JsonObject r) {
        boolean sent = id(user).equals(Json.str(r, "fromUserId"));
        JsonObject other = backend.users.get(sent ? Json.str(r, "toUserId") : Json.str(r, "fromUserId"));
        JsonObject v = r.deepCopy();
        if (other != null) {
            v.addProperty("id", Integer.parseInt(id(other)));
            v.addProperty("userId", Integer.parseInt(id(other)));
            v.addProperty("name", Json.str(other, "name"));
            v.addProperty("mobileNumber", Json.str(other, "mobileNumber"));
            v.addProperty("dpUrl", Json.str(other, "dpUrl"));
            v.addProperty("profilePictureName", Json.str(other, "profilePictureName"));
        }
        return v;
    }

    private void listBuddies(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : buddyRequests) {
            if ("ACCEPTED".equals(Json.str(r, "requestStatus")) && involves(r, user)) out.add(buddyView(user, r));
        }
        c.json(200, Json.ok(Json.obj("fitnessBuddies", Json.array(out))));
    }

    private void removeBuddy(Call c, String buddyId) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        for (JsonObject r : buddyRequests) {
            if (!"ACCEPTED".equals(Json.str(r, "requestStatus")) || !involves(r, user)) continue;
            JsonObject view = buddyView(user, r);
            if (buddyId.equals(Json.str(view, "id")) || buddyId.equals(Json.str(r, "requestId"))) {
                buddyRequests.remove(r);
                view.addProperty("requestStatus", "REMOVED");
                c.json(200, Json.ok(view));
                return;
            }
        }
        c.json(404, Json.error("Not a fitness buddy"));
    }

    private void buddyGoals(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        List<JsonObject> out = new ArrayList<>();
        for (String buddyId : buddies(id(user))) {
            JsonObject buddy = backend.users.get(buddyId);
            if (buddy == null) continue;
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject g : goals.getOrDefault(buddyId, new ArrayList<>())) {
                if (typeWanted(Json.str(g, "activityType"), c.query.get("activityTypes"))) shown.add(0, withProgress(g));
            }
            if (shown.isEmpty()) continue;
            out.add(Json.obj("buddy", Backend.publicProfile(buddy), "goals", Json.array(shown)));
        }
        c.json(200, Json.ok(Json.obj("buddiesGoals", Json.array(out))));
    }
}
