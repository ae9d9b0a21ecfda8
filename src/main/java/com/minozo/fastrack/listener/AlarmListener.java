/*
 * Callback contract for an added alarm, an edit with old and new entries, and a general update.
 */
package com.minozo.fastrack.listener;

import com.minozo.isportlibrary.entry.AlarmEntry;

public interface AlarmListener {
    public void onAlarmAdded(AlarmEntry alarmEntry);

    public void onAlarmEdited(AlarmEntry oldAlarmEntry, AlarmEntry newAlarmEntry);

    public void dataUpdated();
}
