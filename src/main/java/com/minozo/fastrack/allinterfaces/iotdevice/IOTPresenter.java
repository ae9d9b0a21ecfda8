package com.minozo.fastrack.allinterfaces.iotdevice;

import org.json.JSONObject;

/**
 * Registers the paired band (its details as JSON) with the server.
 */
public interface IOTPresenter {

    void iotDeviceAPI(JSONObject device);
}
