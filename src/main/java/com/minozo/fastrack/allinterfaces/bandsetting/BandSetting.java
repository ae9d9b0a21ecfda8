/*
 * Callback that receives the request id and the reply or error from a band settings save.
 */
package com.minozo.fastrack.allinterfaces.bandsetting;

public interface BandSetting {
    void bandSettingSuccess(int id, String  resposne);

    void bandSettingError(int id, String error);

}
