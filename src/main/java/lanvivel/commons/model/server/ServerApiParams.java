/*
 * Collects the string keys that client and server must agree on. These are the x- prefixed header
 * names that carry session and user identity, JSON field names for request bodies and response
 * envelopes, and the OK and ERROR values named for the status field. All members are implicitly
 * public static final, so each is inlined as a compile-time constant wherever it is referenced.
 */
package lanvivel.commons.model.server;

public interface ServerApiParams {
    public static final String FITNESS_CHEER_TYPE = "type";
    /**
     * Has the same value as RESPONSE_MESSAGE_KEY below. A JSON object holding both meanings would
     * collide on a single message field.
     */
    public static final String FITNESS_CHEER_MESSAGE = "message";
    public static final String USER_HEIGHT = "height";
    public static final String USER_WEIGHT = "weight";
    /**
     * HTTP treats header names case-insensitively. The mixed case in the mobileNumber header names
     * below therefore matters only to code that compares them as plain strings.
     */
    String CLOVE_SESSION_ID = "x-clove-session-id";
    String RESPONSE_STATUS_KEY = "status";

    String X_CLOVENET_MOBILENUMBER = "x-clovenet-mobileNumber";
    String X_CLOVENET_ID = "x-clovenet-id";

    String X_CLOVE_MOBILENUMBER = "x-clove-mobileNumber";
    String X_CLOVE_USER_ID = "x-clove-user-id";
    String RESPONSE_MESSAGE_KEY = "message";
    String RESPONSE_DATA_KEY = "data";
    /**
     * String.equals is case-sensitive, so a status of ok in lowercase would not equal this value.
     */
    String RESPONSE_STATUS_VALUE_OK = "OK";
    String RESPONSE_STATUS_VALUE_ERROR = "ERROR";
    /**
     * Differs from USER_ID_KEY_LOWERCASE only in the case of its last letter. JSON keys are
     * case-sensitive, so the two constants name different fields.
     */
    String USER_ID_KEY = "userID";
    String USERCODE_KEY = "userCode";
    String USER_ID_KEY_LOWERCASE = "userId";
    String INVITEE_ID_KEY = "inviteeUserId";
    String NOMINEE_ID_KEY = "nomineeId";
    String ACCEPT_STATUS_KEY = "acceptStatus";
    String GUARDIAN_USER_ID_KEY = "guardianUserID";
    String CLOVE_USER_ID_KEY = "cloveUserId";
    String CLOVE_NET_USER_ID = "cloveNetUserId";
    String RESCUE_STATUS_KEY = "rescueStatus";
    String RECEIVING_PERSON_ID_KEY = "receivingUserId";
    String CALLING_PERSON_ID_KEY = "callingUserId";
    String RESPONSE_PANIC_ACCESS_KEY = "access_key";

    String FCM_REGISTRATION_KEY = "gcmRegKey";
    String INVITER_USER_ID_KEY = "inviterUserId";

    String RESPONSE_PANIC_ACCESS_URL = "accessUrl";
    String RELATIONSHIP_FROM_KEY = "source";
    String RELATIONSHIP_TO_KEY = "destination";

    /**
     * The value, not the constant's name, is what appears in the payload, so renaming the constant
     * changes nothing on the wire.
     */
    String FWD_TICKET_FROM_USERID_KEY = "formUserID";
    String FWD_TICKET_TO_USERID_KEY = "toUserID";

    String PANIC_CODE_KEY = "panicCode";

    String LATITUDE_KEY = "latitude";
    String LONGITUDE_KEY = "longitude";

    String GET_ALL_DEPENDENT_USER_INPUT_PHONENUMBER_KEY = "phoneNo";

    String ACTION_DURING_PANIC = "action";


    String WALKING_STRIDE_LENGTH = "walkingStrideLength";
    String MAKE_CURRENT_CONFIG = "makeCurrentConfig";

    String LOCATION = "location";
    String RECIPENT_MOBILE_NUMBER = "recipientMobileNumber";
    String RECIPIENTNAME = "recipientName";
    String SHARE_LOCATION = "shareLocation";

}
