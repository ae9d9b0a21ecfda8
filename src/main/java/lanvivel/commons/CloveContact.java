package lanvivel.commons;

import android.telephony.PhoneNumberUtils;

/**
 * A contact read from the phone book. Two contacts are equal when their phone numbers match, so a
 * list keeps one entry per number whatever name it is saved under.
 */
public class CloveContact {

    private String name;
    private String phoneNumber;
    private String photoUri;
    private long runningContactId;

    public CloveContact(String name, String phoneNumber, String photoUri, long runningContactId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.photoUri = photoUri;
        this.runningContactId = runningContactId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public long getRunningContactId() {
        return runningContactId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CloveContact)) return false;
        return PhoneNumberUtils.compare(phoneNumber, ((CloveContact) o).phoneNumber);
    }

    /** Built from the last 7 digits, the part that PhoneNumberUtils.compare always matches. */
    @Override
    public int hashCode() {
        String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
        return digits.substring(Math.max(0, digits.length() - 7)).hashCode();
    }
}
