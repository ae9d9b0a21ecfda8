package lanvivel.commons.inbox.model;

/**
 * Payload of the "new badge available" cloud message.
 */
public class NewBadgeAddedModel {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
