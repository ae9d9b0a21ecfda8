package lanvivel.commons.social.server;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-up and profile-update requests, sent as JSON under the same names the user
 * record (UserDataModel) comes back with.
 */
public class SignUpPayLoad {

    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("emailId")
    private String email;
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("deviceID")
    private String deviceID;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("role")
    private String role;
    @SerializedName("socialMediaDetails")
    private String socialMediaId;
    @SerializedName("isCloveUser")
    private String isCloveUser;
    @SerializedName("bleId")
    private String bLEID;
    @SerializedName("cloveDeviceBleId")
    private String cloveDeviceBLEID;
    @SerializedName("verificationCode")
    private String verificationCode;
    @SerializedName("gcmRegKey")
    private String gcmRegKey;

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSocialMediaId(String socialMediaId) {
        this.socialMediaId = socialMediaId;
    }

    public void setIsCloveUser(String isCloveUser) {
        this.isCloveUser = isCloveUser;
    }

    public void setbLEID(String bLEID) {
        this.bLEID = bLEID;
    }

    public void setCloveDeviceBLEID(String cloveDeviceBLEID) {
        this.cloveDeviceBLEID = cloveDeviceBLEID;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setGcmRegKey(String gcmRegKey) {
        this.gcmRegKey = gcmRegKey;
    }
}
