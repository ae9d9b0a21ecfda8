/*
 * A Serializable user record that Gson fills from JSON and writes back to it. Each annotated field
 * is bound to the camelCase key in its @SerializedName, whatever the field's own capitalised name.
 * Accessors read or write single fields, and their names sometimes differ from both the field and
 * the key, as getEmail does for emailId. The one piece of logic is in getCode, where a separately
 * set session id, when non-null, is returned in place of the stored code.
 */
package lanvivel.commons.model.server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping fields then stops older serialized instances from being read back.
 */
public class UserDataModel implements Serializable {

    private String _sessionId;
    @SerializedName("status")
    private String Status;

    @SerializedName("dateModified")
    private String DateModified;

    @SerializedName("dateCreated")
    private String DateCreated;

    @SerializedName("socialMediaDetails")
    private String SocialMediaDetails;

    @SerializedName("profilePictureName")
    private String ProfilePictureName;

    @SerializedName("password")
    private String Password;

    @SerializedName("deviceID")
    private String DeviceID;

    @SerializedName("emailId")
    private String EmailId;

    @SerializedName("gender")
    private String Gender;

    /**
     * The JSON key is birthDate but the field is age. getAge therefore returns whatever birth-date
     * text arrived, unchanged.
     */
    @SerializedName("birthDate")
    private String age;

    // for life saved count
    private long lifeSavedCount;

    @SerializedName("mobileNumber")
    private String MobileNumber;

    @SerializedName("bleId")
    private String BleId;

    /**
     * Kept as a String rather than a boolean, so callers compare text. A missing key leaves null,
     * not false.
     */
    @SerializedName("isCloveUser")
    private String IsCloveUser;

    @SerializedName("cloveDeviceBleId")
    private String CloveDeviceBleId;

    @SerializedName("id")
    private String Id;

    @SerializedName("updateCount")
    private String UpdateCount;

    @SerializedName("code")
    private String Code;

    @SerializedName("name")
    private String Name;

    @SerializedName("dpUrl")
    private String dpUrl;


    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDpUrl() {
        return dpUrl;
    }

    public void setDpUrl(String dpUrl) {
        this.dpUrl = dpUrl;
    }

    /**
     * Leaves every String field null and lifeSavedCount at 0. Gson can create instances through
     * this no-argument constructor.
     */
    public UserDataModel() {
    }

    // Several parameters are accepted but not stored
    public UserDataModel(String DateCreated, String DateModified, String password, String ProfilePictureName,
                            String unused4, String DeviceID, String EmailId, String Gender, String MobileNumber,
                            String SocialMediaDetails, String BleId,
									/* New fields for test clove user device */

                         String isCloveUser,
                         String cloveDeviceBleId,
                         String unused13, String unused14,
                         String Id,
                         String UpdateCount, String dpUrl, String Code, String unused19, String unused20,
                         String Name, String status) {
        super();
        // Arguments are matched to fields by name, not by position. The tenth argument becomes
        // SocialMediaDetails and the eighteenth becomes dpUrl, while _sessionId and lifeSavedCount
        // keep their defaults of null and 0.
        this.DateCreated = DateCreated;
        this.DateModified = DateModified;
        this.SocialMediaDetails = SocialMediaDetails;
        this.Password = password;
        this.ProfilePictureName = ProfilePictureName;
        this.DeviceID = DeviceID;
        this.EmailId = EmailId;
        this.Gender = Gender;
        this.MobileNumber = MobileNumber;
        this.BleId = BleId;
        this.IsCloveUser = isCloveUser;
        this.CloveDeviceBleId = cloveDeviceBleId;
        this.Id = Id;
        this.UpdateCount = UpdateCount;
        this.Code = Code;
        this.Name = Name;
        this.dpUrl = dpUrl;
        this.Status = status;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        this.DateModified = dateModified;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.DateCreated = dateCreated;
    }

    /**
     * Reads SocialMediaDetails despite the Id in the method name. Gson works on fields, so the
     * value is still written under socialMediaDetails.
     */
    public String getSocialMediaId() {
        return SocialMediaDetails;
    }

    public void setSocialMediaId(String socialMediaId) {
        this.SocialMediaDetails = socialMediaId;
    }

    public String getProfilePicture() {
        return ProfilePictureName;
    }

    public void setProfilePicture(String profilePicture) {
        this.ProfilePictureName = profilePicture;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceId) {
        this.DeviceID = deviceId;
    }

    public String getEmail() {
        return EmailId;
    }

    public void setEmail(String email) {
        this.EmailId = email;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.MobileNumber = mobileNumber;
    }

    public String getBLEID() {
        return BleId;
    }

    public void setBLEID(String bleId) {
        this.BleId = bleId;
    }

    public String getIsCloveUser() {
        return IsCloveUser;
    }

    public void setIsCloveUser(String isCloveUser) {
        this.IsCloveUser = isCloveUser;
    }

    public String getCloveDeviceBLEID() {
        return CloveDeviceBleId;
    }

    public void setCloveDeviceBLEID(String cloveDeviceBleId) {
        this.CloveDeviceBleId = cloveDeviceBleId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setUpdateCount(String updateCount) {
        UpdateCount = updateCount;
    }

    public String getUpdateCount() {
        return UpdateCount;
    }

    public void setCode(String code) {
        Code = code;
    }

    // A set session id takes precedence over the stored code
    public String getCode() {
        // With Code set to A and set_sessionId given S, this returns S, and set_sessionId(null)
        // makes it return A again. Gson writes the Code field rather than calling this getter, so
        // serialized output keeps A under code.
        if (_sessionId != null)
            return _sessionId;
        return Code;
    }


    /**
     * Once this holds a non-null value, setCode still changes the stored Code but not what getCode
     * returns.
     */
    public void set_sessionId(String session) {
        this._sessionId = session;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    /**
     * The lowercase s in these accessor names is their own spelling. They back the Status field,
     * which is bound to the status key.
     */
    public String getstatus() {
        return Status;
    }

    public void setstatus(String status) {
        this.Status = status;
    }
}
