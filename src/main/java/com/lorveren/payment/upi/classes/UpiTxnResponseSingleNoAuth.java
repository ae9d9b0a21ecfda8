/*
 * Decodes one transaction with a key derived from a fixed salt alone. Unlike the base getData, no
 * SessionHolder value is appended, so the key is the same whatever the session holds.
 */
package com.lorveren.payment.upi.classes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import unnamed.SessionStore;

public class UpiTxnResponseSingleNoAuth extends UpiApiResponse<UpiTxnModel> implements Serializable {

    @Override
    public UpiTxnModel getData() {
        try {
            String saltKey = "YOUR_UPI_SALT_KEY";
            SessionStore store = SessionStore.getInstance();
            // The key is derived again on every call and is not cached.
            String key = SessionStore.deriveKey(saltKey);
            String decodedStr = store.decryptWithKey(this.data,key);
            this.dataObj = new Gson().fromJson(decodedStr, new TypeToken<UpiTxnModel>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            this.dataObj = null;
        }
        return this.dataObj;
    }
}
