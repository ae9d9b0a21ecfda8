/*
 * Starts an alarm settings save from a JSON object.
 */
package com.minozo.fastrack.allinterfaces.alarm;

import org.json.JSONObject;

public interface SaveAlarmPresenter {

    void saveAlarmAPI(JSONObject jsonObject);


}
