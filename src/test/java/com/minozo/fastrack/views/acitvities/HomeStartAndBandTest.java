package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.service.CloveNetService;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/** The home's terms dialog, its start-up calls to the server, the band button and share. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartAndBandTest extends SignedInHomeTest {

    private static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }

    private static Dialog shownDialogWith(int viewId) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) found = d;
        }
        return found;
    }

    @Test
    public void theTermsShowUntilAcceptedAndTheirLinkOpensTheAgreement() throws Exception {
        app.getSharedPreferences("TERMS_CONDITIONS", 0).edit().clear().commit();
        HomeActivity home = launchHome();

        Dialog terms = shownDialogWith(R.id.iaccept_btn);
        assertFalse(shadowOf(terms).isCancelable());
        View accept = terms.findViewById(R.id.iaccept_btn);
        assertFalse(accept.isEnabled());
        TextView text = terms.findViewById(R.id.terms_conditions_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertEquals("AboutUsUrlIF", agreement.getAction());
        assertEquals(app.getString(R.string.licence_agreement_url), agreement.getStringExtra("Url"));
        assertEquals(AboutUsURLActivity.class.getName(),
                app.getPackageManager().resolveActivity(agreement, 0).activityInfo.name);

        terms.findViewById(R.id.terms_conditions_checkbox).performClick();
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertFalse(terms.isShowing());

        launchHome();
        assertEquals(null, shownDialogWith(R.id.iaccept_btn));
    }

    @Test
    public void aReturningUsersBandGoalSettingsAndPushTokenAreTakenFromAndToTheServer() throws Exception {
        JsonObject goal = json("{\"goalId\":" + (900000 + System.nanoTime() % 90000) + ",\"activityType\":\"WALK\",\"target\":8000}");
        goal.addProperty("userId", userId);
        ArrayList<JsonObject> goals = new ArrayList<>();
        goals.add(goal);
        ArrayList<JsonObject> devices = new ArrayList<>();
        devices.add(json("{\"userDeviceId\":1,\"btMacAddress\":\"" + MAC + "\",\"deviceName\":\"REFLEX\"}"));
        synchronized (server) {
            server.fitness.goals.put(userId, goals);
            server.backend.devices.put(userId, devices);
            server.backend.settings.put(userId, json("{\"deviceSpecificParams\":{\"wearingOn\":\"LEFT_HAND_WRIST\","
                    + "\"activeDisplays\":[\"CALORIE\",\"DISTANCE\"]}}"));
        }
        // This phone already keeps the user's goal and a push token not yet on the server.
        PreferenceUtils.saveValue(app, CloveCommonPreference.FITNESS_SAVED_GOAL_ID, goal.get("goalId").getAsInt());
        PreferenceUtils.saveValue(app, CloveCommonPreference.FITNESS_TARGET_SET, 10000);
        PreferenceUtils.saveValue(app, CloveCommonPreference.FCM_REGISTRATION_ID, "token-" + userId);

        HomeActivity home = launchHome();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server) {
                    return band.getTargetStep() == 8000 && ("token-" + userId).equals(server.backend.fcmTokens.get(userId))
                            && "REFLEX_3_C12233445566".equals(server.backend.devices.get(userId).get(0).get("deviceName").getAsString());
                }
            }
        });
        // The first sync after the settings came applies them to the band.
        SwipeRefreshLayout pull = home.findViewById(R.id.swipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                return band.getWristMode() != null && band.getDisplaySet() != null;
            }
        });
        assertTrue(band.getWristMode().isLeft());
        assertTrue(band.getDisplaySet().isShowCala());
        assertFalse(band.getDisplaySet().isShowSportTime());
    }

    @Test
    public void homeStartsTheCheckInServiceInTheForegroundWithTheServersDwellSettings() throws Exception {
        JsonObject before;
        synchronized (server) {
            before = server.backend.remoteConfig;
            server.backend.remoteConfig = before.deepCopy();
            server.backend.remoteConfig.add("timeline", json("{\"dwellRadius\":250,\"dwellThreshold\":20}"));
        }
        ServiceController<CloveNetService> net = null;
        try {
            launchHome();
            HomeTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return CloveNetService.dwellRadius == 250;
                }
            });
            assertEquals(20, CloveNetService.dwellThreshold);
            Intent start = null;
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                if (CloveNetService.class.getName().equals(started.getComponent().getClassName())) start = started;
            }
            net = Robolectric.buildService(CloveNetService.class, start).create().startCommand(0, 1);
            assertNotNull(shadowOf(net.get()).getLastForegroundNotification());
        } finally {
            synchronized (server) {
                server.backend.remoteConfig = before;
            }
            CloveNetService.dwellRadius = 100;
            CloveNetService.dwellThreshold = 15;
            if (net != null) net.destroy();
        }
    }

    @Test
    public void theBandButtonDisconnectsAfterAskingAndConnectsAgain() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HomeActivity home = launchHome();
        ImageView button = home.findViewById(R.id.dashboard_enable_bt);

        // The first tap explains the button.
        button.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_help_overlay).getVisibility());
        home.findViewById(R.id.bt_help_overlay_button).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.bt_help_overlay).getVisibility());

        button.performClick();
        Dialog ask = shownDialogWith(R.id.confirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.findViewById(R.id.confirm).isLaidOut());
        assertEquals(app.getString(R.string.disconnect_msg), ((TextView) ask.findViewById(R.id.msg)).getText().toString());
        ask.findViewById(R.id.confirm).performClick();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !band.isConnected();
            }
        });
        assertEquals(R.drawable.watch_disconnected, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return band.isConnected();
            }
        });
        assertEquals(R.drawable.watch_connected, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void todaysStepsAreSharedAsAnImage() throws Exception {
        ShareAndGoalTest.forgetSharedFileRoots();
        FitnessData today = new FitnessData();
        today.setActivityType("WALK");
        today.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        today.setSteps(4321);
        today.setCalories(123);
        today.setKiloMeters(2.5);
        FitnessDbHelper.getInstance().insertFitnessData(today, false);
        final HomeActivity home = launchHome();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) home.findViewById(R.id.steps)).getText().toString().startsWith("4321");
            }
        });

        // The first tap shows how sharing works; its button goes on to the share screen.
        home.findViewById(R.id.share_iv).performClick();
        home.findViewById(R.id.share_overlay_button).performClick();
        Intent share = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ShareScreenActivity.class.getName())) share = i;
        }
        Activity screen = Robolectric.buildActivity(ShareScreenActivity.class, share).setup().get();
        assertEquals("4321", ((TextView) screen.findViewById(R.id.data)).getText().toString());
        ShareAndGoalTest.assertSharesAnImage(app, screen);
    }
}
