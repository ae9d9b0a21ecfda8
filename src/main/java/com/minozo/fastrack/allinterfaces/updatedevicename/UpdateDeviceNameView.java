package com.minozo.fastrack.allinterfaces.updatedevicename;

/**
 * Callback for updating a registered device's details.
 */
public interface UpdateDeviceNameView {

    void updateDeviceNameSuccess(int statusCode, String success);

    void updateDeviceNameError(int statusCode, String error);
}
