package unnamed;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus. Posts come from the main thread and from background services (FCM,
 * SMS receiver), so the bus does not enforce a thread.
 */
public class BusProvider {

    private static final BusProvider instance = new BusProvider();
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return instance;
    }

    public Bus getBus() {
        return bus;
    }
}
