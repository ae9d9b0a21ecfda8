package com.minozo.fastrack.models;

/**
 * Event posted when a check-in has been handled: status is true when the place was found and
 * saved (the default), false when no address could be found for it.
 */
public class CheckInExecuted {

    private boolean status = true;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
