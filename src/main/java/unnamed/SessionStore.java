package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encrypts what the UPI payment screens send to the pay server and decrypts its replies: AES with
 * a hex key (HexAesCipher) derived from a salt. The session key is derived from the salt plus the
 * session value that SessionHolder keeps after sign-in.
 */
public class SessionStore {

    private static final String SALT = "YOUR_UPI_SALT_KEY";
    private static final SessionStore instance = new SessionStore();
    private final HexAesCipher cipher = new HexAesCipher();

    public static SessionStore getInstance() {
        return instance;
    }

    /** The AES-128 key (hex) of a salt: the first 16 bytes of its SHA-256. */
    public static String deriveKey(String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(salt.getBytes("UTF-8"));
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            return HexAesCipher.toHex(key);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sessionKey() {
        return deriveKey(SALT + SessionHolder.getSecondValue());
    }

    public String encryptWithKey(String text, String hexKey) {
        return cipher.encrypt(text, hexKey);
    }

    public String decryptWithKey(String data, String hexKey) {
        return cipher.decrypt(data, hexKey);
    }

    /** Encrypts under the session key. */
    public String encrypt(String text) {
        return encryptWithKey(text, sessionKey());
    }

    /** Decrypts a reply sent under the session key. */
    public static String decryptData(String data) {
        return instance.decryptWithKey(data, sessionKey());
    }
}
