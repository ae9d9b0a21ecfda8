// Replacement server standing in for api.service.example (RetrofitProvider / RetrofitClient), served
// under http://127.0.0.1:18080/service/: timeline feed cards, user and place media, and the
// leaderboard (badges and step ranks worked out from the fitness logs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Service {

    private final ReplacementServer server;
    private final Backend backend;
    private final Fitness fitness;
    private int nextLogId = 1;
    private int nextMediaId = 1;

    /** Timeline cards per user id, oldest first; each carries its logId and loggedDate. */
    public final Map<String, List<JsonObject>> timeline = new LinkedHashMap<>();
    /** Uploaded media records ({mediaId, fileUrl, mediaClass, placeId, userId}). */
    public final List<JsonObject> mediaList = new ArrayList<>();
    /** Badge catalogue: each level is won when the user's total WALK steps reach its threshold. */
    public final JsonArray badges = new JsonArray();

    Service(ReplacementServer s, Backend backend, Fitness fitness) {
        this.server = s;
        this.backend = backend;
        this.fitness = fitness;
        badges.add(badge("Step Master", "Total steps walked", "TOTAL", new String[]{"Bronze", "Silver", "Gold"}, new int[]{10000, 100000, 1000000}));
        badges.add(badge("Marathoner", "Steps walked in one day", "DAY", new String[]{"Runner", "Marathoner"}, new int[]{20000, 42000}));
        s.route("http", "GET", "service/timeline/feed", (c, m) -> feed(c));
        s.route("http", "POST", "service/timeline/feed", (c, m) -> saveCards(c));
        s.route("http", "PUT", "service/timeline/feed/([^/]+)", (c, m) -> updateCard(c, m.group(1)));
        s.route("http", "DELETE", "service/timeline/feed/([^/]+)", (c, m) -> deleteCard(c, m.group(1)));
        s.route("http", "POST", "service/user/media", (c, m) -> upload(c));
        s.route("http", "GET", "service/place/([^/]+)/media", (c, m) -> placeMedia(c, m.group(1)));
        s.route("http", "GET", "(?:service|api)/leaderboard/badges", (c, m) -> allBadges(c));
        s.route("http", "GET", "(?:service|api)/leaderboard/badges/user", (c, m) -> myBadges(c));
        s.route("http", "GET", "(?:service|api)/leaderboard/rank", (c, m) -> myRank(c));
        s.route("http", "GET", "(?:service|api)/leaderboard/rank/history", (c, m) -> rankHistory(c));
        s.route("http", "GET", "(?:service|api)/leaderboard/rank/([^/]+)/top", (c, m) -> topRank(c, m.group(1)));
        s.route("http", "GET", "service/web/(sports|paytest)", (c, m) -> webPage(c, m.group(1)));
    }

    /** rule: "TOTAL" counts all steps so far, "DAY" the steps of one day. */
    private static JsonObject badge(String name, String description, String rule, String[] levels, int[] thresholds) {
        JsonArray l = new JsonArray();
        for (int i = 0; i < levels.length; i++) {
            l.add(Json.obj("levelId", i + 1, "levelName", levels[i], "threshold", thresholds[i],
                    "levelImageUrl", ReplacementServer.HTTP_BASE + "service/badge/" + name.replace(' ', '_') + "_" + (i + 1) + ".png"));
        }
        return Json.obj("badgeName", name, "badgeDescription", description, "rule", rule,
                "badgeImageUrl", ReplacementServer.HTTP_BASE + "service/badge/" + name.replace(' ', '_') + ".png", "badgeLevels", l);
    }

    private static String id(JsonObject user) {
        return Json.str(user, "id");
    }

    // ---- timeline -------------------------------------------------------------------------

    private void feed(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        List<JsonObject> cards = timeline.getOrDefault(id(user), new ArrayList<>());
        int page = Math.max(0, parse(c.query.get("pageIndex"), 0));
        int per = Math.max(1, parse(c.query.get("itemsPerPage"), 20));
        List<JsonObject> newestFirst = new ArrayList<>(cards);
        newestFirst.sort((a, b) -> String.valueOf(Json.str(b, "loggedDate")).compareTo(String.valueOf(Json.str(a, "loggedDate"))));
        // pageIndex counts from 1 when the app sends 1 for the first page; 0 is taken as the first page too
        int from = Math.max(0, (page <= 1 ? 0 : page - 1) * per);
        List<JsonObject> items = newestFirst.subList(Math.min(from, newestFirst.size()), Math.min(from + per, newestFirst.size()));
        c.json(200, Json.ok(Json.obj("items", Json.array(items), "pageIndex", page, "itemsPerPage", per,
                "totalItems", cards.size())));
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private void saveCards(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonElement posted = c.json().get("timelineLogs");
        if (posted == null || !posted.isJsonArray()) {
            c.json(200, Json.error("timelineLogs missing"));
            return;
        }
        List<JsonObject> cards = timeline.computeIfAbsent(id(user), k -> new ArrayList<>());
        List<JsonObject> saved = new ArrayList<>();
        for (JsonElement e : posted.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject card = e.getAsJsonObject().deepCopy();
            String logId = Json.str(card, "logId");
            if (logId == null || logId.isEmpty() || card(id(user), logId) != null) card.addProperty("logId", String.valueOf(nextLogId++));
            if (Json.str(card, "loggedDate") == null) card.addProperty("loggedDate", Json.isoNow());
            cards.add(card);
            saved.add(card);
        }
        c.json(200, Json.ok(Json.array(saved)));
    }

    private JsonObject card(String userId, String logId) {
        for (JsonObject card : timeline.getOrDefault(userId, new ArrayList<>())) {
            if (logId.equals(Json.str(card, "logId"))) return card;
        }
        return null;
    }

    private void updateCard(Call c, String logId) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonObject card = card(id(user), logId);
        if (card == null) {
            c.json(404, Json.error("Unknown timeline card"));
            return;
        }
        JsonObject body = c.json();
        for (String k : new ArrayList<>(card.keySet())) card.remove(k);
        Json.merge(card, body);
        card.addProperty("logId", logId);
        if (Json.str(card, "loggedDate") == null) card.addProperty("loggedDate", Json.isoNow());
        c.json(200, Json.ok(card));
    }

    private void deleteCard(Call c, String logId) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonObject card = card(id(user), logId);
        if (card == null) {
            c.json(404, Json.error("Unknown timeline card"));
            return;
        }
        timeline.get(id(user)).remove(card);
        c.json(200, Json.ok(card));
    }

    private void upload(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        Map<String, Call.Part> parts = c.parts();
        Call.Part file = null;
        for (Call.Part p : parts.values()) {
            if (p.fileName != null) file = p;
        }
        if (file == null || file.data.length == 0) {
            c.json(200, Json.error("No file uploaded"));
            return;
        }
        JsonObject rec = Json.obj("mediaId", nextMediaId++, "fileUrl", server.saveMedia(file, "service"),
                "fileName", file.fileName, "mediaClass", parts.containsKey("mediaClass") ? parts.get("mediaClass").text() : null,
                "placeId", parts.containsKey("placeId") ? parts.get("placeId").text() : null, "userId", id(user),
                "dateCreated", Json.isoNow());
        mediaList.add(rec);
        c.json(200, Json.ok(rec));
    }

    private void placeMedia(Call c, String placeId) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : mediaList) {
            if (placeId.equals(Json.str(m, "placeId"))) out.add(m);
        }
        c.json(200, Json.ok(Json.obj("mediaList", Json.array(out))));
    }

    // ---- leaderboard ----------------------------------------------------------------------

    /** WALK steps per date for a user, in date order. */
    private TreeMap<String, Double> steps(String userId) {
        TreeMap<String, Double> out = new TreeMap<>();
        for (JsonObject log : fitness.logs.getOrDefault(userId, new ArrayList<>())) {
            if ("WALK".equals(Fitness.typeOf(log))) out.merge(Fitness.dateOf(log), Fitness.valueOf(log), Double::sum);
        }
        return out;
    }

    private void allBadges(Call c) throws Exception {
        c.json(200, Json.ok(Json.obj("badges", badges.deepCopy())));
    }

    private void myBadges(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        TreeMap<String, Double> days = steps(id(user));
        JsonArray out = new JsonArray();
        for (JsonElement b : badges) {
            JsonObject badge = b.getAsJsonObject().deepCopy();
            boolean perDay = "DAY".equals(Json.str(badge, "rule"));
            JsonArray won = new JsonArray();
            for (JsonElement l : badge.getAsJsonArray("badgeLevels")) {
                JsonObject level = l.getAsJsonObject();
                double total = 0;
                for (Map.Entry<String, Double> d : days.entrySet()) {
                    total = perDay ? d.getValue() : total + d.getValue();
                    if (total >= Json.num(level, "threshold")) {
                        level.addProperty("obtainedDate", d.getKey());
                        won.add(level);
                        break;
                    }
                }
            }
            if (won.size() == 0) continue;
            badge.add("badgeLevels", won);
            out.add(badge);
        }
        c.json(200, Json.ok(Json.obj("badges", out)));
    }

    /** First date of the period of a rank type ("DAILY", "WEEKLY", "MONTHLY") holding date. */
    private static String periodStart(String type, String date) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(f.parse(date));
        // the app's ranking filter sends "day", "week" or "month"
        if (type.toUpperCase().startsWith("WEEK")) cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        else if (type.toUpperCase().startsWith("MONTH")) cal.set(Calendar.DAY_OF_MONTH, 1);
        return f.format(cal.getTime());
    }

    /** Users ranked by steps in the period of type that holds date: [userId, steps] best first. */
    private List<Object[]> ranking(String type, String date) throws Exception {
        String start = periodStart(type, date);
        List<Object[]> out = new ArrayList<>();
        for (String userId : backend.users.keySet()) {
            double sum = 0;
            for (Map.Entry<String, Double> d : steps(userId).entrySet()) {
                if (d.getKey().compareTo(start) >= 0 && d.getKey().compareTo(date) <= 0
                        && periodStart(type, d.getKey()).equals(start)) sum += d.getValue();
            }
            if (sum > 0) out.add(new Object[]{userId, sum});
        }
        out.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
        return out;
    }

    private JsonObject rankEntry(String type, String date, String userId) throws Exception {
        List<Object[]> ranking = ranking(type, date);
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i)[0].equals(userId)) {
                return Json.obj("id", type.toUpperCase() + "_" + periodStart(type, date), "rankType", type.toUpperCase(),
                        "rank", i + 1, "totalUsers", ranking.size(), "steps", ((Double) ranking.get(i)[1]).longValue(),
                        "rankDate", date);
            }
        }
        return null;
    }

    private void myRank(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        JsonArray rank = new JsonArray();
        JsonArray best = new JsonArray();
        for (String type : new String[]{"DAILY", "WEEKLY", "MONTHLY"}) {
            JsonObject now = rankEntry(type, Json.today(), id(user));
            if (now != null) rank.add(now);
            JsonObject top = null;
            for (String date : steps(id(user)).keySet()) {
                JsonObject e = rankEntry(type, date, id(user));
                if (e != null && (top == null || e.get("rank").getAsInt() < top.get("rank").getAsInt())) top = e;
            }
            if (top != null) best.add(top);
        }
        c.json(200, Json.ok(Json.obj("rank", rank, "bestRank", best)));
    }

    private void topRank(Call c, String rankId) throws Exception {
        int cut = rankId.indexOf('_');
        if (cut < 0) {
            c.json(404, Json.error("Unknown rank " + rankId));
            return;
        }
        String type = rankId.substring(0, cut), start = rankId.substring(cut + 1);
        String end = start;
        for (Map.Entry<String, List<JsonObject>> u : fitness.logs.entrySet()) {
            for (JsonObject log : u.getValue()) {
                String d = Fitness.dateOf(log);
                if (periodStart(type, d).equals(start) && d.compareTo(end) > 0) end = d;
            }
        }
        List<Object[]> ranking = ranking(type, end);
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(10, ranking.size()); i++) {
            JsonObject u = backend.users.get((String) ranking.get(i)[0]);
            out.add(Json.obj("rank", i + 1, "userId", id(u), "name", Json.str(u, "name"), "dpUrl", Json.str(u, "dpUrl"),
                    "steps", ((Double) ranking.get(i)[1]).longValue(), "totalUsers", ranking.size()));
        }
        c.json(200, Json.ok(Json.obj("topRanks", out)));
    }

    private void rankHistory(Call c) throws Exception {
        JsonObject user = backend.requireCaller(c);
        if (user == null) return;
        String type = c.query.getOrDefault("rankType", "DAILY");
        Map<String, JsonObject> byPeriod = new LinkedHashMap<>();
        for (String date : steps(id(user)).keySet()) {
            JsonObject e = rankEntry(type, date, id(user));
            if (e != null) byPeriod.put(Json.str(e, "id"), e);
        }
        JsonObject report = backend.deviceReports.get(id(user));
        JsonObject location = Json.obj("city", null, "country", null, "administrativeArea", null, "locality", null);
        if (report != null && report.has("device") && report.getAsJsonObject("device").has("location")) {
            location.addProperty("locality", Json.str(report.getAsJsonObject("device"), "location"));
        }
        // newest period first: the app reads the first entry as the current one
        JsonArray out = new JsonArray();
        for (JsonObject e : byPeriod.values()) {
            e.add("userLocation", location.deepCopy());
            JsonArray grown = new JsonArray();
            grown.add(e);
            grown.addAll(out);
            out = grown;
        }
        c.json(200, Json.ok(Json.obj("ranks", out)));
    }

    // ---- web pages (LeaderboardWebActivity, PaymentTestWebviewActivity) -------------------

    /**
     * The sports page asks the app for the API headers through the CoveJsInterface bridge and
     * shows the caller's ranks; the pay test page sends a pay request and shows its status.
     */
    private void webPage(Call c, String page) throws Exception {
        String script = "sports".equals(page)
                ? "function onMsg(m){ if(m.resType=='GET_X_HEADERS'){ var x=new XMLHttpRequest(); x.open('GET','/service/leaderboard/rank');"
                + " for(var h in m.data.headers) x.setRequestHeader(h,m.data.headers[h]);"
                + " x.onload=function(){ document.getElementById('out').textContent=x.responseText; }; x.send(); } }"
                + " function start(){ CoveJsInterface.webOut(JSON.stringify({resType:'#INIT'}));"
                + " CoveJsInterface.appIn(JSON.stringify({reqType:'GET_X_HEADERS',reqVer:1,reqId:'H1'})); }"
                : "function onMsg(m){ if(m.resType=='PAY_STATUS') document.getElementById('out').textContent=m.status; }"
                + " function start(){ CoveJsInterface.webOut(JSON.stringify({resType:'#INIT'})); }"
                + " function pay(){ CoveJsInterface.appIn(JSON.stringify({reqType:'PAY_REQUEST',reqVer:1,reqId:'P1',"
                + " data:{payeePayAddress:document.getElementById('vpa').value,amount:document.getElementById('amount').value}})); }";
        String body = "sports".equals(page) ? "<h1>Leaderboard</h1><pre id='out'></pre>"
                : "<h1>Pay test</h1><input id='vpa'><input id='amount'><button onclick='pay()'>Pay</button><p id='out'></p>";
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><script>" + script
                + " if(window.CoveJsInterface){ CoveJsInterface.appOut=onMsg; }</script></head>"
                + "<body onload='if(window.CoveJsInterface) start()'>" + body + "</body></html>";
        c.send(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }
}
