package com.minozo.fastrack.database;

import android.database.Cursor;

import java.util.List;

/**
 * One day of walking data with its hourly step log. It is read from the app's FitnessData and
 * FitnessTimeLog tables, from the band SDK's sportDayData table, or from the fitness API
 * (where the day's steps come as value, the distance as meters and the day as createdDate), and
 * is sent back to the API as JSON.
 */
public class FitnessData {

    private int goalId;
    private String activityType;
    private String date;
    private String createdDate;
    private int steps;
    private int value;
    private int target;
    private int calories;
    private double kiloMeters;
    private double meters;
    private TimeLogBean timeLog;

    public FitnessData() {
    }

    /** A row of the app's FitnessData table. */
    public FitnessData(Cursor cursor) {
        activityType = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_ACTIVITY_TYPE));
        date = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_DATE));
        steps = parseInt(cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_STEPS)));
        value = steps;
        target = parseInt(cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_TARGET_SET)));
        calories = parseInt(cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_CALORIES)));
        kiloMeters = parseDouble(cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_DISTANCE)));
        meters = kiloMeters * 1000;
    }

    /** A row of the band SDK's sportDayData table (one day as the band counted it). */
    public FitnessData(Cursor cursor, boolean fromBand) {
        activityType = "WALK";
        String dateString = cursor.getString(cursor.getColumnIndex("dateString"));
        date = dateString == null ? null : dateString.split(" ")[0];
        steps = cursor.getInt(cursor.getColumnIndex("totalStep"));
        value = steps;
        calories = cursor.getInt(cursor.getColumnIndex("totalCaloric"));
        kiloMeters = cursor.getDouble(cursor.getColumnIndex("totalDist"));
        meters = kiloMeters * 1000;
    }

    static int parseInt(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double parseDouble(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getGoalId() {
        return goalId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /** The day, "yyyy-MM-dd". */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** ISO date-time of a record from the API, e.g. "2019-04-01T00:00:00.000Z". */
    public String getCreatedDate() {
        return createdDate;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    /** The day's steps as the API gives them. */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getTarget() {
        return target;
    }

    /** Kilocalories burnt. */
    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /** The day's calories, as the day screens label them. */
    public int getTotalCalories() {
        return calories;
    }

    public double getKiloMeters() {
        return kiloMeters;
    }

    public void setKiloMeters(double kiloMeters) {
        this.kiloMeters = kiloMeters;
    }

    public double getMeters() {
        return meters;
    }

    public TimeLogBean getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(TimeLogBean timeLog) {
        this.timeLog = timeLog;
    }

    @Override
    public String toString() {
        return "FitnessData{" + date + ", " + activityType + ", steps=" + steps + "}";
    }

    public static class TimeLogBean {

        private List<LogsBean> logs;

        public List<LogsBean> getLogs() {
            return logs;
        }

        public void setLogs(List<LogsBean> logs) {
            this.logs = logs;
        }

        /** Steps in one hour: startTime and endTime are "HH:mm:ss", intervalValue the count. */
        public static class LogsBean {

            private String startTime;
            private String endTime;
            private String intervalValue;

            public LogsBean() {
            }

            /** A row with start_time, end_time and interval_value columns. */
            public LogsBean(Cursor cursor) {
                startTime = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_START_TIME));
                endTime = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_END_TIME));
                intervalValue = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_INTERVEL_VALUE));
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

            /** The start hour, "HH", as the graphs label it. */
            public String getGraphTime() {
                return startTime == null ? null : startTime.split(":")[0];
            }

            public String getIntervalValue() {
                return intervalValue;
            }

            public void setIntervalValue(String intervalValue) {
                this.intervalValue = intervalValue;
            }
        }
    }
}
