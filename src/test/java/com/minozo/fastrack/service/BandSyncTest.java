package com.minozo.fastrack.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.minozo.fastrack.camera.CameraActivity;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepData;
import com.minozo.fastrack.hrm.entity.CurrentHeartRate;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.services.SimulatedBand;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvivel.commons.commonsplash.SplashActivity;
import unnamed.AppPreferenceHelper;
import unnamed.BusProvider;

/** Job 2: band records reach the app's database, the live heart rate reaches its event, the shutter the camera. */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

    private static final String MAC = "C1:22:33:44:55:66";

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;

    @Before
    public void freshDatabase() throws Exception {
        FreshDatabase.of(app);
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        SimulatedBand.switchAllOff();
    }

    /** The band service as the application starts it, connected to the paired band. */
    private MainService connect(SimulatedBand band, int deviceType) {
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, deviceType);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        AppPreferenceHelper.setBtPairingDone(app, true);
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, service.get().getConnectionState());
        return service.get();
    }

    @Test
    public void syncedDayReachesTheAppDatabase() throws Exception {
        SimulatedBand band = new SimulatedBand("REFLEX_3", MAC);
        band.addSteps("2026-12-10 08:00", 1200);
        band.addSteps("2026-12-10 18:30", 800);
        band.addSleep("2026-12-09 23:00", 420, 128);
        MainService mainService = connect(band, 3);

        assertTrue(mainService.startSyncData());
        shadowOf(Looper.getMainLooper()).idle();

        // The completed sync starts the copy into the app's database.
        Intent copy = nextStartedService(ReflexDataCopy.class);
        ReflexDataCopy dataCopy = Robolectric.buildService(ReflexDataCopy.class, copy).create().get();
        dataCopy.onHandleIntent(copy);

        FitnessData day = FitnessDbHelper.getInstance().getParticularDateData("2026-12-10", "WALK");
        assertNotNull(day);
        assertEquals(2000, day.getSteps());
        // From midnight to 06:00 on the 10th, each hour holds 60 minutes of deep sleep.
        SleepData night = null;
        for (SleepData sleep : FitnessDbHelper.getInstance().getAllSleepDataListForSaving()) {
            if ("2026-12-10".equals(sleep.getDate())) {
                night = sleep;
            }
        }
        assertNotNull(night);
        assertEquals(6, night.getTimeLog().getLogs().size());
        for (SleepData.TimeLogBean.LogsBean hour : night.getTimeLog().getLogs()) {
            assertEquals("60", hour.getIntervalValue());
        }
    }

    @Test
    public void liveHeartRateOfABeatBandIsPosted() {
        SimulatedBand band = new SimulatedBand("BEAT_1", MAC);
        connect(band, 21);
        final List<CurrentHeartRate> rates = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onHeartRate(CurrentHeartRate rate) {
                rates.add(rate);
            }
        };
        BusProvider.getInstance().getBus().register(listener);
        try {
            band.measureHeartRate(76);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            BusProvider.getInstance().getBus().unregister(listener);
        }

        assertEquals(1, rates.size());
        assertEquals(76, rates.get(0).getRate());
    }

    @Test
    public void bandShutterOpensTheCameraWhileTheAppIsShownAndThenTakesPhotos() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        SimulatedBand band = new SimulatedBand("REFLEX_3", MAC);
        connect(band, 3);
        ActivityController<SplashActivity> shown = Robolectric.buildActivity(SplashActivity.class).setup();

        band.takePhoto();
        shadowOf(Looper.getMainLooper()).idle();

        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        // With the camera shown, the next press takes a photo into DCIM/Camera.
        shown.pause().stop();
        ActivityController<CameraActivity> cameraScreen = Robolectric.buildActivity(CameraActivity.class, camera).setup();
        band.takePhoto();
        shadowOf(Looper.getMainLooper()).idle();
        String[] photos = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
        cameraScreen.pause().stop().destroy();
        shown.destroy();
        assertNotNull(photos);
        assertEquals(1, photos.length);
    }

    /** The next service the app started of that class; started from a worker thread, so waited for. */
    private Intent nextStartedService(Class<?> serviceClass) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(20);
            } else if (started.getComponent() != null && serviceClass.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError(serviceClass.getSimpleName() + " not started");
    }
}
