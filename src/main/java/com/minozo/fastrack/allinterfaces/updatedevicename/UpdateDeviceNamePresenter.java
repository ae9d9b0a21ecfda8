package com.minozo.fastrack.allinterfaces.updatedevicename;

import org.json.JSONObject;

/**
 * Updates the registered device userDeviceId with the given details.
 */
public interface UpdateDeviceNamePresenter {

    void updateDeviceName(String userDeviceId, JSONObject device);
}
