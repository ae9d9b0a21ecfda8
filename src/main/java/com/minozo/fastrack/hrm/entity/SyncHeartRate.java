/*
 * Carries one int state, fixed by the constructor and exposed only through a getter.
 */
package com.minozo.fastrack.hrm.entity;

public class SyncHeartRate {

    private int state;

    public SyncHeartRate(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
