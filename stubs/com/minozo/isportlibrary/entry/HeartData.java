// Stands in for the band SDK (com.minozo.isportlibrary): one heart-rate reading.
package com.minozo.isportlibrary.entry;

/**
 * One heart-rate reading: beats per minute and the time it was taken (ms since the epoch).
 */
public class HeartData {

    private int heartRate;
    private long heartTime;

    public HeartData(int heartRate, long heartTime) {
        this.heartRate = heartRate;
        this.heartTime = heartTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public long getHeartTime() {
        return heartTime;
    }
}
