package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tracker's one background thread: every holder hands out the same single-thread executor, so
 * saving, sending and session work run one after another in the order queued.
 */
class ExecutorHolder {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    ExecutorService getExecutor() {
        return executor;
    }
}
