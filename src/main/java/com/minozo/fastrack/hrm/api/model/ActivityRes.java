package com.minozo.fastrack.hrm.api.model;

/**
 * Reply of POST fitness/data.
 */
public class ActivityRes {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
