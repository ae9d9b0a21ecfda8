// Stands in for the band SDK (com.minozo.isportlibrary): the wrist the band is worn on.
package com.minozo.isportlibrary.entry;

/**
 * The wrist the band is worn on: true for the left hand.
 */
public class WristMode {

    private boolean left;

    public WristMode(boolean left) {
        this.left = left;
    }

    public boolean isLeft() {
        return left;
    }
}
