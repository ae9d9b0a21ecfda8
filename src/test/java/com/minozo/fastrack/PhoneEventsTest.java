package com.minozo.fastrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.internal.MetadataValueReader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.camera.CameraActivity;
import com.minozo.fastrack.notification.NotiServiceListener;
import com.minozo.fastrack.service.FreshDatabase;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.utils.PlayerService;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.NotificationEntry;
import com.minozo.isportlibrary.entry.NotificationMsg;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lanvivel.commons.inbox.NotificationActivity;
import lanvivel.commons.nearbydevices.ScanNearByDeviceService;
import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.service.CloveNetService;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;
import unnamed.ReflexNotificationManager;

/** Notifications, SMS and calls reach the band; find-phone; camera-ready; install referrer; panic scan. */
@RunWith(RobolectricTestRunner.class)
public class PhoneEventsTest {

    private static final String MAC = "C1:22:33:44:55:77";
    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void fresh() throws Exception {
        FreshDatabase.of(app);
        ApiClient.resetInstance();
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        SimulatedBand.switchAllOff();
    }

    @Test
    public void appNotificationReachesTheBand() {
        NotificationEntry choices = NotificationEntry.getInstance(app);
        choices.setOpenNoti(true);
        choices.setAllowApp(true);
        choices.setShowDetail(true);
        SimulatedBand band = connect();

        Notification chat = new Notification.Builder(app, "chat").setContentTitle("Asha").setContentText("On my way").build();
        Robolectric.buildService(NotiServiceListener.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0, chat, Process.myUserHandle(), System.currentTimeMillis()));

        assertEquals(1, band.getNotifications().size());
        assertEquals("Asha", band.getNotifications().get(0).getTitle());
        assertEquals("On my way", band.getNotifications().get(0).getContent());
    }

    @Test
    public void smsReachesTheBandOnce() {
        NotificationEntry choices = NotificationEntry.getInstance(app);
        choices.setAllowSMS(true);
        choices.setShowDetail(true);
        SimulatedBand band = connect();

        app.sendBroadcast(sms("919812345678", "Lunch at one"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, band.getNotifications().size());
        NotificationMsg shown = band.getNotifications().get(0);
        assertEquals(NotificationMsg.TYPE_SMS, shown.getType());
        assertEquals("+919812345678", shown.getTitle());
        assertEquals("Lunch at one", shown.getContent());
    }

    @Test
    public void serverPingSmsStartsTheNetServiceAndItsLocationClientKeepsRunning() throws Exception {
        // Play services keeps its GoogleApiManager (with its "GoogleApiHandler" thread) and the manifest's version in
        // statics for the whole JVM: an earlier test's call handled while Robolectric reset its package caches
        // version 0, and the thread dies of it. The service's location client makes both anew here.
        ReflectionHelpers.setStaticField(GoogleApiManager.class, "zzjo", null);
        MetadataValueReader.resetForTesting();
        app.sendBroadcast(sms("919812345678", "CLOVE_d2hhdbmluZ29mdGhpcw,wake"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = nextStartedService(CloveNetService.class);
        ServiceController<CloveNetService> net = Robolectric.buildService(CloveNetService.class, start).create().startCommand(0, 1);

        // Play services' handler thread has handled the location request and still runs.
        Handler gms = ReflectionHelpers.getField(GoogleApiManager.zzbf(), "handler");
        CountDownLatch handled = new CountDownLatch(1);
        new Handler(gms.getLooper()).post(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        net.destroy();
    }

    @Test
    public void incomingCallReachesTheBand() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE);
        SimulatedBand band = connect();

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+919876543210");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, band.getCalls().size());
        assertEquals("+919876543210", band.getCalls().get(0).getNumber());
    }

    @Test
    public void bandFindPhoneRingsLoudAndTheNextAskStopsIt() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        SimulatedBand band = connect();

        band.findPhone();
        shadowOf(Looper.getMainLooper()).idle();
        nextStartedService(PlayerService.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), audio.getStreamVolume(AudioManager.STREAM_RING));

        band.findPhone();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Rung again and left alone, it stops by itself after 20 s.
        band.findPhone();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), audio.getStreamVolume(AudioManager.STREAM_RING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void cameraReadyNotificationOpensTheCamera() {
        ReflexNotificationManager.getInstance().showCameraReadyNotification(app);

        Notification ready = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("Ready for snap".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                ready = n;
            }
        }
        assertNotNull(ready);
        Robolectric.buildActivity(NotificationActivity.class, shadowOf(ready.contentIntent).getSavedIntent()).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void installReferrerIsKeptAndSentToTheServer() throws Exception {
        String referrer = "utm_source=invite&utm_content=R" + System.nanoTime();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();

        waitFor(() -> {
            synchronized (server) {
                for (JsonObject sent : server.backend.referrals) {
                    if (referrer.equals(sent.get("referrerData").getAsString())) return true;
                }
            }
            return false;
        });
        waitFor(() -> PreferenceUtils.loadValue(app, CloveCommonPreference.APP_REFERRER_DATA_RESPONSE, "").contains(referrer));
        assertEquals(referrer, PreferenceUtils.loadValue(app, CloveCommonPreference.APP_REFERRER_DATA, ""));
    }

    @Test
    public void panicScanPostsTheWifiNetworksFoundWithTheLastFix() throws Exception {
        String code = "P" + System.nanoTime();
        synchronized (server) {
            server.backend.startPanic(code);
        }
        scanSurroundings();

        ServiceController<ScanNearByDeviceService> scan = Robolectric.buildService(ScanNearByDeviceService.class,
                new Intent(app, ScanNearByDeviceService.class).putExtra("panic_code_extra", code)).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        waitFor(() -> reports(code).size() > 0);
        JsonObject report = reports(code).get(0);
        assertEquals("12.97", report.get("latitude").getAsString());
        assertTrue(report.get("deviceDetails").toString().contains("\"deviceName\":\"Cafe Corner\""));
        assertTrue(report.get("deviceDetails").toString().contains("\"macAddress\":\"aa:bb:cc:dd:ee:01\""));
        scan.destroy();
    }

    @Test
    public void panicScanStopsOnceThePanicIsOver() throws Exception {
        String code = "P" + System.nanoTime();
        synchronized (server) {
            server.backend.startPanic(code);
            server.backend.endPanic(code);
        }
        scanSurroundings();

        ServiceController<ScanNearByDeviceService> scan = Robolectric.buildService(ScanNearByDeviceService.class,
                new Intent(app, ScanNearByDeviceService.class).putExtra("panic_code_extra", code)).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        waitFor(() -> shadowOf(scan.get()).isStoppedBySelf());
        assertEquals(0, reports(code).size());
    }

    @Test
    public void panicScanReportsAgainAfterAReportThatCouldNotReachTheServer() throws Exception {
        String code = "P" + System.nanoTime();
        scanSurroundings();
        ReplacementServer.stop();
        ServiceController<ScanNearByDeviceService> scan;
        try {
            scan = Robolectric.buildService(ScanNearByDeviceService.class,
                    new Intent(app, ScanNearByDeviceService.class).putExtra("panic_code_extra", code)).create().startCommand(0, 1);
            waitFor(() -> ShadowLog.getLogsForTag("ScanNearByDeviceService").toString().contains("NoConnectionError"));
        } finally {
            server = ReplacementServer.start();
        }
        synchronized (server) {
            server.backend.startPanic(code);
        }

        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        waitFor(() -> reports(code).toString().contains("\"deviceName\":\"Cafe Corner\""));
        scan.destroy();
    }

    /** The band service as the application starts it, connected to the paired band. */
    private SimulatedBand connect() {
        SimulatedBand band = new SimulatedBand("REFLEX_3", MAC);
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, 3);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        AppPreferenceHelper.setBtPairingDone(app, true);
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, service.get().getConnectionState());
        return band;
    }

    /** Location allowed with a GPS fix, and one Wi-Fi network in range. */
    private void scanSurroundings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Cafe Corner";
        cafe.BSSID = "aa:bb:cc:dd:ee:01";
        List<ScanResult> found = new ArrayList<>();
        found.add(cafe);
        shadowOf(wifi).setScanResults(found);
    }

    private List<JsonObject> reports(String code) {
        synchronized (server) {
            List<JsonObject> sent = server.backend.panicReports.get(code);
            return sent == null ? new ArrayList<>() : new ArrayList<>(sent);
        }
    }

    /** An SMS_RECEIVED broadcast carrying one GSM SMS-DELIVER PDU (7-bit text) from an international number. */
    private static Intent sms(String from, String text) {
        StringBuilder pdu = new StringBuilder("00" + "04");
        pdu.append(String.format("%02X", from.length())).append("91");
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        pdu.append("0000").append("62211231000000").append(String.format("%02X", text.length()));
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        int bit = 0;
        for (char c : text.toCharArray()) {
            int septet = c == '_' ? 0x11 : c;
            for (int i = 0; i < 7; i++, bit++) {
                if ((septet >> i & 1) != 0) packed[bit / 8] |= 1 << (bit % 8);
            }
        }
        for (byte b : packed) pdu.append(String.format("%02X", b));
        byte[] bytes = new byte[pdu.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{bytes});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private Intent nextStartedService(Class<?> serviceClass) throws Exception {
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

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
