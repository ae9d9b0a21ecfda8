package lanvivel.commons.model.entities;

/**
 * A location fix offered as a check-in. timeStamp is epoch milliseconds as a string; a forced
 * check-in is made even when the user has not moved.
 */
public class UserCheckIn {

    private String date;
    private String timeStamp;
    private String latitude;
    private String longitude;
    private String locality;
    private String address;
    private boolean forceCheckIn;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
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

    public String getLocality() {
        return locality;
    }

    public String getAddress() {
        return address;
    }

    public boolean isForceCheckIn() {
        return forceCheckIn;
    }

    public void setForceCheckIn(boolean forceCheckIn) {
        this.forceCheckIn = forceCheckIn;
    }
}
