package unnamed;

/**
 * The screen that lifts the block of a VPA.
 */
public interface UnSpamVpaView {
}
