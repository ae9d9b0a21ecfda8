package lanvivel.commons.phonevalid.ui;

import java.io.Serializable;

/**
 * Serializable so it can be passed inside Intent extras or a Bundle.
 */
public class UserEnteredPhoneNumber implements Serializable {
    String isdCode;
    String phoneNumber;

    /**
     * Stores the ISD code and the local number separately and does not validate either.
     */
    public UserEnteredPhoneNumber(String isdCode, String phoneNumber) {
        this.isdCode = isdCode;
        this.phoneNumber = phoneNumber;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
