package com.minozo.fastrack.database;

import android.database.Cursor;

import java.util.List;

/**
 * One night of sleep with its hourly log of deep, light and awake minutes. Read from the app's
 * SleepData and SleepTimeLog tables, from the band SDK's sportDayData table, or from the fitness
 * API (where the night's minutes come as value and the day as createdDate).
 */
public class SleepData {

    private String activityType;
    private String date;
    private String createdDate;
    private String sleepTime;
    private String value;
    private TimeLogBean timeLog;

    public SleepData() {
    }

    /** A row of the app's SleepData table. */
    public SleepData(Cursor cursor) {
        activityType = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_ACTIVITY_TYPE));
        date = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_DATE));
        sleepTime = cursor.getString(cursor.getColumnIndex(FitnessDbHelper.KEY_SLEEP_TIME));
        value = sleepTime;
    }

    /** A row of the band SDK's sportDayData table. */
    public SleepData(Cursor cursor, boolean fromBand) {
        activityType = "SLEEP";
        String dateString = cursor.getString(cursor.getColumnIndex("dateString"));
        date = dateString == null ? null : dateString.split(" ")[0];
        sleepTime = cursor.getString(cursor.getColumnIndex("sleepTime"));
        value = sleepTime;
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

    /** ISO date-time of a record from the API. */
    public String getCreatedDate() {
        return createdDate;
    }

    /** Minutes slept. */
    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    /** Minutes slept, as the API gives them. */
    public String getValue() {
        return value;
    }

    public TimeLogBean getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(TimeLogBean timeLog) {
        this.timeLog = timeLog;
    }

    @Override
    public String toString() {
        return "SleepData{" + date + ", sleepTime=" + sleepTime + "}";
    }

    public static class TimeLogBean {

        private List<LogsBean> logs;

        public List<LogsBean> getLogs() {
            return logs;
        }

        public void setLogs(List<LogsBean> logs) {
            this.logs = logs;
        }

        /** One hour of the night: "HH:mm:ss" bounds, the minutes asleep and their breakdown. */
        public static class LogsBean {

            private String startTime;
            private String endTime;
            private String intervalValue;
            private OtherData otherData;

            public LogsBean() {
            }

            /** A row of the SleepTimeLog table. */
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

            public String getIntervalValue() {
                return intervalValue;
            }

            public void setIntervalValue(String intervalValue) {
                this.intervalValue = intervalValue;
            }

            public OtherData getOtherData() {
                return otherData;
            }

            public void setOtherData(OtherData otherData) {
                this.otherData = otherData;
            }

            /** Minutes of deep sleep, light sleep and awake in the hour. */
            public static class OtherData {

                private int deepSleepTime;
                private int lightSleepTime;
                private int awakeTime;

                public OtherData() {
                }

                /** A row of the SleepTimeLog table; empty columns read as 0. */
                public OtherData(Cursor cursor) {
                    deepSleepTime = cursor.getInt(cursor.getColumnIndex(FitnessDbHelper.KEY_DEEP_SLEEP_TIME));
                    lightSleepTime = cursor.getInt(cursor.getColumnIndex(FitnessDbHelper.KEY_LIGHT_SLEEP_TIME));
                    awakeTime = cursor.getInt(cursor.getColumnIndex(FitnessDbHelper.KEY_AWAKE_TIME));
                }

                public int getDeepSleepTime() {
                    return deepSleepTime;
                }

                public void setDeepSleepTime(int deepSleepTime) {
                    this.deepSleepTime = deepSleepTime;
                }

                public int getLightSleepTime() {
                    return lightSleepTime;
                }

                public void setLightSleepTime(int lightSleepTime) {
                    this.lightSleepTime = lightSleepTime;
                }

                public int getAwakeTime() {
                    return awakeTime;
                }

                public void setAwakeTime(int awakeTime) {
                    this.awakeTime = awakeTime;
                }
            }
        }
    }
}
