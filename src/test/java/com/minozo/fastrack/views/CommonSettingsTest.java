package com.minozo.fastrack.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.firmware.dfu.views.DFUActivity;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.acitvities.AlarmActivity;
import com.minozo.fastrack.views.acitvities.CommonSettingsActivity;
import com.minozo.fastrack.views.acitvities.LiftWristActivity;
import com.minozo.fastrack.views.acitvities.ManageNotificationActivity;
import com.minozo.fastrack.views.acitvities.ReminderActivity;
import com.minozo.fastrack.views.acitvities.WatchDisplayActivity;
import com.minozo.fastrack.views.acitvities.SwapDeviceActivity;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.services.SimulatedBand;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/** The band settings screen as the drawer and the "ReflexBandSettingIF" action open it. */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingsTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;
    private SimulatedBand band;
    private String userId;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void signedInUserWithConnectedBand() {
        userId = "u" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        synchronized (server) {
            server.backend.users.put(userId, user);
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        AppPreferenceHelper.saveUserData(app, model);
        AppPreferenceHelper.setSignupDone(app, true);
        ApiClient.resetInstance();
        band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:66");
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, 6);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        idle();
    }

    @After
    public void stop() {
        service.destroy();
        SimulatedBand.switchAllOff();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CommonSettingsActivity open() {
        Intent intent = new Intent("ReflexBandSettingIF");
        assertEquals(CommonSettingsActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(app, CommonSettingsActivity.class);
        return Robolectric.buildActivity(CommonSettingsActivity.class, intent).setup().visible().get();
    }

    @Test
    public void handGoesToTheBandAndTheServerAndReadsBack() throws Exception {
        AppPreferenceHelper.saveWatchDisplaySet(app, new DisplaySet(true, true, true, false, false, false, false, false, true, true));
        CommonSettingsActivity screen = open();
        screen.findViewById(R.id.hand_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.left_hand_tv).performClick();
        dialog.findViewById(R.id.ok_button).performClick();

        assertTrue(band.getWristMode().isLeft());
        JsonObject params = null;
        for (int i = 0; i < 100 && params == null; i++) {
            idle();
            synchronized (server) {
                JsonObject doc = server.backend.settings.get(userId);
                params = doc == null ? null : doc.getAsJsonObject("deviceSpecificParams");
            }
            Thread.sleep(50);
        }
        assertEquals("LEFT_HAND_WRIST", params.get("wearingOn").getAsString());
        assertEquals("[\"CALORIE\",\"DISTANCE\"]", params.getAsJsonArray("activeDisplays").toString());
        assertEquals(app.getString(R.string.left_hand), ((TextView) open().findViewById(R.id.input_handtype)).getText().toString());
    }

    @Test
    public void findBandMakesItVibrate() {
        TextView findBand = open().findViewById(R.id.findBand);
        assertEquals("Find band", findBand.getText().toString());
        findBand.performClick();
        assertEquals(1, band.getVibrations());
    }

    /** Opens the swap screen from the settings row and picks the given band from the scan (gone by then if not reachable). */
    private ActivityController<SwapDeviceActivity> swapTo(SimulatedBand second, boolean reachable) {
        CommonSettingsActivity screen = open();
        screen.findViewById(R.id.swap_band).performClick();
        Dialog displayOn = ShadowDialog.getLatestDialog();
        idle();
        assertTrue(displayOn.findViewById(R.id.ok_button).isLaidOut());
        displayOn.findViewById(R.id.ok_button).performClick();
        Intent swap = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SwapDeviceActivity.class.getName(), swap.getComponent().getClassName());

        second.switchOn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<SwapDeviceActivity> controller = Robolectric.buildActivity(SwapDeviceActivity.class, swap).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.swap_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.swap_device_no);
            if (name.getText().toString().endsWith(second.getMac())) {
                row = i;
            }
        }
        if (!reachable) {
            second.switchOff();
        }
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swap_item).performClick();
        return controller;
    }

    @Test
    public void swapBandPairsASecondBandAndAnswers3000() {
        SimulatedBand second = new SimulatedBand("REFLEX_7", "C1:22:33:44:55:77");
        ActivityController<SwapDeviceActivity> controller = swapTo(second, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(second.isConnected());
        assertFalse(band.isConnected());
        assertEquals(3000, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
        assertTrue(AppPreferenceHelper.getReflexBaseDevice(app).contains(second.getMac()));
    }

    @Test
    public void aSwapToABandThatDoesNotAnswerOffersARetryThenTheConnectionHelp() {
        SimulatedBand second = new SimulatedBand("REFLEX_7", "C1:22:33:44:55:77");
        ActivityController<SwapDeviceActivity> controller = swapTo(second, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.swap_band_failed), shadowOf(failed).getMessage().toString());

        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertFalse(second.isConnected());
        controller.get().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent help = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(help.getStringExtra("Url").startsWith(app.getString(R.string.troubleshoot_url_v3)));
    }

    @Test
    public void unpairForgetsTheBandAfterConfirming() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        open().findViewById(R.id.unpair_band).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        idle();
        assertTrue(ask.findViewById(R.id.confirm).isLaidOut());
        ask.findViewById(R.id.confirm).performClick();
        idle();

        assertFalse(band.isConnected());
        assertEquals(0, service.get().getConnectionState());
        assertEquals(app.getString(R.string.unpaired_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceUtils.loadValue(app, CloveCommonPreference.DISCONNECTED_STATE, false));
    }

    @Test
    public void firmwareRowOfABandOnVersionNinetyOpensTheUpdateScreen() {
        CommonSettingsActivity screen = open();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.firmwareUpdate).getVisibility());
        screen.findViewById(R.id.firmwareUpdate).performClick();
        assertEquals(DFUActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        CommonSettingsActivity screen = open();
        int[] rows = {R.id.watch_text, R.id.vibrationAlarm, R.id.sedentaryReminder, R.id.notification, R.id.liftwrist};
        Class<?>[] screens = {WatchDisplayActivity.class, AlarmActivity.class, ReminderActivity.class,
                ManageNotificationActivity.class, LiftWristActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(android.view.View.VISIBLE, screen.findViewById(rows[i]).getVisibility());
            screen.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
