package com.minozo.fastrack.database;

import java.util.List;

/**
 * Heart rate of a day (or a week or month summary): the minimum, maximum and average, and the
 * day's readings (codevalue), which the database keeps as the text of the list (codevalueString).
 */
public class HeartData {

    private String mac;
    private String date;
    private String year;
    private String week;
    private String month;
    private int min;
    private int max;
    private int avg;
    private List<Integer> codevalue;
    private String codevalueString;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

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

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public List<Integer> getCodevalue() {
        return codevalue;
    }

    public void setCodevalue(List<Integer> codevalue) {
        this.codevalue = codevalue;
    }

    public String getCodevalueString() {
        return codevalueString;
    }

    public void setCodevalueString(String codevalueString) {
        this.codevalueString = codevalueString;
    }

}
