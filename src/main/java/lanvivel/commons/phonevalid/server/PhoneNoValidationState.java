package lanvivel.commons.phonevalid.server;

/**
 * Result of checking a typed phone number; getErrorReason gives the text shown to the user.
 */
public enum PhoneNoValidationState {
    EMPTY_NUMBER("Please enter your phone number"),
    INVALID_COUNTRY_CODE("Please select a valid country code"),
    INVALID_NUMBER("Please enter a valid phone number"),
    VALID_NUMBER("Valid phone number");

    String errorReason;

    PhoneNoValidationState(String errorMsg) {
        errorReason = errorMsg;
    }

    public static String getErrorReason(PhoneNoValidationState state) {
        return state == null ? INVALID_NUMBER.errorReason : state.errorReason;
    }
}
