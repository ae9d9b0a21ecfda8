/*
 * Wraps a server reply of status, message and an encrypted data string, and turns that string into
 * a T only when getData is called. The key joins a fixed salt with a per-session value, and Gson
 * parses the decrypted text into the type that dataType reads from the subclass.
 */
package com.lorveren.payment.upi.classes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.SessionHolder;
import unnamed.SessionStore;

public class UpiApiResponse<T> implements Serializable {

    String status;
    String data;
    String message;
    T dataObj;

    protected Class<T> getTClass()
    {
        return (Class<T>) TypeToken.get(dataType()).getRawType();
    }

    private Type dataType()
    {
        Type sup = getClass().getGenericSuperclass();
        // For UpiDisputesResponse the generic superclass is parameterized, so
        // ArrayList<UpiDisputesModel> becomes the target type; with no type argument the runtime
        // class itself is used.
        return sup instanceof ParameterizedType ? ((ParameterizedType) sup).getActualTypeArguments()[0] : getClass();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {

        //decrypt data
        SessionStore store = new SessionStore();
        String saltKey = "YOUR_UPI_SALT_KEY"+ SessionHolder.getSecondValue();
        String key = SessionStore.deriveKey(saltKey);

        try {
            String str = store.decryptWithKey(this.data,key);
            this.dataObj = new Gson().fromJson(str, dataType());

        } catch (Exception e) {
            e.printStackTrace();
            // A failure in decrypting or parsing is printed and turned into null, not thrown.
            this.dataObj = null;
        }
        return this.dataObj;
    }
}
