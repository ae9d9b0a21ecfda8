package com.minozo.fastrack.allinterfaces.sleep;

import org.json.JSONObject;

/**
 * Sends the sleep settings (the "sleep" block) to the server.
 */
public interface SleepSettingPresenter {

    void saveSleepSettingAPI(JSONObject jsonObject);
}
