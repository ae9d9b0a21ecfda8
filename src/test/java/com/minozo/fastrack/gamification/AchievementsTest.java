package com.minozo.fastrack.gamification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.google.gson.Gson;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.gamification.services.LeaderBoardApiIntentService;
import com.minozo.fastrack.gamification.views.activities.AllBadgesActivity;
import com.minozo.fastrack.gamification.views.activities.BestRankActivity;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardActivity;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardNotificationActivity;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardOnboardingActivity;
import com.minozo.fastrack.gamification.views.activities.MyBadgesActivity;
import com.minozo.fastrack.gamification.views.activities.RankingActivity;
import com.minozo.fastrack.gamification.views.activities.RankingHistoryActivity;
import com.minozo.fastrack.gamification.views.activities.SelectAddressActivity;
import com.minozo.fastrack.gamification.views.fragment.DailyRankingFragment;
import com.minozo.fastrack.gamification.views.fragment.MonthlyRankingFragment;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.views.acitvities.HomeActivity;
import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.renvaria.leaderboardapi.model.MyRankModel;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;
import lanvivel.commons.model.server.UserDataModel;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;

/**
 * Badges and ranks that the replacement server works out from the users' walks, as the
 * achievements screens show them.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    /** The user walked 30000 steps yesterday and 5000 today; a rival 25000 today. */
    @Before
    public void walkers() throws Exception {
        userId = "u" + System.nanoTime();
        String rival = "r" + System.nanoTime();
        synchronized (server) {
            // ranks count every user's walks: only these two walk here
            server.fitness.logs.clear();
            server.backend.users.put(userId, user(userId, "Asha"));
            server.backend.users.put(rival, user(rival, "Ravi"));
            server.fitness.logs.put(userId, logs(day(-1), 30000, day(0), 5000));
            server.fitness.logs.put(rival, logs(day(0), 25000));
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        model.setName("Asha");
        AppPreferenceHelper.saveUserData(app, model);
        AppPreferenceHelper.setLocationOnboardingDone(app, true);
        ApiClient.resetInstance();
        // ButterKnife's @OnClick debounce is a static flag that a posted runnable turns back on; an
        // earlier test's click whose runnable the looper reset dropped leaves every later click dead
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    @Test
    public void theBackgroundFetchSavesTheUsersBadgesAndRank() throws Exception {
        fetchInBackground();
        MyBadgesModel badges = new Gson().fromJson(AppPreferenceHelper.getLeaderBoardMyBadges(app), MyBadgesModel.class);
        assertEquals(2, badges.getData().getBadges().size());
        assertEquals("Bronze", badges.getData().getBadges().get(0).getBadgeLevels().get(0).getLevelName());
        MyRankModel rank = new Gson().fromJson(AppPreferenceHelper.getMyRank(app), MyRankModel.class);
        assertEquals("DAILY", rank.getData().getRank().get(0).getRankType());
        assertEquals(2, rank.getData().getRank().get(0).getRank());
        assertEquals(1, rank.getData().getBestRank().get(0).getRank());
        assertEquals(day(-1), new JSONObject(AppPreferenceHelper.getBadgeObtainedDates(app)).getString("1"));
        // each earned badge (Bronze, Runner) is on the timeline once, also after the next fetch
        fetchInBackground();
        int cards = 0;
        for (TimeLineData card : FitnessDbHelper.getInstance().getTimeLineData()) {
            if (card.getTimelineCardType() == TimelineCardType.BADGES && day(-1).equals(card.getDate())) cards++;
        }
        assertEquals(2, cards);
    }

    @Test
    public void myBadgesComeFromTheServerAndABadgeShowsItsLevels() throws Exception {
        AppPreferenceHelper.saveLeaderBoardMyBadges(app, "");
        final Activity screen = Robolectric.buildActivity(MyBadgesActivity.class, new Intent(app, MyBadgesActivity.class)).setup().get();
        final RecyclerView list = screen.findViewById(R.id.myBagesRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Marathoner", ((TextView) dialog.findViewById(R.id.badgeName)).getText().toString());
        RecyclerView levels = dialog.findViewById(R.id.levelRecyclerview);
        assertEquals(1, levels.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bestRankShowsItsTopWalkers() throws Exception {
        fetchInBackground();
        MyRankModel rank = new Gson().fromJson(AppPreferenceHelper.getMyRank(app), MyRankModel.class);
        Intent intent = new Intent(app, BestRankActivity.class);
        intent.putExtra("bestRank", rank.getData().getBestRank().get(0));
        Activity screen = Robolectric.buildActivity(BestRankActivity.class, intent).setup().get();
        assertEquals("1", text(screen, R.id.myRank));
        final RecyclerView toppers = screen.findViewById(R.id.toppersRecyclerview);
        waitFor(() -> toppers.getAdapter() != null);
        assertEquals(1, toppers.getAdapter().getItemCount());
        assertTrue(screen.findViewById(R.id.totalUsers).getGlobalVisibleRect(new Rect()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rankingByPeriodWithItsChartAndTopWalkers() throws Exception {
        Activity screen = Robolectric.buildActivity(RankingActivity.class, new Intent(app, RankingActivity.class)).setup().get();
        final RecyclerView toppers = screen.findViewById(R.id.toppersRecyclerview);
        waitFor(() -> toppers.getAdapter() != null);
        assertEquals("2", text(screen, R.id.myRank));
        assertEquals("/2", text(screen, R.id.totalUsers));
        assertEquals("5000 steps", text(screen, R.id.mySteps));
        assertEquals(2, toppers.getAdapter().getItemCount());
        assertEquals(2, ((Chart<?>) screen.findViewById(R.id.rankChart)).getData().getEntryCount());
        // The chart has its own height, so the user count under the list is on the screen
        assertTrue(screen.findViewById(R.id.totalUsers).getGlobalVisibleRect(new Rect()));

        // the month filter: the month's steps so far, from the server's monthly ranking
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        screen.findViewById(R.id.filter).performClick();
        final boolean sameMonth = day(-1).substring(0, 7).equals(day(0).substring(0, 7));
        final TextView steps = screen.findViewById(R.id.mySteps);
        waitFor(() -> steps.getText().toString().equals(sameMonth ? "35000 steps" : "5000 steps"));
        assertEquals(View.GONE, screen.findViewById(R.id.locationLayout).getVisibility());
    }

    /** The home's achievements card, first tapped, opens the intro. */
    @Test
    public void firstUseShowsTheIntroWhoseButtonOpensAllBadges() {
        AppPreferenceHelper.setFirstTimeShownLeaderBoard(app, false);
        AppPreferenceHelper.setSignupDone(app, true);
        AppPreferenceHelper.setBtPairingDone(app, true);
        app.getSharedPreferences("Configuration", 0).edit().putBoolean("isConfigurationScreendone", true).commit();
        app.getSharedPreferences("TERMS_CONDITIONS", 0).edit().putBoolean("isAccepted", true).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView cards = home.findViewById(R.id.recycler_list);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent card = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) if (i.getComponent() != null) card = i;
        assertEquals(LeaderBoardOnboardingActivity.class.getName(), card.getComponent().getClassName());
        Activity onboarding = Robolectric.buildActivity(LeaderBoardOnboardingActivity.class, card).setup().get();
        assertEquals("All badges", text(onboarding, R.id.learnAboutBadges));
        onboarding.findViewById(R.id.learnAboutBadges).performClick();

        assertTrue(AppPreferenceHelper.isFirstTimeShownLeaderBoard(app));
        assertEquals(AllBadgesActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAchievementsAskForTheLocalityThenShowItWithTheUsersRank() throws Exception {
        AppPreferenceHelper.setLocationOnboardingDone(app, false);
        Activity board = leaderBoard();
        assertTrue(board.isFinishing());
        Intent select = shadowOf(board).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), select.getComponent().getClassName());

        PlacesClient.setPlaces(Collections.singletonList(new Place("p1", "Koramangala", "Bengaluru", null, null)));
        Activity address = Robolectric.buildActivity(SelectAddressActivity.class, select).setup().get();
        AutoCompleteTextView search = address.findViewById(R.id.autoCompleteTextView);
        search.setText("Koram");
        shadowOf(Looper.getMainLooper()).idle();
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        address.findViewById(R.id.selectAddress).performClick();
        Intent back = shadowOf(address).getNextStartedActivity();
        assertEquals(LeaderBoardActivity.class.getName(), back.getComponent().getClassName());

        fetchInBackground();
        Activity home = Robolectric.buildActivity(LeaderBoardActivity.class, back).setup().get();
        assertEquals("Koramangala, Bengaluru", text(home, R.id.newLocation));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.myBadges)).getAdapter().getItemCount());
        assertEquals("2", text(home, R.id.rank));
        assertEquals("/2", text(home, R.id.totalUser));
    }

    @Test
    public void allBadgesShowTheServersBadgesAndABadgesLevels() throws Exception {
        fetchInBackground();
        AppPreferenceHelper.saveLeaderBoardAllBadges(app, "");
        Activity board = leaderBoard();
        board.findViewById(R.id.viewAll).performClick();
        Activity all = Robolectric.buildActivity(AllBadgesActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        final RecyclerView list = all.findViewById(R.id.badgesRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Step Master", ((TextView) dialog.findViewById(R.id.badgeName)).getText().toString());
        RecyclerView levels = dialog.findViewById(R.id.levelRecyclerview);
        assertEquals(3, levels.getAdapter().getItemCount());
        levels.measure(0, 0);
        levels.layout(0, 0, 1000, 2000);
        // Bronze (10000 steps in all) was won yesterday, Silver not yet
        assertEquals(day(-1), ((TextView) levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.levelDate)).getText().toString());
        assertEquals("", ((TextView) levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.levelDate)).getText().toString());
    }

    @Test
    public void rankingHistoryListsTheUsersRanksByPeriod() throws Exception {
        fetchInBackground();
        Activity board = leaderBoard();
        board.findViewById(R.id.rankWithinLocalityLayout).performClick();
        AppCompatActivity history = (AppCompatActivity) Robolectric.buildActivity(RankingHistoryActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        final RecyclerView daily = rows(history, DailyRankingFragment.class, R.id.dailyRecyclerview);
        waitFor(() -> daily.getAdapter() != null);
        // a row per day walked, newest first
        assertEquals(2, daily.getAdapter().getItemCount());
        daily.measure(0, 0);
        daily.layout(0, 0, 1000, 2000);
        View today = daily.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(day(0), ((TextView) today.findViewById(R.id.rankObtainedDate)).getText().toString());
        assertEquals("2", ((TextView) today.findViewById(R.id.max)).getText().toString());

        // the month's walks make one row
        ((ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        final RecyclerView monthly = rows(history, MonthlyRankingFragment.class, R.id.monthlyRecyclerview);
        waitFor(() -> monthly.getAdapter() != null);
        boolean sameMonth = day(-1).substring(0, 7).equals(day(0).substring(0, 7));
        assertEquals(sameMonth ? 1 : 2, monthly.getAdapter().getItemCount());

        today.findViewById(R.id.baseLayout).performClick();
        assertEquals(RankingActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aBadgePushOpensTheNotificationScreenWhoseButtonOpensTheAchievements() {
        // as CloveFirebaseMessagingService.showEarnedBadgeNotification builds it
        Intent push = new Intent(app, LeaderBoardNotificationActivity.class);
        push.putExtra("data", "{\"title\":\"Well walked!\",\"message\":\"You earned a badge\",\"noOfBadges\":1,"
                + "\"badgeName\":\"Marathoner\",\"levelDescription\":\"20000 steps in a day\"}");
        Activity screen = Robolectric.buildActivity(LeaderBoardNotificationActivity.class, push).setup().get();
        assertEquals("Well walked!", text(screen, R.id.title));
        assertEquals("Marathoner", text(screen, R.id.badgeName));
        assertEquals("20000 steps in a day", text(screen, R.id.description));
        assertTrue(screen.findViewById(R.id.myBadges).getGlobalVisibleRect(new Rect()));

        screen.findViewById(R.id.myBadges).performClick();
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    // ---- helpers ----

    /** As the home's achievements card does: ReflexUtils starts the leaderboard service, which is run here. */
    private void fetchInBackground() throws Exception {
        ReflexUtils.fetchBadgesInBackground(app);
        Intent started = null;
        long end = System.currentTimeMillis() + 5000;
        // the band service MainService may have been started before it
        while ((started == null || !LeaderBoardApiIntentService.class.getName().equals(started.getComponent().getClassName()))
                && System.currentTimeMillis() < end) {
            started = shadowOf(app).getNextStartedService();
            if (started == null) Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(LeaderBoardApiIntentService.class.getName(), started.getComponent().getClassName());
        IntentService service = Robolectric.buildService(LeaderBoardApiIntentService.class, started).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        AppPreferenceHelper.saveMyRank(app, "");
        AppPreferenceHelper.saveLeaderBoardMyBadges(app, "");
        handle.invoke(service, started);
        waitFor(() -> !AppPreferenceHelper.getMyRank(app).isEmpty() && !AppPreferenceHelper.getLeaderBoardMyBadges(app).isEmpty());
    }

    /** The achievements screen as home's card opens it, past its intro and locality steps. */
    private Activity leaderBoard() {
        AppPreferenceHelper.setFirstTimeShownLeaderBoard(app, true);
        return Robolectric.buildActivity(LeaderBoardActivity.class, new Intent(app, LeaderBoardActivity.class)).setup().get();
    }

    /** The list of the ranking history's page of that class. */
    private static RecyclerView rows(AppCompatActivity history, Class<?> page, int list) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page) return f.getView().findViewById(list);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static JsonObject user(String id, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("name", name);
        return u;
    }

    private static List<JsonObject> logs(Object... dateSteps) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < dateSteps.length; i += 2) {
            JsonObject log = new JsonObject();
            log.addProperty("activityType", "WALK");
            log.addProperty("date", (String) dateSteps[i]);
            log.addProperty("steps", (Integer) dateSteps[i + 1]);
            out.add(log);
        }
        return out;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Idles the main looper until the condition holds (at most 10 s of background work). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
