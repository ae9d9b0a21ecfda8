// Stands in for the band SDK (com.minozo.isportlibrary): a day of heart-rate history.
package com.minozo.isportlibrary.entry;

import java.util.List;

/**
 * A day of heart-rate history from one band: 288 readings, one per 5 minutes (0 where none was
 * taken), with min, max and average over the readings taken.
 */
public class HeartRateHistory {

    private String mac;
    private String startDate;
    private int min;
    private int max;
    private int avg;
    private List<HeartData> heartDataList;

    public HeartRateHistory(String mac, String startDate, int min, int max, int avg, List<HeartData> heartDataList) {
        this.mac = mac;
        this.startDate = startDate;
        this.min = min;
        this.max = max;
        this.avg = avg;
        this.heartDataList = heartDataList;
    }

    public String getMac() {
        return mac;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getAvg() {
        return avg;
    }

    public List<HeartData> getHeartDataList() {
        return heartDataList;
    }
}
