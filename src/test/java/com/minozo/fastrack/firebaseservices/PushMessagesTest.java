package com.minozo.fastrack.firebaseservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorveren.payment.upi.UpiCollectInbox;
import com.minozo.fastrack.gamification.services.LeaderBoardApiIntentService;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardNotificationActivity;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.acitvities.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lanvivel.commons.customnotification.CustomNotificationService;
import lanvivel.commons.fitnesscommons.FitnessBuddiesActivity;
import lanvivel.commons.fitnesscommons.FitnessCloversRetrieveService;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.inbox.NotificationActivity;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.AppSessionHolder;

/** Each data message handed to the push service posts its notification and does its work. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private CloveFirebaseMessagingService service;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void pushService() {
        ApiClient.resetInstance();
        service = Robolectric.buildService(CloveFirebaseMessagingService.class).create().get();
    }

    @Test
    public void genericMessageIsKeptInTheInboxAndItsTapOpensHome() {
        deliver("GENERIC_MESSAGE", "{\"title\":\"Step up\",\"message\":\"New challenge this week\"}");

        Notification posted = posted("Step up");
        assertEquals("New challenge this week", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(app.getSharedPreferences("inbox", 0).getString("messages", "").contains("New challenge this week"));
        Intent next = tap(posted);
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void buddyRequestCountsAndRefreshesTheBuddiesAndItsTapOpensTheRequestsTab() throws Exception {
        int before = AppPreferenceHelper.getFitnessNotificationCount(app);
        deliver("FITNESSBUDDY_NEW_REQUEST_MESSAGE", "{\"buddyUserId\":\"77\",\"buddyUserName\":\"Ravi\",\"message\":\"wants to be your buddy\"}");

        assertEquals(before + 1, AppPreferenceHelper.getFitnessNotificationCount(app));
        nextStartedService(FitnessCloversRetrieveService.class);
        Intent next = tap(posted("Ravi"));
        assertEquals(FitnessBuddiesActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals(2, next.getIntExtra("tab_pos", -1));
    }

    @Test
    public void unfriendDropsTheBuddyFromTheCachedBuddies() throws Exception {
        ArrayList<FitnessCloverData> buddies = new ArrayList<>();
        buddies.add(new Gson().fromJson("{\"fromUserId\":5,\"toUserId\":77,\"requestStatus\":\"ACCEPTED\"}", FitnessCloverData.class));
        buddies.add(new Gson().fromJson("{\"fromUserId\":5,\"toUserId\":78,\"requestStatus\":\"ACCEPTED\"}", FitnessCloverData.class));
        AppPreferenceHelper.saveAcceptedFitnessClovers(app, buddies);

        deliver("FITNESSBUDDY_UNFRIEND_MESSAGE", "{\"buddyUserId\":\"77\"}");

        List<FitnessCloverData> left = AppPreferenceHelper.getAcceptedFitnessClovers(app);
        assertEquals(1, left.size());
        assertEquals(78, left.get(0).getToUserId());
        nextStartedService(FitnessCloversRetrieveService.class);
    }

    @Test
    public void cheerIsCountedAndSavedToTheCheerInbox() {
        int before = AppPreferenceHelper.getFitnessCheerCount(app);
        int saved = AppSessionHolder.getInstance().getNotifications().size();
        deliver("FITNESSBUDDY_CHEER_MESSAGE", "{\"senderUserId\":\"77\",\"senderUserName\":\"Asha\",\"type\":\"CHEER\",\"message\":\"Go go go\"}");

        assertEquals(before + 1, AppPreferenceHelper.getFitnessCheerCount(app));
        assertEquals(saved + 1, AppSessionHolder.getInstance().getNotifications().size());
        assertEquals("Go go go", AppSessionHolder.getInstance().getNotifications().get(0).getMessage());
        assertEquals(1, tap(posted("Asha")).getIntExtra("tab_pos", -1));
    }

    @Test
    public void surveyAnswerButtonSendsTheChosenOptionToTheServer() throws Exception {
        deliver("SURVEY_QUESTION_MESSAGE", "{\"questionId\":\"q9\",\"text\":\"Enjoying the band?\",\"options\":"
                + "[{\"optionId\":\"o1\",\"value\":\"Yes\"},{\"optionId\":\"o2\",\"value\":\"No\"}]}");
        assertTrue(AppPreferenceHelper.isSurveyed(app));
        Notification survey = notifications().getNotification(0);
        assertEquals("Enjoying the band?", survey.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, survey.actions.length);
        assertNotNull(notificationManager().getNotificationChannel(survey.getChannelId()));

        survey.actions[1].actionIntent.send();
        waitFor(() -> answerTo("q9") != null);
        assertEquals("o2", answerTo("q9").get("answer").getAsString());
        assertNull(notifications().getNotification(0));
        waitFor(() -> !AppPreferenceHelper.isSurveyed(app));
        synchronized (server) {
            server.backend.surveyAnswers.remove(answerTo("q9"));
        }
    }

    @Test
    public void badgeEarnedRefreshesTheBadgesAndItsTapOpensTheBadgeScreenWithTheMessage() throws Exception {
        String badge = "{\"title\":\"Badge earned\",\"message\":\"10k steps\",\"badgeName\":\"Walker\",\"noOfBadges\":3}";
        deliver("LEADERBOARD_BADGE_OBTAINED_MESSAGE", badge);

        nextStartedService(LeaderBoardApiIntentService.class);
        Intent open = shadowOf(posted("Badge earned").contentIntent).getSavedIntent();
        assertEquals(LeaderBoardNotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(badge, open.getStringExtra("data"));
    }

    @Test
    public void customMessageOpensItsTargetScreen() throws Exception {
        deliver("CUSTOM_MESSAGE", "{\"title\":\"Sleep well\",\"message\":\"Check last night\",\"targetScreen\":\"5\"}");

        Intent start = nextStartedService(CustomNotificationService.class);
        Robolectric.buildService(CustomNotificationService.class, start).create().startCommand(0, 1);
        Intent open = shadowOf(posted("Sleep well").contentIntent).getSavedIntent();
        assertEquals("ReflexSleepActivityIF", open.getAction());
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
    }

    @Test
    public void aBuddyRequestAndACustomMessageBothStayEachOpeningItsOwnScreen() throws Exception {
        deliver("FITNESSBUDDY_NEW_REQUEST_MESSAGE", "{\"buddyUserId\":\"78\",\"buddyUserName\":\"Meera\",\"message\":\"wants to be your buddy\"}");
        deliver("CUSTOM_MESSAGE", "{\"title\":\"Sleep better\",\"message\":\"Check last night\",\"targetScreen\":\"5\"}");
        Intent start = nextStartedService(CustomNotificationService.class);
        Robolectric.buildService(CustomNotificationService.class, start).create().startCommand(0, 1);

        assertEquals("ReflexSleepActivityIF", shadowOf(posted("Sleep better").contentIntent).getSavedIntent().getAction());
        Intent request = tap(posted("Meera"));
        assertEquals(FitnessBuddiesActivity.class.getName(), app.getPackageManager().resolveActivity(request, 0).activityInfo.name);
        assertEquals(2, request.getIntExtra("tab_pos", -1));
    }

    @Test
    public void customMessageForTheLeaderboardPageCarriesTheStoredUrl() throws Exception {
        AppPreferenceHelper.saveDynamicUrl(app, ReplacementServer.HTTP_BASE + "service/leaderboard");
        deliver("CUSTOM_MESSAGE", "{\"title\":\"Top ten\",\"targetScreen\":\"1\"}");

        Intent start = nextStartedService(CustomNotificationService.class);
        Robolectric.buildService(CustomNotificationService.class, start).create().startCommand(0, 1);
        Intent open = shadowOf(posted("Top ten").contentIntent).getSavedIntent();
        assertEquals("LeaderboardWebActivity", open.getAction());
        assertEquals(ReplacementServer.HTTP_BASE + "service/leaderboard", open.getStringExtra("url"));
    }

    @Test
    public void upiCollectRequestIsShownAndItsTapOpensTheCollectInbox() {
        deliver("PAYMENT_UPI_COLLECT_MESSAGE", "{\"title\":\"Money request\",\"message\":\"Ravi asks for Rs 250\",\"notificationType\":\"COLLECT\"}");

        Notification collect = posted("Money request");
        assertNotNull(notificationManager().getNotificationChannel(collect.getChannelId()));
        assertEquals(UpiCollectInbox.class.getName(), shadowOf(collect.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationPayloadIsShownAsSentAndItsDataIgnored() {
        Bundle message = new Bundle();
        message.putString(RemoteMessage.KEY_TITLE, "Hello");
        message.putString(RemoteMessage.KEY_BODY, "From the team");
        message.putString("messageType", "FITNESSBUDDY_CHEER_MESSAGE");
        message.putString("messageJsonString", "{\"senderUserName\":\"Asha\"}");
        int cheers = AppPreferenceHelper.getFitnessCheerCount(app);
        service.onMessageReceived(new RemoteMessage(message));

        assertEquals("From the team", posted("Hello").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(cheers, AppPreferenceHelper.getFitnessCheerCount(app));
    }

    @Test
    public void aMessageWhileTheBandServiceIsNotRunningStartsItAgain() throws Exception {
        shadowOf(app).clearStartedServices();
        deliver("GENERIC_MESSAGE", "{\"title\":\"Hi\",\"message\":\"Walk on\"}");
        shadowOf(Looper.getMainLooper()).idle();
        nextStartedService(MainService.class);
    }

    @Test
    public void messageWithoutATypePostsNothing() {
        int before = notifications().size();
        deliver(null, "{\"title\":\"x\",\"message\":\"y\"}");
        assertEquals(before, notifications().size());
    }

    /** A data message as FCM delivers it: envelope strings plus the type's own JSON. */
    private void deliver(String type, String json) {
        Bundle message = new Bundle();
        message.putString(RemoteMessage.KEY_FROM, "/topics/reflex");
        message.putString("timeStamp", String.valueOf(System.currentTimeMillis()));
        if (type != null) {
            message.putString("messageType", type);
        }
        message.putString("messageJsonString", json);
        service.onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(notificationManager());
    }

    private Notification posted(String title) {
        for (Notification n : notifications().getAllNotifications()) {
            CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (shown != null && title.equals(shown.toString())) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** Taps the notification: NotificationActivity opens and forwards to the screen it carries. */
    private Intent tap(Notification notification) {
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(NotificationActivity.class, opened).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private JsonObject answerTo(String questionId) {
        synchronized (server) {
            for (JsonObject answer : server.backend.surveyAnswers) {
                if (questionId.equals(answer.get("questionId").getAsString())) {
                    return answer;
                }
            }
        }
        return null;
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
