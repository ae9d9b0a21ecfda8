/*
 * Maps the server's update-check JSON reply onto nested beans that Gson fills by reflection, each
 * field bound to the JSON key in its @SerializedName. The tree runs from the top-level status and
 * data down to separate app, firmware and timeline-default sections. A key missing from the reply
 * leaves its object or string field null and its int field 0, so callers must null-check each
 * level before going deeper. The getters and setters only read and write the fields.
 */
package lanvivel.commons.model.server;

import com.google.gson.annotations.SerializedName;

public class AppUpdateApiResponse {

    /**
     * Holds the response payload; null when the reply has no "data" object.
     */
    @SerializedName("data")
    private DataBean data;
    /**
     * Kept as a raw string; no values are checked or enumerated here.
     */
    @SerializedName("status")
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Groups the instructions the server returns: an action string, app and firmware update
     * blocks, default settings and a free-text message.
     */
    public static class DataBean {
        /**
         * Stored as a plain string, so any value the server sends is accepted unchanged.
         */
        @SerializedName("performAction")
        private String performAction;
        @SerializedName("app")
        private AppBean app;
        @SerializedName("appDefaultSettings")
        private AppDefaultSettingsBean appDefaultSettings;
        @SerializedName("firmware")
        private FirmwareBean firmware;
        @SerializedName("textMessage")
        private String textMessage;

        public String getPerformAction() {
            return performAction;
        }

        public void setPerformAction(String performAction) {
            this.performAction = performAction;
        }

        public AppBean getApp() {
            return app;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public AppDefaultSettingsBean getAppDefaultSettings() {
            return appDefaultSettings;
        }

        public void setAppDefaultSettings(AppDefaultSettingsBean appDefaultSettings) {
            this.appDefaultSettings = appDefaultSettings;
        }

        public FirmwareBean getFirmware() {
            return firmware;
        }

        public void setFirmware(FirmwareBean firmware) {
            this.firmware = firmware;
        }

        public String getTextMessage() {
            return textMessage;
        }

        public void setTextMessage(String textMessage) {
            this.textMessage = textMessage;
        }

        /**
         * Carries only the firmware update status, read from the "updateStatus" key inside the
         * "firmware" object.
         */
        public static class FirmwareBean {
            @SerializedName("updateStatus")
            private String updateStatus;

            public String getUpdateStatus() {
                return updateStatus;
            }

            public void setUpdateStatus(String updateStatus) {
                this.updateStatus = updateStatus;
            }
        }

        /**
         * Wraps default app settings; only a "timeline" section is mapped, and any other keys are
         * ignored during parsing.
         */
        public static class AppDefaultSettingsBean {
            @SerializedName("timeline")
            private TimelineBean timeline;

            public TimelineBean getTimeline() {
                return timeline;
            }

            public void setTimeline(TimelineBean timeline) {
                this.timeline = timeline;
            }

            /**
             * Holds three integer defaults; each is 0 when its key is absent, and a value that
             * cannot be read as an int makes Gson's parse fail.
             */
            public static class TimelineBean {
                @SerializedName("dwellRadius")
                private int dwellRadius;
                @SerializedName("dwellThreshold")
                private int dwellThreshold;
                @SerializedName("walkStepsThreshold")
                private int walkStepsThreshold;

                public int getDwellRadius() {
                    return dwellRadius;
                }

                public void setDwellRadius(int dwellRadius) {
                    this.dwellRadius = dwellRadius;
                }

                public int getDwellThreshold() {
                    return dwellThreshold;
                }

                public void setDwellThreshold(int dwellThreshold) {
                    this.dwellThreshold = dwellThreshold;
                }

                public int getWalkStepsThreshold() {
                    return walkStepsThreshold;
                }

                public void setWalkStepsThreshold(int walkStepsThreshold) {
                    this.walkStepsThreshold = walkStepsThreshold;
                }
            }
        }

        /**
         * Uses the same "updateStatus" key as the firmware bean, but reads it from the "app"
         * object, so the two statuses are independent.
         */
        public static class AppBean {
            @SerializedName("updateStatus")
            private String updateStatus;
            @SerializedName("shareUrls")
            private ShareUrlsBean shareUrls;

            public String getUpdateStatus() {
                return updateStatus;
            }

            public void setUpdateStatus(String updateStatus) {
                this.updateStatus = updateStatus;
            }

            public ShareUrlsBean getShareUrls() {
                return shareUrls;
            }

            public void setShareUrls(ShareUrlsBean shareUrls) {
                this.shareUrls = shareUrls;
            }

            /**
             * Keeps both share links as raw strings under the keys "clove" and "cloveNet", without
             * checking their format.
             */
            public static class ShareUrlsBean {
                @SerializedName("clove")
                private String clove;
                @SerializedName("cloveNet")
                private String cloveNet;

                public String getClove() {
                    return clove;
                }

                public void setClove(String clove) {
                    this.clove = clove;
                }

                public String getCloveNet() {
                    return cloveNet;
                }

                public void setCloveNet(String cloveNet) {
                    this.cloveNet = cloveNet;
                }
            }
        }
    }
}
