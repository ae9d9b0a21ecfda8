package com.belretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Runs the UPI SDK's screens as Android would hand them to each other. */
public final class GatewayFlow {

    private GatewayFlow() {
    }

    /** The activity the parent just started, checked by class, built with that intent. */
    public static <T extends Activity> T next(Activity parent, Class<T> expected) {
        Intent started = shadowOf(parent).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** Runs the headless activity the parent started until it finishes, hands its result back and returns it. */
    public static Bundle runChild(Activity parent, Class<? extends Activity> expected) throws InterruptedException {
        Activity child = next(parent, expected);
        for (int i = 0; i < 200 && !child.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return giveBack(parent, child);
    }

    /** Hands a finished child's result back to the parent that started it. */
    public static Bundle giveBack(Activity parent, Activity child) {
        Intent result = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return result == null ? null : result.getExtras();
    }
}
