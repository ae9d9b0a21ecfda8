package com.minozo.fastrack.allinterfaces.iotdevice;

/**
 * Callback for registering the paired band with the server's device registry.
 */
public interface IOTDeviceView {

    void iotDeviceSuccess(int statusCode, String success);

    void iotDeviceError(int statusCode, String error);
}
