/*
 * User profile that Gson fills from JSON and that is passed between Android components as a
 * Parcelable. The SerializedName keys map JSON names such as mobileNo and businessAddress onto the
 * Java fields; fields without an annotation, such as name, isMerchant and showMerchant, use their
 * Java names as keys. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order, which differs from the declaration order, and CREATOR connects them for the
 * framework.
 */
package com.belretec.common.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.belretec.common.data.models.response.SecurityQuestion;

public class UserDetails implements Parcelable {

    public String name;
    @SerializedName("mobileNo")
    public String mobileNumber;
    @SerializedName("email")
    public String emailId;
    @SerializedName("altMobNo")
    public String alternativeMobileNumber;
    @SerializedName("businessAddress")
    public String address;
    /**
     * This is an int, so a missing accountId key leaves the default 0.
     */
    @SerializedName("accountId")
    public int tempAccountId;
    @SerializedName("virtualAddress")
    public String tempVPA;
    @SerializedName("mcc")
    public String businessTypeCode;
    public boolean isMerchant;

    public boolean showMerchant;

    /**
     * Nested object parsed from secretDetails and carried through the Parcel as a nested
     * Parcelable.
     */
    @SerializedName("secretDetails")
    public SecurityQuestion securityQuestion;

    public UserDetails() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side alone shifts
     * every later field.
     */
    protected UserDetails(Parcel in) {
        name = in.readString();
        emailId = in.readString();
        alternativeMobileNumber = in.readString();
        // Each boolean travels as one byte: writeToParcel writes 1 or 0, and any non-zero byte
        // reads back as true.
        isMerchant = in.readByte() != 0;
        showMerchant = in.readByte() != 0;
        businessTypeCode = in.readString();
        mobileNumber = in.readString();
        address = in.readString();
        // The SecurityQuestion class loader lets the nested Parcelable be found; a null
        // securityQuestion written by writeParcelable reads back as null.
        securityQuestion = in.readParcelable(SecurityQuestion.class.getClassLoader());
        tempVPA = in.readString();
        tempAccountId = in.readInt();
    }

    public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel in) {
            return new UserDetails(in);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(emailId);
        dest.writeString(alternativeMobileNumber);
        dest.writeByte((byte) (isMerchant ? 1 : 0));
        dest.writeByte((byte) (showMerchant ? 1 : 0));
        dest.writeString(businessTypeCode);
        dest.writeString(mobileNumber);
        dest.writeString(address);
        dest.writeParcelable(securityQuestion, flags);
        dest.writeString(tempVPA);
        dest.writeInt(tempAccountId);

    }
}
