package unnamed;

/**
 * Bus event: a UPI collect request arrived by push; the collect inbox reloads.
 */
public class CollectRequestEvent {
}
