package unnamed;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The UPI SDK's device-binding crypto: SHA-256 hashes of the bound fields and AES (ECB, PKCS5)
 * encryption under the NPCI token or the SMS session key.
 */
public class CryptoHelper {

    /** SHA-256 of the text, Base64 without line breaks. */
    public String hash(String text) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes());
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    public byte[] hexToBytes(String hex) {
        return HexAesCipher.fromHex(hex);
    }

    public byte[] encrypt(String text, byte[] key) throws GeneralSecurityException {
        return encrypt(key, text.getBytes());
    }

    /**
     * AES under the key; a key that is no AES key length (16, 24 or 32 bytes) is first hashed to
     * 32 bytes.
     */
    public byte[] encrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] aesKey = key;
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            aesKey = MessageDigest.getInstance("SHA-256").digest(key);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return cipher.doFinal(data);
    }
}
