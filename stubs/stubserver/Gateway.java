// Replacement server standing in for the UPI SDK gateway and switch (payments.example:8443/upi/... and
// upi.payments.example:8443/upi/...), served at https://127.0.0.1:8443/upi/ with the key whose
// certificate the app pins (res/raw/yes_uat_der). Requests are {"requestMsg": hex AES/ECB of a
// pipe-separated payload under the merchant's hex key, "pgMerchantId", optional "appGenId"}; answers
// are the pipe-separated reply encrypted the same way (HexAesCipher). Keeps devices bound by SMS,
// customers, VPAs, bank accounts with UPI PINs and balances, transactions, collect requests,
// disputes and the spam list. UPI PINs arrive as NPCI credential blocks (RSA under the key given in
// the list-keys XML, which is this listener's certificate) and are decrypted with its private key.
//
// Which payload slot holds which value is set by the app's PayloadRecord, so values are found by
// what they are: the device by its Android id (learnt at deviceStatusMEService), the customer by
// appGenId, device or own VPA, VPAs by "@", amounts by "0.00" form, accounts by their ids, credential
// blocks by decrypting. The last ten slots are always add1..add10.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Gateway {

    public static final String DEFAULT_MERCHANT_ID = "CLOVEUPI0001";
    public static final String DEFAULT_MERCHANT_KEY = "4F3C2A1B0E9D8C7B6A5F4E3D2C1B0A99";
    public static final String SMS_GATEWAY_NUMBER = "9223000111";

    /** A phone (by Android id) as the gateway knows it. */
    public static class Device {
        public String androidId;
        public String imei;
        public String iccid;
        /** Text the phone must SMS to SMS_GATEWAY_NUMBER; the sender's number is then bound. */
        public String smsToken;
        public String mobile;
        public String appToken;
    }

    public static class Account {
        public String accountId;
        public String mobile;
        public String holderName;
        public String bankCode;
        public String bankName;
        public String accountNumber;
        public String ifsc;
        public String accountType = "SAVINGS";
        public BigDecimal balance = BigDecimal.ZERO;
        /** UPI PIN; null until set. */
        public String pin;
        /** Last six digits and expiry (MMYY) of the debit card, asked for when the PIN is set. */
        public String cardLast6;
        public String cardExpiry;
    }

    public static class Customer {
        public String mobile;
        public String name;
        public String androidId;
        public String iccid;
        public String appGenId;
        public String regRefId;
        public final List<String> vpas = new ArrayList<>();
        /** Accounts linked to the VPAs, default first. */
        public final List<Account> accounts = new ArrayList<>();
        /** Blocked payer VPAs: spamRefNo -> VPA. */
        public final Map<String, String> spam = new LinkedHashMap<>();
    }

    public static class Txn {
        public String id;
        public String orderNo;
        public String npciTxnId;
        public String type;
        public String payerVpa;
        public String payeeVpa;
        public BigDecimal amount;
        public String status;
        public String statusDesc;
        public String responseCode;
        public String approvalCode;
        public String date;
        public String payerAccountId;
        public String note;
    }

    private final ReplacementServer server;
    private final SecureRandom random = new SecureRandom();
    private long nextRef = 100000;
    private PrivateKey credentialKey;
    private String credentialCert;

    /** Merchant id -> hex AES key. */
    public final Map<String, String> merchants = new LinkedHashMap<>();
    public final List<JsonObject> banks = new ArrayList<>();
    /** The banks' books: accounts by mobile number (tests add them with addBankAccount). */
    public final Map<String, List<Account>> bankAccounts = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    /** Payee names of VPAs held at other PSPs, for address checks. */
    public final Map<String, String> externalVpas = new LinkedHashMap<>();
    public final Map<String, Txn> transactions = new LinkedHashMap<>();
    public final List<JsonObject> disputes = new ArrayList<>();
    public final List<JsonObject> securityQuestions = new ArrayList<>();
    /** SMS that reached SMS_GATEWAY_NUMBER: {from, text}. */
    public final List<JsonObject> inboundSms = new ArrayList<>();
    /** PIN steps begun (balance, change PIN, set PIN) by the references their first step gave: {customer, account}. */
    public final Map<String, Object[]> pinSessions = new LinkedHashMap<>();
    /** OTPs the banks sent for setting a UPI PIN, by mobile number (the SMS the user would read). */
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** Last decrypted request payload per endpoint name. */
    public final Map<String, String> lastPayloads = new LinkedHashMap<>();

    Gateway(ReplacementServer s) {
        this.server = s;
        merchants.put(DEFAULT_MERCHANT_ID, DEFAULT_MERCHANT_KEY);
        String[][] bankList = {{"State Bank of India", "SBIN"}, {"HDFC Bank", "HDFC"}, {"ICICI Bank", "ICIC"},
                {"Axis Bank", "UTIB"}, {"Yes Bank", "YESB"}};
        for (String[] b : bankList) banks.add(Json.obj("bankName", b[0], "bankCode", b[1]));
        securityQuestions.add(Json.obj("secQid", "1", "quesdtls", "Last six digits of your debit card"));
        securityQuestions.add(Json.obj("secQid", "2", "quesdtls", "Expiry date of your debit card (MMYY)"));
        s.route("gateway", "POST", "upi/listKeysService", (c, m) -> listKeys(c));
        s.route("gateway", "GET", "resources/images/([A-Za-z0-9]+)\\.png", (c, m) -> c.send(200, "image/png",
                ReplacementServer.png(m.group(1))));
        s.route("gateway", "POST", "upi/(.+)", (c, m) -> encrypted(c, m.group(1)));
    }

    // ---- set-up used by tests ---------------------------------------------------------------

    /** Opens an account at a bank for a mobile number, as the bank's own records would hold it. */
    public Account addBankAccount(String mobile, String bankCode, String accountNumber, String holderName, String balance) {
        Account a = new Account();
        a.accountId = String.valueOf(nextRef++);
        a.mobile = mobile;
        a.holderName = holderName;
        a.bankCode = bankCode;
        for (JsonObject b : banks) {
            if (bankCode.equals(Json.str(b, "bankCode"))) a.bankName = Json.str(b, "bankName");
        }
        a.accountNumber = accountNumber;
        a.ifsc = bankCode + "0" + String.format("%06d", Math.abs(accountNumber.hashCode()) % 1000000);
        a.balance = new BigDecimal(balance);
        bankAccounts.computeIfAbsent(mobile, k -> new ArrayList<>()).add(a);
        return a;
    }

    /** An SMS from a phone reaching the gateway's long code (what the device-binding SMS does). */
    public void receiveSms(String fromNumber, String text) {
        synchronized (server) {
            smsArrived(fromNumber, text);
        }
    }

    private void smsArrived(String fromNumber, String text) {
        inboundSms.add(Json.obj("from", fromNumber, "text", text));
        String mobile = fromNumber.replaceAll("[^0-9]", "");
        if (mobile.length() > 10) mobile = mobile.substring(mobile.length() - 10);
        for (Device d : devices.values()) {
            if (d.smsToken != null && text != null && text.startsWith(d.smsToken)) d.mobile = mobile;
        }
    }

    public Customer customerByVpa(String vpa) {
        for (Customer c : customers.values()) {
            for (String v : c.vpas) {
                if (v.equalsIgnoreCase(vpa)) return c;
            }
            for (Account a : c.accounts) {
                if (accountAddress(a).equalsIgnoreCase(vpa)) return c;
            }
        }
        return null;
    }

    /** The UPI address of an account by its number and IFSC: ACCOUNT@IFSC.ifsc.npci. */
    private static String accountAddress(Account a) {
        return a.accountNumber + "@" + a.ifsc + ".ifsc.npci";
    }

    // ---- crypto -----------------------------------------------------------------------------

    static String hexAes(String text, String hexKey, boolean encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(fromHex(hexKey), "AES"));
        if (encrypt) return toHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(fromHex(text.trim())), StandardCharsets.UTF_8);
    }

    static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private void loadCredentialKey() throws Exception {
        if (credentialKey != null) return;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ReplacementServer.keyFile("gateway.p12"))) {
            store.load(in, ReplacementServer.STORE_PASSWORD);
        }
        credentialKey = (PrivateKey) store.getKey("gateway", ReplacementServer.STORE_PASSWORD);
        Certificate cert = store.getCertificate("gateway");
        credentialCert = Base64.getEncoder().encodeToString(cert.getEncoded());
    }

    /** The list-keys XML that the NPCI library encrypts credentials with. */
    public String listKeysXml() throws Exception {
        loadCredentialKey();
        return "<listKeys><key code=\"NPCI\" ki=\"20150822\" owner=\"NPCI\" type=\"PKI\"><keyValue>"
                + credentialCert + "</keyValue></key></listKeys>";
    }

    /** "txnId|value" of a credential block (the CL's Base64 RSA text, wrapped in up to two more Base64 layers), or null. */
    private String openCredential(String field) {
        String text = field.replaceAll("\\s", "");
        if (text.length() < 40) return null;
        for (int layer = 0; layer < 3; layer++) {
            try {
                byte[] bytes = Base64.getDecoder().decode(text);
                if (bytes.length == 256) {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, credentialKey);
                    return new String(rsa.doFinal(bytes), StandardCharsets.UTF_8);
                }
                text = new String(bytes, StandardCharsets.ISO_8859_1).replaceAll("\\s", "");
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Credential values by subtype (MPIN, NMPIN, OTP...) found in the payload. */
    private Map<String, String> credentials(String[] f) throws Exception {
        loadCredentialKey();
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < f.length; i++) {
            String plain = openCredential(f[i]);
            if (plain == null) continue;
            String value = plain.substring(plain.indexOf('|') + 1);
            String label = null;
            for (int j = i - 1; j >= Math.max(0, i - 4) && label == null; j--) {
                String t = f[j].trim().toUpperCase();
                if (t.equals("MPIN") || t.equals("NMPIN") || t.equals("ATMPIN")) label = t;
                else if (t.equals("SMS") || t.equals("OTP")) label = "OTP";
            }
            if (label == null || out.containsKey(label)) label = out.containsKey("MPIN") ? "NMPIN" : "MPIN";
            out.put(label, value);
        }
        return out;
    }

    // ---- payload helpers ----------------------------------------------------------------------

    private String ref(String prefix) {
        return prefix + (nextRef++);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (p instanceof String[]) {
                for (String s : (String[]) p) sb.append(s == null || s.isEmpty() ? "NA" : s).append('|');
            } else {
                String s = p == null ? "" : p.toString();
                sb.append(s.isEmpty() ? "NA" : s).append('|');
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    /** add1..add10 for a reply: "NA" except the given (index, value) pairs (1-based). */
    private static String[] adds(Object... pairs) {
        String[] a = new String[10];
        java.util.Arrays.fill(a, "NA");
        for (int i = 0; i + 1 < pairs.length; i += 2) a[(Integer) pairs[i] - 1] = String.valueOf(pairs[i + 1]);
        return a;
    }

    private static boolean isVpa(String s) {
        return s.matches("[A-Za-z0-9._-]+@[A-Za-z0-9.-]+");
    }

    private static List<String> vpas(String[] f) {
        List<String> out = new ArrayList<>();
        for (String s : f) {
            if (isVpa(s.trim()) && !out.contains(s.trim())) out.add(s.trim());
        }
        return out;
    }

    private static String amount(String[] f) {
        for (int i = 1; i < f.length - 10; i++) {
            if (f[i].trim().matches("[0-9]+\\.[0-9]{1,2}")) return f[i].trim();
        }
        return null;
    }

    private static boolean has(String[] f, String value) {
        for (String s : f) {
            if (s.trim().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private Device deviceOf(String[] f) {
        for (String s : f) {
            // an unreadable id goes out as "null": it names no phone
            if (!s.trim().equals("null") && devices.containsKey(s.trim())) return devices.get(s.trim());
        }
        return null;
    }

    /** The calling customer: by appGenId, else the bound device, else an own VPA in the payload. */
    private Customer customerOf(String[] f, String appGenId) {
        if (appGenId != null) {
            for (Customer c : customers.values()) {
                if (appGenId.equals(c.appGenId)) return c;
            }
        }
        Device d = deviceOf(f);
        if (d != null && d.mobile != null && customers.containsKey(d.mobile)) return customers.get(d.mobile);
        for (String v : vpas(f)) {
            Customer c = customerByVpa(v);
            if (c != null) return c;
        }
        return null;
    }

    /** The customer holding a linked account whose id is in the payload (change PIN names only the account), or null. */
    private Customer customerOfAccount(String[] f) {
        for (Customer c : customers.values()) {
            for (Account a : c.accounts) {
                if (has(f, a.accountId)) return c;
            }
        }
        return null;
    }

    private Account accountOf(Customer c, String[] f) {
        if (c == null) return null;
        List<Account> known = new ArrayList<>(c.accounts);
        known.addAll(bankAccounts.getOrDefault(c.mobile, new ArrayList<>()));
        for (Account a : known) {
            if (has(f, a.accountId) || has(f, a.accountNumber)) return a;
        }
        return c.accounts.isEmpty() ? null : c.accounts.get(0);
    }

    private static JsonObject accountJson(Account a, boolean isDefault) {
        String masked = "XXXXXX" + a.accountNumber.substring(Math.max(0, a.accountNumber.length() - 4));
        return Json.obj("accountId", a.accountId, "accId", a.accountId, "bankName", a.bankName, "bankCode", a.bankCode,
                "accountNumber", masked, "accNo", masked, "ifscCode", a.ifsc, "accountType", a.accountType,
                "defAccFlag", isDefault ? "T" : "F", "crdLength", 6, "mpinSet", a.pin == null ? "N" : "Y",
                "accHolderName", a.holderName);
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- dispatch -----------------------------------------------------------------------------

    private void listKeys(Call c) throws Exception {
        JsonObject body = c.json();
        String[] parts = String.valueOf(Json.str(body, "credDataValue")).split("\\|", -1);
        if (!"GET_TOKEN".equals(Json.str(body, "txnType")) || parts.length < 4) {
            c.json(200, Json.obj("result", "FAILURE", "errorText", "Bad token request"));
            return;
        }
        byte[] token = new byte[32];
        random.nextBytes(token);
        String encoded = Base64.getEncoder().encodeToString(token);
        for (Device d : devices.values()) {
            if (parts[0].equals(d.imei) || parts[0].equals(d.androidId)) d.appToken = encoded;
        }
        JsonArray keys = new JsonArray();
        keys.add(Json.obj("keyValue", encoded, "code", Json.str(body, "credDataCode"), "ki", "20150822", "type", "CHALLENGE"));
        c.json(200, Json.obj("result", "SUCCESS", "txnId", Json.str(body, "txnId"), "listKeys", keys));
    }

    private void encrypted(Call c, String endpoint) throws Exception {
        JsonObject body = c.json();
        String mid = Json.str(body, "pgMerchantId");
        String key = mid == null ? null : merchants.get(mid);
        if (key == null || Json.str(body, "requestMsg") == null) {
            c.text(400, "MC01");
            return;
        }
        String plain;
        String appGenId = null;
        try {
            plain = hexAes(Json.str(body, "requestMsg"), key, false);
            if (Json.str(body, "appGenId") != null) appGenId = hexAes(Json.str(body, "appGenId"), key, false);
        } catch (Exception e) {
            c.text(400, "MC02");
            return;
        }
        lastPayloads.put(endpoint, plain);
        String[] f = plain.split("\\|", -1);
        String reply = answer(endpoint, f, appGenId);
        if (reply == null) {
            c.text(404, "MC04");
            return;
        }
        c.text(200, hexAes(reply, key, true));
    }

    private String answer(String endpoint, String[] f, String appGenId) throws Exception {
        String name = endpoint.substring(endpoint.lastIndexOf('/') + 1);
        boolean withCred = !credentials(f).isEmpty();
        switch (name) {
            case "deviceStatusMEService": return deviceStatus(f, appGenId);
            case "getBankListMEService": case "getBankList": return bankList(f);
            case "getListAccService": case "getAccountList": return accountList(f, appGenId);
            case "checkVirtualAddressME": return checkVpa(f, appGenId);
            case "getRegisterService": case "registerVpa": return register(f, appGenId);
            case "submitMultiAccount": return submitAccount(f, appGenId);
            case "updateAccount": return updateAccount(f, appGenId);
            // SecretDetails and SetMpin's card step share this service; the card step carries PCI "Y" seventh.
            case "mESetPINOtpService": return f.length > 6 && f[6].trim().equals("Y") ? setPinInitiate(f, appGenId) : secretDetails(f);
            case "getSecQueListMEService": case "getSecretQuestion": return questions(f);
            case "updateDevice": return updateDevice(f, appGenId);
            case "mESetPINService": return withCred ? setPin(f, appGenId) : setPinInitiate(f, appGenId);
            case "intiateMeChangePINService": return initiate(f, appGenId, "changepin");
            case "mEChangePINService": return changePin(f, appGenId);
            case "getMeBalanceReq": return initiate(f, appGenId, "balance");
            case "submitMeBalanceReq": return balance(f, appGenId);
            case "getPayMEService": return payInitiate(f, appGenId);
            case "payTransReqMEService": return pay(f);
            case "apprMeCollectReq": return collectAnswer(f, appGenId);
            case "submitMeCollectMPINSvc": return approveCollect(f);
            case "getMeCollectReqList": return collectList(f, appGenId);
            case "meTransCollectSvc": return collect(f);
            case "transactionStatusQuery": case "getTranStatusMEService": return status(f);
            case "raiseDisputes": case "getRaiseDisputeReq": return dispute(f);
            case "getDisputeList": return disputeList(f, appGenId);
            case "getSpamVPAList": return spamList(f, appGenId);
            case "getUnspamVPA": return unspam(f, appGenId);
            case "deRegisterDevice": return deregister(f, appGenId);
            default: return null;
        }
    }

    // ---- device binding and registration --------------------------------------------------------

    private String deviceStatus(String[] f, String appGenId) {
        String txn = f.length > 1 ? f[1] : "";
        if (f.length < 16) return join(ref("YBL"), txn, "F", "SN", "SNN", "Invalid request", "NA", "NA", "NA", "NA", "NA", adds(), "NA", "NA", "NA", "NA", "NA");
        String androidId = f[12].trim();
        Device d = devices.get(androidId);
        boolean first = d == null;
        if (d == null) {
            d = new Device();
            d.androidId = androidId;
            devices.put(androidId, d);
        }
        d.imei = f[10].trim();
        String iccid = f[11].trim();
        if (d.iccid != null && !d.iccid.equals(iccid)) d.mobile = null; // another SIM: bind again
        d.iccid = iccid;
        if (d.smsToken == null) d.smsToken = "UPIBIND " + toHex(randomBytes(6));
        Customer cust = d.mobile == null ? null : customers.get(d.mobile);
        String deviceStatus, smsStatus, simStatus, desc;
        if (cust != null && !cust.vpas.isEmpty()) {
            boolean sameDevice = androidId.equals(cust.androidId);
            boolean sameSim = iccid.equals(cust.iccid);
            deviceStatus = sameDevice ? "DR" : "DN";
            smsStatus = "SS";
            simStatus = sameDevice ? (sameSim ? "SNM" : "SNN") : "SNM";
            desc = sameDevice && sameSim ? "Device registered" : "Verify your details to continue on this device";
        } else if (d.mobile != null) {
            deviceStatus = "DN";
            smsStatus = "SS";
            simStatus = "SNN";
            desc = "Mobile number " + d.mobile + " verified";
        } else {
            deviceStatus = "DN";
            smsStatus = "SN";
            simStatus = "SNN";
            desc = "Send the SMS to verify your mobile number";
        }
        String vpa = cust == null || cust.vpas.isEmpty() ? "NA" : cust.vpas.get(0);
        return join(ref("YBL"), txn, deviceStatus, smsStatus, simStatus, desc, d.mobile == null ? "NA" : "91" + d.mobile,
                vpa, SMS_GATEWAY_NUMBER, d.smsToken, toHex(randomBytes(16)),
                adds(2, cust == null || cust.appGenId == null ? "NA" : cust.appGenId),
                d.imei, cust == null || cust.iccid == null ? "NA" : cust.iccid, first ? "NEW" : "KNOWN", desc,
                first || d.appToken == null ? "IN" : "NA");
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private String bankList(String[] f) {
        return join(ref("YBL"), f.length > 1 ? f[1] : "", Json.array(banks).toString(), "S", "Bank list fetched", adds());
    }

    /** The customer of a bound device, made on first use from the SMS-verified number. */
    private Customer boundCustomer(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        if (c != null) return c;
        Device d = deviceOf(f);
        if (d == null || d.mobile == null) return null;
        c = new Customer();
        c.mobile = d.mobile;
        customers.put(d.mobile, c);
        return c;
    }

    private String accountList(String[] f, String appGenId) {
        Customer c = boundCustomer(f, appGenId);
        String regRef = ref("REG");
        if (c == null) return join(ref("YBL"), regRef, "F", "Device not verified", "[]", "NA", adds());
        String bank = null;
        for (JsonObject b : banks) {
            if (has(f, Json.str(b, "bankCode"))) bank = Json.str(b, "bankCode");
        }
        JsonArray list = new JsonArray();
        String holder = "NA";
        if (!has(f, "R")) {
            // reqFlag A (profile) or T (payment): the accounts linked to the VPA, default first
            for (Account a : c.accounts) list.add(accountJson(a, c.accounts.get(0) == a));
            return join(ref("YBL"), regRef, list.size() == 0 ? "F" : "S", list.size() == 0 ? "No linked accounts"
                    : "Accounts fetched", list.toString(), c.name, adds());
        }
        for (Account a : bankAccounts.getOrDefault(c.mobile, new ArrayList<>())) {
            if (bank != null && !bank.equals(a.bankCode)) continue;
            list.add(accountJson(a, !c.accounts.isEmpty() && c.accounts.get(0) == a));
            holder = a.holderName;
        }
        if (list.size() == 0) {
            return join(ref("YBL"), regRef, "F", "No accounts linked to " + c.mobile, "[]", "NA", adds(2, "XH"));
        }
        if (c.name == null) c.name = holder;
        return join(ref("YBL"), regRef, "S", "Accounts fetched", list.toString(), holder, adds());
    }

    private boolean availabilityCheck(String[] f, Customer c) {
        for (String s : new String[]{"R", "REG", "REGISTER", "N", "NEW", "ADD"}) {
            if (has(f, s)) return true;
        }
        return c == null || c.vpas.isEmpty();
    }

    private String checkVpa(String[] f, String appGenId) {
        // The caller by appGenId or bound device only: the address being checked isn't the caller's.
        Customer me = customerOf(new String[0], appGenId);
        Device d = deviceOf(f);
        if (me == null && d != null && d.mobile != null) me = customers.get(d.mobile);
        String vpa = null;
        for (String v : vpas(f)) {
            if (me == null || !me.vpas.contains(v)) vpa = v;
        }
        // The app reads "VE" as an address that exists (verified; taken when registering) and "VN"
        // as one that doesn't (invalid; free when registering).
        if (vpa == null) return join(ref("YBL"), "NA", "NA", "VN", "No virtual address given", adds());
        Customer owner = customerByVpa(vpa);
        String name = owner != null ? owner.name : externalVpas.get(vpa);
        boolean taken = owner != null || externalVpas.containsKey(vpa);
        if (availabilityCheck(f, me)) {
            return taken ? join(ref("YBL"), vpa, mask(name), "VE", "Virtual address " + vpa + " is not available", adds())
                    : join(ref("YBL"), vpa, "NA", "VN", "Virtual address available", adds());
        }
        if (!taken) return join(ref("YBL"), vpa, "NA", "VN", "Virtual address not valid", adds());
        return join(ref("YBL"), vpa, mask(name), "VE", "Virtual address verified", adds());
    }

    private static String mask(String name) {
        if (name == null || name.isEmpty()) return "NA";
        StringBuilder sb = new StringBuilder();
        for (String word : name.split(" ")) {
            if (word.isEmpty()) continue;
            sb.append(word.charAt(0)).append(word.length() > 1 ? "*".repeat(word.length() - 1) : "").append(' ');
        }
        return sb.toString().trim();
    }

    private String register(String[] f, String appGenId) {
        Customer c = boundCustomer(f, appGenId);
        Device d = deviceOf(f);
        String ref = ref("YBL");
        if (c == null || d == null) return join(ref("ME"), ref, "NA", "F", "Device not verified", now(), "NA", "NA", adds());
        String vpa = null;
        for (String v : vpas(f)) {
            if (!c.vpas.contains(v)) vpa = v;
        }
        if (vpa == null && !c.vpas.isEmpty()) vpa = c.vpas.get(0);
        if (vpa == null) return join(ref("ME"), ref, "NA", "F", "No virtual address given", now(), "NA", c.mobile, adds());
        Customer owner = customerByVpa(vpa);
        if ((owner != null && owner != c) || externalVpas.containsKey(vpa)) {
            return join(ref("ME"), ref, vpa, "VE", "Virtual address " + vpa + " is not available", now(), "NA", c.mobile, adds());
        }
        if (!c.vpas.contains(vpa)) c.vpas.add(vpa);
        c.androidId = d.androidId;
        c.iccid = d.iccid;
        if (c.appGenId == null) c.appGenId = toHex(randomBytes(8));
        c.regRefId = ref("REG");
        Account a = accountOf(c, f);
        if (a == null) {
            for (Account b : bankAccounts.getOrDefault(c.mobile, new ArrayList<>())) {
                if (has(f, b.accountId)) a = b;
            }
        }
        if (a != null && !c.accounts.contains(a)) c.accounts.add(a);
        String linked = a == null ? "NA" : a.accountId + "!" + accountJson(a, true).get("accountNumber").getAsString()
                + "!" + a.bankCode + "!" + a.bankName;
        return join(ref("ME"), ref, vpa, "S", "Registration successful", now(), c.regRefId, "91" + c.mobile,
                adds(1, c.appGenId, 2, linked));
    }

    private String submitAccount(String[] f, String appGenId) {
        Customer c = boundCustomer(f, appGenId);
        String txn = f.length > 1 ? f[1] : "NA";
        if (c == null) return join(txn, ref("YBL"), "NA", "F", "Device not verified", adds());
        List<Account> chosen = new ArrayList<>();
        for (Account a : bankAccounts.getOrDefault(c.mobile, new ArrayList<>())) {
            if (has(f, a.accountId) || has(f, a.accountNumber) || String.join("|", f).contains("\"" + a.accountId + "\"")) chosen.add(a);
        }
        if (chosen.isEmpty()) return join(txn, ref("YBL"), "NA", "F", "No accounts linked to " + c.mobile, adds(2, "XH"));
        for (Account a : chosen) {
            if (!c.accounts.contains(a)) c.accounts.add(a);
        }
        String vpa = c.vpas.isEmpty() ? "NA" : c.vpas.get(0);
        for (String v : vpas(f)) {
            if (c.vpas.contains(v)) vpa = v;
        }
        return join(txn, ref("YBL"), vpa, "S", "Account linked", adds());
    }

    /** RemoveAccount: unlinks an account (RegType RA) or makes it the default (T). */
    private String updateAccount(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        Account a = null;
        for (Account x : c == null ? new ArrayList<Account>() : c.accounts) {
            if (has(f, x.accountId)) a = x;
        }
        if (a == null) return join(ref("YBL"), "F", "Account not found", adds());
        c.accounts.remove(a);
        if (has(f, "RA")) return join(ref("YBL"), "S", "Account removed", adds());
        c.accounts.add(0, a);
        return join(ref("YBL"), "S", "Default account changed", adds());
    }

    private JsonArray questionList() {
        return Json.array(securityQuestions);
    }

    private String secretDetails(String[] f) {
        return join(ref("YBL"), f.length > 1 ? f[1] : "NA", "S", "Answer the security questions", questionList().toString(), adds());
    }

    private String questions(String[] f) {
        return join(ref("YBL"), "S", "Security questions fetched", questionList().toString(), adds());
    }

    /** True when the payload carries the card's last six digits and expiry of one of the accounts. */
    private boolean cardMatches(Customer c, String[] f) {
        for (Account a : bankAccounts.getOrDefault(c.mobile, new ArrayList<>())) {
            if (a.cardLast6 == null || (has(f, a.cardLast6) && (a.cardExpiry == null || has(f, a.cardExpiry)))) return true;
        }
        return false;
    }

    private String updateDevice(String[] f, String appGenId) {
        Device d = deviceOf(f);
        Customer c = d == null || d.mobile == null ? null : customers.get(d.mobile);
        if (c == null) c = customerOf(f, appGenId);
        if (c == null || d == null || d.mobile == null || !d.mobile.equals(c.mobile)) {
            return join(ref("YBL"), "F", "Mobile number not verified on this device", "NA", adds());
        }
        if (!secretAnswered(c, f)) return join(ref("YBL"), "F", "The answer to the secret question is not correct", "91" + c.mobile, adds());
        c.androidId = d.androidId;
        c.iccid = d.iccid;
        // VerifyActivity keeps add1 as the app-generated id
        return join(ref("YBL"), "S", "Device updated", "91" + c.mobile, adds(1, c.appGenId));
    }

    /** The secret question's id and the card detail it asks for (1: last six digits, 2: expiry MMYY) are in the payload. */
    private boolean secretAnswered(Customer c, String[] f) {
        for (Account a : bankAccounts.getOrDefault(c.mobile, new ArrayList<>())) {
            if (has(f, "1") && a.cardLast6 != null && has(f, a.cardLast6)) return true;
            if (has(f, "2") && a.cardExpiry != null && has(f, a.cardExpiry)) return true;
        }
        return false;
    }

    // ---- PIN flows --------------------------------------------------------------------------

    private String credentialFields(String type, Customer c, Account a, String refId, String txnId) throws Exception {
        return credentialFields(type, c, a, refId, txnId, refId, null);
    }

    /** The 14 fields a PIN step hands to the NPCI library: first|txnId|ref|S|desc|credMode|key code|list-keys XML|controls|... */
    private String credentialFields(String type, Customer c, Account a, String first, String txnId, String refId, Txn t) throws Exception {
        JsonArray allowed = new JsonArray();
        allowed.add(Json.obj("type", "PIN", "subtype", "MPIN", "dType", "NUM", "dLength", 6));
        if (type.equals("changepin")) allowed.add(Json.obj("type", "PIN", "subtype", "NMPIN", "dType", "NUM", "dLength", 6));
        JsonArray payInfo = new JsonArray();
        payInfo.add(Json.obj("name", "payerBankName", "value", a.bankName));
        payInfo.add(Json.obj("name", "account", "value", accountJson(a, true).get("accountNumber").getAsString()));
        if (t != null) payInfo.add(Json.obj("name", "txnAmount", "value", t.amount.setScale(2).toPlainString()));
        return join(first, txnId, refId, "S", "Enter UPI PIN", type.equals("changepin") ? "mpinnmpin" : "mpin", "NPCI",
                listKeysXml(), Json.obj("CredAllowed", allowed).toString(), Json.obj("payerBankName", a.bankName).toString(),
                Json.obj("txnId", txnId, "deviceId", c.androidId, "appId", "UPI").toString(), c.vpas.isEmpty() ? "NA" : c.vpas.get(0),
                payInfo.toString(), toHex(randomBytes(16)));
    }

    /** Change-PIN and balance enquiry first steps: the CL's key, controls and the account's details. */
    private String initiate(String[] f, String appGenId, String type) throws Exception {
        Customer c = customerOf(f, appGenId);
        if (c == null) c = customerOfAccount(f);
        Account a = accountOf(c, f);
        String txn = f.length > 1 ? f[1] : "NA";
        if (c == null || a == null) {
            return type.equals("balance") ? join(txn, "F", "Account not found", "NA", "NA", "NA", "NA", adds())
                    : join(ref("YBL"), ref("TXN"), txn, "F", "Account not found", adds());
        }
        if (a.pin == null) {
            return type.equals("balance") ? join(txn, "F", "Set your UPI PIN first", a.holderName, a.accountNumber, a.ifsc, "NA", adds())
                    : join(ref("YBL"), ref("TXN"), txn, "F", "Set your UPI PIN first", adds());
        }
        String ref = ref("YBL");
        startPinSession(c, a, null, ref, txn);
        return credentialFields(type, c, a, ref, txn);
    }

    private String setPinInitiate(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        Account a = accountOf(c, f);
        String txn = f.length > 1 ? f[1] : "NA";
        if (c == null || a == null) return join(ref("YBL"), ref("TXN"), txn, "F", "Account not found", adds());
        if (!cardMatches(c, f)) return join(ref("YBL"), ref("TXN"), txn, "F", "Card details do not match", adds());
        String ref = ref("YBL");
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(c.mobile, otp);
        startPinSession(c, a, otp, ref, txn);
        return join(ref, ref("TXN"), txn, "00", "S", "Card verified", c.vpas.isEmpty() ? "NA" : c.vpas.get(0),
                a.holderName, "Set UPI PIN", "SETPIN", "MPIN", txn, "NA", "NA", ref("BNK"), "S",
                toHex(randomBytes(16)), toHex(randomBytes(8)), toHex(randomBytes(16)), toHex(randomBytes(16)), ref("REQ"));
    }

    private void startPinSession(Customer c, Account a, String otp, String... keys) {
        for (String k : keys) {
            if (k != null && !k.isEmpty() && !k.equals("NA")) pinSessions.put(k, new Object[]{c, a, otp});
        }
    }

    /** The PIN step a payload continues (by a reference its first step gave), or null. */
    private Object[] pinSession(String[] f) {
        for (String v : f) {
            if (pinSessions.containsKey(v.trim())) return pinSessions.get(v.trim());
        }
        return null;
    }

    private String pinReply(String txn, String status, String desc) {
        return join(ref("YBL"), ref("NPCI"), txn, status, desc, adds());
    }

    private String setPin(String[] f, String appGenId) throws Exception {
        Object[] session = pinSession(f);
        Customer c = session != null ? (Customer) session[0] : customerOf(f, appGenId);
        Account a = session != null ? (Account) session[1] : accountOf(c, f);
        String txn = f.length > 1 ? f[1] : "NA";
        Map<String, String> creds = credentials(f);
        String pin = creds.get("MPIN");
        if (c == null || a == null) return pinReply(txn, "F", "Account not found");
        if (session == null || session[2] == null || !session[2].equals(creds.get("OTP"))) return pinReply(txn, "F", "Incorrect OTP");
        if (pin == null || !pin.matches("[0-9]{4,6}")) return pinReply(txn, "F", "Invalid UPI PIN");
        a.pin = pin;
        otps.remove(c.mobile);
        pinSessions.values().removeIf(v -> v == session);
        return pinReply(txn, "S", "UPI PIN set");
    }

    private String changePin(String[] f, String appGenId) throws Exception {
        Object[] session = pinSession(f);
        Customer c = session != null ? (Customer) session[0] : customerOf(f, appGenId);
        Account a = session != null ? (Account) session[1] : accountOf(c, f);
        Map<String, String> creds = credentials(f);
        String txn = f.length > 1 ? f[1] : "NA";
        if (c == null || a == null) return pinReply(txn, "F", "Account not found");
        if (a.pin == null || !a.pin.equals(creds.get("MPIN"))) return pinReply(txn, "F", "Incorrect UPI PIN");
        String next = creds.get("NMPIN");
        if (next == null || !next.matches("[0-9]{4,6}")) return pinReply(txn, "F", "Invalid new UPI PIN");
        a.pin = next;
        return pinReply(txn, "S", "UPI PIN changed");
    }

    private String balance(String[] f, String appGenId) throws Exception {
        Object[] session = pinSession(f);
        Customer c = session != null ? (Customer) session[0] : customerOf(f, appGenId);
        Account a = session != null ? (Account) session[1] : accountOf(c, f);
        String txn = f.length > 1 ? f[1] : "NA";
        if (c == null || a == null) return join(txn, "F", "Account not found", "NA", "NA", "NA", "NA", adds());
        if (a.pin == null || !a.pin.equals(credentials(f).get("MPIN"))) {
            return join(txn, "F", "Incorrect UPI PIN", a.holderName, a.accountNumber, a.ifsc, "NA", adds());
        }
        return join(txn, "S", "Balance fetched", a.holderName, a.accountNumber, a.ifsc, a.balance.setScale(2).toPlainString(), adds());
    }

    // ---- money ---------------------------------------------------------------------------------

    private Txn newTxn(String type, String payer, String payee, BigDecimal amount, String orderNo) {
        Txn t = new Txn();
        t.id = ref("YBL");
        t.npciTxnId = ref("NPCI");
        t.orderNo = orderNo == null ? ref("ORD") : orderNo;
        t.type = type;
        t.payerVpa = payer;
        t.payeeVpa = payee;
        t.amount = amount;
        t.date = now();
        transactions.put(t.id, t);
        return t;
    }

    /** Moves money for t from the payer's account after checking the PIN; sets the outcome on t. */
    private void settle(Txn t, Customer payer, Account from, String pin) {
        t.payerAccountId = from == null ? null : from.accountId;
        Customer payeeCust = customerByVpa(t.payeeVpa);
        if (from == null) {
            fail(t, "ZM", "Payer account not found");
        } else if (from.pin == null || !from.pin.equals(pin)) {
            fail(t, "ZM", "Incorrect UPI PIN");
        } else if (payeeCust == null && !externalVpas.containsKey(t.payeeVpa)) {
            fail(t, "ZH", "Invalid payee virtual address");
        } else if (payeeCust != null && payeeCust.spam.containsValue(t.payerVpa) && "COLLECT".equals(t.type)) {
            fail(t, "ZA", "Payer blocked by payee");
        } else if (from.balance.compareTo(t.amount) < 0) {
            fail(t, "Z9", "Insufficient funds");
        } else {
            from.balance = from.balance.subtract(t.amount);
            if (payeeCust != null && !payeeCust.accounts.isEmpty()) {
                Account to = payeeCust.accounts.get(0);
                for (Account a : payeeCust.accounts) if (accountAddress(a).equalsIgnoreCase(t.payeeVpa)) to = a;
                to.balance = to.balance.add(t.amount);
            }
            t.status = "S";
            t.statusDesc = "Transaction successful";
            t.responseCode = "00";
            t.approvalCode = String.valueOf(100000 + random.nextInt(900000));
        }
    }

    private static void fail(Txn t, String code, String desc) {
        t.status = "F";
        t.statusDesc = desc;
        t.responseCode = code;
        t.approvalCode = "NA";
    }

    private String payResult(Txn t, Account from) {
        return join(t.id, t.npciTxnId, t.amount.setScale(2).toPlainString(), t.date, t.status, t.statusDesc, t.responseCode,
                t.approvalCode, t.payerVpa, t.id, t.orderNo, from == null ? "NA" : from.accountNumber,
                from == null ? "NA" : from.holderName, from == null ? "NA" : from.ifsc, adds());
    }

    /**
     * PayActivity's first step: mid|merchantTxnId|payer VPA|payee VPA|payee name|amount|note|account
     * id|payment type|category|device...|add1..add10. Keeps the payment waiting for the UPI PIN and
     * answers the credential fields, or refuses it with the payment result.
     */
    private String payInitiate(String[] f, String appGenId) throws Exception {
        Customer c = f.length > 2 ? customerByVpa(f[2].trim()) : null;
        if (c == null) c = customerOf(f, appGenId);
        Account from = accountOf(c, f);
        String payee = f.length > 3 && isVpa(f[3].trim()) ? f[3].trim() : null;
        BigDecimal amount;
        try {
            amount = new BigDecimal(f[5].trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        String payer = c == null || c.vpas.isEmpty() ? "NA" : c.vpas.get(0);
        Txn t = newTxn("PAY", payer, payee, amount, f.length > 1 ? f[1] : null);
        t.payerAccountId = from == null ? null : from.accountId;
        if (c == null) fail(t, "ZM", "Payer not registered");
        else if (from == null) fail(t, "ZM", "Payer account not found");
        else if (from.pin == null) fail(t, "ZM", "Set your UPI PIN first");
        else if (payee == null || (customerByVpa(payee) == null && !externalVpas.containsKey(payee))) fail(t, "ZH", "Invalid payee virtual address");
        else if (amount.signum() <= 0) fail(t, "U30", "Invalid amount");
        else {
            t.status = "P";
            t.statusDesc = "Waiting for the UPI PIN";
            t.responseCode = "NA";
            t.approvalCode = "NA";
            return credentialFields("pay", c, from, t.orderNo, t.id, t.npciTxnId, t);
        }
        return payResult(t, from);
    }

    /** NPCILib's pay step: settles the waiting payment its references name with the UPI PIN given. */
    private String pay(String[] f) throws Exception {
        Txn t = txnIn(f);
        if (t == null || !"PAY".equals(t.type) || !"P".equals(t.status)) {
            Txn none = newTxn("PAY", "NA", "NA", BigDecimal.ZERO, null);
            fail(none, "U16", "Payment not found");
            return payResult(none, null);
        }
        Customer c = customerByVpa(t.payerVpa);
        Account from = null;
        for (Account a : c == null ? new ArrayList<Account>() : c.accounts) {
            if (a.accountId.equals(t.payerAccountId)) from = a;
        }
        settle(t, c, from, credentials(f).get("MPIN"));
        return payResult(t, from);
    }

    /** A payee asks a payer for money (CollectRequestActivity, PayActivity's COLLECT). */
    private String collect(String[] f) {
        // mid|merchantTxnId|payer VPA|amount|note|expiry type|expiry time|mcc|payer account, ifsc,
        // mobile, MMID, Aadhaar|payee VPA|payee account, ...
        String payer = f.length > 13 && isVpa(f[2].trim()) ? f[2].trim() : null;
        Customer payee = f.length > 13 ? customerByVpa(f[13].trim()) : null;
        String amount = f.length > 4 && f[3].trim().matches("[0-9]+(\\.[0-9]{1,2})?") ? f[3].trim() : amount(f);
        String payeeVpa = payee == null ? "NA" : f[13].trim();
        Txn t = newTxn("COLLECT", payer, payeeVpa, amount == null ? BigDecimal.ZERO : new BigDecimal(amount), f.length > 1 ? f[1] : null);
        t.note = f.length > 4 ? f[4] : null;
        Customer payerCust = payer == null ? null : customerByVpa(payer);
        if (payee == null) fail(t, "ZH", "Payee not registered");
        else if (payer == null || amount == null) fail(t, "U30", "Payer or amount missing");
        else if (payerCust == null && !externalVpas.containsKey(payer)) fail(t, "ZH", "Invalid payer virtual address");
        else if (payerCust != null && payerCust.spam.containsValue(payeeVpa)) fail(t, "ZA", "Request blocked by payer");
        else {
            t.status = "P";
            t.statusDesc = "Collect request sent";
            t.responseCode = "00";
            t.approvalCode = "NA";
        }
        // A request placed answers S; it waits (P) for the payer, as RequestMoneyActivity records it.
        return join(t.orderNo, t.id, t.amount.setScale(2).toPlainString(), "P".equals(t.status) ? "S" : t.status, t.statusDesc,
                t.payerVpa, t.payeeVpa, t.responseCode, t.approvalCode, t.npciTxnId, t.date, t.id, adds());
    }

    private List<Txn> pendingCollects(Customer c) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : transactions.values()) {
            if ("COLLECT".equals(t.type) && "P".equals(t.status) && c != null && c.vpas.contains(t.payerVpa)) out.add(t);
        }
        return out;
    }

    private String collectList(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        if (c == null) return join(ref("YBL"), "F", "Customer not found", "[]", adds());
        JsonArray list = new JsonArray();
        for (Txn t : pendingCollects(c)) {
            Customer payee = customerByVpa(t.payeeVpa);
            list.add(Json.obj("payeeVa", t.payeeVpa, "payeeName", payee == null ? externalVpas.get(t.payeeVpa) : payee.name,
                    "payerVa", t.payerVpa, "txnAmount", t.amount.setScale(2).toPlainString(), "txnNote", t.note,
                    "collectExpTime", t.date, "custRefNo", t.id, "npciTrnRefNo", t.npciTxnId));
        }
        return join(ref("YBL"), "S", "Collect requests fetched", list.toString(), adds());
    }

    private String collectResult(Txn t, Account from, String status, String desc) {
        return join(t.id, t.orderNo, t.npciTxnId, t.amount.setScale(2).toPlainString(), t.date, status, desc,
                t.responseCode, t.approvalCode, t.payerVpa, t.id, t.orderNo, from == null ? "NA" : from.accountNumber,
                from == null ? "NA" : from.holderName, from == null ? "NA" : from.ifsc, adds());
    }

    /**
     * CollectApprove: mid|merchantTxnId|reqType|request's NPCI ref|own VPA|requester VPA|amount|account
     * id|note|device...|add1..add10. A approves (credential fields for the UPI PIN), R declines, S
     * declines and blocks the requester.
     */
    private String collectAnswer(String[] f, String appGenId) throws Exception {
        Customer c = customerOf(f, appGenId);
        String reqType = f.length > 2 ? f[2].trim().toUpperCase() : "";
        Txn t = null;
        for (Txn p : pendingCollects(c)) {
            if (has(f, p.id) || has(f, p.npciTxnId)) t = p;
        }
        if (t == null) {
            Txn none = newTxn("COLLECT", c == null || c.vpas.isEmpty() ? "NA" : c.vpas.get(0), "NA", BigDecimal.ZERO, null);
            fail(none, "U16", "Collect request not found");
            return collectResult(none, null, "F", none.statusDesc);
        }
        if (reqType.equals("A")) {
            Account from = accountOf(c, f);
            if (from == null) return collectResult(t, null, "F", "Payer account not found");
            if (from.pin == null) return collectResult(t, from, "F", "Set your UPI PIN first");
            t.payerAccountId = from.accountId;
            return credentialFields("collect", c, from, t.orderNo, t.id, t.npciTxnId, t);
        }
        fail(t, "ZA", "Collect request declined");
        if (reqType.equals("S")) {
            c.spam.put(ref("SPM"), t.payeeVpa);
            return collectResult(t, null, "S", "Collect request declined and " + t.payeeVpa + " blocked");
        }
        return collectResult(t, null, "S", "Collect request declined");
    }

    /** NPCILib's collect step: pays the approved collect request its references name with the UPI PIN given. */
    private String approveCollect(String[] f) throws Exception {
        Txn t = txnIn(f);
        if (t == null || !"COLLECT".equals(t.type) || !"P".equals(t.status) || t.payerAccountId == null) {
            Txn none = newTxn("COLLECT", "NA", "NA", BigDecimal.ZERO, null);
            fail(none, "U16", "Collect request not found");
            return collectResult(none, null, "F", none.statusDesc);
        }
        Customer c = customerByVpa(t.payerVpa);
        Account from = null;
        for (Account a : c == null ? new ArrayList<Account>() : c.accounts) {
            if (a.accountId.equals(t.payerAccountId)) from = a;
        }
        settle(t, c, from, credentials(f).get("MPIN"));
        return collectResult(t, from, t.status, t.statusDesc);
    }

    private Txn txnIn(String[] f) {
        for (Txn t : transactions.values()) {
            if (has(f, t.id) || has(f, t.orderNo) || has(f, t.npciTxnId)) return t;
        }
        return null;
    }

    private String status(String[] f) {
        Txn t = txnIn(f);
        if (t == null) return join(ref("YBL"), f.length > 1 ? f[1] : "NA", "NA", now(), "F", "Transaction not found", "U16", "NA", "NA", "NA", "NA", adds());
        return join(t.id, t.orderNo, t.amount.setScale(2).toPlainString(), t.date, t.status, t.statusDesc, t.responseCode,
                t.approvalCode, t.payerVpa, t.npciTxnId, t.id, adds());
    }

    private String dispute(String[] f) {
        Txn t = txnIn(f);
        if (t == null) return join(f.length > 1 ? f[1] : "NA", ref("YBL"), "NA", "F", "NA", adds());
        String resolveBy = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 5L * 24 * 3600 * 1000));
        JsonObject d = Json.obj("disputeRefNo", ref("DSP"), "txnId", t.id, "orderNo", t.orderNo, "raisedAt", now(),
                "expResolutionDate", resolveBy, "payload", String.join("|", f));
        disputes.add(d);
        return join(t.orderNo, t.id, Json.str(d, "disputeRefNo"), "S", resolveBy, adds());
    }

    private String disputeList(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        JsonArray list = new JsonArray();
        for (JsonObject d : disputes) {
            Txn t = transactions.get(Json.str(d, "txnId"));
            if (c != null && t != null && (c.vpas.contains(t.payerVpa) || c.vpas.contains(t.payeeVpa))) list.add(d);
        }
        return join(ref("YBL"), "S", "Disputes fetched", list.toString(), adds());
    }

    // ---- spam and de-registration -------------------------------------------------------------

    /** The customer blocks collect requests from a VPA; gives the spamRefNo. */
    public String blockVpa(String mobile, String vpa) {
        synchronized (server) {
            String ref = ref("SPM");
            customers.get(mobile).spam.put(ref, vpa);
            return ref;
        }
    }

    private String spamList(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        if (c == null) return join(ref("ME"), "F", "Customer not found", "[]", adds());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : c.spam.entrySet()) list.add(Json.obj("pyFvaddr", e.getValue(), "spamRefNo", e.getKey()));
        return join(ref("ME"), "S", "Blocked list fetched", list.toString(), adds());
    }

    private String unspam(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        String found = null;
        if (c != null) {
            for (String ref : c.spam.keySet()) {
                if (has(f, ref)) found = ref;
            }
        }
        if (found == null) return join(ref("ME"), "NA", "F", "Blocked entry not found", adds());
        c.spam.remove(found);
        return join(ref("ME"), found, "S", "Virtual address unblocked", adds());
    }

    private String deregister(String[] f, String appGenId) {
        Customer c = customerOf(f, appGenId);
        if (c == null) return join(ref("YBL"), "F", "Customer not found", adds());
        // mid|txnId|secretQuestionId|secretAnswer|...: the answer is the card detail the question asks for.
        String qid = f.length > 3 ? f[2].trim() : "", answer = f.length > 3 ? f[3].trim() : "";
        boolean right = false;
        for (Account a : bankAccounts.getOrDefault(c.mobile, new ArrayList<>())) {
            if (answer.equals(qid.equals("1") ? a.cardLast6 : qid.equals("2") ? a.cardExpiry : null)) right = true;
        }
        if (!right) return join(ref("YBL"), "F", "The answer to the secret question is not correct", adds());
        Device d = devices.get(c.androidId);
        if (d != null) d.mobile = null;
        c.androidId = null;
        c.appGenId = null;
        return join(ref("YBL"), "S", "Device de-registered", adds());
    }
}
