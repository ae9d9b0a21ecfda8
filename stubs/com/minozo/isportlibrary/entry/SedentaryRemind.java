// Stands in for the band SDK (com.minozo.isportlibrary): the band's move reminder.
package com.minozo.isportlibrary.entry;

/**
 * Sedentary reminder: on/off, the daily window it runs in and the idle minutes before the band
 * buzzes. The static noExerceseTime is the SDK-wide default that a new reminder starts with.
 */
public class SedentaryRemind {

    public static int noExerceseTime = 60;

    private boolean on;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private int idleMinutes = noExerceseTime;

    public SedentaryRemind(boolean on, int startHour, int startMin, int endHour, int endMin) {
        this.on = on;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
    }

    public int getNoExerceseTime() {
        return idleMinutes;
    }

    public void setNoExerceseTime(int minutes) {
        this.idleMinutes = minutes;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
