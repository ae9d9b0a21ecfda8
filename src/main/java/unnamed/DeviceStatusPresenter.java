/*
 * Runs the SIM selection and device-status flow against the shared DeviceSession singleton and a
 * SimSelectionView. checkSimState reports each missing condition and then builds the SIM details
 * for the view, while selectSim and confirmSim pick a SIM and store its state pair in shared
 * preferences. onDeviceChecked or onDeviceStatusUpdated must store a CheckDeviceResponse before
 * confirmSim, handleDeviceStatus or submitSecretQuestion use it. Responses fall into two cases by
 * status codes, DR with SNN and DN with SNM, and the case decides which view steps run and which
 * update Bundle is built.
 */
package unnamed;

import android.os.Bundle;

import com.belretec.common.data.models.SimData;
import com.belretec.common.data.models.request.DeviceDetails;
import com.belretec.common.data.models.response.CheckDeviceResponse;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

public class DeviceStatusPresenter extends StringChecker {

    int selectedSlot = 0;
    private String tag = getClass().getSimpleName();

    CheckDeviceResponse deviceResponse;
    SimSelectionContract.SimSelectionView view;

    public DeviceStatusPresenter(SimSelectionContract.SimSelectionView view) {
        this.view = view;
    }


    /** Collects the data of the available SIMs and passes it to the view. */
    private void buildDeviceDetails() {

        DeviceDetails deviceDetails = new DeviceDetails();

        // Runs for an unregistered device, or for any device that has a primary SIM, and shows the
        // primary SIM's carrier name.
        if (!DeviceSession.getInstance().isDeviceRegistered() || DeviceSession.getInstance().hasPrimarySim()) {
            deviceDetails.primarySimData = DeviceSession.getInstance().getPrimarySim();
            view.showPrimarySim(deviceDetails.primarySimData.careerName);
        }



        // For a registered device, two SIMs means both are shown and the user is asked to choose.
        // A secondary SIM alone means only that one is shown. Otherwise the primary SIM is taken,
        // even when hasPrimarySim is false.
        if (DeviceSession.getInstance().isDeviceRegistered()) {
            if (DeviceSession.getInstance().hasPrimarySim() && DeviceSession.getInstance().hasSecondarySim()) {
                deviceDetails.primarySimData = DeviceSession.getInstance().getPrimarySim();
                view.showPrimarySim(deviceDetails.primarySimData.careerName);

                deviceDetails.secondarySimData = DeviceSession.getInstance().getSecondarySim();
                view.showSecondarySim(deviceDetails.secondarySimData.careerName);

                view.showDualSimPrompt();
            } else if (!DeviceSession.getInstance().hasPrimarySim() && DeviceSession.getInstance().hasSecondarySim()) {
                deviceDetails.secondarySimData = DeviceSession.getInstance().getSecondarySim();
                view.showSecondarySim(deviceDetails.secondarySimData.careerName);
            } else {
                deviceDetails.primarySimData = DeviceSession.getInstance().getPrimarySim();
                view.showPrimarySim(deviceDetails.primarySimData.careerName);
            }
        }

        // deviceDetails carries whichever SIM fields were set above; the others stay as the
        // DeviceDetails constructor left them.
        view.showDeviceDetails(deviceDetails);

    }


    public void checkSimState() {
        // Not being activated is the only condition that stops early. Each later check notifies
        // the view and falls through, so several messages can be shown before the details are
        // built.
        if (!DeviceSession.getInstance().isActivated()) {
            view.showNotActivated();
            return;
        }

        if (!DeviceSession.getInstance().isDeviceRegistered()) {
            view.showDeviceNotRegistered();
        }

        if (!DeviceSession.getInstance().hasDeviceAccess()) {
            view.showNoDeviceAccess();
        }

        if (!DeviceSession.getInstance().hasPrimarySim()) {
            view.showNoPrimarySim();
        }

        if (!DeviceSession.getInstance().hasSecondarySim()) {
            view.showNoSecondarySim();
        }

        buildDeviceDetails();

    }


    /**
     * Null until selectSim runs; confirmSim refuses to continue while it is null.
     */
    SimData selectedSim;
    public void selectSim(int slotIndex) {
        // Slot 1 picks the primary SIM when one exists; every other index, or any slot when no
        // primary SIM exists, picks the secondary, e.g. 0 or 2.
        selectedSim = (slotIndex == 1 && DeviceSession.getInstance().hasPrimarySim() ) ?
                          DeviceSession.getInstance().getPrimarySim() : DeviceSession.getInstance().getSecondarySim();
    }



    public void onDeviceChecked(CheckDeviceResponse deviceResponse) {

        /** save checkDevice response */
        this.deviceResponse = deviceResponse;


        // Status codes match case-insensitively. DR with SNN opens the SIM change flow and also
        // sets the SIM type. DN with SNM shows the unchanged state and the mobile update screen
        // without setting the SIM type. Any other pair changes nothing on the view, but the
        // response is still stored.
        if (deviceResponse.deviceStatus.equalsIgnoreCase("DR") &&
                deviceResponse.simStatus.equalsIgnoreCase("SNN")) {
            view.showSimChangeFlow();

            /** request data */
            view.setVpa(deviceResponse.userInfo.tempVPA);
            view.setMobileNumber(deviceResponse.userInfo.mobileNumber);
            view.setSimType(AppConstants.SIM_TYPE);
            view.setSecurityQuestion(deviceResponse.userInfo.securityQuestion.question);


        } else if (deviceResponse.deviceStatus.equalsIgnoreCase("DN") &&
                deviceResponse.simStatus.equalsIgnoreCase("SNM")) {


            view.showSimUnchanged();
            view.showMobileUpdateScreen();


            /** request data */
            view.setVpa(deviceResponse.userInfo.tempVPA);
            view.setMobileNumber(deviceResponse.userInfo.mobileNumber);
            view.setSecurityQuestion(deviceResponse.userInfo.securityQuestion.question);

            view.showDualSimDisabled();


        }
    }

    public SimData getSelectedSim() {
        return selectedSim;
    }

    public void onDeviceStatusUpdated(CheckDeviceResponse checkDeviceResponse) {
        this.deviceResponse = checkDeviceResponse;
        // && binds tighter than ||, so this reads as (DR and SNN) or (DN and SNM), and both known
        // pairs lead to the same retry step.
        if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNN") ||
                checkDeviceResponse.deviceStatus.equalsIgnoreCase("DN") && checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {
            view.showSimChangeRetry();

            /** request data */
            view.setVpa(checkDeviceResponse.userInfo.tempVPA);
            view.setMobileNumber(checkDeviceResponse.userInfo.mobileNumber);
            view.setSimType(AppConstants.SIM_TYPE);
            view.setSecurityQuestion(checkDeviceResponse.userInfo.securityQuestion.question);
        }
    }

    public void confirmSim() {
        if (selectedSim==null)  {
            view.showToast(R.string.yes_sdk_selecte_sim);
            return;
        }
        // Stores the chosen SIM's state pair before passing the saved response on to
        // showDeviceStatus.
        SharedPreferenceHelper.getInstance().setSimStatePair(selectedSim.simStatePair);
        view.showDeviceStatus(deviceResponse);
    }


    public void showMobileInfo() {
        view.showMobileInfo();
    }

    public void showSecretQuestionInfo() {
        view.showSecretQuestionInfo();
    }

    public void handleDeviceStatus() {
        // Uses the response saved by onDeviceChecked or onDeviceStatusUpdated; any other status
        // pair does nothing.
        if (deviceResponse.deviceStatus.equalsIgnoreCase("DR") && deviceResponse.simStatus.equalsIgnoreCase("SNN")) {
            view.showCheckResult(deviceResponse);
        } else if (deviceResponse.deviceStatus.equalsIgnoreCase("DN") && deviceResponse.simStatus.equalsIgnoreCase("SNM")) {
            view.showDualSimDisabled();
        }
    }


    public void submitSecretQuestion() {
        Bundle data;
        // The DR/SNN case takes a new mobile number from the input, which must be exactly 10
        // characters, and sends updateType M. Every other response reuses the mobile number held
        // in the response.
        if (deviceResponse.deviceStatus.equalsIgnoreCase("DR") && deviceResponse.simStatus.equalsIgnoreCase("SNN")) {
            if (view.getMobileNumberInput().isEmpty()) {
                view.showToast(R.string.yes_sdk_invalid_mobilNo);
                return;
            }

            if (view.getMobileNumberInput().toString().length() != 10) {
                view.showToast(R.string.yes_sdk_enter_valid_mobileno);
                return;
            }

            if (view.getSecretAnswer().isEmpty()) {
                view.showToast(R.string.yes_sdk_invalid_answer);
                return;
            }


            data = new Bundle();
            data.putString("mobileNo",                             view.getMobileNumberInput());
            data.putString("updateType",                  "M");
            data.putString("secretQuestionId",      deviceResponse.userInfo.securityQuestion.id + "");
        } else {

            if (view.getSecretAnswer().isEmpty()) {
                view.showToast(R.string.yes_sdk_invalid_answer);
                return;
            }

            // addInfo1 equal to I, in any case, gives updateType I; any other value gives D.
            String updateType =deviceResponse.addInfo.addInfo1.equalsIgnoreCase("I") ?
                    "I" : "D";

            data = new Bundle();
            data.putString("mobileNo",                deviceResponse.userInfo.mobileNumber);
            data.putString("updateType",                  updateType);
            data.putString("secretQuestionId",      deviceResponse.userInfo.securityQuestion.id + "");
        }

        // Both branches share the answer and the fixed extra fields: add1 to add8 are empty, and
        // add9 and add10 are NA.
        data.putString("secretAns",                            view.getSecretAnswer());
        data.putString("add1",                       "");
        data.putString("add2",               "");
        data.putString("add3",               "");
        data.putString("add4",                 "");
        data.putString("add5",                  "");
        data.putString("add6",                        "");
        data.putString("add7",                 "");
        data.putString("add8",                 "");
        data.putString("add9",                 "NA");
        data.putString("add10",             "NA");

        view.submitUpdate(data);
    }

}
