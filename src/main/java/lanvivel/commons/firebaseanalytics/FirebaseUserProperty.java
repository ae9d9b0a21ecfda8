/*
 * Defines user-property key names as an enum whose constants each store a fixed string that
 * textValue() returns.
 */
package lanvivel.commons.firebaseanalytics;

public class FirebaseUserProperty {

    public enum KeyName {
        USER_SESSION_ID("kh_user_session_id"),
        USER_PHONE_NUMBER("kh_user_phone_number"),

        ;

        String textValue;

        KeyName(String textVal) {
            this.textValue = textVal;
        }

        public String textValue() {
            return textValue;
        }
    }


}
