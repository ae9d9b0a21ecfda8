/*
 * Hands a message id, optionally with format arguments, to an implementer to display.
 */
package unnamed;

public interface MessageListener {
    void showToast(int messageResId);
    void showFormattedToast(int messageResId, Object... args);
}
