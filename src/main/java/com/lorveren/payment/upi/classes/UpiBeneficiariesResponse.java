/*
 * Decodes a beneficiary-list reply. getData passes the encrypted data field to
 * SessionStore.decryptData instead of using the base class's salt-derived key, then has Gson parse
 * the text.
 */
package com.lorveren.payment.upi.classes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.SessionStore;

public class UpiBeneficiariesResponse extends UpiApiResponse<ArrayList<UpiBeneficiariesModel>> implements Serializable {

    @Override
    public ArrayList<UpiBeneficiariesModel> getData() {
        try {
            SessionStore store = SessionStore.getInstance();
            String str = SessionStore.decryptData(this.data);
            // The anonymous TypeToken keeps the element type, so Gson builds UpiBeneficiariesModel
            // items; any failure yields null.
            this.dataObj = new Gson().fromJson(str, new TypeToken<ArrayList<UpiBeneficiariesModel>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            this.dataObj = null;
        }
        return this.dataObj;
    }
}
