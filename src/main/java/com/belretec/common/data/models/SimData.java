package com.belretec.common.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SIM the device holds: carrier name, the state pair stored for the device binding ("D1S1"
 * for slot 1), and the subscription, serial and slot used to send the verification SMS from it.
 */
public class SimData implements Parcelable {

    public String careerName;
    public String simStatePair;
    public int subscriptionNumber;
    public String simSerialNumber;
    public int slotNo;

    public SimData() {
    }

    protected SimData(Parcel in) {
        careerName = in.readString();
        simStatePair = in.readString();
        subscriptionNumber = in.readInt();
        simSerialNumber = in.readString();
        slotNo = in.readInt();
    }

    public static final Creator<SimData> CREATOR = new Creator<SimData>() {
        @Override
        public SimData createFromParcel(Parcel in) {
            return new SimData(in);
        }

        @Override
        public SimData[] newArray(int size) {
            return new SimData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(careerName);
        dest.writeString(simStatePair);
        dest.writeInt(subscriptionNumber);
        dest.writeString(simSerialNumber);
        dest.writeInt(slotNo);
    }
}
