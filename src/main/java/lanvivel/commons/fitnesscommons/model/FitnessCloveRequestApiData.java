package lanvivel.commons.fitnesscommons.model;

/**
 * One invitee of a buddy invite request: the contact's name and normalised phone number.
 */
public class FitnessCloveRequestApiData {

    private String name;
    private String mobileNumber;

    public FitnessCloveRequestApiData(String name, String mobileNumber) {
        this.name = name;
        this.mobileNumber = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
