/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex, or an empty string if hashing
 * fails.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String data){
        return hash(data, "MD5");
    }

    private static String hash(String data, String algo){
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(algo);
            byte[] bytes  = md.digest(data.getBytes("UTF-8"));
            result = toHex(bytes);
        } catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;

    }

    private static String toHex(byte[] bytes){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so byte
            // 0x0A gives "10a" then "0a", keeping the leading zero.
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
