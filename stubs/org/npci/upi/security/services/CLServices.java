// Stands in for the NPCI common library (org.npci.upi.security.services), which is not served from any registry.
package org.npci.upi.security.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The common library service: hands out challenges, keeps the app's registration and collects
 * credentials through {@link GetCredentialActivity}, returning them encrypted with the key from
 * the list-keys XML.
 */
public class CLServices {

    private static final Map<Integer, CredentialRequest> requests = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextRequestId = 1;

    private final Context context;

    private String challenge;
    private String challengeDeviceId;

    private String registeredAppId;
    private String registeredMobileNumber;
    private String registeredDeviceId;
    private String registeredToken;

    private CLServices(Context context) {
        this.context = context;
    }

    /**
     * Binds the service; the notifier hears of it on the main thread, as with a bound service.
     */
    public static void initService(Context context, final ServiceConnectionStatusNotifier notifier) {
        final CLServices services = new CLServices(context.getApplicationContext());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifier.serviceConnected(services);
            }
        });
    }

    /**
     * Returns a new random challenge for the device and keeps it, or null when the type or the
     * device id is missing.
     */
    public String getChallenge(String type, String deviceId) {
        if (isEmpty(type) || isEmpty(deviceId)) {
            return null;
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        challenge = Base64.encodeToString(bytes, Base64.NO_WRAP);
        challengeDeviceId = deviceId;
        return challenge;
    }

    /**
     * Keeps the registration when the app id and device id are given, the device is the one a
     * challenge was given to (if any), and the app token is Base64 of an encrypted hash.
     */
    public boolean registerApp(String appId, String mobileNumber, String deviceId, String appToken) {
        if (isEmpty(appId) || isEmpty(deviceId) || !isEncryptedHash(appToken)) {
            return false;
        }
        if (challenge != null && !deviceId.equals(challengeDeviceId)) {
            return false;
        }
        registeredAppId = appId;
        registeredMobileNumber = mobileNumber;
        registeredDeviceId = deviceId;
        registeredToken = appToken;
        return true;
    }

    /**
     * Opens the credential screen for the credentials named in the controls. An unregistered app,
     * a salt of another app or device, a malformed trust, no usable key or no credential asked is
     * answered at once with an "error" bundle.
     */
    public void getCredential(String keyCode, String keyXmlPayload, String controls, String configuration,
                              String salt, String payInfo, String trust, String languagePref,
                              CLRemoteResultReceiver receiver) {
        if (registeredToken == null) {
            receiver.send(0, errorBundle("NOT_REGISTERED", "The app is not registered"));
            return;
        }
        CredentialRequest request = new CredentialRequest(receiver);
        try {
            JSONObject saltJson = new JSONObject(salt);
            request.txnId = saltJson.optString("txnId");
            if (isEmpty(request.txnId) || !registeredAppId.equals(saltJson.optString("appId"))
                    || !registeredDeviceId.equals(saltJson.optString("deviceId"))) {
                receiver.send(0, errorBundle("INVALID_SALT", "The transaction does not match the registration"));
                return;
            }
        } catch (JSONException | NullPointerException e) {
            receiver.send(0, errorBundle("INVALID_SALT", "The transaction details could not be read"));
            return;
        }
        if (!isEncryptedHash(trust)) {
            receiver.send(0, errorBundle("INVALID_TRUST", "The trust is not valid"));
            return;
        }
        try {
            readKey(request, keyXmlPayload, keyCode);
        } catch (Exception e) {
            receiver.send(0, errorBundle("INVALID_KEY", "No usable key " + keyCode + " in the key list"));
            return;
        }
        try {
            JSONArray allowed = new JSONObject(controls).getJSONArray("CredAllowed");
            for (int i = 0; i < allowed.length(); i++) {
                request.creds.add(allowed.getJSONObject(i));
            }
            if (request.creds.isEmpty()) {
                throw new JSONException("no credential asked");
            }
        } catch (JSONException | NullPointerException e) {
            receiver.send(0, errorBundle("INVALID_CONTROLS", "The credentials asked could not be read"));
            return;
        }
        request.configuration = parseObject(configuration);
        try {
            request.payInfo = payInfo == null ? new JSONArray() : new JSONArray(payInfo);
        } catch (JSONException e) {
            request.payInfo = new JSONArray();
        }

        int id;
        synchronized (requests) {
            id = nextRequestId++;
            requests.put(id, request);
        }
        Intent intent = new Intent(context, GetCredentialActivity.class);
        intent.putExtra(GetCredentialActivity.EXTRA_REQUEST, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static CredentialRequest pendingRequest(int id) {
        synchronized (requests) {
            return requests.get(id);
        }
    }

    static void removeRequest(int id) {
        synchronized (requests) {
            requests.remove(id);
        }
    }

    static Bundle errorBundle(String code, String text) {
        Bundle bundle = new Bundle();
        try {
            JSONObject error = new JSONObject();
            error.put("errorCode", code);
            error.put("errorText", text);
            bundle.putString("error", error.toString());
        } catch (JSONException e) {
            bundle.putString("error", code);
        }
        return bundle;
    }

    /**
     * Finds the key element whose code is keyCode (or that has no code) and reads its ki and its
     * keyValue: Base64 (or PEM) of an X.509 certificate or of an RSA public key.
     */
    private static void readKey(CredentialRequest request, String xml, String keyCode) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String code = null;
        String ki = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName().substring(parser.getName().indexOf(':') + 1);
            if (name.equalsIgnoreCase("key")) {
                code = parser.getAttributeValue(null, "code");
                ki = parser.getAttributeValue(null, "ki");
            } else if (name.equalsIgnoreCase("keyValue") && (code == null || code.equalsIgnoreCase(keyCode))) {
                String text = parser.nextText().replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
                byte[] der = Base64.decode(text, Base64.DEFAULT);
                PublicKey key;
                try {
                    key = CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
                } catch (CertificateException e) {
                    key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
                }
                request.key = key;
                request.code = code == null ? keyCode : code;
                request.ki = ki == null ? "" : ki;
                request.encrypt("check");
                return;
            }
        }
        throw new IllegalArgumentException("no key " + keyCode);
    }

    private static JSONObject parseObject(String json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** True for Base64 text of at least one cipher block, the shape of an encrypted hash. */
    private static boolean isEncryptedHash(String value) {
        if (isEmpty(value)) {
            return false;
        }
        try {
            return Base64.decode(value, Base64.NO_WRAP).length >= 16;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * One credential request: where the result goes, the transaction, the key and what to ask.
     */
    static final class CredentialRequest {
        final CLRemoteResultReceiver receiver;
        final List<JSONObject> creds = new ArrayList<>();
        String txnId;
        PublicKey key;
        String code;
        String ki;
        JSONObject configuration;
        JSONArray payInfo;

        CredentialRequest(CLRemoteResultReceiver receiver) {
            this.receiver = receiver;
        }

        /** RSA/ECB/PKCS1Padding over "txnId|value", in Base64 with no line breaks. */
        String encrypt(String value) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = cipher.doFinal((txnId + "|" + value).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }

        /** The block for one typed credential: {type, subType, data: {code, ki, encryptedBase64String}}. */
        String block(JSONObject cred, String value) throws GeneralSecurityException, JSONException {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("ki", ki);
            data.put("encryptedBase64String", encrypt(value));
            JSONObject block = new JSONObject();
            block.put("type", cred.optString("type"));
            block.put("subType", cred.optString("subtype"));
            block.put("data", data);
            return block.toString();
        }
    }
}
