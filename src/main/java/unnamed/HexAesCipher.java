/*
 * Converts bytes to and from uppercase hex text and uses that to AES-encrypt a string under a
 * hex-encoded key, returning the ciphertext as hex, and to decrypt such hex back to a string. Both
 * cipher methods decode the key with fromHex and use the provider's default mode and padding for
 * plain "AES". They log the caught exceptions and return "0" instead of throwing.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class HexAesCipher {
    /**
     * Accepts digits in either case and maps them to 0–15. Any other character throws
     * IllegalArgumentException, which encrypt and decrypt do not catch.
     */
    public static int digitValue(char c) {
        if ((c >= '0') && (c <= '9'))
            return c - '0';
        if ((c >= 'A') && (c <= 'F'))
            return c - 'A' + 10;
        if ((c >= 'a') && (c <= 'f'))
            return c - 'a' + 10;
        throw new IllegalArgumentException("invalid hex digit '" + c + "'");
    }
    private static final char[] hexChars =
            new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String toHex(byte[] bytes)
    {
        return toHexRange(bytes, 0, bytes.length);
    }

    /**
     * Writes two characters per byte, high nibble first. The mask removes sign extension, so byte
     * -1 gives m >>> 4 & 0xF = 15 and the output "FF".
     */
    public static String toHexRange(byte[] bytes, int offset, int length)
    {
        char[] chars = new char[length * 2];
        int i = 0;
        int j = offset;
        int k = offset + length;

        while (j < k) {
            int m = bytes[j];
            chars[(i++)] = hexChars[(m >>> 4 & 0xF)];
            chars[(i++)] = hexChars[(m & 0xF)];
            j++;
        }
        return new String(chars);
    }

    public static byte[] fromHex(String hex) {
        int i = hex.length();
        // The byte count rounds up, so "ABC" yields two bytes, 0x0A then 0xBC.
        byte[] bytes = new byte[(i + 1) / 2];
        int m = 0;
        int n = 0;

        // An odd-length string gets its first digit as a byte of its own
        if (i % 2 == 1) {
            bytes[(n++)] = ((byte) digitValue(hex.charAt(m++)));
        }

        while (m < i) {
            bytes[(n++)] = ((byte) (digitValue(hex.charAt(m++)) << 4 | digitValue(hex.charAt(m++))));
        }

        return bytes;
    }

    public String encrypt(String plainText, String hexKey) {
        String result = "";
        try
        {
            SecretKeySpec key = new SecretKeySpec(fromHex(hexKey), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 1 is Cipher.ENCRYPT_MODE. The decoded key must be 16, 24 or 32 bytes (32, 48 or
            // 64 hex digits), or InvalidKeyException is thrown.
            cipher.init(1, key);
            // The plaintext is encoded with the platform default charset, and the padded
            // ciphertext is a whole number of 16-byte blocks.
            result = result + toHex(cipher.doFinal(plainText.getBytes()));
            return "" + result;
        }
        catch (InvalidKeyException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (NoSuchAlgorithmException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (NoSuchPaddingException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (IllegalBlockSizeException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (BadPaddingException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (NullPointerException e)
        {
            DebugLog.printStackTrace(e);
        }
        // Real output always has even length, so the single "0" cannot be confused with a
        // ciphertext.
        return "0";
    }

    public String decrypt(String cipherHex, String hexKey)
    {
        String result = "";
        try
        {
            SecretKeySpec key = new SecretKeySpec(fromHex(hexKey), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE. A wrong key usually surfaces as BadPaddingException
            // and ends in "0".
            cipher.init(2, key);
            byte[] bytes = fromHex(cipherHex);
            // Decodes the plaintext with the platform default charset, matching encrypt's
            // getBytes().
            result = result + new String(cipher.doFinal(bytes));
            return "" +result;
        }
        catch (InvalidKeyException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (NoSuchAlgorithmException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (NoSuchPaddingException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (IllegalBlockSizeException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (BadPaddingException e)
        {
            DebugLog.printStackTrace(e);
        }
        catch (NullPointerException e)
        {
            DebugLog.printStackTrace(e);
        }
        return "0";
    }
}
