package com.belretec.common.data.models.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The secret question a registered user chose, shown again when the device or SIM changed.
 */
public class SecurityQuestion implements Parcelable {

    public String question;
    public int id;

    public SecurityQuestion() {
    }

    protected SecurityQuestion(Parcel in) {
        question = in.readString();
        id = in.readInt();
    }

    public static final Creator<SecurityQuestion> CREATOR = new Creator<SecurityQuestion>() {
        @Override
        public SecurityQuestion createFromParcel(Parcel in) {
            return new SecurityQuestion(in);
        }

        @Override
        public SecurityQuestion[] newArray(int size) {
            return new SecurityQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeInt(id);
    }
}
