package com.minozo.fastrack.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepData;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.services.SimulatedBand;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.server.UserDataModel;
import stubserver.Backend;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;

/** Jobs 3 and 4: the band's days go to the backend and come back, and an expired session is refreshed. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void signedInUser() throws Exception {
        FreshDatabase.of(app);
        userId = "u" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("mobileNumber", "9876543210");
        synchronized (server) {
            server.backend.users.put(userId, user);
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        AppPreferenceHelper.saveUserData(app, model);
        AppPreferenceHelper.setSignupDone(app, true);
        ApiClient.resetInstance();
    }

    @Test
    public void stepsAndSleepAreUploadedAndHistoryIsReadBack() throws Exception {
        final String today = day(0);
        final String earlier = day(-10);
        FitnessData walked = new FitnessData();
        walked.setActivityType("WALK");
        walked.setDate(today);
        walked.setSteps(2000);
        FitnessDbHelper.getInstance().insertFitnessData(walked, false);
        SleepData slept = new SleepData();
        slept.setActivityType("SLEEP");
        slept.setDate(today);
        slept.setSleepTime("420");
        FitnessDbHelper.getInstance().insertSleepData(slept, false);
        JsonObject old = new JsonObject();
        old.addProperty("activityType", "WALK");
        old.addProperty("date", earlier);
        old.addProperty("value", 4321);
        old.addProperty("createdDate", earlier + "T00:00:00.000Z");
        List<JsonObject> logs = new ArrayList<>();
        logs.add(old);
        synchronized (server) {
            server.fitness.logs.put(userId, logs);
        }

        Intent intent = new Intent(app, ReflexFitnessIntentService.class).putExtra("activity_type", "WALK");
        ReflexFitnessIntentService service = Robolectric.buildService(ReflexFitnessIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        Intent sleepIntent = new Intent(app, ReflexSleepIntentService.class).putExtra("activity_type", "SLEEP");
        ReflexSleepIntentService sleepService = Robolectric.buildService(ReflexSleepIntentService.class, sleepIntent).create().get();
        sleepService.onHandleIntent(sleepIntent);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploadedSteps(today) != null && uploadedSleep(today) != null
                        && FitnessDbHelper.getInstance().isFitnessDataExist(earlier);
            }
        });
        assertEquals(2000, uploadedSteps(today).intValue());
        assertEquals("420", uploadedSleep(today));
        assertEquals(4321, FitnessDbHelper.getInstance().getParticularDateData(earlier, "WALK").getSteps());
    }

    @Test
    public void heartRateHistoryOfABeatBandReachesTheBackend() throws Exception {
        final String day = day(-1);
        SimulatedBand band = new SimulatedBand("BEAT_1", "C1:22:33:44:55:77");
        band.addHeartRate(day + " 10:00", 70);
        band.addHeartRate(day + " 10:05", 90);
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, 21);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        AppPreferenceHelper.setBtPairingDone(app, true);
        band.switchOn();
        ServiceController<MainService> main = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        try {
            main.get().connect(device, true);
            shadowOf(Looper.getMainLooper()).idle();
            main.get().startSyncData();

            // The completed sync asks the band for its heart-rate history; the band's answer
            // starts the fitness service.
            final Intent[] fitness = new Intent[1];
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    fitness[0] = started(ReflexFitnessIntentService.class);
                    return fitness[0] != null;
                }
            });
            ReflexFitnessIntentService service = Robolectric.buildService(ReflexFitnessIntentService.class, fitness[0]).create().get();
            service.onHandleIntent(fitness[0]);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return uploaded("HR", day) != null;
                }
            });
        } finally {
            main.destroy();
            SimulatedBand.switchAllOff();
        }
        JsonObject heart = uploaded("HR", day);
        assertEquals(70, heart.get("min").getAsInt());
        assertEquals(90, heart.get("max").getAsInt());
    }

    @Test
    public void expiredSessionIsRefreshedAfterAMinuteInTheBackground() throws Exception {
        Backend.Session session = new Backend.Session();
        session.code = "c" + System.nanoTime();
        session.userId = userId;
        session.refreshToken = "r" + System.nanoTime();
        synchronized (server) {
            server.backend.sessions.put(session.code, session);
        }
        AppPreferenceHelper.saveRefreshToken(app, session.refreshToken);
        AppPreferenceHelper.setSessionExpired(app, true);

        // A screen of the app is shown, then the app goes to the background.
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertNull(started(SessionRefreshService.class));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent refresh = started(SessionRefreshService.class);
        assertNotNull(refresh);

        SessionRefreshService service = Robolectric.buildService(SessionRefreshService.class, refresh).create().get();
        service.onHandleIntent(refresh);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppPreferenceHelper.isSessionExpired(app);
            }
        });

        Backend.Session fresh = null;
        synchronized (server) {
            for (Backend.Session s : server.backend.sessions.values()) {
                if (userId.equals(s.userId)) {
                    fresh = s;
                }
            }
        }
        assertNotNull(fresh);
        assertNotEquals(session.refreshToken, fresh.refreshToken);
        assertEquals(fresh.refreshToken, AppPreferenceHelper.getRefreshToken(app));
        assertEquals(fresh.code, AppPreferenceHelper.getUserCode(app));
    }

    private Intent started(Class<?> serviceClass) {
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && serviceClass.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private Integer uploadedSteps(String date) {
        synchronized (server) {
            List<JsonObject> saved = server.fitness.logs.get(userId);
            if (saved != null) {
                for (JsonObject log : saved) {
                    if (date.equals(log.get("date").getAsString()) && "WALK".equals(log.get("activityType").getAsString())) {
                        return log.get("steps").getAsInt();
                    }
                }
            }
        }
        return null;
    }

    private String uploadedSleep(String date) {
        synchronized (server) {
            List<JsonObject> saved = server.fitness.logs.get(userId);
            if (saved != null) {
                for (JsonObject log : saved) {
                    if (date.equals(log.get("date").getAsString()) && "SLEEP".equals(log.get("activityType").getAsString())) {
                        return log.has("sleepTime") ? log.get("sleepTime").getAsString() : "";
                    }
                }
            }
        }
        return null;
    }

    private JsonObject uploaded(String type, String date) {
        synchronized (server) {
            List<JsonObject> saved = server.fitness.data.get(userId);
            if (saved != null) {
                for (JsonObject entry : saved) {
                    if (date.equals(entry.get("date").getAsString()) && entry.has("type") && type.equals(entry.get("type").getAsString())) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** Runs the main looper (Volley answers there) until the condition holds, at most 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
