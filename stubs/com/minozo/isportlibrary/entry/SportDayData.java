// Stands in for the band SDK (com.minozo.isportlibrary): one day's totals from the band.
package com.minozo.isportlibrary.entry;

import java.io.Serializable;

/**
 * A day's totals as the band reports them (and as the SDK table sportDayData keeps them):
 * steps, kcal, km, minutes walked and minutes slept.
 */
public class SportDayData implements Serializable {

    private String dateString;
    private String mac;
    private int totalStep;
    private int totalCaloric;
    private float totalDist;
    private int walkTime;
    private int sleepTime;

    public SportDayData(String dateString, String mac, int totalStep, int totalCaloric, float totalDist, int walkTime, int sleepTime) {
        this.dateString = dateString;
        this.mac = mac;
        this.totalStep = totalStep;
        this.totalCaloric = totalCaloric;
        this.totalDist = totalDist;
        this.walkTime = walkTime;
        this.sleepTime = sleepTime;
    }

    public String getDateString() {
        return dateString;
    }

    public String getMac() {
        return mac;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public int getTotalCaloric() {
        return totalCaloric;
    }

    public float getTotalDist() {
        return totalDist;
    }

    public int getWalkTime() {
        return walkTime;
    }

    public int getSleepTime() {
        return sleepTime;
    }
}
