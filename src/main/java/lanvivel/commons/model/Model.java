/*
 * Gathers the app's shared strings in one lazily created instance: REST path fragments, JSON field
 * names, GCM message keys and values, a local broadcast action and SharedPreferences keys. Callers
 * reach them through getSingleton(). Many fields are public and non-final, so a write made through
 * the singleton is seen by every later reader.
 */
package lanvivel.commons.model;

public class Model {



	private static Model sSingleton;
	public Model() {		
	}
	/**
	 * Creates the instance on the first call and returns that same one afterwards. The public
	 * constructor still lets code build separate copies, and changes made to a copy never reach
	 * the singleton.
	 */
	public static Model getSingleton(){
		if(sSingleton == null){
			sSingleton = new Model();
		}
		return sSingleton;
	}



	/**
	 * Non-final, so any code holding the singleton can change the required nominee count for every
	 * caller.
	 */
	public int MINIMUM_NOMINEES = 1;	
	public String SHARED_PREFS = "com.vmoksha.clovenet.USER_PREF";
	public final int CONNECTION_TIMEOUT = 600;
	/**
	 * Ends at the q= query parameter, so any text appended to it becomes the map query.
	 */
	public String LOCATION_URL = "https://maps.google.com/maps?q=";
	/**
	 * REGISTER_URL and UPDATE_URL hold the same path; changing one does not change the other.
	 */
	public String REGISTER_URL = "users";
	public String UPDATE_URL = "users";
	/**
	 * CLOVEINVITES and EXISTING_USER_API end with a slash while the other paths do not, so text
	 * appended to them forms a new path segment.
	 */
	public String CLOVEINVITES = "invitePeople/";
	public String RELATIONSHIP_API = "relationship";
	public String EXISTING_USER_API = "userbymobile/";
	public String USERNOMINEE = "usernominees";
	public String SHARED_REGISTER_JSON_STRING = "SHARED_REGISTER_JSON_STRING";

	public String REGISTRATION = "registration";
	public String NAME = "name";
	public String GENDER = "gender";
	public String EMAIL = "email";
	public String DEVICEID = "deviceID";
	public String PASSWORD = "password";
	public String MOBILENUMBER = "mobileNumber";
	public String PROFILEPICTURE = "profilePicture";
	public String SOCIALMEDIAID = "socialMediaId";
	public String BLEID = "bLEID";
	public String ISCLOVEUSER = "isCloveUser";
	public String CLOVEDEVICEBLEID = "cloveDeviceBLEID";
	public String ROLE = "role";
	public String NOMINEEID = "nomineeid";
	public String ACCEPTSTATUS = "acceptStatus";
	public String NUMBER = "mobileNumber";
	public String CONTACTS = "contacts";
	public String REQUEST = "request";

	public String DOWNLOAD_LINK = "https://downloads.example/app-test.apk";

	/*****************************
	 * GCM RELATED
	 ****************************/

	public final String GOOGLE_PROJECT_ID = "YOUR_GCM_PROJECT_ID";

	public String APP_BROADCAST_SERVER_URL = "http://gcm.example/broadcast";
	public String MESSAGE_KEY = "message";
	public String REG_ID = "reg_id";
	public String LATITUDE ="latitude";
	public String LONGITUDE ="longitude";
	public String USER_ID ="userId";
	public String LOCATION_UPDATES_KEY ="locationUpdatesOnly";

	public final String GCM_MESSAGE_ID_KEY = "messageID";
	public final String GCM_MESSAGE_ID_PANIC = "panic";
	public final String GCM_MESSAGE_ID_LOCATION_REQ = "location";
	public final String GCM_MESSAGE_ID_INBOX_MSG = "inbox";

	//incoming message fields from GCM server
	public final String GCM_PANIC_NEEDY_ID_KEY = "needyID";
	public final String GCM_PANIC_NEEDY_NAME_KEY =  "needyName";
	public final String GCM_PANIC_NEEDY_AVATAR_KEY =  "needyPictureUrl";
	public final String GCM_PANIC_CODE_KEY = "panicCode";

	/**
	 * Same text as LATITUDE and LONGITUDE, but kept as separate final fields.
	 */
	public final String GCM_LOCATION_LATITUDE_KEY = "latitude";
	public final String GCM_LOCATION_LONGITUDE_KEY =  "longitude";
	public final String GCM_LOCATION_MAX_RADIUS_KEY =  "maxRadius";



	public final String LOCAL_BROADCAST_FROM_GCM = "com.intartic.android.localbroadcast";

	public final String PREFERENCE_IN_PANIC_MODE = "inPanicMode";
	public final String PREFERENCE_IN_PANIC_USERID = "userIdInPanic";
	public final String PREFERENCE_IN_PANIC_NAME = "userNameInPanic";
	public final String PREFERENCE_IN_PANIC_CODE = "userPanicCode";
	/**
	 * Hyphenated, so these preference keys differ from the plain latitude and longitude strings
	 * used elsewhere in this class.
	 */
	public final String PREFERENCE_IN_PANIC_NEEDY_LATITUDE = "lati-tude";
	public final String PREFERENCE_IN_PANIC_NEEDY_LONGITUDE = "longi-tude";

	public final String IS_NEEDY = "Am_i_needy";
	public final String IS_NOMINEE = "Am_i_nominee";
	public final String IS_TEMP_NOMINEE = "Am_i_temp_nominee";
	public final String IS_ME = "Am_i_myself";

	/**
	 * The from-user key text is formUserID, so readers and writers must use that exact spelling.
	 */
	public final String FWD_TICKET_FROM_USERID_KEY = "formUserID";
	public final String FWD_TICKET_TO_USERID_KEY = "toUserID";


}
