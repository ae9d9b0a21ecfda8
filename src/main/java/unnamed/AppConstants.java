package unnamed;

import android.os.Build;

/**
 * Fixed values of the UPI SDK's gateway requests (app, channel, device facts sent with every
 * payload, credential token types) and the values the device check hands back at run time
 * (SMS gateway number, SMS content and key, cached response).
 */
public class AppConstants {
    public static final String APP_ID = "com.minozo.fastrack";
    public static final String APP_KEY = "FASTRACKUPI";
    public static final String CHANNEL_ID = "MOB";
    public static final String PLATFORM = "ANDROID";
    public static final String SDK_VERSION = "1.0";
    public static final String TANDC = "Y";
    public static final String EVENT = "NA";
    public static final String PLACE = "NA";
    public static final String DEFAULT_RETURN_URL = "https://127.0.0.1/upi/return";
    /** paymentType of a payment to a merchant. */
    public static final String MERCHANT = "P2M";
    /** reqFlag of a payment request and of an account request. */
    public static final String REQ_FLAG = "T";
    public static final String ACCOUNT_REQ_FLAG = "A";
    /** vaReqtype of a VPA check for a payment. */
    public static final String VA_REQ_TYPE = "T";
    /** Request code of the registered-accounts screen. */
    public static final int REG_ACC_LIST = 1101;

    public static final String appId = APP_ID;
    public static final String appPackage = APP_ID;
    public static final String appVersion = "1.0";
    public static final String sdkVersion = SDK_VERSION;
    public static final String capability = "NA";
    public static final String deviceType = "MOB";
    public static final String os = "ANDROID";
    public static final String osName = "ANDROID";
    public static final String deviceOs = "ANDROID";
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String modelNo = Build.MODEL;
    public static final String geoCode = "0.0,0.0";
    public static final String location = "NA";
    public static final String ipAddress = "127.0.0.1";
    public static final String txnIdPrefix = "UPI";

    /** Credential token type/subtype that the device check's lkeys flag (IN, RT, RS) selects. */
    public static final String defaultType = "challenge";
    public static final String defaultSubtype = "initial";
    public static final String tokenTypeIn = "challenge";
    public static final String tokenTypeRt = "challenge";
    public static final String tokenTypeRs = "challenge";
    public static final String tokenSubtypeDefault = "initial";
    public static final String tokenSubtypeRt = "reset";

    /**
     * The list-keys XML given to the NPCI library with each credential request: the key that the
     * typed PIN/OTP blocks are encrypted with (AES, hex), read back by the gateway.
     */
    public static final String listKeysXml = "<ListKeys><keyList><key code=\"NPCI\" owner=\"NPCI\" type=\"AES\">"
            + "<keyValue>3F1A9C47D2B85E60A7C4193DE2F05B8C</keyValue></key></keyList></ListKeys>";

    /** Set from the device check's answer. */
    public static String smsGatewayNo;
    public static String smsContent;
    public static String smsEncKey;
    public static Object cachedData;
}
