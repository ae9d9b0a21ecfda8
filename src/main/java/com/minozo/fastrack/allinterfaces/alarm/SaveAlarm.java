/*
 * Callback that receives the request id and the server reply or error from an alarm settings save.
 */
package com.minozo.fastrack.allinterfaces.alarm;

public interface SaveAlarm {

    void saveAlarmSuccess(int id, String resposne);

    void saveAlarmError(int id, String error);

}
