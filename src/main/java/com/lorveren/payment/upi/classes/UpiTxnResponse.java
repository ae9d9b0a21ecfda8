/*
 * Decodes a transaction-list reply. getData sends the encrypted data field through
 * SessionStore.decryptData and has Gson build an ArrayList of UpiTxnModel from the text.
 */
package com.lorveren.payment.upi.classes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.SessionStore;

public class UpiTxnResponse extends UpiApiResponse<ArrayList<UpiTxnModel>> implements Serializable {

    @Override
    public ArrayList<UpiTxnModel> getData() {
        try {
            SessionStore store = SessionStore.getInstance();
            String str = SessionStore.decryptData(this.data);
            this.dataObj = new Gson().fromJson(str, new TypeToken<ArrayList<UpiTxnModel>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the cached result is reset to null, so a stale list from an earlier
            // call is not returned.
            this.dataObj = null;
        }
        return this.dataObj;
    }
}
