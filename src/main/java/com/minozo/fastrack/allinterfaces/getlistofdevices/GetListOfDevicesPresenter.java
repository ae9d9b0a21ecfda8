package com.minozo.fastrack.allinterfaces.getlistofdevices;

/**
 * Asks the server for the user's registered devices of a kind whose name starts with namePrefix.
 */
public interface GetListOfDevicesPresenter {

    void getListOfDevicesApi(String deviceType, String namePrefix);
}
