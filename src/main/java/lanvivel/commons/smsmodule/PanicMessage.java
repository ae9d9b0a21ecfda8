package lanvivel.commons.smsmodule;

import java.io.Serializable;

import unnamed.AppUtils;
import unnamed.ImageLoader;

public class PanicMessage implements Serializable {
    private String latitude, longitude, panicCode, needyId, needyName, needyDpUrl;
    private long timeStamp;
    private boolean messageFromActivity = false;
    boolean isTestMode = false;

    private boolean mSecondLevel = false;

    public PanicMessage(String lat, String longi, String msgCode, String id, String name, boolean isTestMode, long timeStamp, String dpurl) {
        latitude = lat;
        longitude = longi;
        panicCode = msgCode;
        needyId = id;
        needyName = name;
        this.isTestMode = isTestMode;
        this.needyDpUrl = dpurl;
        this.timeStamp = timeStamp;
    }

    public String getNeedyDpUrl() {
        if (!AppUtils.isStringEmpty(needyDpUrl))
            return needyDpUrl;
        else
            return ImageLoader.getDefaultDpUrl(needyId);
    }

    public void setNeedyDpUrl(String needyDpUrl) {
        this.needyDpUrl = needyDpUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPanicCode() {
        return panicCode;
    }

    public String getNeedyId() {
        return needyId;
    }

    public String getNeedyName() {
        return needyName;
    }

    public long getTimeStamp() { return timeStamp; }

    public boolean isSecondLevel() {
        return mSecondLevel;
    }

    public void setSecondLevel(boolean mSecondLevel) {
        this.mSecondLevel = mSecondLevel;
    }

    public void setMessageFromActivity(boolean isFromActivity) {
        this.messageFromActivity = isFromActivity;
    }

    public boolean isMessageFromActivity() {
        return messageFromActivity;
    }

    public boolean isTestMode () { return isTestMode; }
}
