package lanvivel.commons.inbox.model;

/**
 * Data payload of a cloud message: its type, when it was sent and the type's own payload as a
 * JSON string.
 */
public class CloveCMMessage {

    private long timeStamp;
    private CloveCMMessageTypes messageType;
    private String messageJsonString;

    public long getTimeStamp() {
        return timeStamp;
    }

    public CloveCMMessageTypes getMessageType() {
        return messageType;
    }

    public void setMessageType(CloveCMMessageTypes messageType) {
        this.messageType = messageType;
    }

    public String getMessageJsonString() {
        return messageJsonString;
    }

    @Override
    public String toString() {
        return "CloveCMMessage{" + messageType + ", " + timeStamp + ", " + messageJsonString + "}";
    }
}
