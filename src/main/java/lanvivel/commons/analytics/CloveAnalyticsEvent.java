package lanvivel.commons.analytics;

/**
 * Analytics event kinds; getEvent() is the event name sent to analytics.
 */
public enum CloveAnalyticsEvent {
    TAP("tap"),
    OPEN("open"),
    CLOSE("close"),
    SWIPE("swipe"),
    ERROR("error"),
    API_ERROR("api_error"),
    BT_STATUS("bt_status"),
    OTP_SENT("otp_sent"),
    OTP_VERIFIED("otp_verified"),
    OTP_REJECTED("otp_rejected");

    private final String event;

    CloveAnalyticsEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
