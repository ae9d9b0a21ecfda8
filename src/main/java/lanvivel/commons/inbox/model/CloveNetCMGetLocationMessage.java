/*
 * Serializable record of a location request. It holds a panic code, a latitude and longitude pair
 * and a maximum radius, all kept as strings with plain getters and setters.
 */
package lanvivel.commons.inbox.model;

import java.io.Serializable;

public class CloveNetCMGetLocationMessage implements Serializable {

    String panicCode;
    String maxRadius;
    String latitude;
    String longitude;

    /**
     * The parameter order differs from the field order: maxRadius comes last here, so callers must
     * pass latitude and longitude before it.
     */
    public CloveNetCMGetLocationMessage(String panicCode, String latitude, String longitude, String maxRadius) {
        this.panicCode = panicCode;
        this.maxRadius = maxRadius;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPanicCode() {
        return panicCode;
    }

    public void setPanicCode(String panicCode) {
        this.panicCode = panicCode;
    }

    public String getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(String maxRadius) {
        this.maxRadius = maxRadius;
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
}
