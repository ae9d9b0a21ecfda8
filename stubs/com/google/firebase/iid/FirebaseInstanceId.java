// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which is not served here.
// The instance token is made on this device (a random UUID) and kept until deleteInstanceId.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The current token; a new one is made when there is none yet or it was deleted. */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    /** Drops the instance id and its token; the next getToken makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
