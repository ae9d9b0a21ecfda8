/*
 * Starts a fetch of the user's band settings from the server.
 */
package com.minozo.fastrack.allinterfaces.fetchappsettings;

public interface GetBandSettingsPresenter {


    void getBandSettingsAPI();


}
