package lanvivel.commons.phonevalid.server;

import lanvivel.commons.phonevalid.ui.UserEnteredPhoneNumber;

/**
 * Implemented by the screen hosting the phone validation flow to receive user actions.
 */
public interface PhoneValidationCallBacks {

     /**
      * The country ISD code is passed apart from the entered number.
      */
     void onPhoneValidateClick(String countryIsdCode, UserEnteredPhoneNumber selectedCityCodeContact);

     void onPhoneVerificationClick(String verificationCode);

     void resetToPhoneValidation();
}
