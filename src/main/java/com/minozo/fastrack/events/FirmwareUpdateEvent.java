/*
 * Empty class with a public no-argument constructor and no state.
 */
package com.minozo.fastrack.events;

public class FirmwareUpdateEvent {

    public FirmwareUpdateEvent() {
    }

}
