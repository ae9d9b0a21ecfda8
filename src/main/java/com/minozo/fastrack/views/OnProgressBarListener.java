package com.minozo.fastrack.views;

/**
 * Callback for progress updates reporting both the current percent and the goal it is measured
 * against.
 */
public interface OnProgressBarListener {

    /**
     * Sent whenever progress changes.
     */
    void onProgressChange(int percent, int goal);
}
