// Stands in for the band SDK (com.minozo.isportlibrary): heart-rate and lift-wrist commands to the connected band.
package com.minozo.isportlibrary.controller;

import android.content.Context;

import com.minozo.isportlibrary.services.BaseController;

import java.util.Locale;

/**
 * Heart-rate commands for the connected band; without one they are dropped.
 */
public class CmdController {

    private static final CmdController INSTANCE = new CmdController();

    private CmdController() {
    }

    public static CmdController getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Asks the band for its heart-rate history from that day on (month 1-12). It lands in the
     * heartRateHistory table, then OnDeviceSetting.onHeartRateHistorySynced follows.
     */
    public void queryHeartRateHistoryByDate(int year, int month, int day) {
        BaseController link = BaseController.current();
        if (link != null) {
            link.queryHeartRateHistory(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
        }
    }

    /** true: a heart-rate measurement started on the band switches itself off after 5 minutes. */
    public void setHeartRateAutoDown(boolean on) {
        BaseController link = BaseController.current();
        if (link != null) {
            link.setHeartRateAutoDown(on);
        }
    }

    /** Automatic heart-rate measurement every given minutes. */
    public void setAutomaticHeartRateAndTime(boolean on, int minutes) {
        BaseController link = BaseController.current();
        if (link != null) {
            link.setAutomaticHeartRateAndTime(on, minutes);
        }
    }

    /** Lift the wrist to light the screen: all day, and whether it stays off in the sleep hours. */
    public void setLiftWrist(boolean allDay, boolean offInSleep) {
        BaseController link = BaseController.current();
        if (link != null) {
            link.setLiftWrist(allDay, offInSleep);
        }
    }
}
