package com.minozo.fastrack.hrm.api.model;

import java.util.List;

/**
 * One day of heart-rate data as the fitness API (types "HR") takes and gives it: the day's
 * minimum and maximum, and hourly logs of the readings.
 */
public class HeartRateDataBean {

    private String type;
    private String baseUnit;
    private String date;
    private int min;
    private int max;
    private TimeLogBean timeLog;

    public void setType(String type) {
        this.type = type;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public TimeLogBean getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(TimeLogBean timeLog) {
        this.timeLog = timeLog;
    }

    @Override
    public String toString() {
        return "HeartRateDataBean{" + date + ", min=" + min + ", max=" + max + "}";
    }

    public static class TimeLogBean {

        private List<LogsBean> logs;

        public List<LogsBean> getLogs() {
            return logs;
        }

        public void setLogs(List<LogsBean> logs) {
            this.logs = logs;
        }

        /** One hour: "HH:mm:ss" bounds, its min and max and its readings. */
        public static class LogsBean {

            private String startTime;
            private String endTime;
            private int min;
            private int max;
            private List<Integer> codedValues;

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setMin(int min) {
                this.min = min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public List<Integer> getCodedValues() {
                return codedValues;
            }

            public void setCodedValues(List<Integer> codedValues) {
                this.codedValues = codedValues;
            }
        }
    }
}
