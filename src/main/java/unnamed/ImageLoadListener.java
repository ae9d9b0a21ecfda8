/*
 * Declares a single no-argument callback, onImageLoaded, for implementers to receive.
 */
package unnamed;

public interface ImageLoadListener {

	public void onImageLoaded();

}
