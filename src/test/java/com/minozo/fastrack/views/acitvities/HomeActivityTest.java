package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.service.ReflexDataCopy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.customnotification.CustomNotificationService;
import lanvivel.commons.fitnesscommons.FitnessBuddiesActivity;
import stubserver.Backend;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/** The home dashboard as the launcher opens it for a signed-up user with a paired band. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends SignedInHomeTest {

    @Test
    public void showsTodaysNumbersFromTheDatabase() throws Exception {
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

        assertEquals("4321 Steps", ((TextView) home.findViewById(R.id.steps)).getText().toString());
        assertEquals("123 Cal", ((TextView) home.findViewById(R.id.calories)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.distance)).getText().toString().startsWith("2.50"));
    }

    @Test
    public void registersTheBandCreatesTheDefaultGoalAndFetchesBandSettings() throws Exception {
        launchHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server) {
                    
                    return server.backend.devices.containsKey(userId) && server.fitness.goals.containsKey(userId);
                }
            }
        });

        synchronized (server) {
            assertEquals(MAC, server.backend.devices.get(userId).get(0).get("btMacAddress").getAsString());
            assertEquals("REFLEX_3_C12233445566", server.backend.devices.get(userId).get(0).get("deviceName").getAsString());
            assertEquals(10000, server.fitness.goals.get(userId).get(0).get("target").getAsInt());
        }
        assertNotNull(server.lastRequest("api/app/user/setting"));
    }

    @Test
    public void aCardOpensItsScreen() throws Exception {
        // The buddies card's first tap only shows its help overlay; this user has seen it.
        PreferenceUtils.saveBoolean(app, "BUDDIES_OVERLAY", true);
        HomeActivity home = launchHome();
        RecyclerView cards = home.findViewById(R.id.recycler_list);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);

        cards.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(FitnessBuddiesActivity.class.getName(), HomeTestSupport.lastStartedScreen(home));
    }

    @Test
    public void aPushedBannerShowsAndItsButtonOpensTheScreenItNames() throws Exception {
        // A text-only banner: it names no media type.
        String banner = "{\"targetScreen\":\"-1\",\"bannerNotificationMessage\":{\"title\":\"Step up\","
                + "\"message\":\"Walk 10000 steps today\",\"callToActionName\":\"Go\","
                + "\"callToActionType\":\"INDEX\",\"callToActionAndroid\":\"5\"}}";
        // The server's push: the push service hands it to the custom notification service, whose
        // notification's tap opens the home.
        push("CUSTOM_MESSAGE", banner);
        Intent start = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(CustomNotificationService.class.getName())) start = started;
        }
        Robolectric.buildService(CustomNotificationService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = null;
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            if ("reflex_fcm_default_channel".equals(posted.getChannelId())) tap = shadowOf(posted.contentIntent).getSavedIntent();
        }
        assertEquals("reflexHomeActivity", tap.getAction());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Walk 10000 steps today", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.dynamicBtn).performClick();
        assertEquals(SleepActivity.class.getName(), HomeTestSupport.lastStartedScreen(home));
    }

    @Test
    public void aSurveyAnswerReachesTheServer() throws Exception {
        push("SURVEY_QUESTION_MESSAGE", "{\"questionId\":\"q7\",\"text\":\"Do you like the band?\","
                + "\"options\":[{\"optionId\":\"1\",\"value\":\"Yes\"},{\"optionId\":\"2\",\"value\":\"No\"}]}");
        launchHome();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you like the band?", ((TextView) dialog.findViewById(R.id.question)).getText().toString());
        dialog.findViewById(R.id.no_button).performClick();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server) {
                    return !server.backend.surveyAnswers.isEmpty();
                }
            }
        });
        synchronized (server) {
            JsonObject answer = server.backend.surveyAnswers.get(server.backend.surveyAnswers.size() - 1);
            assertEquals("q7", answer.get("questionId").getAsString());
        }
    }


    @Test
    public void aPullToRefreshSyncsTheBandCopiesItsStepsAndSleepAndShowsTheSteps() throws Exception {
        final HomeActivity home = launchHome();
        band.addSteps(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 00:05", 1500);
        band.addSleep(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L)) + " 23:00", 300, 128);

        SwipeRefreshLayout pull = home.findViewById(R.id.swipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The finished sync starts the copy into the app's database, run on its worker thread as Android would.
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent copy = shadowOf(app).getNextStartedService();
                if (copy != null && copy.getComponent().getClassName().equals(ReflexDataCopy.class.getName())) {
                    Robolectric.buildService(ReflexDataCopy.class, copy).create().startCommand(0, 1);
                    return true;
                }
                return false;
            }
        });
        final TextView steps = home.findViewById(R.id.steps);
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return steps.getText().toString().equals("1500 Steps") && !FitnessDbHelper.getInstance().getAllSleepDataListForSaving().isEmpty();
            }
        });
    }

    @Test
    public void anExpiredSessionLogsOutToTheLauncher() throws Exception {
        Backend.Session session = new Backend.Session();
        session.code = "c" + System.nanoTime();
        session.userId = userId;
        session.refreshToken = "r" + System.nanoTime();
        synchronized (server) {
            server.backend.sessions.put(session.code, session);
            server.backend.users.get(userId).addProperty("code", session.code);
        }
        final HomeActivity home = launchHome();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The storage-permission explanation (same dialog layout) opens with the screen; the
                // session answer comes later over the network.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.action_ok) != null
                        && app.getString(R.string.session_expired).equals(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.session_expired), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        dialog.findViewById(R.id.action_ok).performClick();
        assertEquals(SplashActivity.class.getName(), HomeTestSupport.lastStartedScreen(home));
        assertTrue(home.isFinishing());
        assertFalse(AppPreferenceHelper.isSignupDone(app));
    }

    @Test
    public void theDrawerOpensMyAccountAndAbout() throws Exception {
        HomeActivity home = launchHome();
        ListView menu = home.findViewById(R.id.navi_drawer_menu_list_lv);
        assertEquals("My account", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.navi_menu_item_title)).getText().toString());

        menu.performItemClick(null, 0, 0);
        assertEquals(MyAccountActivity.class.getName(), HomeTestSupport.lastStartedScreen(home));
        menu.performItemClick(null, menu.getCount() - 1, 0);
        assertEquals(AboutActivity.class.getName(), HomeTestSupport.lastStartedScreen(home));
    }
}
