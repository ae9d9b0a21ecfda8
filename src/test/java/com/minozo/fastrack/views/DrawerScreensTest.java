package com.minozo.fastrack.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.googlefit.GoogleFitConnectActivity;
import com.minozo.fastrack.service.FreshDatabase;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.googlefit.GoogleFitDataManager;
import com.minozo.fastrack.googlefit.GoogleFitSyncService;
import com.minozo.fastrack.tutorial.activities.TutorialActivity;
import com.minozo.fastrack.tutorial.fragments.TutorialFragment6;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.fastrack.views.acitvities.AboutUsURLActivity;
import com.minozo.fastrack.views.acitvities.HomeActivity;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.services.SimulatedBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import lanvivel.commons.model.server.UserDataModel;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;

/** The drawer's tutorial and Google Fit screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void drawersTroubleshootingRowOpensTheHelpPageInTheViewer() throws Exception {
        // a signed-up user with a paired band, as the home tests set it up
        ReplacementServer server = ReplacementServer.start();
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
        ApiClient.resetInstance();
        SimulatedBand band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:66");
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, 3);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        band.switchOn();
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        try {
            service.get().connect(device, true);
            shadowOf(Looper.getMainLooper()).idle();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent("reflexHomeActivity").setClass(app, HomeActivity.class)).setup().get();
            ListView menu = home.findViewById(R.id.navi_drawer_menu_list_lv);
            int row = Arrays.asList(app.getResources().getStringArray(R.array.clove_navi_menu)).indexOf("Troubleshooting");
            menu.performItemClick(null, row, row);
            Intent help;
            do {
                help = shadowOf(home).getNextStartedActivity();
            } while (help.getComponent() == null || !AboutUsURLActivity.class.getName().equals(help.getComponent().getClassName()));

            AboutUsURLActivity viewer = Robolectric.buildActivity(AboutUsURLActivity.class, help).setup().get();
            WebView web = viewer.findViewById(R.id.webview);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(app.getString(R.string.troubleshoot_url_v3) + "?deviceAgent="));
        } finally {
            service.destroy();
            SimulatedBand.switchAllOff();
        }
    }

    @Test
    public void tutorialPagesThroughAndTheLastPageCloses() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, new Intent(app, TutorialActivity.class)).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        assertEquals(6, pager.getAdapter().getCount());
        for (int page = 1; page < 6; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment last = null;
        for (Fragment page : tutorial.getSupportFragmentManager().getFragments()) {
            if (page instanceof TutorialFragment6) {
                last = page;
            }
        }
        last.getView().findViewById(R.id.done).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void connectingGoogleFitPushesTheBandsDaysAndSchedulesTheSync() throws Exception {
        Field context = FacebookSdk.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, app);
        Field instance = FitnessDbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        FitnessData today = new FitnessData();
        today.setActivityType("WALK");
        today.setDate(UtilTools.currentDayString());
        today.setSteps(4321);
        FitnessDbHelper.getInstance().insertFitnessData(today, false);

        // as the onboarding page's connect button starts it
        Intent connect = new Intent("com.minozo.refelx.REFLEX_GOOGLE_FIT_CONNECT");
        assertNotNull(app.getPackageManager().resolveActivity(connect, 0));
        connect.setClass(app, GoogleFitConnectActivity.class);
        GoogleFitConnectActivity screen = Robolectric.buildActivity(GoogleFitConnectActivity.class, connect).setup().get();
        screen.findViewById(R.id.connect_gfit).performClick();

        assertTrue(AppPreferenceHelper.isFitConnected(app));
        assertEquals(4321, app.getSharedPreferences(GoogleFitDataManager.HISTORY, Context.MODE_PRIVATE)
                .getInt(UtilTools.currentDayString(), 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent sync = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GoogleFitSyncService.class.getName(), sync.getComponent().getClassName());

        screen.findViewById(R.id.connect_gfit).performClick();
        assertFalse(AppPreferenceHelper.isFitConnected(app));
        assertEquals(app.getString(R.string.google_fit_connect), ((TextView) screen.findViewById(R.id.connect_gfit)).getText().toString());
    }
}
