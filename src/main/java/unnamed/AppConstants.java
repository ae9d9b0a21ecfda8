package unnamed;

import android.os.Build;

/**
 * Fixed values of the UPI SDK's gateway requests (app, channel, device facts sent with every
 * payload, credential token types) and the values the device check hands back at run time
 * (SMS gateway number, SMS content and key, cached response); also the UPI SDK's flow values:
 * payment types, how a request reached the app (isShowIntent), request codes, the UPI QR prefix,
 * and the per-flow values kept between screens.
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
     * The list-keys XML given to the NPCI library with each credential request: the gateway's
     * certificate (the one pinned as res/raw/yes_uat_der), whose key the typed PIN/OTP blocks are
     * encrypted under.
     */
    public static final String listKeysXml = "<listKeys><key code=\"NPCI\" ki=\"20150822\" owner=\"NPCI\" type=\"PKI\"><keyValue>"
            + "MIIDXzCCAkegAwIBAgIJAPiGglAfm8O2MA0GCSqGSIb3DQEBCwUAMFQxCzAJBgNVBAYTAklOMRswGQYDVQQKExJSZXBsYWNl"
            + "bWVudCBTZXJ2ZXIxFDASBgNVBAsTC1VQSSBHYXRld2F5MRIwEAYDVQQDEwkxMjcuMC4wLjEwIBcNMjYxMjEyMjAzOTE2WhgP"
            + "MjA1NjEyMDQyMDM5MTZaMFQxCzAJBgNVBAYTAklOMRswGQYDVQQKExJSZXBsYWNlbWVudCBTZXJ2ZXIxFDASBgNVBAsTC1VQ"
            + "SSBHYXRld2F5MRIwEAYDVQQDEwkxMjcuMC4wLjEwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC8p3KsqQaChsXR"
            + "nPCM5JWIBSp/tegPfTh++NYVixcImcypDoRSuUPrUTX5vYn/2WvLXbIFhUSl1okLLakYeJsiKaXA8l0xGJ9QqNmJDG81wY6z"
            + "ue4fiz3CbcpPxOilB8JlN8DX1f7U+HP4GZMwM7I+jpeobO1AOXOch1D9S4ahNidahKO97w6aQsEgwrmxEEcpgzqLQTxAyImC"
            + "WTJaY9fVRV5M6cxr+k3vfynOR6/TujMLrVgm94E6dVZXaAnIPU2q9dXHwTRzm6tIaJiyds5ZxRT6pDVdRfcz9HHnqUUcnZZ6"
            + "u6/QQWT4b+R1URFXpFT/YOMCjEsGsytyKIR6dftXAgMBAAGjMjAwMB0GA1UdDgQWBBRb7yVbFtlE9hAVPL4qEnOqYUPmODAP"
            + "BgNVHREECDAGhwR/AAABMA0GCSqGSIb3DQEBCwUAA4IBAQA24X6SEIB7qM38AqLvQVP54raf9Wj/frUnErwkr+LfpY+Bbbib"
            + "VfsNaGsZrJz4NTKg2242fphFtcD4RUqvgAzj+eBPAU16jhD/Ku0OKjpWTQhV6APqaFXQEFc4VeVEdmL382grqmkKuqayyIV5"
            + "9NizBLoxhQBMWRIitlMMgsSzWmDB/2fLbuEQ7ikTeR6lm/j33GEUrHewlJRAsU1XOQyDH5ofawchFaAXmLsVhDKuqAa7Bj52"
            + "qND8sUZugYTgggnDap9CFVClWNJVefS7I+JMyniV6ey4RyzWJf5i6DsTtJdgy5iL9ewi8DRMzbzsijv9SJNpnoa/CEnWPI4f"
            + "bKIo"
            + "</keyValue></key></listKeys>";

    /** Set from the device check's answer. */
    public static String smsGatewayNo;
    public static String smsContent;
    public static String smsEncKey;
    public static Object cachedData;

    public static final String PAYMENT_TYPE_P2M = "P2M";
    public static final String PAYMENT_TYPE_OTHER = "OTHER";
    public static final String COLLECT_PAYMENT_TYPE = "COLLECT";
    public static final String INTENT_RECEIVED = "INTENT_RECEIVED";
    public static final String INTENT_NOT_RECEIVED = "INTENT_NOT_RECEIVED";
    public static final String COLLECT_RECEIVED = "COLLECT_RECEIVED";
    public static final String P2M_INTENT_RECEIVED = "P2M_INTENT_RECEIVED";
    public static final String P2P_INTENT_ONE = "P2P_INTENT_ONE";
    public static final String P2P_INTENT_TWO = "P2P_INTENT_TWO";
    public static final String OTHER_INTENT_ONE = "OTHER_INTENT_ONE";
    public static final String OTHER_INTENT_TWO = "OTHER_INTENT_TWO";
    public static final String REQ_FLAG_REGISTRATION = "R";
    public static final String SIM_TYPE = "SIM";
    public static final int REQUEST_REGISTRATION = 1102;
    public static final int ACCOUNT_LIST_REQUEST_CODE = 1103;
    public static final String url = AppConstants.DEFAULT_RETURN_URL;
    public static final String defaultRefUrl = AppConstants.DEFAULT_RETURN_URL;
    public static final String upiPrefix = "upi://";

    /** The key of the device-binding SMS, loaded by DeviceSession.loadKey. */
    public static String sessionKey = "";
    public static String appGenId;
    public static String cachedAppGenId;
    public static Object lastResult;
    public static Object pendingData;
    public static Object cachedResponse;
    public static Object lastResponse;
}
