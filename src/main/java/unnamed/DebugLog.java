package unnamed;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Utility class for debug logging.
 */
public class DebugLog {

    /**
     * Print stack trace for exception.
     *
     * @param e The exception.
     */
    public static void printStackTrace(final Exception e) {
        // Unlike printDebugStackTrace, this has no build check, so the trace is always written to
        // standard error.
        e.printStackTrace();
    }

    /**
     * Log object as Json.
     *
     * @param object The object to log.
     */
    public static void logObject(final Object object) {
        // logging is disabled in release builds
        if ("release".equals("release")) {
            return;
        }
        Gson gson = new Gson();
        String logString = gson.toJson(object);
        logDebug(object.getClass().getSimpleName(), logString);
    }

    /**
     * Gated by the same constant check as logObject; any change to that condition has to be made
     * in all three methods.
     */
    public static void logDebug(String tag, String message) {
        // logging is disabled in release builds
        if ("release".equals("release")) {
            return;
        }
        Log.d(tag, message);
    }

    /**
     * Uses the same gate as logDebug; call printStackTrace when the trace must print regardless.
     */
    public static void printDebugStackTrace(final Exception e) {
        // logging is disabled in release builds
        if ("release".equals("release")) {
            return;
        }
        e.printStackTrace();
    }
}
