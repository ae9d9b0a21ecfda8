package com.belretec.common.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "requestInfo" part of a device check reply. No screen reads anything from it, so it carries
 * no fields; it only has to travel inside CheckDeviceResponse.
 */
public class RequestInfo implements Parcelable {

    public RequestInfo() {
    }

    protected RequestInfo(Parcel in) {
    }

    public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
        @Override
        public RequestInfo createFromParcel(Parcel in) {
            return new RequestInfo(in);
        }

        @Override
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
