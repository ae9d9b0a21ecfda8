// Replacement server standing in for the app's backend (formerly https://prod.api.example/ and the
// ApiClient host), served under http://127.0.0.1:18080/api/: OTPs, users, sessions, FCM tokens,
// remote config, referral, survey answers, app settings, IoT devices, panic scans. Fitness and buddies
// are in Fitness.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {

    /** A login session: its code goes out in x-clove-session-id, its refresh token in user/session/refresh. */
    public static class Session {
        public String code;
        public String userId;
        public String refreshToken;
        public long expiresAt;

        public boolean expired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }

    public static final long SESSION_MILLIS = 24L * 60 * 60 * 1000;
    public static final String OTP_SMS_PREFIX = "Use One Time Password (OTP) ";
    public static final String OTP_SMS_SUFFIX = " for registration with ACME";

    private final ReplacementServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001;
    private int nextDeviceId = 1;

    /** Users by id, each in the shape of the app's UserDataModel. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Last OTP issued per phone number, and the SMS text that carried it. */
    public final Map<String, String> otps = new LinkedHashMap<>();
    public final Map<String, String> otpSms = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** FCM tokens by user id. */
    public final Map<String, String> fcmTokens = new LinkedHashMap<>();
    /** app/user/setting documents by user id. */
    public final Map<String, JsonObject> settings = new LinkedHashMap<>();
    /** Registered bands by user id. */
    public final Map<String, List<JsonObject>> devices = new LinkedHashMap<>();
    /** Last software/update report (app, platform, device) by user id ("" when anonymous). */
    public final Map<String, JsonObject> deviceReports = new LinkedHashMap<>();
    public final List<JsonObject> surveyAnswers = new ArrayList<>();
    public final List<JsonObject> referrals = new ArrayList<>();
    /** Panic codes and whether each is active; reports of nearby devices per code. */
    public final Map<String, Boolean> panics = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> panicReports = new LinkedHashMap<>();
    /** What app/remote/config answers (the session part is added per caller). */
    public JsonObject remoteConfig = Json.obj(
            "pay", Json.obj("enableUpi", true),
            "timeline", Json.obj("dwellRadius", 100, "dwellThreshold", 15),
            "ui", new JsonArray());
    /** Newest app version; software/update tells older apps to update. Null: every version is current. */
    public String latestAppVersion;
    /** Invite texts by invite type; the user's link is added to each. */
    public final Map<String, String> referralTexts = new LinkedHashMap<>();

    Backend(ReplacementServer s) {
        this.server = s;
        // The invite types the app reads (FitnessNewCloversInvitesActivity).
        referralTexts.put("FITNESS_BUDDY_INVITE", "Join me on Fastrack Reflex and be my fitness buddy:");
        referralTexts.put("SAFETY_NET_INVITE", "Join my safety net on Fastrack Reflex:");
        s.route("http", "POST", "api/auth/otp", (c, m) -> sendOtp(c));
        s.route("http", "POST", "api/GET/user", (c, m) -> lookupUser(c));
        s.route("http", "DELETE", "api/removeUser", (c, m) -> removeUser(c));
        s.route("http", "PUT", "api/updateUserPhoneNo", (c, m) -> updatePhone(c));
        s.route("http", "POST", "api/users", (c, m) -> register(c));
        s.route("http", "PUT", "api/users/([^/]+)", (c, m) -> updateProfile(c, m.group(1), false));
        s.route("http", "GET", "api/users/([^/]+)", (c, m) -> getUser(c, m.group(1)));
        s.route("http", "POST", "api/user/([^/]+)/register/returning", (c, m) -> updateProfile(c, m.group(1), true));
        s.route("http", "POST", "api/user/dp", (c, m) -> updatePicture(c));
        s.route("http", "PUT", "api/user/session", (c, m) -> sessionFcm(c));
        s.route("http", "POST", "api/user/session/refresh", (c, m) -> refresh(c));
        s.route("http", "PUT", "api/usersgcmupdate/([^/]+)", (c, m) -> gcmUpdate(c, m.group(1)));
        s.route("http", "GET", "api/app/remote/config", (c, m) -> remoteConfig(c));
        s.route("http", "POST", "api/software/update", (c, m) -> softwareUpdate(c));
        s.route("http", "GET", "api/app/referral", (c, m) -> referralLinks(c));
        s.route("http", "POST", "api/app/referral", (c, m) -> referral(c));
        s.route("http", "POST", "api/survey/answer/([^/]+)/([^/]+)", (c, m) -> survey(c, m.group(1), m.group(2)));
        s.route("http", "GET", "api/app/user/setting", (c, m) -> getSettings(c));
        s.route("http", "POST", "api/app/user/setting", (c, m) -> saveSettings(c));
        s.route("http", "PUT", "api/app/user/setting", (c, m) -> saveSettings(c));
        s.route("http", "GET", "api/iot/user/device", (c, m) -> listDevices(c));
        s.route("http", "POST", "api/iot/user/device", (c, m) -> addDevice(c));
        s.route("http", "PUT", "api/iot/user/device/([^/]+)", (c, m) -> renameDevice(c, m.group(1)));
        s.route("http", "DELETE", "api/iot/user/device/([^/]+)", (c, m) -> removeDevice(c, m.group(1)));
        s.route("http", "POST", "api/getalllocation", (c, m) -> allLocations(c));
        s.route("http", "POST", "api/panic/nearByDevice", (c, m) -> nearbyDevices(c));
    }

    // ---- identity -------------------------------------------------------------------------

    /** Phone of a valid x-clove-auth-token (Base64 of "phone:otp"), or null. */
    String phoneOfToken(String token) {
        if (token == null || token.trim().isEmpty()) return null;
        try {
            String plain = new String(Base64.getMimeDecoder().decode(token.trim()), StandardCharsets.UTF_8);
            int colon = plain.lastIndexOf(':');
            if (colon < 0) return null;
            String phone = plain.substring(0, colon);
            String otp = plain.substring(colon + 1);
            return otp.equals(otps.get(phone)) ? phone : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    JsonObject userByPhone(String phone) {
        if (phone == null) return null;
        for (JsonObject u : users.values()) {
            if (phone.equals(Json.str(u, "mobileNumber"))) return u;
        }
        return null;
    }

    /** A user as other users may see them: no session code. */
    static JsonObject publicProfile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("code");
        return p;
    }

    /**
     * Session named by any x-clove-* header value, else the current session (its code) of the user
     * named by x-clove-user-id, the one header the home's requests carry; or null.
     */
    Session sessionOf(Call c) {
        for (Map.Entry<String, String> h : c.headerMap().entrySet()) {
            if (h.getKey().startsWith("x-clove") && sessions.containsKey(h.getValue())) return sessions.get(h.getValue());
        }
        JsonObject user = users.get(c.header("x-clove-user-id"));
        return user == null ? null : sessions.get(Json.str(user, "code"));
    }

    /**
     * The calling user: by x-clove-user-id, then a session code in an x-clove-* header, then a valid
     * auth token. Null when none names a user.
     */
    JsonObject caller(Call c) {
        String id = c.header("x-clove-user-id");
        if (id != null && users.containsKey(id)) return users.get(id);
        Session s = sessionOf(c);
        if (s != null) return users.get(s.userId);
        return userByPhone(phoneOfToken(c.header("x-clove-auth-token")));
    }

    /** True (and a 401 sent) when the request names a session that has expired. */
    boolean sessionExpired(Call c) throws Exception {
        Session s = sessionOf(c);
        if (s != null && s.expired()) {
            c.json(401, Json.error("Session expired"));
            return true;
        }
        return false;
    }

    /** Caller, or null after answering 401. */
    JsonObject requireCaller(Call c) throws Exception {
        if (sessionExpired(c)) return null;
        JsonObject u = caller(c);
        if (u == null) c.json(401, Json.error("Unknown user"));
        return u;
    }

    Session newSession(String userId) {
        Session s = new Session();
        s.code = UUID.randomUUID().toString().replace("-", "");
        s.userId = userId;
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        s.expiresAt = System.currentTimeMillis() + SESSION_MILLIS;
        sessions.put(s.code, s);
        users.get(userId).addProperty("code", s.code);
        return s;
    }

    /** Makes a session of the user out of date, as time would. */
    public void expireSessions(String userId) {
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId)) s.expiresAt = 0;
        }
    }

    // ---- auth and users -------------------------------------------------------------------

    private void sendOtp(Call c) throws Exception {
        String phone = Json.str(c.json(), "mobileNumber");
        if (phone == null || !phone.matches("\\+?[0-9]{6,15}")) {
            c.json(400, Json.error("Invalid mobile number"));
            return;
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(phone, otp);
        otpSms.put(phone, OTP_SMS_PREFIX + otp + OTP_SMS_SUFFIX);
        c.json(200, Json.ok(Json.obj("mobileNumber", phone)));
    }

    private void lookupUser(Call c) throws Exception {
        String phone = Json.str(c.json(), "mobileNumber");
        String tokenPhone = phoneOfToken(c.header("x-clove-auth-token"));
        if (tokenPhone == null || !tokenPhone.equals(phone)) {
            c.json(401, Json.error("Invalid OTP"));
            return;
        }
        JsonObject user = userByPhone(phone);
        if (user == null) c.json(200, Json.error("No user with this mobile number"));
        else c.json(200, Json.ok(user));
    }

    private void removeUser(Call c) throws Exception {
        String id = c.header("x-clovenet-id");
        String phone = phoneOfToken(c.header("x-clove-auth-token"));
        JsonObject user = id == null ? null : users.get(id);
        if (phone == null || user == null || !phone.equals(Json.str(user, "mobileNumber"))
                || !phone.equals(c.header("x-clovenet-mobileNumber"))) {
            c.json(401, Json.error("Not allowed to remove this user"));
            return;
        }
        users.remove(id);
        sessions.values().removeIf(s -> s.userId.equals(id));
        fcmTokens.remove(id);
        c.json(200, Json.ok(Json.obj("id", id)));
    }

    private void updatePhone(Call c) throws Exception {
        JsonObject body = c.json();
        String phone = Json.str(body, "mobileNumber");
        String code = Json.str(body, "verificationCode");
        JsonObject user = users.get(String.valueOf(Json.str(body, "userId")));
        if (phone == null || code == null || !code.equals(otps.get(phone))) {
            c.json(401, Json.error("Invalid OTP"));
        } else if (user == null) {
            c.json(200, Json.error("Unknown user"));
        } else if (userByPhone(phone) != null && userByPhone(phone) != user) {
            c.json(200, Json.error("Mobile number already registered"));
        } else {
            user.addProperty("mobileNumber", phone);
            touch(user);
            c.json(200, Json.ok(user));
        }
    }

    /** The sign-up JSON of a multipart "registration"/"updation" part (or a JSON body). */
    private JsonObject profileOf(Call c, String partName) {
        Call.Part part = c.parts().get(partName);
        if (part == null) return c.json();
        JsonElement e = ReplacementServer.parse(part.text());
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private void applyProfile(JsonObject user, JsonObject p) {
        String[][] aliases = {
                {"name", "name", "userName", "fullName"},
                {"emailId", "emailId", "email"},
                {"gender", "gender"},
                {"birthDate", "birthDate", "dob"},
                {"deviceID", "deviceID", "deviceId"},
                {"bleId", "bleId", "bLEID", "bleID"},
                {"cloveDeviceBleId", "cloveDeviceBleId", "cloveDeviceBLEID"},
                {"isCloveUser", "isCloveUser"},
                {"socialMediaDetails", "socialMediaDetails", "socialMediaId"},
                {"role", "role"}};
        for (String[] a : aliases) {
            String[] keys = java.util.Arrays.copyOfRange(a, 1, a.length);
            String v = Json.first(p, keys);
            if (v != null) user.addProperty(a[0], v);
        }
        String gcm = Json.str(p, "gcmRegKey");
        if (gcm != null && !gcm.isEmpty()) fcmTokens.put(Json.str(user, "id"), gcm);
    }

    private void touch(JsonObject user) {
        user.addProperty("dateModified", Json.isoNow());
        user.addProperty("updateCount", String.valueOf(Integer.parseInt(Json.str(user, "updateCount")) + 1));
    }

    private void savePicture(Call c, JsonObject user) {
        for (Call.Part part : c.parts().values()) {
            if (part.fileName != null && part.data.length > 0) {
                user.addProperty("dpUrl", server.saveMedia(part, "api"));
                user.addProperty("profilePictureName", part.fileName);
            }
        }
    }

    private void register(Call c) throws Exception {
        JsonObject p = profileOf(c, "registration");
        String phone = Json.str(p, "mobileNumber");
        String tokenPhone = phoneOfToken(c.header("x-clove-auth-token"));
        String code = Json.str(p, "verificationCode");
        boolean verified = phone != null && (phone.equals(tokenPhone) || (code != null && code.equals(otps.get(phone))));
        if (!verified) {
            c.json(401, Json.error("Mobile number not verified"));
            return;
        }
        if (userByPhone(phone) != null) {
            c.json(200, Json.error("User already exists"));
            return;
        }
        String id = String.valueOf(nextUserId++);
        JsonObject user = Json.obj("id", id, "mobileNumber", phone, "isCloveUser", "0", "status", "ACTIVE",
                "dateCreated", Json.isoNow(), "dateModified", Json.isoNow(), "updateCount", "0");
        applyProfile(user, p);
        users.put(id, user);
        savePicture(c, user);
        Session s = newSession(id);
        c.setHeader("x-clove-session-id", s.code);
        c.json(200, Json.ok(user));
    }

    private void updateProfile(Call c, String id, boolean returning) throws Exception {
        if (sessionExpired(c)) return;
        JsonObject user = users.get(id);
        JsonObject who = caller(c);
        if (user == null) {
            c.json(404, Json.error("Unknown user"));
            return;
        }
        if (who != user) {
            c.json(401, Json.error("Not allowed"));
            return;
        }
        applyProfile(user, profileOf(c, "updation"));
        savePicture(c, user);
        touch(user);
        if (returning) {
            Session s = newSession(id);
            c.setHeader("x-clove-session-id", s.code);
        }
        c.json(200, Json.ok(user));
    }

    private void getUser(Call c, String id) throws Exception {
        if (requireCaller(c) == null) return;
        JsonObject user = users.get(id);
        if (user == null) c.json(404, Json.error("Unknown user"));
        else c.json(200, Json.ok(user));
    }

    private void updatePicture(Call c) throws Exception {
        JsonObject user = caller(c);
        if (user == null) {
            Call.Part idPart = c.parts().get("userId");
            if (idPart != null) user = users.get(idPart.text().trim());
        }
        if (user == null) {
            c.json(401, Json.error("Unknown user"));
            return;
        }
        savePicture(c, user);
        touch(user);
        c.json(200, Json.ok(user));
    }

    private void sessionFcm(Call c) throws Exception {
        JsonObject user = requireCaller(c);
        if (user == null) return;
        String token = Json.str(c.json(), "fcmRegistrationToken");
        if (token == null || token.isEmpty()) {
            c.json(200, Json.error("fcmRegistrationToken missing"));
            return;
        }
        fcmTokens.put(Json.str(user, "id"), token);
        c.json(200, Json.ok(Json.obj("userId", Json.str(user, "id"), "fcmRegistrationToken", token)));
    }

    private void gcmUpdate(Call c, String userId) throws Exception {
        if (sessionExpired(c)) return;
        String token = Json.str(c.json(), "gcmRegKey");
        if (!users.containsKey(userId)) {
            c.json(200, Json.error("Unknown user"));
        } else if (token == null || token.isEmpty()) {
            c.json(200, Json.error("gcmRegKey missing"));
        } else {
            fcmTokens.put(userId, token);
            c.json(200, Json.ok(Json.obj("userId", userId, "gcmRegKey", token)));
        }
    }

    private void refresh(Call c) throws Exception {
        String token = Json.str(c.json(), "refreshToken");
        Session old = null;
        for (Session s : sessions.values()) {
            if (s.refreshToken.equals(token) || s.code.equals(token)) old = s;
        }
        if (old == null || !users.containsKey(old.userId)) {
            c.json(401, Json.error("Unknown refresh token"));
            return;
        }
        sessions.remove(old.code);
        Session s = newSession(old.userId);
        c.setHeader("x-clove-session-id", s.code);
        c.json(200, Json.ok(Json.obj("refreshToken", s.refreshToken, "sessionId", s.code, "userId", s.userId)));
    }

    // ---- app ------------------------------------------------------------------------------

    private void remoteConfig(Call c) throws Exception {
        JsonObject data = remoteConfig.deepCopy();
        Session s = sessionOf(c);
        data.add("session", Json.obj("requireRefresh", s != null && s.expired()));
        c.json(200, Json.ok(data));
    }

    private static int[] version(String v) {
        String[] parts = v == null ? new String[0] : v.split("[^0-9]+");
        int[] n = new int[parts.length];
        for (int i = 0; i < parts.length; i++) n[i] = parts[i].isEmpty() ? 0 : Integer.parseInt(parts[i]);
        return n;
    }

    static boolean older(String a, String b) {
        int[] x = version(a), y = version(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? x[i] : 0, q = i < y.length ? y[i] : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private void softwareUpdate(Call c) throws Exception {
        JsonObject body = c.json();
        JsonObject user = caller(c);
        deviceReports.put(user == null ? "" : Json.str(user, "id"), body);
        boolean update = latestAppVersion != null && older(Json.str(body, "appVersion"), latestAppVersion);
        String link = referralLink(user);
        JsonObject data = Json.obj(
                "performAction", update ? "UPDATE" : "NONE",
                "textMessage", update ? "A new version " + latestAppVersion + " is available" : "",
                "app", Json.obj("updateStatus", update ? "UPDATE_AVAILABLE" : "UP_TO_DATE",
                        "shareUrls", Json.obj("clove", link, "cloveNet", link)),
                "appDefaultSettings", Json.obj("timeline", remoteConfig.has("timeline")
                        ? remoteConfig.get("timeline").deepCopy() : new JsonObject()),
                "firmware", Json.obj("updateStatus", "UP_TO_DATE"));
        c.json(200, Json.ok(data));
    }

    static String referralCode(JsonObject user) {
        return "R" + Json.str(user, "id");
    }

    private String referralLink(JsonObject user) {
        return ReplacementServer.HTTP_BASE + "api/app/invite" + (user == null ? "" : "?referrer=" + referralCode(user));
    }

    private void referralLinks(Call c) throws Exception {
        JsonObject user = caller(c);
        JsonArray templates = new JsonArray();
        for (Map.Entry<String, String> t : referralTexts.entrySet()) {
            String link = referralLink(user);
            templates.add(Json.obj("inviteType", t.getKey(), "inviteText", t.getValue() + " " + link, "inviteLink", link));
        }
        c.json(200, Json.ok(Json.obj("referralTemplates", templates)));
    }

    private void referral(Call c) throws Exception {
        String data = Json.str(c.json(), "referrerData");
        if (data == null || data.isEmpty()) {
            c.json(200, Json.error("referrerData missing"));
            return;
        }
        JsonObject user = caller(c);
        String referrer = null;
        for (JsonObject u : users.values()) {
            if (data.matches(".*\\b" + referralCode(u) + "\\b.*")) referrer = Json.str(u, "id");
        }
        JsonObject rec = Json.obj("referrerData", data, "referrerUserId", referrer,
                "userId", user == null ? null : Json.str(user, "id"), "dateCreated", Json.isoNow());
        referrals.add(rec);
        c.json(200, Json.ok(rec));
    }

    private void survey(Call c, String questionId, String answer) throws Exception {
        JsonObject user = caller(c);
        String userId = user == null ? null : Json.str(user, "id");
        surveyAnswers.removeIf(a -> questionId.equals(Json.str(a, "questionId")) && userId != null
                && userId.equals(Json.str(a, "userId")));
        JsonObject rec = Json.obj("questionId", questionId, "answer", answer, "userId", userId, "answeredAt", Json.isoNow());
        surveyAnswers.add(rec);
        c.json(200, Json.ok(rec));
    }

    private void getSettings(Call c) throws Exception {
        JsonObject user = requireCaller(c);
        if (user == null) return;
        JsonObject doc = settings.get(Json.str(user, "id"));
        c.json(200, Json.ok(doc == null ? new JsonObject() : doc));
    }

    private void saveSettings(Call c) throws Exception {
        JsonObject user = requireCaller(c);
        if (user == null) return;
        JsonObject doc = settings.computeIfAbsent(Json.str(user, "id"), k -> new JsonObject());
        Json.merge(doc, c.json());
        c.json(200, Json.ok(doc));
    }

    // ---- devices ----------------------------------------------------------------------------

    private void listDevices(Call c) throws Exception {
        JsonObject user = requireCaller(c);
        if (user == null) return;
        List<JsonObject> list = devices.getOrDefault(Json.str(user, "id"), new ArrayList<>());
        String prefix = c.query.get("namePrefix");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject d : list) {
            String name = Json.str(d, "deviceName");
            if (prefix == null || (name != null && name.startsWith(prefix))) shown.add(d);
        }
        c.json(200, Json.ok(Json.array(shown)));
    }

    private void addDevice(Call c) throws Exception {
        JsonObject user = requireCaller(c);
        if (user == null) return;
        JsonObject body = c.json();
        String mac = Json.first(body, "btMacAddress", "macAddress", "mac");
        if (mac == null) {
            c.json(200, Json.error("btMacAddress missing"));
            return;
        }
        List<JsonObject> list = devices.computeIfAbsent(Json.str(user, "id"), k -> new ArrayList<>());
        JsonObject device = null;
        for (JsonObject d : list) {
            if (mac.equalsIgnoreCase(Json.str(d, "btMacAddress"))) device = d;
        }
        if (device == null) {
            device = Json.obj("userDeviceId", nextDeviceId++, "customerId", Json.str(user, "id"), "btMacAddress", mac,
                    "dateCreated", Json.isoNow());
            list.add(device);
        }
        Json.merge(device, body);
        device.addProperty("btMacAddress", mac);
        c.json(200, Json.ok(device));
    }

    private JsonObject device(JsonObject user, String id) {
        for (JsonObject d : devices.getOrDefault(Json.str(user, "id"), new ArrayList<>())) {
            if (id.equals(Json.str(d, "userDeviceId"))) return d;
        }
        return null;
    }

    private void renameDevice(Call c, String id) throws Exception {
        JsonObject user = requireCaller(c);
        if (user == null) return;
        JsonObject d = device(user, id);
        String name = Json.str(c.json(), "deviceName");
        if (d == null) c.json(404, Json.error("Unknown device"));
        else if (name == null || name.trim().isEmpty()) c.json(200, Json.error("deviceName missing"));
        else {
            d.addProperty("deviceName", name.trim());
            c.json(200, Json.ok(d));
        }
    }

    private void removeDevice(Call c, String id) throws Exception {
        JsonObject user = requireCaller(c);
        if (user == null) return;
        JsonObject d = device(user, id);
        if (d == null) c.json(404, Json.error("Unknown device"));
        else {
            devices.get(Json.str(user, "id")).remove(d);
            c.json(200, Json.ok(d));
        }
    }

    // ---- panic scan -------------------------------------------------------------------------

    public void startPanic(String code) {
        panics.put(code, true);
    }

    public void endPanic(String code) {
        panics.put(code, false);
    }

    private void allLocations(Call c) throws Exception {
        String code = Json.str(c.json(), "panicCode");
        if (!Boolean.TRUE.equals(panics.get(code))) {
            c.json(200, Json.error("Panic " + code + " is not active"));
            return;
        }
        c.json(200, Json.ok(Json.array(panicReports.getOrDefault(code, new ArrayList<>()))));
    }

    private void nearbyDevices(Call c) throws Exception {
        JsonObject body = c.json();
        String code = Json.str(body, "panicCode");
        if (!Boolean.TRUE.equals(panics.get(code))) {
            JsonObject err = Json.error("Panic " + code + " is not active");
            err.addProperty("code", "ERROR_PANIC_100498");
            c.json(200, err);
            return;
        }
        body.addProperty("receivedAt", Json.isoNow());
        panicReports.computeIfAbsent(code, k -> new ArrayList<>()).add(body);
        c.json(200, Json.ok(Json.obj("panicCode", code, "reports", panicReports.get(code).size())));
    }
}
