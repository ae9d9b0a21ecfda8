// Stands in for the band SDK (com.minozo.isportlibrary): one 5-minute record of the band.
package com.minozo.isportlibrary.entry;

/**
 * One 5-minute slot of the band's history (table historySport): "yyyy-MM-dd HH:mm", steps and
 * sleep state (0 none, 128 deep, 129/130 light, 131 awake).
 */
public class HistorySport {

    private String dateString;
    private String mac;
    private int stepNum;
    private int sleepState;

    public HistorySport(String dateString, String mac, int stepNum, int sleepState) {
        this.dateString = dateString;
        this.mac = mac;
        this.stepNum = stepNum;
        this.sleepState = sleepState;
    }

    public String getDateString() {
        return dateString;
    }

    public String getMac() {
        return mac;
    }

    public int getStepNum() {
        return stepNum;
    }

    public int getSleepState() {
        return sleepState;
    }
}
