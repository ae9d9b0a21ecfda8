package com.minozo.fastrack.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.firmware.dfu.service.DfuService;
import com.minozo.fastrack.firmware.dfu.views.DFUActivity;
import com.minozo.fastrack.firmware.dfu.views.DFUNotificationActivity;
import com.minozo.fastrack.service.FreshDatabase;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.updatefirmware.DFUBeatActivity;
import com.minozo.fastrack.views.acitvities.HomeActivity;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.services.SimulatedBand;

import org.junit.After;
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

import java.util.concurrent.TimeUnit;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import no.nordicsemi.android.dfu.DfuBaseService;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/**
 * The update screens started as home and the band settings start them, with a simulated band.
 * Nordic's DfuService can't reach a band here, so the test takes the service's start intent and then
 * broadcasts the progress the service would broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;
    private SimulatedBand band;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        SimulatedBand.switchAllOff();
    }

    private void connect(String name, int high, int low) {
        band = new SimulatedBand(name, "C1:22:33:44:55:66");
        band.setFirmware(high, low, 1);
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, 0);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextDfuStart() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DfuService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private void broadcastProgress(int progress) {
        Intent intent = new Intent(DfuBaseService.BROADCAST_PROGRESS);
        intent.putExtra(DfuBaseService.EXTRA_DATA, progress);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, band.getMac());
        intent.putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1);
        intent.putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        idle();
    }

    /** A signed-up user with the band paired, as the launcher sends them home. */
    private HomeActivity launchHome() throws Exception {
        FreshDatabase.of(app);
        String userId = "u" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        synchronized (server) {
            server.backend.users.put(userId, user);
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        AppPreferenceHelper.saveUserData(app, model);
        AppPreferenceHelper.setSignupDone(app, true);
        AppPreferenceHelper.setBtPairingDone(app, true);
        app.getSharedPreferences("Configuration", 0).edit().putBoolean("isConfigurationScreendone", true).commit();
        app.getSharedPreferences("TERMS_CONDITIONS", 0).edit().putBoolean("isAccepted", true).commit();
        ApiClient.resetInstance();
        BluetoothAdapter.getDefaultAdapter().enable();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
    }

    /** The firmware offer home shows, if any. */
    private static Dialog firmwareOffer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.firmware_title) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void homeOffersTheUpdateForAnOldBandAndTheScreenFlashesTheBundledImage() throws Exception {
        connect("REFLEX_3", 90, 50);
        HomeActivity home = launchHome();
        Dialog offer = firmwareOffer();
        idle();
        TextView message = offer.findViewById(R.id.firmware_title);
        assertTrue(message.isLaidOut());
        assertEquals(app.getString(R.string.firmware_title), message.getText().toString());
        offer.findViewById(R.id.update).performClick();
        Intent open = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && DFUActivity.class.getName().equals(i.getComponent().getClassName())) open = i;
        }
        DFUActivity screen = Robolectric.buildActivity(DFUActivity.class, open).setup().get();
        assertFalse(screen.isFinishing());
        assertArrayEquals(new byte[]{(byte) 0xbe, (byte) 0xfe, 0x44, 0x46, 0x55, 0x01, 0x02, 0x00, (byte) 0xf0, 0x02},
                band.getCustomCommands().get(band.getCustomCommands().size() - 1));

        // What the bound click runs (ButterKnife's click debounce is static and can be left off by an earlier test).
        screen.OnUpdateFirmwareClicked(screen.findViewById(R.id.update));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent dfu = nextDfuStart();
        assertEquals(band.getMac(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(R.raw.w307s_reflex_v9089, dfu.getIntExtra(DfuBaseService.EXTRA_FILE_RES_ID, 0));

        broadcastProgress(42);
        assertEquals("Uploading 42%", ((TextView) screen.findViewById(R.id.dfu_per)).getText().toString());
        assertEquals(42, screen.mProgressBar.getProgress());
        broadcastProgress(DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("Transfer completed", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.ok), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ok)).getText().toString());
        assertEquals(false, PreferenceUtils.loadValue(app, CloveCommonPreference.IS_DFU_STARTED, true));
    }

    @Test
    public void homeOffersNothingForACurrentBandAndTheScreenFlashesNoBandThatIsGone() throws Exception {
        connect("REFLEX_3", 90, 89);
        launchHome();
        assertNull(firmwareOffer());

        PreferenceUtils.saveValue(app, CloveCommonPreference.IS_DFU_STARTED, true);
        service.get().disconnectDevice(service.get().getCurrentDevice());
        idle();
        DFUActivity screen = Robolectric.buildActivity(DFUActivity.class, new Intent(app, DFUActivity.class)).setup().get();
        screen.OnUpdateFirmwareClicked(screen.findViewById(R.id.update));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(nextDfuStart());
    }

    @Test
    public void beatRecoveryFlashesTheFirstBandFoundInDfuMode() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        DFUBeatActivity screen = Robolectric.buildActivity(DFUBeatActivity.class, new Intent(app, DFUBeatActivity.class)).setup().get();
        screen.findViewById(R.id.btn_recover_from_ota).performClick();
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        BluetoothDevice other = adapter.getRemoteDevice("C1:22:33:44:55:77");
        shadowOf(other).setName("BEAT_1");
        BluetoothDevice stuck = adapter.getRemoteDevice("C1:22:33:44:55:78");
        shadowOf(stuck).setName("BeatDFU");
        radio.onLeScan(other, -50, new byte[0]);
        radio.onLeScan(stuck, -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

        Intent dfu = nextDfuStart();
        assertEquals("C1:22:33:44:55:78", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(R.raw.w311n_beat_v9161, dfu.getIntExtra(DfuBaseService.EXTRA_FILE_RES_ID, 0));
    }

    @Test
    public void aTapOnTheUpdateNotificationMidUpdateReopensTheScreenWithTheProgress() throws Exception {
        connect("REFLEX_3", 90, 50);
        HomeActivity home = launchHome();
        firmwareOffer().findViewById(R.id.update).performClick();
        ActivityController<DFUActivity> first = Robolectric.buildActivity(DFUActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        first.get().OnUpdateFirmwareClicked(first.get().findViewById(R.id.update));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        first.pause().stop().destroy();

        Intent tap = new Intent(app, DFUNotificationActivity.class).putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, band.getMac());
        DFUNotificationActivity trampoline = Robolectric.buildActivity(DFUNotificationActivity.class, tap).setup().get();
        assertTrue(trampoline.isFinishing());
        Intent open = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(DFUActivity.class.getName(), open.getComponent().getClassName());
        DFUActivity screen = Robolectric.buildActivity(DFUActivity.class, open).setup().get();
        broadcastProgress(42);
        assertEquals("Uploading 42%", ((TextView) screen.findViewById(R.id.dfu_per)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateScreenClosesWhenNoUpdateWasStarted() {
        connect("REFLEX_3", 90, 50);
        PreferenceUtils.saveValue(app, CloveCommonPreference.IS_DFU_STARTED, false);
        DFUActivity screen = Robolectric.buildActivity(DFUActivity.class, new Intent(app, DFUActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertTrue(band.getCustomCommands().isEmpty());
    }

    @Test
    public void beatUpdateRefusesACurrentOrDisconnectedBandAndFlashesAnOldOne() {
        connect("BEAT_1", 91, 61);
        DFUBeatActivity screen = Robolectric.buildActivity(DFUBeatActivity.class, new Intent(app, DFUBeatActivity.class)).setup().get();
        screen.findViewById(R.id.btn_fresh).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        assertNull(nextDfuStart());

        BaseDevice device = service.get().getCurrentDevice();
        service.get().disconnectDevice(device);
        idle();
        screen.findViewById(R.id.btn_fresh).performClick();
        assertEquals(app.getString(R.string.band_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(nextDfuStart());

        band.setFirmware(91, 60, 1);
        service.get().connect(device, true);
        idle();
        screen.findViewById(R.id.btn_fresh).performClick();
        Intent dfu = nextDfuStart();
        assertEquals(band.getMac(), dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(R.raw.w311n_beat_v9161, dfu.getIntExtra(DfuBaseService.EXTRA_FILE_RES_ID, 0));
        assertNull(service.get().getCurrentDevice());
        broadcastProgress(30);
        assertEquals("30%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress)).getText().toString());
    }
}
