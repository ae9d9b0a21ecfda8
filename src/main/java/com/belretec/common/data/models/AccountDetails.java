package com.belretec.common.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One linked bank account, read by Gson from the "accList" JSON of the account list reply and
 * passed inside CheckDeviceResponse as a Parcelable. defAccFlag "T" marks the default account.
 */
public class AccountDetails implements Parcelable {

    public String accountId;
    public String accId;
    public String bankName;
    public String bankCode;
    public String accountNumber;
    public String accNo;
    public String ifscCode;
    public String accountType;
    public String defAccFlag;
    public String crdLength;

    public AccountDetails() {
    }

    /**
     * The read order must match writeToParcel field for field.
     */
    protected AccountDetails(Parcel in) {
        accountId = in.readString();
        accId = in.readString();
        bankName = in.readString();
        bankCode = in.readString();
        accountNumber = in.readString();
        accNo = in.readString();
        ifscCode = in.readString();
        accountType = in.readString();
        defAccFlag = in.readString();
        crdLength = in.readString();
    }

    public static final Creator<AccountDetails> CREATOR = new Creator<AccountDetails>() {
        @Override
        public AccountDetails createFromParcel(Parcel in) {
            return new AccountDetails(in);
        }

        @Override
        public AccountDetails[] newArray(int size) {
            return new AccountDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(accId);
        dest.writeString(bankName);
        dest.writeString(bankCode);
        dest.writeString(accountNumber);
        dest.writeString(accNo);
        dest.writeString(ifscCode);
        dest.writeString(accountType);
        dest.writeString(defAccFlag);
        dest.writeString(crdLength);
    }
}
