package lanvivel.commons.customnotification;

/**
 * Payload of a custom (marketing) notification: the notification itself and the banner shown on
 * the home screen when it is opened. targetScreen is the home feature index, "-1" for none.
 */
public class CustomNotifiacationModel {

    private String title;
    private String message;
    private String mediaUrl;
    private String targetScreen;
    private BannerNotificationMessage bannerNotificationMessage;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getTargetScreen() {
        return targetScreen;
    }

    public BannerNotificationMessage getBannerNotificationMessage() {
        return bannerNotificationMessage;
    }

    /**
     * Colours are "#RRGGBB" strings. mediaType is "image", "gif" or "video"; callToActionType is
     * "INDEX" (callToActionAndroid is a feature index) or "URL" (it is a link).
     */
    public static class BannerNotificationMessage {

        private String title;
        private String titleFontColor;
        private String message;
        private String messageFontColor;
        private String mediaType;
        private String mediaUrl;
        private String backgroundColor;
        private String buttonFontColor;
        private String buttonBackgroundColor;
        private String callToActionName;
        private String callToActionType;
        private String callToActionAndroid;
        private boolean sharable;

        public String getTitle() {
            return title;
        }

        public String getTitleFontColor() {
            return titleFontColor;
        }

        public String getMessage() {
            return message;
        }

        public String getMessageFontColor() {
            return messageFontColor;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getButtonFontColor() {
            return buttonFontColor;
        }

        public String getButtonBackgroundColor() {
            return buttonBackgroundColor;
        }

        public String getCallToActionName() {
            return callToActionName;
        }

        public String getCallToActionType() {
            return callToActionType;
        }

        public String getCallToActionAndroid() {
            return callToActionAndroid;
        }

        public boolean isSharable() {
            return sharable;
        }
    }
}
