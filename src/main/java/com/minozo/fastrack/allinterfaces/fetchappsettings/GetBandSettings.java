/*
 * Callback that receives the request id and the reply or error from a band settings fetch.
 */
package com.minozo.fastrack.allinterfaces.fetchappsettings;

public interface GetBandSettings {
    void getBandSettingsSuccess(int id, String response);

    void getBandSettingsError(int id, String error);

}
