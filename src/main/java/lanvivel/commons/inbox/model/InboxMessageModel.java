package lanvivel.commons.inbox.model;

/**
 * A message kept in the app's inbox.
 */
public class InboxMessageModel {

    private String message;
    private CloveInboxMessageTypes messageType;
    private String senderId;
    private String senderName;
    private String senderPhoneNumber;
    private String title;
    private long timeStamp;

    public InboxMessageModel(String message, CloveInboxMessageTypes messageType, String senderId,
                             String senderName, String senderPhoneNumber, String title, long timeStamp) {
        this.message = message;
        this.messageType = messageType;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderPhoneNumber = senderPhoneNumber;
        this.title = title;
        this.timeStamp = timeStamp;
    }

    public String getMessage() {
        return message;
    }

    public CloveInboxMessageTypes getMessageType() {
        return messageType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoneNumber() {
        return senderPhoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
