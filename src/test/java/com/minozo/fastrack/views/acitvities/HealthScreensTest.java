package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.service.FreshDatabase;
import com.minozo.fastrack.service.IntentServices;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.service.ReflexDataCopy;
import com.minozo.fastrack.service.ReflexFitnessIntentService;
import com.minozo.fastrack.timeline.SyncTimeLine;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.services.SimulatedBand;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;
import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/** The steps, sleep and heart-rate screens on a day synced from the band, their histories, sharing and goals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HealthScreensTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;
    private SimulatedBand band;
    private String userId;
    private final List<Intent> startedServices = new ArrayList<>();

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
        synchronized (server) {
            server.backend.users.put(userId, user);
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        model.setName("Asha");
        AppPreferenceHelper.saveUserData(app, model);
        ApiClient.resetInstance();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareAndGoalTest.forgetSharedFileRoots();
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        SimulatedBand.switchAllOff();
    }

    @Test
    public void stepsOfTheSyncedDayTheStripTheTargetAndTheHistory() throws Exception {
        band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:01");
        band.addSteps(day(0) + " 08:00", 1500);
        band.addSteps(day(-1) + " 09:00", 3000);
        band.addSteps(day(-9) + " 09:00", 800);
        syncBand(3);

        Activity fitness = start(new Intent("ReflexfitnessActivityIF"));
        assertEquals("1500", text(fitness, R.id.data));
        assertOnScreen(fitness.findViewById(R.id.date5));
        assertEquals(1, entries(fitness, R.id.barchart));
        fitness.findViewById(R.id.date4).performClick();
        assertEquals("3000", text(fitness, R.id.data));
        // A day picked in the calendar, out of the strip.
        fitness.findViewById(R.id.calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar nineDaysAgo = Calendar.getInstance();
        nineDaysAgo.add(Calendar.DATE, -9);
        picker.updateDate(nineDaysAgo.get(Calendar.YEAR), nineDaysAgo.get(Calendar.MONTH), nineDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("800", text(fitness, R.id.data));

        // A new target goes to the band and the preferences; one that is not a number is refused.
        editTarget(fitness, "12000");
        assertEquals(12000, band.getTargetStep());
        assertEquals(12000, (int) PreferenceUtils.loadValue(app, CloveCommonPreference.FITNESS_TARGET_SET, 10000));
        editTarget(fitness, "12k");
        assertEquals(12000, (int) PreferenceUtils.loadValue(app, CloveCommonPreference.FITNESS_TARGET_SET, 10000));

        fitness.findViewById(R.id.history).performClick();
        Activity history = start(shadowOf(app).getNextStartedActivity());
        assertEquals(3, entries(history, R.id.barchart));
        assertEquals("1500", text(history, R.id.steps_no));
        history.findViewById(R.id.months_tv).performClick();
        assertEquals(new SimpleDateFormat("MM/yyyy").format(Calendar.getInstance().getTime()), text(history, R.id.month_name_tv));
        int month = 1500 + (day(-1).startsWith(day(0).substring(0, 7)) ? 3000 : 0) + (day(-9).startsWith(day(0).substring(0, 7)) ? 800 : 0);
        assertEquals(String.valueOf(month), text(history, R.id.steps_no));
    }

    @Test
    public void sleepOfANightItsTargetAndTheHistory() throws Exception {
        band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:02");
        band.addSleep(day(-3) + " 23:00", 420, 128);
        band.addSleep(day(-2) + " 23:00", 300, 128);
        syncBand(3);

        Activity sleep = start(new Intent("ReflexSleepActivityIF"));
        for (int id : new int[]{R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5}) {
            if (text(sleep, id).equals(day(-3).substring(8))) {
                sleep.findViewById(id).performClick();
            }
        }
        assertEquals("7hr 0min", text(sleep, R.id.deepSleep));
        assertEquals("0hr 0min", text(sleep, R.id.lightSleep));
        assertOnScreen(sleep.findViewById(R.id.lightSleep));

        // Home sends the stored band settings once the band is connected; a new target reaches the band and
        // those settings, and one that is not a number is refused.
        ReflexUtils.syncDeviceSettings(app);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        editTarget(sleep, "9");
        assertEquals(9, band.getSleepTargetHour());
        assertEquals(9, ReflexUtils.getSleepSettings(app).getSleepTargetHour());
        editTarget(sleep, "9h");
        assertEquals(9, ReflexUtils.getSleepSettings(app).getSleepTargetHour());

        sleep.findViewById(R.id.history).performClick();
        Activity history = start(shadowOf(app).getNextStartedActivity());
        // Days: the latest day synced, whose night has not been slept yet; months: the month's nights averaged.
        assertEquals(slashed(day(-1)), text(history, R.id.month_name_tv));
        assertEquals("0hr 0min", text(history, R.id.steps_no));
        assertOnScreen(history.findViewById(R.id.steps_no));
        history.findViewById(R.id.months_tv).performClick();
        assertEquals(slashed(day(-1)).substring(3), text(history, R.id.month_name_tv));
        if (day(-3).substring(0, 7).equals(day(-1).substring(0, 7))) {
            assertEquals("4hr 0min", text(history, R.id.steps_no));
        }
    }

    @Test
    public void lastNightsTimelineCardTargetsTheSleepSpanSetOnTheSettingsScreen() throws Exception {
        band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:04");
        band.addSteps(day(-1) + " 09:00", 3000);
        band.addSleep(day(-1) + " 01:10", 395, 128);
        syncBand(3);
        Activity settings = start(new Intent(app, SleepSettingsActivity.class));
        for (int[] picked : new int[][]{{R.id.sleep_start_time, 1, 10}, {R.id.sleep_end_time, 7, 45}}) {
            settings.findViewById(picked[0]).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(picked[1], picked[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settings.findViewById(R.id.save).performClick();

        SyncTimeLine.getInstance().syncAndCreateTimeLineEnteries(app);
        List<String> sleepTargets = new ArrayList<>();
        for (TimeLineData card : FitnessDbHelper.getInstance().getTimeLineData()) {
            if (card.getTimelineCardType() == TimelineCardType.SLEEP) {
                sleepTargets.add(card.getTarget());
            }
        }
        // 01:10 to 07:45 is 6 hours 35 minutes
        assertEquals("[395]", sleepTargets.toString());
    }

    @Test
    public void heartRateOfTheDayAndItsHistory() throws Exception {
        band = new SimulatedBand("BEAT_1", "C1:22:33:44:55:03");
        band.addHeartRate(day(-1) + " 10:00", 70);
        band.addHeartRate(day(-1) + " 10:05", 90);
        band.addHeartRate(day(-2) + " 10:00", 60);
        band.addHeartRate(day(-2) + " 10:05", 110);
        syncBand(21);
        final Intent fetch = nextStartedService(ReflexFitnessIntentService.class);
        IntentServices.fetchFitnessData(fetch);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FitnessDbHelper.getInstance().getHeartDataFor(day(-1)) != null;
            }
        });

        Activity hrm = Robolectric.buildActivity(HRMActivity.class, new Intent(app, HRMActivity.class)).setup().get();
        hrm.findViewById(R.id.hrm_date4).performClick();
        assertEquals("70", text(hrm, R.id.hrm_heart_rate_value));
        assertEquals("90", text(hrm, R.id.hrm_resting_rate_value));
        assertOnScreen(hrm.findViewById(R.id.hrm_resting_rate_value));
        assertTrue(entries(hrm, R.id.hrm_linechart) > 0);
        hrm.findViewById(R.id.share_iv).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("HRM", share.getStringExtra("share_screen"));
        Activity card = start(share);
        assertEquals("70", text(card, R.id.min_heart_rate_value));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals("Daily hr insights " + new SimpleDateFormat("dd MMM yyyy").format(yesterday.getTime()), text(card, R.id.hrm_share_date));
        ShareAndGoalTest.assertSharesAnImage(app, card);

        hrm.findViewById(R.id.hrm_history_layout).performClick();
        Activity history = start(shadowOf(app).getNextStartedActivity());
        assertEquals(2, entries(history, R.id.hrm_history_candlechart));
        assertEquals("70", text(history, R.id.hrm_history_heartrate_value));
        assertEquals("90", text(history, R.id.hrm_history_maxheartrate_value));
        assertOnScreen(history.findViewById(R.id.hrm_history_maxheartrate_value));
        history.findViewById(R.id.hrm_history_months_tv).performClick();
        boolean oneMonth = day(-2).substring(0, 7).equals(day(-1).substring(0, 7));
        assertEquals(oneMonth ? "60" : "70", text(history, R.id.hrm_history_heartrate_value));
        assertEquals(oneMonth ? "110" : "90", text(history, R.id.hrm_history_maxheartrate_value));
    }

    @Test
    public void eachShareCardBecomesAnImageToShare() throws Exception {
        band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:04");
        band.addSteps(day(0) + " 08:00", 2500);
        syncBand(3);
        Activity fitness = start(new Intent("ReflexfitnessActivityIF"));
        fitness.findViewById(R.id.share_iv).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("walk", share.getStringExtra("share_screen"));
        Activity screen = start(share);
        assertEquals("2500", text(screen, R.id.data));
        assertOnScreen(screen.findViewById(R.id.share_button));
        ShareAndGoalTest.assertSharesAnImage(app, screen);

        Activity sleep = start(new Intent("ReflexSleepActivityIF"));
        sleep.findViewById(R.id.share_iv).performClick();
        Intent sleepShare = shadowOf(app).getNextStartedActivity();
        assertEquals("sleep", sleepShare.getStringExtra("share_screen"));
        Activity sleepCard = start(sleepShare);
        assertOnScreen(sleepCard.findViewById(R.id.share_button));
        ShareAndGoalTest.assertSharesAnImage(app, sleepCard);
    }

    /** The paired band connected to the band service and synced into the app's database. */
    private void syncBand(int deviceType) throws Exception {
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, deviceType);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        AppPreferenceHelper.setBtPairingDone(app, true);
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.get().startSyncData());
        shadowOf(Looper.getMainLooper()).idle();
        Intent copy = nextStartedService(ReflexDataCopy.class);
        IntentServices.copyBandData(copy);
    }

    private void editTarget(Activity screen, String target) {
        screen.findViewById(R.id.edit_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.target_input)).setText(target);
        assertOnScreen(dialog.findViewById(R.id.update));
        dialog.findViewById(R.id.update).performClick();
    }

    /** Starts the screen an intent names (explicitly or by its action) as Android would. */
    private Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view lies wholly on its window once laid out, not pushed off by a chart. */
    private static void assertOnScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int entries(Activity screen, int id) {
        ChartData<?> data = ((Chart<?>) screen.findViewById(id)).getData();
        return data == null ? 0 : data.getEntryCount();
    }

    /** "2026-12-09" as the screens show it, "09/12/2026". */
    private static String slashed(String day) {
        return day.substring(8) + "/" + day.substring(5, 7) + "/" + day.substring(0, 4);
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The first service of that class the app started; started from worker threads, so waited for. */
    private Intent nextStartedService(Class<?> serviceClass) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (Intent started : startedServices) {
                if (started.getComponent() != null && serviceClass.getName().equals(started.getComponent().getClassName())) {
                    startedServices.remove(started);
                    return started;
                }
            }
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                startedServices.add(started);
            }
        }
        throw new AssertionError(serviceClass.getSimpleName() + " not started");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
