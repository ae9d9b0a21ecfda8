// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (firebase-iid before 20.x), which
// is not served here. Starting the service tells it the token changed: onTokenRefresh runs on the
// thread that delivers the start (the main thread, which has the Looper the callers post to),
// then the service stops itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token is made or changed; subclasses read it with getToken. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
