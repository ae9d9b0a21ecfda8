package lanvivel.commons.phonevalid.server;

/**
 * Holds the verification code received from the server.
 */
public class PhoneVerificationEntity {

    String verificationCode;

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
