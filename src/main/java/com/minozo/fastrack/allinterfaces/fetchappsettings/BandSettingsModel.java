package com.minozo.fastrack.allinterfaces.fetchappsettings;

import java.util.List;

/**
 * The user's band settings as GET app/user/setting returns them (the same blocks the settings
 * screens save there). Times are clock-time strings such as "22:00:00".
 */
public class BandSettingsModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SedentaryAlertBean sedentaryAlert;
        private AlarmBean alarm;
        private DeviceSpecificParamsBean deviceSpecificParams;
        private SleepBean sleep;

        public SedentaryAlertBean getSedentaryAlert() {
            return sedentaryAlert;
        }

        public AlarmBean getAlarm() {
            return alarm;
        }

        public DeviceSpecificParamsBean getDeviceSpecificParams() {
            return deviceSpecificParams;
        }

        public SleepBean getSleep() {
            return sleep;
        }

        /** Move reminder between startTime and endTime, every interval. */
        public static class SedentaryAlertBean {

            private boolean active;
            private String startTime;
            private String endTime;
            private String interval;

            public boolean isActive() {
                return active;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getInterval() {
                return interval;
            }
        }

        public static class AlarmBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String label;
                private String time;
                private boolean active;

                public String getLabel() {
                    return label;
                }

                public String getTime() {
                    return time;
                }

                public boolean isActive() {
                    return active;
                }
            }
        }

        /** Screens shown on the band (e.g. "CALORIE", "ALARM") and the wrist it is worn on. */
        public static class DeviceSpecificParamsBean {

            private List<String> activeDisplays;
            private String wearingOn;

            public List<String> getActiveDisplays() {
                return activeDisplays;
            }

            public String getWearingOn() {
                return wearingOn;
            }
        }

        /** Automatic sleep detection and the night and nap windows with their reminders. */
        public static class SleepBean {

            private boolean active;
            private SleepTimeBean sleepTime;
            private SleepTimeBean napTime;

            public boolean isActive() {
                return active;
            }

            public SleepTimeBean getSleepTime() {
                return sleepTime;
            }

            public SleepTimeBean getNapTime() {
                return napTime;
            }

            public static class SleepTimeBean {

                private boolean active;
                private String startTime;
                private String endTime;
                private boolean notifyActive;
                private String notifyTime;

                public boolean isActive() {
                    return active;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public boolean isNotifyActive() {
                    return notifyActive;
                }

                public String getNotifyTime() {
                    return notifyTime;
                }
            }
        }
    }
}
