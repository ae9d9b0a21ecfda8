package lanvivel.commons.fitnesscommons;

/**
 * Payload of the cloud message a buddy sends to cheer the user on; type is the kind of cheer.
 */
public class FitnessCMCheerCloverMessage {

    private String senderUserId;
    private String senderUserName;
    private String type;
    private String message;
    private String fitnessMessageId;

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getFitnessMessageId() {
        return fitnessMessageId;
    }
}
