/*
 * Device-check response that Gson fills from JSON and that is passed between Android components as
 * a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, including the nested Parcelables, the nullable statusCode and the account list, so adding
 * or moving a field means changing both in step. accId and initCustId are not written to the
 * Parcel, so a copy rebuilt through CREATOR has them as null.
 */
package com.belretec.common.data.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belretec.common.data.models.AdditionalInfo;
import com.belretec.common.data.models.UserDetails;
import com.belretec.common.data.models.request.DeviceDetails;
import com.belretec.common.data.models.request.RequestInfo;
import com.belretec.common.data.models.AccountDetails;

import java.util.List;

public class CheckDeviceResponse implements Parcelable {

    @Expose
    @SerializedName("listKeysFlag")
    public String listKeysFlag;
    @Expose
    @SerializedName("requestInfo")

    public RequestInfo requestInfo;
    @Expose
    @SerializedName("deviceInfo")
    public DeviceDetails deviceInfo;
    @Expose
    @SerializedName("userInfo")
    public UserDetails userInfo;
    @Expose
    @SerializedName("simStatus")
    public String simStatus;
    @Expose
    @SerializedName("userMsg")
    public String userMsg;
    @Expose
    @SerializedName("flowSimId")
    public String flowSimId;
    @Expose
    @SerializedName("deviceId")
    public String deviceId;
    /**
     * statusCode, accId and initCustId are boxed, so a key missing from the JSON leaves null
     * rather than 0.
     */
    @Expose
    @SerializedName("statusCode")
    public Integer statusCode;
    @Expose
    @SerializedName("statusDesc")
    public String statusDesc;
    @Expose
    @SerializedName("smsStatus")
    public String smsStatus;
    @Expose
    @SerializedName("wifiMac")
    public String wifiMac;
    @Expose
    @SerializedName("bluetoothMac")
    public String bluetoothMac;
    @Expose
    @SerializedName("androidId")
    public String androidId;
    @Expose
    @SerializedName("simSerialNo")
    public String simSerialNo;
    @Expose
    @SerializedName("smsGateWayNo")
    public String smsGateWayNo;
    @Expose
    @SerializedName("pspRefNo")
    public String pspRefNo;
    @Expose
    @SerializedName("deviceStatus")
    public String deviceStatus;
    @Expose
    @SerializedName("smsGateWayKey")
    public String smsGateWayKey;
    @Expose
    @SerializedName("smsGateWayContent")
    public String smsGateWayContent;
    @Expose
    @SerializedName("accountId")
    public Integer accId;
    @Expose
    @SerializedName("initCustId")
    public Integer initCustId;

    @SerializedName("status")
    public String status;

    @SerializedName("re_verify")
    public String reVerify;

    /**
     * With no SerializedName, these three fields use their Java names as JSON keys.
     */
    public List<AccountDetails> accountList;
    public String requestType;
    public AdditionalInfo addInfo;

    public CheckDeviceResponse() {

    }

    /**
     * Nested objects are read with their own class loaders, and a null nested object reads back as
     * null.
     */
    protected CheckDeviceResponse(Parcel in) {
        listKeysFlag = in.readString();
        requestInfo = in.readParcelable(RequestInfo.class.getClassLoader());
        deviceInfo = in.readParcelable(DeviceDetails.class.getClassLoader());
        userInfo = in.readParcelable(UserDetails.class.getClassLoader());
        simStatus = in.readString();
        userMsg = in.readString();
        flowSimId = in.readString();
        addInfo = in.readParcelable(AdditionalInfo.class.getClassLoader());
        requestType = in.readString();
        deviceId = in.readString();
        // A leading flag records whether statusCode was null. For example, 200 is written as the
        // flag 1 followed by the int 200, and null as the flag 0 alone, which reads back here as
        // null.
        if (in.readByte() == 0) {
            statusCode = null;
        } else {
            statusCode = in.readInt();
        }
        statusDesc = in.readString();
        smsStatus = in.readString();
        wifiMac = in.readString();
        bluetoothMac = in.readString();
        androidId = in.readString();
        simSerialNo = in.readString();
        smsGateWayNo = in.readString();
        pspRefNo = in.readString();
        deviceStatus = in.readString();
        smsGateWayKey = in.readString();
        smsGateWayContent = in.readString();
        status = in.readString();
        reVerify = in.readString();
        // Pairs with writeTypedList: a null list reads back as null, and an empty list as an empty
        // ArrayList.
        accountList = in.createTypedArrayList(AccountDetails.CREATOR);
    }

    public static final Creator<CheckDeviceResponse> CREATOR = new Creator<CheckDeviceResponse>() {
        @Override
        public CheckDeviceResponse createFromParcel(Parcel in) {
            return new CheckDeviceResponse(in);
        }

        @Override
        public CheckDeviceResponse[] newArray(int size) {
            return new CheckDeviceResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract the Parcel constructor follows; for example, addInfo sits
        // between flowSimId and requestType on both sides.
        dest.writeString(listKeysFlag);
        dest.writeParcelable(requestInfo,flags);
        dest.writeParcelable(deviceInfo,flags);
        dest.writeParcelable(userInfo,flags);
        dest.writeString(simStatus);
        dest.writeString(userMsg);
        dest.writeString(flowSimId);
        dest.writeParcelable(addInfo,flags);
        dest.writeString(requestType);
        dest.writeString(deviceId);
        // Writes the presence flag before the value so the reader knows whether an int follows.
        if (statusCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(statusCode);
        }
        dest.writeString(statusDesc);
        dest.writeString(smsStatus);
        dest.writeString(wifiMac);
        dest.writeString(bluetoothMac);
        dest.writeString(androidId);
        dest.writeString(simSerialNo);
        dest.writeString(smsGateWayNo);
        dest.writeString(pspRefNo);
        dest.writeString(deviceStatus);
        dest.writeString(smsGateWayKey);
        dest.writeString(smsGateWayContent);
        dest.writeString(status);
        dest.writeString(reVerify);
        dest.writeTypedList(accountList);
    }
}
