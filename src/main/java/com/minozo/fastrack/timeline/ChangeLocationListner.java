/*
 * Callback contract receiving a timeline entry and its list position when check-in location
 * changes.
 */
package com.minozo.fastrack.timeline;

import lanvivel.commons.model.entities.TimeLineData;

public interface ChangeLocationListner {
    void onChangeCheckInLocation(TimeLineData checkInTime, int position);
}
