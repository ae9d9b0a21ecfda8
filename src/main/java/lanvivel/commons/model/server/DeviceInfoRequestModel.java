package lanvivel.commons.model.server;

/**
 * Body of the app-update check: the app, the phone's OS and model, and the paired band.
 */
public class DeviceInfoRequestModel {

    private String appId;
    private String appVersion;
    private PlatformBean platform;
    private DeviceBean device;
    private CloveDeviceBean cloveDevice;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPlatform(PlatformBean platform) {
        this.platform = platform;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setCloveDevice(CloveDeviceBean cloveDevice) {
        this.cloveDevice = cloveDevice;
    }

    public static class PlatformBean {

        private String osName;
        private String apiLevel;
        private String osVersion;

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public void setApiLevel(String apiLevel) {
            this.apiLevel = apiLevel;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }
    }

    /** location is "latitude,longitude" of the last GPS fix, when known. */
    public static class DeviceBean {

        private String manufacturer;
        private String model;
        private String location;

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    /** The paired band; sent empty when none is known. */
    public static class CloveDeviceBean {
    }
}
