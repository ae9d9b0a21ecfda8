/*
 * Gson device-check request whose JSON keys differ from some field names; for example,
 * safetyNetResponse is sent as device_integrity_data, and checkRootDetection is sent as false
 * unless set.
 */
package com.belretec.common.data.models.request;

import com.google.gson.annotations.SerializedName;

public class CheckDeviceRequest {

    @SerializedName("requestMsg")
    public String commonRequest;
    @SerializedName("device_integrity_data")
    public String safetyNetResponse;
    @SerializedName("check_root_detection")
    public boolean checkRootDetection;

    @SerializedName("pspId")
    public String pspId;

}
