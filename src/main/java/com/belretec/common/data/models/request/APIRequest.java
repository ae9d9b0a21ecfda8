/*
 * Gson request envelope of four strings; with Gson's default settings, null fields are left out of
 * the JSON.
 */
package com.belretec.common.data.models.request;

import com.google.gson.annotations.SerializedName;

public class APIRequest {

    @SerializedName("payload")
    public String payload;
    @SerializedName("pgMerchantId")
    public String pgMerchantId;
    @SerializedName("appGenId")
    public String appGenId;
    @SerializedName("requestMsg")
    public String requestMsg;




}
