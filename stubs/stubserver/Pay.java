// Replacement server standing in for pay.payments.example (RequestManager.buildPayUrl), served at
// https://127.0.0.1:8444/pay/ with a certificate issued by the CA in res/raw/pay_cove_kahaapi_com.
// Signs the app's signed-in user in (upi/login) and keeps pay sessions (x-cove-upi-token), created
// transactions and their reported results, payment limits, beneficiaries per user and FCM tokens per VPA.
//
// Payload encryption (what the app's SessionStore must match): deriveKey(s) = the first 32 hex digits
// of SHA-256(s) in upper case; encryptWithKey / decryptWithKey = HexAesCipher (AES/ECB/PKCS5, hex
// text) under that key. Session data use deriveKey("YOUR_UPI_SALT_KEY" + the session secret, which
// the app holds in SessionHolder's second value); updateFcm's VPA uses deriveKey("YOUR_UPI_SALT_KEY").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Pay {

    public static final String SALT = "YOUR_UPI_SALT_KEY";

    /** A signed-in pay user: the token goes in x-cove-upi-token, the secret keys the payloads. */
    public static class Session {
        public String token;
        public String secret;
        public String vpa;
        /** The app user's mobile number: the transactions and beneficiaries are the user's, kept before a VPA is registered. */
        public String mobile;
    }

    private final ReplacementServer server;

    private final SecureRandom random = new SecureRandom();
    private long nextOrder = 1;

    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Transactions by orderNo: created by createTxn, completed by what the app posts back. */
    public final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> beneficiaries = new LinkedHashMap<>();
    public final Map<String, String> fcmTokens = new LinkedHashMap<>();
    /** Daily limits: number of payments and amount. */
    public int countLimit = 20;
    public BigDecimal amountLimit = new BigDecimal("100000");

    Pay(ReplacementServer s) {
        this.server = s;
        s.route("pay", "POST", "pay/upi/login", (c, m) -> login(c));
        s.route("pay", "POST", "pay/upi/updateFcm/([^/]+)", (c, m) -> updateFcm(c, m.group(1)));
        s.route("pay", "GET", "pay/upi/createTxn", (c, m) -> createTxn(c));
        s.route("pay", "POST", "pay/upi/transactions", (c, m) -> saveTxn(c));
        s.route("pay", "GET", "pay/upi/transactions", (c, m) -> listTxns(c));
        s.route("pay", "GET", "pay/upi/getLimit", (c, m) -> limit(c));
        s.route("pay", "POST", "pay/upi/beneficiary", (c, m) -> addBeneficiary(c));
        s.route("pay", "GET", "pay/upi/beneficiary", (c, m) -> listBeneficiaries(c));
    }

    /**
     * The app's pay login: the user signed in to the app (x-clove-auth-token) gets a session, with the
     * UPI ID the app has saved ("vpa", empty before registration).
     */
    private void login(Call c) throws Exception {
        String mobile = server.backend.phoneOfToken(c.header("x-clove-auth-token"));
        if (mobile == null) {
            c.json(401, Json.error("Sign in to the app first"));
            return;
        }
        String vpa = Json.str(c.json(), "vpa");
        Session s = new Session();
        s.token = Gateway.toHex(bytes(16));
        s.secret = Gateway.toHex(bytes(8));
        s.vpa = vpa == null || vpa.isEmpty() ? null : vpa;
        s.mobile = mobile;
        sessions.put(s.token, s);
        c.json(200, Json.ok(Json.obj("token", s.token, "secret", s.secret)));
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    public static String deriveKey(String seed) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return Gateway.toHex(hash).substring(0, 32);
    }

    static String sessionKey(Session s) throws Exception {
        return deriveKey(SALT + s.secret);
    }

    private Session session(Call c) throws Exception {
        Session s = sessions.get(c.header("x-cove-upi-token"));
        if (s == null) c.json(401, Json.error("Session expired, sign in again"));
        return s;
    }

    /** The decrypted "data" of the body, or null after answering. */
    private JsonObject payload(Call c, Session s) throws Exception {
        try {
            JsonElement e = ReplacementServer.parse(Gateway.hexAes(Json.str(c.json(), "data"), sessionKey(s), false));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (Exception e) {
            // falls through to the error answer
        }
        c.json(200, Json.error("Could not read the request"));
        return null;
    }

    private static JsonObject sealed(String message, String data, Session s) throws Exception {
        JsonObject o = Json.envelope("OK", message, null);
        o.addProperty("data", Gateway.hexAes(data, sessionKey(s), true));
        return o;
    }

    private void updateFcm(Call c, String encVpa) throws Exception {
        String vpa;
        try {
            vpa = Gateway.hexAes(encVpa, deriveKey(SALT), false);
        } catch (Exception e) {
            c.json(200, Json.error("Unreadable virtual address"));
            return;
        }
        String token = Json.str(c.json(), "data");
        if (token == null || token.isEmpty()) {
            c.json(200, Json.error("FCM token missing"));
            return;
        }
        fcmTokens.put(vpa, token);
        c.json(200, Json.envelope("OK", "FCM token updated", null));
    }

    private void createTxn(Call c) throws Exception {
        Session s = session(c);
        if (s == null) return;
        String type = c.query.get("txnType");
        if (type == null || c.query.get("txnMode") == null) {
            c.json(200, Json.error("txnType and txnMode are needed"));
            return;
        }
        String orderNo = "CV" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        JsonObject txn = Json.obj("orderNo", orderNo, "transactionType", type, "txnMode", c.query.get("txnMode"),
                "payMode", c.query.get("payMode"), "appName", c.query.get("appName"), "statusCode", "P",
                "statusDesc", "Created", "dateCreated", Json.isoNow(), "owner", s.mobile,
                "expiryTime", "30");
        transactions.put(orderNo, txn);
        c.json(200, sealed("Transaction created", txn.toString(), s));
    }

    private void saveTxn(Call c) throws Exception {
        Session s = session(c);
        if (s == null) return;
        JsonObject report = payload(c, s);
        if (report == null) return;
        JsonObject txn = transactions.get(Json.str(report, "orderNo"));
        if (txn == null || !s.mobile.equals(Json.str(txn, "owner"))) {
            c.json(200, Json.error("Unknown order " + Json.str(report, "orderNo")));
            return;
        }
        Json.merge(txn, report);
        txn.addProperty("reportedAt", Json.isoNow());
        c.json(200, Json.envelope("OK", "Transaction saved", null));
    }

    private List<JsonObject> mine(Session s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : transactions.values()) {
            if (s.mobile.equals(Json.str(t, "owner"))) out.add(t);
        }
        return out;
    }

    /** The user's own transactions and those naming the user as payer or payee (collects sent to them). */
    private void listTxns(Call c) throws Exception {
        Session s = session(c);
        if (s == null) return;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : transactions.values()) {
            if (s.mobile.equals(Json.str(t, "owner")) || (s.vpa != null && (s.vpa.equalsIgnoreCase(Json.str(t, "payerVa"))
                    || s.vpa.equalsIgnoreCase(Json.str(t, "payeeVa"))))) out.add(t);
        }
        c.json(200, sealed("Transactions", Json.array(out).toString(), s));
    }

    /** "count limit|count used|amount limit|amount used" for today's successful payments. */
    private void limit(Call c) throws Exception {
        Session s = session(c);
        if (s == null) return;
        String today = Json.today();
        int count = 0;
        BigDecimal used = BigDecimal.ZERO;
        for (JsonObject t : mine(s)) {
            boolean paid = "PAY".equalsIgnoreCase(Json.str(t, "transactionType"))
                    && ("S".equalsIgnoreCase(Json.str(t, "statusCode")) || "SUCCESS".equalsIgnoreCase(Json.str(t, "statusCode")));
            String created = Json.str(t, "dateCreated");
            if (!paid || created == null || !created.startsWith(today)) continue;
            count++;
            try {
                used = used.add(new BigDecimal(Json.str(t, "txnAmount")));
            } catch (RuntimeException e) {
                // a report without a readable amount counts only towards the number of payments
            }
        }
        JsonObject o = Json.envelope("OK", "Limits", null);
        o.addProperty("data", Gateway.hexAes(countLimit + "|" + count + "|" + amountLimit.toPlainString() + "|"
                + used.toPlainString(), sessionKey(s), true));
        c.json(200, o);
    }

    private void addBeneficiary(Call c) throws Exception {
        Session s = session(c);
        if (s == null) return;
        JsonObject b = payload(c, s);
        if (b == null) return;
        String vpa = Json.str(b, "beneficiaryVpa");
        String account = Json.str(b, "beneficiaryAc");
        if ((vpa == null || vpa.isEmpty()) && (account == null || account.isEmpty())) {
            c.json(200, Json.error("Give a VPA or an account number"));
            return;
        }
        List<JsonObject> list = beneficiaries.computeIfAbsent(s.mobile, k -> new ArrayList<>());
        for (JsonObject old : list) {
            if ((vpa != null && vpa.equalsIgnoreCase(Json.str(old, "beneficiaryVpa")))
                    || (account != null && !account.isEmpty() && account.equals(Json.str(old, "beneficiaryAc")))) {
                c.json(200, Json.error("Beneficiary already added"));
                return;
            }
        }
        b.addProperty("vpa", s.vpa);
        b.addProperty("createdAt", Json.isoNow());
        list.add(b);
        c.json(200, Json.envelope("OK", "Beneficiary added", null));
    }

    private void listBeneficiaries(Call c) throws Exception {
        Session s = session(c);
        if (s == null) return;
        JsonArray list = Json.array(beneficiaries.getOrDefault(s.mobile, new ArrayList<>()));
        c.json(200, sealed("Beneficiaries", list.toString(), s));
    }
}
