package com.belretec.common.data.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.belretec.common.data.models.SimData;

/**
 * The SIMs found in the device's two slots; a slot without a SIM is null.
 */
public class DeviceDetails implements Parcelable {

    public SimData primarySimData;
    public SimData secondarySimData;

    public DeviceDetails() {
    }

    protected DeviceDetails(Parcel in) {
        primarySimData = in.readParcelable(SimData.class.getClassLoader());
        secondarySimData = in.readParcelable(SimData.class.getClassLoader());
    }

    public static final Creator<DeviceDetails> CREATOR = new Creator<DeviceDetails>() {
        @Override
        public DeviceDetails createFromParcel(Parcel in) {
            return new DeviceDetails(in);
        }

        @Override
        public DeviceDetails[] newArray(int size) {
            return new DeviceDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(primarySimData, flags);
        dest.writeParcelable(secondarySimData, flags);
    }
}
