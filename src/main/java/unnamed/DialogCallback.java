package unnamed;

/**
 * Answer of a two-button dialog shown by DialogUtil.
 */
public interface DialogCallback {
    void onPositive();

    void onNegative();
}
