/*
 * Holds the path fragments that name the backend's endpoints. They cover the user account, angel
 * networks and invitations, panic handling, fitness tracking and the thinking-about-you feature.
 * Every member is a compile-time String constant, because interface fields are implicitly public,
 * static and final. Some values end in a slash and one carries a query string. Those characters
 * are part of the constant, so whatever joins a value to other URL parts receives them exactly as
 * written.
 */
package lanvivel.commons.model.server;

public interface ServerApiNames {

    /**
     * The explicit public static final only restates what every other member of the interface
     * already gets implicitly.
     */
    public static final String SURVEY = "survey/answer/";
    String EXISTING_USER_API = "GET/user";
    String API_SAVE_APP_SETTINGS = "app/user/setting";
    String SPORTS_API = "app/remote/config";
    String API_APP_UPGRADE = "software/update";
    String API_USER = "user";
    String API_FCM_ID_UPDATE = "usersgcmupdate/";
    String APP_REFERRAL_LINK = "app/referral";

    String API_GET_ALL_ANGEL_NETWORKS = "getallorganization";
    String API_ACCEPT_REJECT_ANGEL_NETWORK = "acceptRejectOrganization";

    String API_CREATE_PANIC = "createPanic/";
    String API_DELETE_PANIC = "deletepanicscenario";

    String API_PANIC_TICKET_FORWARD = "forwardpanicticket";

    String API_GET_ALL_LOCATION = "getalllocation";
    String API_GET_ALL_ORGANIZATION_IMAGES = "organizationImage/";
    String API_GET_ALL_WHO_INVITED_ME = "getWhoAllInvitedMe";
    String API_GET_SECOND_LEVEL_NETWORK = "getMySecondLevelNetwork/";
    String API_GET_USER_PHOTO = "user/";
    String API_UPDATE_PROFILE_PIC = "user/dp";
    String API_UPDATE_LOCATION = "updatelocation";
    String API_ACCEPT_REJECT_TO_HELP = "cloveUserAcceptsToHelp";

    String API_SHARE_URL = "getShareUrl";
    String API_UPDATE_PHONE_NUMBER = "updateUserPhoneNo";
    String API_ADD_REMOVE_TO_MY_NETWORK = "acceptIntoMyNetwork";
    String API_REMOVE_USER = "removeUser";
    /**
     * The query string is part of the value, so any further parameter appended to this path has to
     * start with & rather than ?.
     */
    String API_GET_HOME_SCREEN_DATA = "homeScreen?contentType=html";
    String API_GET_NEARBY_USERS = "getNetworkPeople";
    String API_PANIC_NEAR_BY_DEVICE = "panic/nearByDevice";
    /**
     * Holds the same path as API_GET_ALL_DEPENDENT_USER, but the two are separate constants.
     * Editing one leaves callers of the other on the old path.
     */
    String API_GET_DEPENDENT_USER = "getAllDependentCloveUser";
    String API_GET_ALL_DEPENDENT_USER = "getAllDependentCloveUser";

    String API_GET_ALL_DEPENDENT_USER_INVITEES = "getAllDependentCloveUserInvitees";

    String API_SET_USER_INVITE = "invitePeople";
    /**
     * Shares the value usernominees with API_GET_NOMINEES, so the path alone cannot tell setting
     * nominees from fetching them.
     */
    String API_SET_NOMINEES = "usernominees";
    String API_GET_INVITEES = "userinvitee";
    String API_GET_NOMINEES = "usernominees";

    String API_RELATIONSHIP_BETWEEN_USERS = "relationship";

    String API_RESCUE_URL = "";

    String API_REMOVE_GUARDIAN = "removeNominee/";

    String API_REMOVE_CLOVER = "removeInvitee/";

    String API_PHONE_CALL = "phoneCall";
    String API_GET_GUARDIAN_ACTIONS = "getActionsByGuardians";

    String API_NOMINATION_ACCEPT_REJECT = "userNominationStatus";
    String API_INVITATION_ACCEPT_REJECT = "userInvitationStatus";

    String API_GUARDIAN_ACTION_DURING_PANIC = "guardianActionDuringPanic";
    String API_GET_USER_INFO = "users/";

    /**
     * Fitness Tracker
     */
    String API_BUDDIES = "fitness/buddy";
    String API_BUDDIES_REQUEST = "fitness/buddy/request";
    String API_BUDDIES_GOAL = "fitness/buddy/goal";
    String API_FITNESS_LOG = "fitness/log";
    String API_FITNESS_SUMMARY = "fitness/summary";
    String API_FITNESS_GOAL = "fitness/goal";
    /**
     * API_FITNESS_DEFAULT_DATA on the next line holds this same path, so the two constants reach
     * one endpoint.
     */
    String API_FITNESS_CONFIG = "fitness/config";
    String API_FITNESS_DEFAULT_DATA = "fitness/config";
    String API_SET_CLOVE_FITNESS_HISTORY = "setOrUpdateHistoryData";

    String PAIC_DETAILS_BY_USER_CODE = "panic/current";

    String API_TAU = "thinkingAboutYou";
    String API_TAU_CONFIG = "thinkingAboutYou/config";
    String API_TAU_LOG = "thinkingAboutYou/log";
    String API_TAU_CONNECTION = "thinkingAboutYou/connection";

    String API_IOT_DEVICE = "iot/user/device";

    /**
     * update api for test mode (Enable)
     */
    String ENABLE_TEST_MODE = "enableTestMode";

    /**
     * End api for test mode
     */
    String END_TEST_MODE = "endTestMode";

    /**
     * for remove second level api
     */

    String REMOVE_SECOND_LEVEL = "safety/invitee/secondLevel/";

    String REFRESH_USER_SESSION = "user/session/refresh";

    /**
     * Equal to API_TAU, so a request built from either constant reaches the same path.
     */
    String API_TAU_NOTIFY_THINKING_ABOUT_YOU = "thinkingAboutYou";
    String API_TAU_SMILE_BACK = "smileBack";
}
