/*
 * Starts a band settings save from a JSON object.
 */
package com.minozo.fastrack.allinterfaces.bandsetting;

import org.json.JSONObject;

public interface BandSettingPresenter {

    void bandSettingPresenter(JSONObject jsonObject);


}
