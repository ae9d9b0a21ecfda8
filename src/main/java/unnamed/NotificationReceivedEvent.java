package unnamed;

/**
 * Bus event: a UPI transaction notification arrived by push; open payment screens refresh.
 */
public class NotificationReceivedEvent {
}
