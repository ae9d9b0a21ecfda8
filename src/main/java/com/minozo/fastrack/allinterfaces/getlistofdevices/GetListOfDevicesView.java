package com.minozo.fastrack.allinterfaces.getlistofdevices;

/**
 * Callback for the lookup of the user's registered devices; success gives the record of the
 * paired band, or null when the server has none.
 */
public interface GetListOfDevicesView {

    void getListOfDevicesSuccess(int statusCode, DeviceModel.DataBean success);

    void getListOfDevicesError(int statusCode, String error);
}
