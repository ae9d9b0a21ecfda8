package com.minozo.fastrack.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.app.Notification;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.notification.NotiServiceListener;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.acitvities.AlarmActivity;
import com.minozo.fastrack.views.acitvities.AutoHRTrackerActivity;
import com.minozo.fastrack.views.acitvities.LiftWristActivity;
import com.minozo.fastrack.views.acitvities.ManageNotificationActivity;
import com.minozo.fastrack.views.acitvities.NotiActivity;
import com.minozo.fastrack.views.acitvities.ReminderActivity;
import com.minozo.fastrack.views.acitvities.SleepSettingsActivity;
import com.minozo.fastrack.views.acitvities.WatchDisplayActivity;
import com.minozo.isportlibrary.entry.AlarmEntry;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.NotificationEntry;
import com.minozo.isportlibrary.entry.SedentaryRemind;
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
import org.robolectric.shadows.ShadowToast;

import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/** The settings screens the settings list opens, with the band connected, reach the band and the server. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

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
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        SimulatedBand.switchAllOff();
    }

    private void connect(int deviceType) {
        band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:66");
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, deviceType);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        idle();
        assertEquals(2, service.get().getConnectionState());
    }

    /** Started as the settings list starts it: an explicit intent, no extras. */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings document the server keeps for the user, once the given part has arrived. */
    private JsonObject serverSettings(String part) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            synchronized (server) {
                JsonObject doc = server.backend.settings.get(userId);
                if (doc != null && doc.has(part)) {
                    return doc.getAsJsonObject(part);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + part + " reached the server");
    }

    private static android.view.View row(RecyclerView recycler, int position) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sleepSettingsReachTheBandAndTheServerAndReadBack() throws Exception {
        connect(3);
        SleepSettingsActivity screen = open(SleepSettingsActivity.class);
        ((Switch) screen.findViewById(R.id.auto_sleep_switch)).performClick();
        screen.findViewById(R.id.save).performClick();

        assertTrue(band.getAutoSleep().isAutoSleep());
        JsonObject sleep = serverSettings("sleep");
        assertTrue(sleep.get("active").getAsBoolean());
        assertEquals("22:00:00", sleep.getAsJsonObject("sleepTime").get("startTime").getAsString());
        assertTrue(((Switch) open(SleepSettingsActivity.class).findViewById(R.id.auto_sleep_switch)).isChecked());
    }

    @Test
    public void aSleepSaveThatDidNotReachTheServerIsSentOnReopening() throws Exception {
        PreferenceUtils.saveValue(app, CloveCommonPreference.SLEEP_APP_SETTING, "{\"sleep\":{\"active\":true}}");
        open(SleepSettingsActivity.class);

        assertTrue(serverSettings("sleep").get("active").getAsBoolean());
        for (int i = 0; i < 100 && !"".equals(PreferenceUtils.loadValue(app, CloveCommonPreference.SLEEP_APP_SETTING, "?")); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals("", PreferenceUtils.loadValue(app, CloveCommonPreference.SLEEP_APP_SETTING, "?"));
    }

    @Test
    public void editedAlarmReachesTheBandAndTheServerAndAnEmptyLabelIsRefused() throws Exception {
        connect(3);
        AlarmActivity screen = open(AlarmActivity.class);
        RecyclerView list = screen.findViewById(R.id.alarm_recycler);
        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText label = dialog.findViewById(R.id.alarm_label);
        label.setText("  ");
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.alarm_label_empty), ShadowToast.getTextOfLatestToast());

        label.setText("Run");
        TimePicker picker = dialog.findViewById(R.id.alarm_time_picker);
        picker.setHour(7);
        picker.setMinute(15);
        dialog.findViewById(R.id.ok_button).performClick();
        ((Switch) row(list, 0).findViewById(R.id.alarm_switch_btn)).performClick();
        screen.findViewById(R.id.save).performClick();

        AlarmEntry run = band.getAlarms().get(0);
        assertEquals("Run", run.getDescription());
        assertEquals(7, run.getHour());
        assertEquals(15, run.getMin());
        assertTrue(run.isOn());
        assertEquals(3, band.getAlarms().size());
        JsonObject first = serverSettings("alarm").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Run", first.get("label").getAsString());
        assertEquals("07:15:00", first.get("time").getAsString());
        TextView reopened = row(open(AlarmActivity.class).findViewById(R.id.alarm_recycler), 0).findViewById(R.id.alarm_title);
        assertEquals("Run", reopened.getText().toString());
    }

    private static void pickTime(TextView field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void sedentaryReminderIsSavedOnlyWithItsEndAfterItsStart() throws Exception {
        connect(3);
        ReminderActivity screen = open(ReminderActivity.class);
        ((Switch) screen.findViewById(R.id.reminder_switch)).performClick();
        row((RecyclerView) screen.findViewById(R.id.reminder_recycler), 1).performClick();
        pickTime((TextView) screen.findViewById(R.id.reminder_end_time), 8, 30);
        screen.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.reminder_end_before_start), ShadowToast.getTextOfLatestToast());
        assertTrue(band.getSedentaryReminds().isEmpty());

        pickTime((TextView) screen.findViewById(R.id.reminder_end_time), 17, 0);
        screen.findViewById(R.id.save).performClick();

        SedentaryRemind remind = band.getSedentaryReminds().get(0);
        assertTrue(remind.isOn());
        assertEquals(30, remind.getNoExerceseTime());
        assertEquals(17, remind.getEndHour());
        JsonObject alert = serverSettings("sedentaryAlert");
        assertEquals("00:30:00", alert.get("interval").getAsString());
        assertEquals("09:00:00", alert.get("startTime").getAsString());
        assertEquals("17:00", ((TextView) open(ReminderActivity.class).findViewById(R.id.reminder_end_time)).getText().toString());
    }

    @Test
    public void watchDisplayReachesTheBandAndItsActiveDisplaysTheServer() throws Exception {
        connect(3);
        WatchDisplayActivity screen = open(WatchDisplayActivity.class);
        ((Switch) row((RecyclerView) screen.findViewById(R.id.watch_display_recycler), 0).findViewById(R.id.display_item_show)).performClick();
        screen.findViewById(R.id.save).performClick();

        assertFalse(band.getDisplaySet().isShowCala());
        assertTrue(band.getDisplaySet().isShowDist());
        JsonObject params = serverSettings("deviceSpecificParams");
        assertFalse(params.getAsJsonArray("activeDisplays").toString().contains("CALORIE"));
        assertEquals("RIGHT_HAND_WRIST", params.get("wearingOn").getAsString());
        assertFalse(((Switch) row((RecyclerView) open(WatchDisplayActivity.class).findViewById(R.id.watch_display_recycler), 0)
                .findViewById(R.id.display_item_show)).isChecked());
    }

    @Test
    public void liftWristAndAutoHeartRateReachTheBand() {
        connect(21);
        LiftWristActivity lift = open(LiftWristActivity.class);
        ((Switch) lift.findViewById(R.id.lift_wrist_all_day_switch)).performClick();
        lift.findViewById(R.id.save).performClick();
        AutoHRTrackerActivity autoHr = open(AutoHRTrackerActivity.class);
        ((Switch) autoHr.findViewById(R.id.auto_hr_switch)).performClick();
        autoHr.findViewById(R.id.save).performClick();

        assertTrue(band.isLiftWrist());
        assertFalse(band.isLiftWristOffInSleep());
        assertTrue(band.isAutoHeartRate());
        assertEquals(5, band.getAutoHeartRateMinutes());
        assertTrue(((Switch) open(LiftWristActivity.class).findViewById(R.id.lift_wrist_all_day_switch)).isChecked());
        assertTrue(((Switch) open(AutoHRTrackerActivity.class).findViewById(R.id.auto_hr_switch)).isChecked());
    }

    @Test
    public void callAndSmsForwardingReachATypeThirtyOneBandAsItsReminderCommand() {
        connect(31);
        ManageNotificationActivity screen = open(ManageNotificationActivity.class);
        Switch call = screen.findViewById(R.id.esb_call_switch);
        assertEquals("Call alerts", call.getText().toString());
        if (!call.isChecked()) {
            call.performClick();
        }
        Switch sms = screen.findViewById(R.id.esb_sms_switch);
        if (sms.isChecked()) {
            sms.performClick();
        }
        screen.findViewById(R.id.save).performClick();

        assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 0, 0}, band.getInfoRemind());
        assertTrue(screen.isFinishing());
        assertTrue(((Switch) open(ManageNotificationActivity.class).findViewById(R.id.esb_call_switch)).isChecked());
    }

    private void installWhatsapp() {
        install("com.whatsapp");
    }

    private void install(String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = name;
        shadowOf(this.app.getPackageManager()).installPackage(app);
    }

    @Test
    public void twoAppsSwitchesKeepTheirOwnValuesWhenTheListReusesARow() {
        installWhatsapp();
        install("com.skype.raider");
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.minozo.fastrack.notification.NotiServiceListener");
        connect(6);
        ManageNotificationActivity screen = open(ManageNotificationActivity.class);
        Switch apps = screen.findViewById(R.id.esb_app_switch);
        if (!apps.isChecked()) {
            apps.performClick();
        }
        switchesKeepTheirApps(screen.findViewById(R.id.noti_setting_list));
        screen.findViewById(R.id.linear_app_noti).performClick();
        NotiActivity appList = Robolectric.buildActivity(NotiActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        switchesKeepTheirApps(appList.findViewById(R.id.noti_setting_list));
    }

    /** With the two apps' switches set apart, the list reuses the first app's row for the second, as a scrolled list does. */
    private void switchesKeepTheirApps(ListView list) {
        View first = list.getAdapter().getView(0, null, list);
        String firstApp = ((TextView) first.findViewById(R.id.noti_item_tv_content)).getText().toString();
        String secondApp = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.noti_item_tv_content)).getText().toString();
        Switch firstSwitch = first.findViewById(R.id.noti_item_esw);
        if (firstSwitch.isChecked() == NotificationEntry.getInstance(app).isAllowPackage(secondApp, true)) {
            firstSwitch.performClick();
        }
        boolean firstOn = firstSwitch.isChecked();

        list.getAdapter().getView(1, first, list);
        assertEquals(firstOn, NotificationEntry.getInstance(app).isAllowPackage(firstApp, true));
        assertEquals(!firstOn, NotificationEntry.getInstance(app).isAllowPackage(secondApp, true));
    }

    @Test
    public void anAppTurnedOffOnTheAppsScreenNoLongerReachesTheBand() {
        installWhatsapp();
        connect(6);
        // app notifications were turned on earlier on the notification screen
        NotificationEntry.getInstance(app).setOpenNoti(true);
        NotificationEntry.getInstance(app).setAllowApp(true);
        NotiServiceListener listener = Robolectric.buildService(NotiServiceListener.class).create().get();
        listener.onListenerConnected();
        try {
            ManageNotificationActivity screen = open(ManageNotificationActivity.class);
            screen.findViewById(R.id.linear_app_noti).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(NotiActivity.class.getName(), next.getComponent().getClassName());
            NotiActivity apps = Robolectric.buildActivity(NotiActivity.class, next).setup().get();
            ListView list = apps.findViewById(R.id.noti_setting_list);
            Notification message = new Notification.Builder(app, "chat").setContentTitle("Ravi").setContentText("hi").build();
            StatusBarNotification posted = new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null,
                    Process.myUid(), 0, message, Process.myUserHandle(), null, System.currentTimeMillis());
            listener.onNotificationPosted(posted);
            assertEquals(1, band.getNotifications().size());

            ((Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.noti_item_esw)).performClick();
            listener.onNotificationPosted(posted);

            assertEquals(1, band.getNotifications().size());
        } finally {
            listener.onListenerDisconnected();
        }
    }

    @Test
    public void anAppTurnedOffInThePerAppListIsLeftOutOfTheBandsReminderCommand() {
        installWhatsapp();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.minozo.fastrack.notification.NotiServiceListener");
        connect(31);
        ManageNotificationActivity screen = open(ManageNotificationActivity.class);
        Switch apps = screen.findViewById(R.id.esb_app_switch);
        if (!apps.isChecked()) {
            apps.performClick();
        }
        ListView list = screen.findViewById(R.id.noti_setting_list);
        assertEquals(1, list.getAdapter().getCount());
        ((Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.noti_item_esw)).performClick();
        screen.findViewById(R.id.save).performClick();

        byte[] command = band.getInfoRemind();
        assertEquals(1, command[3]);
        assertEquals(1, command[5]);
        assertEquals(0, command[6]);
    }

    @Test
    public void settingsAreNotSavedWithoutTheBand() {
        LiftWristActivity lift = open(LiftWristActivity.class);
        lift.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.band_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(lift.isFinishing());
    }
}
