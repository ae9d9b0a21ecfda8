package unnamed;

import android.location.Location;

import com.splunk.mint.ExtraData;

import java.util.ArrayList;

/**
 * Settings and device facts that the crash/event tracker writes into every event. AnalyticsTracker
 * fills them at init; the rest keep these defaults.
 */
class Config {
    static String apiKey;
    static String appKey;
    static String appEnvironment = "production";
    static String appVersionCode = "";
    static String appVersionName = "";
    static String batteryLevel = "NA";
    static String carrier = "NA";
    static String connection = "NA";
    static String currentView = "NA";
    static String currentScreenName = "NA";
    static String locale = "NA";
    static String manufacturer;
    static String model = "NA";
    static String osVersion = "NA";
    static String uuid = "NA";
    static String userIdentifier = "NA";
    static String screenOrientation = "NA";
    /** 1 while the app is in the foreground, 0 otherwise. */
    static int state = 0;
    static String packageName;
    /** Where events are saved until they are sent; null until init. */
    static String dataDirectory;
    static boolean disabled = false;
    static Boolean forceFlush = false;
    static long flushIntervalMs = 60000L;
    static Location currentLocation;
    static Transaction currentTransaction;
    static ExtraData extraData;
    static final PingConfig pingConfig = new PingConfig();
    static final TransactionStore transactionStore = new TransactionStore();

    /** Ends a saved event: a tab, the event type's name and a line break, one event per line. */
    static String getSuffix(byte type) {
        return "\t" + EventTypeNames.getTypeName(type) + "\n";
    }

    static class PingConfig {
        /** A new session ping goes out at most this often. */
        long pingIntervalSeconds = 300;
    }

    /** Transactions started and not yet ended; a crash ends them all as failed. */
    static class TransactionStore {
        private final ArrayList<EmptyTransaction> open = new ArrayList<>();

        synchronized ArrayList<EmptyTransaction> getAll() {
            return new ArrayList<>(open);
        }
    }
}
