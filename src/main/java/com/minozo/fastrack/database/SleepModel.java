package com.minozo.fastrack.database;

/**
 * Sleep minutes of one hour, day, week or month, as the sleep graphs and history show them. Week,
 * month and year are the strings SQLite's strftime gives ("%W", "%m", "%Y").
 */
public class SleepModel {

    private String date;
    private String year;
    private String week;
    private String month;
    private String startTime;
    private String endTime;
    private String graphTime;
    private int deepSleep;
    private int lightSleep;
    private int awake;
    private int total;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGraphTime() {
        return graphTime;
    }

    public void setGraphTime(String graphTime) {
        this.graphTime = graphTime;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
