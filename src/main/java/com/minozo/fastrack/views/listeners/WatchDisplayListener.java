/*
 * Callback that receives one on/off flag per watch display item.
 */
package com.minozo.fastrack.views.listeners;

public interface WatchDisplayListener {
    void onDisplayValuesChanged(boolean[] values);
}
