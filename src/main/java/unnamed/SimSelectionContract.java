/*
 * Defines the view that DeviceStatusPresenter drives. It has display calls for SIM and device
 * state, setters that fill the update form, getters for the user's mobile number and secret
 * answer, and submitUpdate, which receives the Bundle the presenter builds.
 */
package unnamed;

import android.os.Bundle;

import com.belretec.common.data.models.request.DeviceDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;

public interface SimSelectionContract {

    interface SimSelectionView extends MessageListener {

        void showDeviceDetails(DeviceDetails details);

        void showPrimarySim(String carrierName);
        void showSecondarySim(String carrierName);
        void showNoPrimarySim();
        void showNoSecondarySim();
        void showDualSimPrompt();
        void showDualSimDisabled();
        void showSimUnchanged();
        void showNotActivated();


        void showSecretQuestionInfo();
        void showDeviceNotRegistered();
        void showSimChangeFlow();
        void showSimChangeRetry();
        void setMobileNumber(String mobileNo);
        void setSimType(String updateType);
        void setSecurityQuestion(String secretQuestion);
        /**
         * The presenter calls isEmpty on these values, so a null return would throw.
         */
        String getMobileNumberInput();
        String getSecretAnswer();

        void showNoDeviceAccess();
        void showMobileInfo();
        void setVpa(String tempVpa);

        void showCheckResult(CheckDeviceResponse deviceResponse);


        void showMobileUpdateScreen();
        void showDeviceStatus(CheckDeviceResponse checkDeviceResponse);

        void submitUpdate(Bundle mobileUpdateData);
    }
}
