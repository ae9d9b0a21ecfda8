package lanvivel.commons.fitnesscommons.model;

/**
 * A buddy message kept in the fitness inbox.
 */
public class FitnessNotificationData {

    private int notificationId;
    private String senderUserId;
    private String senderUserName;
    private String type;
    private String message;
    private String date;

    public FitnessNotificationData(int notificationId, String senderUserId, String senderUserName,
                                   String type, String message, String date) {
        this.notificationId = notificationId;
        this.senderUserId = senderUserId;
        this.senderUserName = senderUserName;
        this.type = type;
        this.message = message;
        this.date = date;
    }

    public int getNotificationId() {
        return notificationId;
    }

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

    /** When the message arrived, as a sortable date-time label. */
    public String getDate() {
        return date;
    }
}
