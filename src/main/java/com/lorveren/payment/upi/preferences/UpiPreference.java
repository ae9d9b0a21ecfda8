/*
 * Maps each stored preference to the string key it is saved under. getName returns that key, which
 * can differ from the constant, as with UPI_PIN_CREATED stored as pinCreated.
 */
package com.lorveren.payment.upi.preferences;

public enum UpiPreference {
    UPI_PENDING_COLLECT_COUNT("upiPendingCollectCount"),
    UPI_REGISTRATION_RESPONSE("upiRegistrationResponse"),
    UPI_SEND_RESPONSE("upiSendResponse"),
    UPI_REQUEST_RESPONSE("upiRequestResponse"),
    UPI_PIN_RESPONSE("upiPINResponse"),
    SAVE_LOCK_PIN("save_lock_pin"),
    UPI_COLLECT_AUTHORIZATION_RESPONSE("upiCollectAuthorizationResponse"),
    UPI_TOKEN("upiToken"),
    UPI_ENC_KEY("upiKey"),
    UPI_VPA("upiVpa"),
    UPI_P2P_REGISTERED("upiP2pRegistered"),
    UPI_P2M_REGISTERED("upiP2MRegistered"),
    UPI_AC_NAME("upiAcName"),
    UPI_PIN_CREATED("pinCreated"),
    COVE_PHONE_NUMBER("userPhoneNo")

    ;
    /**
     * Set once by the constructor and not changed afterwards.
     */
    private String name;

    private UpiPreference(String val) {
        this.name = val;
    }

    public String getName() {
        return this.name;
    }
}
