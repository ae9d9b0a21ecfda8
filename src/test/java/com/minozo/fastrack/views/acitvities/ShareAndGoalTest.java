package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.service.MainService;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/** The goal wheel sets the step goal; what a share screen hands to the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndGoalTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void freshApp() throws Exception {
        forgetSharedFileRoots();
    }

    /** FileProvider keeps the first app's folders; each test has an app data folder of its own. */
    static void forgetSharedFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        SimulatedBand.switchAllOff();
    }

    @Test
    public void aStepGoalPickedOnTheWheelReachesTheBandThePreferencesAndTheServer() throws Exception {
        String userId = "u" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        synchronized (server) {
            server.backend.users.put(userId, user);
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        AppPreferenceHelper.saveUserData(app, model);
        ApiClient.resetInstance();
        SimulatedBand band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:05");
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, 3);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        shadowOf(Looper.getMainLooper()).idle();

        Activity goals = Robolectric.buildActivity(GoalSettingsActivity.class, new Intent(app, GoalSettingsActivity.class)).setup().get();
        goals.findViewById(R.id.step_goal_layout).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        WheelPicker picker = (WheelPicker) wheel.findViewById(R.id.pickerView);
        assertEquals("Cancel", ((TextView) wheel.findViewById(R.id.cancel_button)).getText().toString());
        // The wheel offers 1000 to 50000 steps only.
        assertEquals("1000", picker.getData().get(0));
        assertEquals("50000", picker.getData().get(picker.getData().size() - 1));
        picker.setSelectedItemPosition(picker.getData().indexOf("15000"));
        wheel.findViewById(R.id.save_button).performClick();

        assertEquals(15000, band.getTargetStep());
        assertEquals(15000, (int) PreferenceUtils.loadValue(app, CloveCommonPreference.FITNESS_TARGET_SET, 10000));
        assertEquals("15000", ((TextView) goals.findViewById(R.id.step_goal_value)).getText().toString());
        assertEquals(1000, shadowOf(goals).getResultCode());
        long end = System.currentTimeMillis() + 10000;
        while (savedTarget(userId) != 15000 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(15000, savedTarget(userId));
    }

    private static int savedTarget(String userId) {
        synchronized (server) {
            List<JsonObject> saved = server.fitness.goals.get(userId);
            return saved == null ? 0 : saved.get(saved.size() - 1).get("target").getAsInt();
        }
    }

    /** Share hands a PNG of the card to the system's chooser. */
    static void assertSharesAnImage(Application app, Activity screen) {
        screen.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertTrue(new File(app.getCacheDir(), image.getLastPathSegment()).length() > 0);
    }
}
