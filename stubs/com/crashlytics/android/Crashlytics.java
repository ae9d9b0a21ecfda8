// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which is not served here.
// Nothing is reported anywhere: logged exceptions are written to the log and kept in memory.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    /** The part of the kit that records non-fatal exceptions. */
    public static class Core {
        private final List<Throwable> logged = new ArrayList<>();

        public synchronized void logException(Throwable throwable) {
            Log.e("Crashlytics", "non-fatal exception", throwable);
            logged.add(throwable);
        }

        public synchronized List<Throwable> getLoggedExceptions() {
            return new ArrayList<>(logged);
        }
    }
}
