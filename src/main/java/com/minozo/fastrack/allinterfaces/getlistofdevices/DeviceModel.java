package com.minozo.fastrack.allinterfaces.getlistofdevices;

import java.util.List;

/**
 * The user's devices registered on the server.
 */
public class DeviceModel {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String userDeviceId;
        private String customerId;
        private String btMacAddress;
        private String deviceName;
        private String modelNumber;
        private String firmwareVersion;

        public String getUserDeviceId() {
            return userDeviceId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getBtMacAddress() {
            return btMacAddress;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getModelNumber() {
            return modelNumber;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }
    }
}
