package com.minozo.fastrack.allinterfaces.sleep;

/**
 * Callback for the result of saving the sleep settings to the server.
 */
public interface SaveSleepSetting {

    void saveSleepSettingSuccess(int id, String response);

    void saveSleepSettingError(int id, String error);
}
