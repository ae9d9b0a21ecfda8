/*
 * Empty class: no fields, only a public no-argument constructor.
 */
package com.minozo.fastrack.events;

public class SyncError {
    public SyncError() {
    }
}
