// Stands in for the band SDK (com.minozo.isportlibrary): the band's sleep and nap settings.
package com.minozo.isportlibrary.entry;

import android.content.Context;

/**
 * Sleep and nap settings sent with setAutoSleep: automatic sleep detection, the sleep and nap
 * windows, their reminders and the nightly sleep target. One instance per process.
 */
public class AutoSleep {

    private static AutoSleep sInstance;

    private boolean autoSleep;
    private int sleepTargetHour = 8;
    private boolean sleep;
    private int sleepStartHour = 22;
    private int sleepStartMin;
    private int sleepEndHour = 7;
    private int sleepEndMin;
    private boolean sleepRemind;
    private int sleepRemindTime;
    private boolean nap;
    private int napStartHour = 13;
    private int napStartMin;
    private int napEndHour = 14;
    private int napEndMin;
    private boolean napRemind;
    private int napRemindTime;

    private AutoSleep() {
    }

    public static synchronized AutoSleep getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AutoSleep();
        }
        return sInstance;
    }

    public boolean isAutoSleep() {
        return autoSleep;
    }

    public void setAutoSleep(boolean autoSleep) {
        this.autoSleep = autoSleep;
    }

    public int getSleepTargetHour() {
        return sleepTargetHour;
    }

    public void setSleepTargetHour(int sleepTargetHour) {
        this.sleepTargetHour = sleepTargetHour;
    }

    public boolean isSleep() {
        return sleep;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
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

    public boolean isSleepRemind() {
        return sleepRemind;
    }

    public void setSleepRemind(boolean sleepRemind) {
        this.sleepRemind = sleepRemind;
    }

    public int getSleepRemindTime() {
        return sleepRemindTime;
    }

    public void setSleepRemindTime(int sleepRemindTime) {
        this.sleepRemindTime = sleepRemindTime;
    }

    public boolean isNap() {
        return nap;
    }

    public void setNap(boolean nap) {
        this.nap = nap;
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

    public void setNaoStartMin(int napStartMin) {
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

    public boolean isNapRemind() {
        return napRemind;
    }

    public void setNapRemind(boolean napRemind) {
        this.napRemind = napRemind;
    }

    public int getNapRemindTime() {
        return napRemindTime;
    }

    public void setNapRemindTime(int napRemindTime) {
        this.napRemindTime = napRemindTime;
    }
}
