/*
 * Carries no data; any two instances differ only by identity.
 */
package com.minozo.fastrack.models;

public class SyncBluetoothData {

    public SyncBluetoothData() {
    }
}
