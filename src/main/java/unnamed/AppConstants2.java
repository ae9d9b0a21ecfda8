package unnamed;

/**
 * The UPI SDK's flow values: payment types, how a request reached the app (isShowIntent), request
 * codes, the UPI QR prefix, and the per-flow values kept between screens.
 */
public class AppConstants2 {
    public static final String PAYMENT_TYPE_P2M = "P2M";
    public static final String PAYMENT_TYPE_OTHER = "OTHER";
    public static final String COLLECT_PAYMENT_TYPE = "COLLECT";
    public static final String INTENT_RECIVED = "INTENT_RECEIVED";
    public static final String INTENT_NOT_RECIVED = "INTENT_NOT_RECEIVED";
    public static final String COLLECT_RECIVED = "COLLECT_RECEIVED";
    public static final String P2M_INTENT_RECIVED = "P2M_INTENT_RECEIVED";
    public static final String P2P_INTENT_ONE = "P2P_INTENT_ONE";
    public static final String P2P_INTENT_TWO = "P2P_INTENT_TWO";
    public static final String OTHER_INTENT_ONE = "OTHER_INTENT_ONE";
    public static final String OTHER_INTENT_TWO = "OTHER_INTENT_TWO";
    public static final String REQ_FLAG = "T";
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
