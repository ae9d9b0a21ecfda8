/*
 * Mutable settings holder with no logic: an auto-sleep switch, a sleep window with reminder, a nap
 * window with reminder, and a sleep target, each read and written through plain getters and
 * setters. Nothing is validated or derived, so fields keep the Java defaults false and 0 until
 * set, and setters store any int as given.
 */
package com.minozo.fastrack.models;

public class ReflexAutoSleep {

    /**
     * The class does not tie this switch to the other flags, so callers decide how it affects
     * them.
     */
    private boolean isAutoSleep;

    private boolean isSleep, isSleepRemind;
    /**
     * Times are split into separate hour and minute ints; for example, a 22:30 start is
     * sleepStartHour 22 and sleepStartMin 30. An end earlier than the start is not rejected.
     */
    private int sleepRemindTime, sleepStartHour, sleepStartMin, sleepEndHour, sleepEndMin;

    private boolean isNap, isNapRemind;
    /**
     * Same layout as the sleep fields but stored independently, so a nap window may overlap the
     * sleep window without any check here.
     */
    private int napRemindTime, napStartHour, napStartMin, napEndHour, napEndMin;

    /**
     * The target is also split into hour and minute ints. Nothing normalises the minutes, so a
     * value such as 90 is kept as 90 rather than carried into the hour.
     */
    private int sleepTargetHour, sleepTargetMin;

    public boolean isAutoSleep() {
        return isAutoSleep;
    }

    public void setAutoSleep(boolean autoSleep) {
        isAutoSleep = autoSleep;
    }

    public boolean isSleep() {
        return isSleep;
    }

    public void setSleep(boolean sleep) {
        isSleep = sleep;
    }

    public boolean isSleepRemind() {
        return isSleepRemind;
    }

    public void setSleepRemind(boolean sleepRemind) {
        isSleepRemind = sleepRemind;
    }

    public int getSleepRemindTime() {
        return sleepRemindTime;
    }

    public void setSleepRemindTime(int sleepRemindTime) {
        this.sleepRemindTime = sleepRemindTime;
    }

    public int getSleepStartHour() {
        return sleepStartHour;
    }

    public void setSleepStartHour(int sleepStartHour) {
        this.sleepStartHour = sleepStartHour;
    }

    public int getSleepStartMin() {
        return sleepStartMin;
    }

    public void setSleepStartMin(int sleepStartMin) {
        this.sleepStartMin = sleepStartMin;
    }

    public int getSleepEndHour() {
        return sleepEndHour;
    }

    public void setSleepEndHour(int sleepEndHour) {
        this.sleepEndHour = sleepEndHour;
    }

    public int getSleepEndMin() {
        return sleepEndMin;
    }

    public void setSleepEndMin(int sleepEndMin) {
        this.sleepEndMin = sleepEndMin;
    }


    public boolean isNap() {
        return isNap;
    }

    public void setNap(boolean nap) {
        isNap = nap;
    }

    public boolean isNapRemind() {
        return isNapRemind;
    }

    public void setNapRemind(boolean napRemind) {
        isNapRemind = napRemind;
    }

    public int getNapRemindTime() {
        return napRemindTime;
    }

    public void setNapRemindTime(int napRemindTime) {
        this.napRemindTime = napRemindTime;
    }

    public int getNapStartHour() {
        return napStartHour;
    }

    public void setNapStartHour(int napStartHour) {
        this.napStartHour = napStartHour;
    }

    public int getNapStartMin() {
        return napStartMin;
    }

    public void setNapStartMin(int napStartMin) {
        this.napStartMin = napStartMin;
    }

    public int getNapEndHour() {
        return napEndHour;
    }

    public void setNapEndHour(int napEndHour) {
        this.napEndHour = napEndHour;
    }

    public int getNapEndMin() {
        return napEndMin;
    }

    public void setNapEndMin(int napEndMin) {
        this.napEndMin = napEndMin;
    }

    public int getSleepTargetHour() {
        return sleepTargetHour;
    }

    public void setSleepTargetHour(int sleepTargetHour) {
        this.sleepTargetHour = sleepTargetHour;
    }

    public int getSleepTargetMin() {
        return sleepTargetMin;
    }

    public void setSleepTargetMin(int sleepTargetMin) {
        this.sleepTargetMin = sleepTargetMin;
    }
}
