package lanvivel.commons.fitnesscommons;

/**
 * Payload of the fitness-buddy cloud messages (new request, accept/reject, unfriend).
 */
public class FitnessCMMessage {

    private String buddyUserId;
    private String buddyUserName;
    private String message;

    public String getBuddyUserId() {
        return buddyUserId;
    }

    public String getBuddyUserName() {
        return buddyUserName;
    }

    public String getMessage() {
        return message;
    }
}
