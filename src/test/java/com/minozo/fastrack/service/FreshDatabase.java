package com.minozo.fastrack.service;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.minozo.fastrack.database.FitnessDbHelper;

import java.lang.reflect.Field;

/**
 * Points the app's database at the current test's application. The Facebook SDK, whose context
 * FitnessDbHelper takes, and FitnessDbHelper itself keep the first application of the test JVM.
 */
public final class FreshDatabase {

    private FreshDatabase() {
    }

    public static void of(Application app) throws Exception {
        Field context = FacebookSdk.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, app);
        Field instance = FitnessDbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
