// Stands in for the NPCI common library (org.npci.upi.security.services), which is not served from any registry.
package org.npci.upi.security.services;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Carries the caller's ResultReceiver to the credential screen and hands the outcome back to it.
 */
public class CLRemoteResultReceiver {

    private final ResultReceiver receiver;

    public CLRemoteResultReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Passes the result on to the wrapped receiver, which runs it on its own handler.
     */
    public void send(int resultCode, Bundle resultData) {
        receiver.send(resultCode, resultData);
    }
}
