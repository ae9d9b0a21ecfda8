/*
 * Writes messages to the Android log under one fixed tag. Null messages are dropped, and info
 * messages appear only while AnalyticsTracker.loggingEnabled is set.
 */
package unnamed;

import android.util.Log;

public class MintLog {

    public static void logInfo(String message) {
        if (AnalyticsTracker.loggingEnabled && message != null)
            Log.i("Mint", message);
    }

    public static void logWarning(String message) {
        if (message != null)
            Log.w("Mint", message);
    }

    public static void logError(String message) {
        if (message != null)
            Log.e("Mint", message);
    }


}
