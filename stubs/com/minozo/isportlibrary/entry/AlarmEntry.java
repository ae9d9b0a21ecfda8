// Stands in for the band SDK (com.minozo.isportlibrary): one alarm of the band.
package com.minozo.isportlibrary.entry;

/**
 * One band alarm: label, hour, minute, repeat days (bit mask, 0 once) and whether it is on.
 */
public class AlarmEntry {

    private String description;
    private int hour;
    private int min;
    private byte repeat;
    private boolean on;

    public AlarmEntry(String description, int hour, int min, byte repeat, boolean on) {
        this.description = description;
        this.hour = hour;
        this.min = min;
        this.repeat = repeat;
        this.on = on;
    }

    public String getDescription() {
        return description;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public boolean isOn() {
        return on;
    }
}
