package lanvivel.commons.fitnesscommons.model;

import android.graphics.Bitmap;

/**
 * A fitness buddy, or a buddy request. A request has id 0 and carries the from/to user fields;
 * an accepted buddy has its own id, name, number and picture.
 */
public class FitnessCloverData {

    private int id;
    private int requestId;
    private String requestStatus;

    private int fromUserId;
    private String fromUserName;
    private String fromUserMobileNumber;
    private String fromUserDpUrl;
    private String fromUserProfilePictureName;

    private int toUserId;
    private String toCloverName;
    private String toUserMobileNumber;
    private String toUserDpUrl;
    private String toUserProfilePictureName;

    private String name;
    private String mobileNumber;
    private String dpUrl;
    private String profilePictureName;
    private String inviteText;
    private String lastInvitedDate;

    /** The round picture once loaded; kept in memory only. */
    public transient Bitmap userProfilePicture;

    public int getId() {
        return id;
    }

    public int getRequestId() {
        return requestId;
    }

    /** "PENDING" while the request waits for an answer. */
    public String getRequestStatus() {
        return requestStatus;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserMobileNumber() {
        return fromUserMobileNumber;
    }

    public String getFromUserDpUrl() {
        return fromUserDpUrl;
    }

    public String getFromUserProfilePictureName() {
        return fromUserProfilePictureName;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToCloverName() {
        return toCloverName;
    }

    public String getToUserMobileNumber() {
        return toUserMobileNumber;
    }

    public String getToUserDpUrl() {
        return toUserDpUrl;
    }

    public String getToUserProfilePictureName() {
        return toUserProfilePictureName;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getDpUrl() {
        return dpUrl;
    }

    public String getProfilePictureName() {
        return profilePictureName;
    }

    public String getInviteText() {
        return inviteText;
    }

    /** ISO date-time of the last invite. */
    public String getLastInvitedDate() {
        return lastInvitedDate;
    }
}
