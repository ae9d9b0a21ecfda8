/*
 * Describes a nearby-devices request: a location given as latitude and longitude strings, a panic
 * code, and a list of scanned device entries. Callers fill it through setters and then call
 * toJsonObject, which runs the whole object through Gson and reparses the resulting text into an
 * org.json JSONObject. The SerializedName annotations fix the JSON keys, so renaming a Java field
 * leaves the wire format unchanged.
 */
package lanvivel.commons.nearbydevices;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByDevicesRequestBean implements Serializable {
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("panicCode")
    private String panicCode;
    @SerializedName("deviceDetails")
    private List<DeviceInfo2> deviceDetails;

    public NearByDevicesRequestBean() {

    }


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPanicCode() {
        return panicCode;
    }

    public void setPanicCode(String panicCode) {
        this.panicCode = panicCode;
    }


    public List<DeviceInfo2> getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(List<DeviceInfo2> deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    /**
     * Entry for one device. It has setters only, because Gson reads the private fields by
     * reflection when the outer object is serialized, so every field here reaches the JSON under
     * its annotated key.
     */
    public static class DeviceInfo2 {
        @SerializedName("deviceName")
        private String deviceName;
        @SerializedName("macAddress")
        private String macAddress;
        @SerializedName("manufactureInfo")
        private String manufactureInfo;
        @SerializedName("signalStrength")
        private String signalStrength;
        @SerializedName("serviceUuids")
        private String serviceUuids;
        @SerializedName("deviceType")
        private String deviceType;
        @SerializedName("userDeviceType")
        private String userDeviceType;
        /**
         * Sent as a number rather than a boolean, and it stays 0 unless setIsUserDevice is called.
         */
        @SerializedName("isUserDevice")
        private int isUserDevice = 0;

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setManufactureInfo(String manufactureInfo) {
            this.manufactureInfo = manufactureInfo;
        }

        public void setSignalStrength(String signalStrength) {
            this.signalStrength = signalStrength;
        }

        public void setServiceUuids(String serviceUuids) {
            this.serviceUuids = serviceUuids;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setUserDeviceType(String userDeviceType) {
            this.userDeviceType = userDeviceType;
        }

        public void setIsUserDevice(int isUserDevice) {
            this.isUserDevice = isUserDevice;
        }

    }

    public JSONObject toJsonObject(){
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so an unset latitude or device list produces no
        // key at all rather than a JSON null.
        String jsonInString = gson.toJson(this);

        // If parsing fails, the exception is only printed and the method returns null, so callers
        // must handle a null result.
        try {
            jsonObject = new JSONObject(jsonInString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
