package com.minozo.fastrack.service;

import android.content.Intent;

import org.robolectric.Robolectric;

/** Runs the app's intent services on the intents the app started them with, for tests of other packages. */
public final class IntentServices {

    private IntentServices() {
    }

    public static void copyBandData(Intent intent) {
        Robolectric.buildService(ReflexDataCopy.class, intent).create().get().onHandleIntent(intent);
    }

    public static void fetchFitnessData(Intent intent) {
        Robolectric.buildService(ReflexFitnessIntentService.class, intent).create().get().onHandleIntent(intent);
    }
}
