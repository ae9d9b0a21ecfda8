/*
 * Single-method callback that delivers one String result to its implementer.
 */
package unnamed;

public interface OnStringResult {
    public void onResult(String result);
}
