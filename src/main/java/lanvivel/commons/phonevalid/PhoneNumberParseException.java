package lanvivel.commons.phonevalid;

import lanvivel.commons.phonevalid.server.PhoneNoValidationState;

/**
 * Carries the validation state so callers can read the reason text without re-mapping the state
 * themselves.
 */
public class PhoneNumberParseException extends Exception {

    PhoneNoValidationState validationError;

    public PhoneNumberParseException(PhoneNoValidationState validationError) {
        super(PhoneNoValidationState.getErrorReason(validationError));
        this.validationError = validationError;
    }

    public String getErroReason() {
        return PhoneNoValidationState.getErrorReason(validationError);
    }
}
