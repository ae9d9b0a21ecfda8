package com.minozo.fastrack.hrm.entity;

/**
 * Bus event with the heart rate the band just measured (beats per minute) and when (epoch ms).
 */
public class CurrentHeartRate {

    private final int rate;
    private final long time;

    public CurrentHeartRate(int rate, long time) {
        this.rate = rate;
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    public long getTime() {
        return time;
    }
}
