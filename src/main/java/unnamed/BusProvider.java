package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus. Posts come from the main thread and from background services (FCM,
 * SMS receiver, data copy); subscribers touch views, so each event is handed to them on the main thread.
 */
public class BusProvider {

    private static final BusProvider instance = new BusProvider();
    private final Bus bus = new Bus(ThreadEnforcer.ANY) {
        private final Handler mainThread = new Handler(Looper.getMainLooper());

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mainThread.post(() -> super.post(event));
            }
        }
    };

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return instance;
    }

    public Bus getBus() {
        return bus;
    }
}
