package lanvivel.commons.fitnesscommons;

/**
 * Payload of the reminder message about buddy requests still waiting for an answer.
 */
public class FitnessPendingRequestModel {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
