package unnamed;

/**
 * A blocked VPA was tapped in the spam list; spamRefNo names its block.
 */
public interface SpamVpaActionListener {
    void handleResponse(String spamRefNo);
}
