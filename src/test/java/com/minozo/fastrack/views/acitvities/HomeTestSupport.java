package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

/** A bounded wait for the screens' background work. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Idles the main looper until the condition holds (at most 10 s of background work). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Class name of the last screen the activity started by name (implicit intents skipped). */
    static String lastStartedScreen(Activity activity) {
        String last = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) last = i.getComponent().getClassName();
        }
        return last;
    }
}
