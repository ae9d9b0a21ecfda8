package lanvivel.commons.fitnesscommons.model;

/**
 * Bus event for a cheer received from a buddy; also turned into a timeline card.
 */
public class FitnessCheerEvent {

    private String sender;
    private String type;
    private String fitnessMessagedId;
    private String fullMessage;
    private long timeStamp;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFitnessMessagedId() {
        return fitnessMessagedId;
    }

    public void setFitnessMessagedId(String fitnessMessagedId) {
        this.fitnessMessagedId = fitnessMessagedId;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    /** Milliseconds since the epoch. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
