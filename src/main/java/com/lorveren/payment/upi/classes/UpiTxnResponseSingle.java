/*
 * Decodes a reply holding one transaction through SessionStore.decryptData and Gson, and returns a
 * UpiTxnModel or null when either step throws.
 */
package com.lorveren.payment.upi.classes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import unnamed.SessionStore;

public class UpiTxnResponseSingle extends UpiApiResponse<UpiTxnModel> implements Serializable {

    @Override
    public UpiTxnModel getData() {
        try {
            SessionStore store = SessionStore.getInstance();
            String str = SessionStore.decryptData(this.data);
            // The TypeToken gives Gson the exact target type.
            this.dataObj = new Gson().fromJson(str, new TypeToken<UpiTxnModel>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            this.dataObj = null;
        }
        return this.dataObj;
    }
}
