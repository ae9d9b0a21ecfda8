package com.lorveren.payment.upi.models;

/**
 * A UPI push message (Gson, from the FCM data payload): notificationType "COLLECT" for an incoming
 * collect request, otherwise an update of the transaction orderId. messageTimestamp comes from the
 * envelope.
 */
public class RequestMoneyCMMessage {

    private String title;
    private String message;
    private String notificationType;
    private String orderId;
    private long messageTimestamp;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setMessageTimestamp(long messageTimestamp) {
        this.messageTimestamp = messageTimestamp;
    }
}
