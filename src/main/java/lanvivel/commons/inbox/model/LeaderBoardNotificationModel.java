package lanvivel.commons.inbox.model;

/**
 * Payload of the "badge obtained" cloud message.
 */
public class LeaderBoardNotificationModel {

    private String title;
    private String message;
    private int noOfBadges;
    private String badgeName;
    private String levelImageUrl;
    private String levelDescription;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getNoOfBadges() {
        return noOfBadges;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public String getLevelImageUrl() {
        return levelImageUrl;
    }

    public String getLevelDescription() {
        return levelDescription;
    }
}
