package lanvivel.commons.fitnesscommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.minozo.fastrack.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.model.server.UserDataModel;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.ContactCache;

/** The buddies screen with the server's lists, accept, cheer, and invites to picked contacts. */
@RunWith(RobolectricTestRunner.class)
public class FitnessBuddiesTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private int me, buddy, asker, goalId, acceptedId, pendingId;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    /** Me, a buddy with a WALK goal 60% done today, and a pending request from a third user. */
    @Before
    public void buddiesOnTheServer() {
        int base = 100000 + (int) (System.nanoTime() % 800000) * 10;
        me = base;
        buddy = base + 1;
        asker = base + 2;
        goalId = base;
        acceptedId = base + 3;
        pendingId = base + 4;
        synchronized (server) {
            user(me, "Me Myself", "+919800" + (base % 100000) + "1");
            user(buddy, "Asha Rao", "+919811" + (base % 100000) + "2");
            user(asker, "Ravi Kumar", "+919822" + (base % 100000) + "3");
            JsonObject goal = obj("goalId", goalId, "userId", String.valueOf(buddy), "activityType", "WALK",
                    "target", 10000, "modifiedDate", "2026-12-01T00:00:00.000Z");
            List<JsonObject> goals = new ArrayList<>();
            goals.add(goal);
            server.fitness.goals.put(String.valueOf(buddy), goals);
            List<JsonObject> logs = new ArrayList<>();
            logs.add(obj("activityType", "WALK", "date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "steps", 6000));
            server.fitness.logs.put(String.valueOf(buddy), logs);
            server.fitness.buddyRequests.add(obj("requestId", acceptedId, "requestStatus", "ACCEPTED",
                    "fromUserId", me, "toUserId", buddy, "lastInvitedDate", "2026-12-01T00:00:00.000Z"));
            server.fitness.buddyRequests.add(obj("requestId", pendingId, "requestStatus", "PENDING",
                    "fromUserId", asker, "fromUserName", "Ravi Kumar", "toUserId", me, "toCloverName", "Me",
                    "lastInvitedDate", "2026-12-01T00:00:00.000Z"));
        }
        UserDataModel model = new UserDataModel();
        model.setId(String.valueOf(me));
        AppPreferenceHelper.saveUserData(app, model);
        AppPreferenceHelper.setSignupDone(app, true);
        ContactCache.getInstance().setContacts(null);
        ApiClient.resetInstance();
    }

    @Test
    public void buddiesScreenShowsTheServersGoalsRequestsAndBuddies() throws Exception {
        ActivityController<FitnessBuddiesActivity> screen = openBuddiesScreen();
        RecyclerView goals = screen.get().findViewById(R.id.buddy_recycler_view);
        assertEquals(1, goals.getAdapter().getItemCount());
        assertEquals("Asha Rao", text(goalRow(goals), R.id.buddy_name_tv));
        assertEquals("60% achieved", text(goalRow(goals), R.id.steps_left_tv));

        ExpandableListAdapter lists = buddiesList(screen).getExpandableListAdapter();
        assertEquals(2, lists.getGroupCount());
        assertEquals("Ravi Kumar", text(child(lists, 0, 0), R.id.clover_name_tv));
        assertEquals("Asha Rao", text(child(lists, 1, 0), R.id.clover_name_tv));
    }

    @Test
    public void acceptingARequestMakesTheAskerABuddy() throws Exception {
        synchronized (server) {
            // the asker's goal carries no modified date
            List<JsonObject> goals = new ArrayList<>();
            goals.add(obj("goalId", goalId + 1, "userId", String.valueOf(asker), "activityType", "WALK", "target", 8000));
            server.fitness.goals.put(String.valueOf(asker), goals);
        }
        ActivityController<FitnessBuddiesActivity> screen = openBuddiesScreen();
        View request = child(buddiesList(screen).getExpandableListAdapter(), 0, 0);
        request.findViewById(R.id.accept_button).performClick();
        waitFor(() -> "ACCEPTED".equals(statusOf(pendingId)));
        runRetrieveService();

        ExpandableListAdapter lists = buddiesList(screen).getExpandableListAdapter();
        assertEquals(1, lists.getGroupCount());
        assertEquals(2, lists.getChildrenCount(0));
        // both buddies' goals are kept, the dated one first
        List<FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean> kept =
                AppPreferenceHelper.getAcceptedCloversGoal(app).getData().getBuddiesGoals();
        assertEquals(2, kept.size());
        assertEquals("2026-12-01T00:00:00.000Z", kept.get(0).getGoalInfoByActivityType("WALK").getModifiedDate());
    }

    @Test
    public void rejectingARequestDropsItFromTheLists() throws Exception {
        ActivityController<FitnessBuddiesActivity> screen = openBuddiesScreen();
        child(buddiesList(screen).getExpandableListAdapter(), 0, 0).findViewById(R.id.delete_button).performClick();
        waitFor(() -> "REJECTED".equals(statusOf(pendingId)));
        runRetrieveService();

        ExpandableListAdapter lists = buddiesList(screen).getExpandableListAdapter();
        assertEquals(1, lists.getGroupCount());
        assertEquals("Asha Rao", text(child(lists, 0, 0), R.id.clover_name_tv));
    }

    @Test
    public void unfriendingABuddyRemovesTheBuddyOnTheServer() throws Exception {
        ActivityController<FitnessBuddiesActivity> screen = openBuddiesScreen();
        View asha = child(buddiesList(screen).getExpandableListAdapter(), 1, 0);
        assertEquals(app.getString(R.string.fitness_unfriend), text(asha, R.id.delete_button));
        asha.findViewById(R.id.delete_button).performClick();
        waitFor(() -> statusOf(acceptedId) == null);
        runRetrieveService();

        ExpandableListAdapter lists = buddiesList(screen).getExpandableListAdapter();
        assertEquals(1, lists.getGroupCount());
        assertEquals("Ravi Kumar", text(child(lists, 0, 0), R.id.clover_name_tv));
    }

    @Test
    public void cheeringABuddyReachesTheServer() throws Exception {
        ActivityController<FitnessBuddiesActivity> screen = openBuddiesScreen();
        View row = goalRow((RecyclerView) screen.get().findViewById(R.id.buddy_recycler_view));
        row.findViewById(R.id.cheer_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cheer_dialog_tv2)).setText("Go Asha, go!");
        assertEquals(app.getString(R.string.send), text(dialog.getWindow().getDecorView(), R.id.cheer_dialog_button));
        dialog.findViewById(R.id.cheer_dialog_button).performClick();

        waitFor(() -> cheerTo(buddy) != null);
        assertEquals(goalId, cheerTo(buddy).get("goalId").getAsInt());
        assertEquals(String.valueOf(me), cheerTo(buddy).get("fromUserId").getAsString());
        assertEquals("CHEER", cheerTo(buddy).get("type").getAsString());
        assertEquals("Go Asha, go!", cheerTo(buddy).get("message").getAsString());
        waitFor(() -> "Cheer sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCheerFromABuddyOpensTheMessagesTabAndClearsItsBadge() throws Exception {
        FitnessCMCheerCloverMessage cheer = new com.google.gson.Gson().fromJson(
                "{\"senderUserId\":\"" + buddy + "\",\"senderUserName\":\"Asha Rao\",\"type\":\"CHEER\",\"message\":\"Keep going!\"}",
                FitnessCMCheerCloverMessage.class);
        AppPreferenceHelper.saveFitnessCheerCount(app, AppPreferenceHelper.getFitnessCheerCount(app) + 1);
        unnamed.ReflexNotificationManager.getInstance().showFitnessCheerNotification(app, cheer);

        Intent tapped = shadowOf(shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        Intent target = tapped.getParcelableExtra("navigation_intent");
        assertEquals(FitnessBuddiesActivity.class.getName(),
                app.getPackageManager().resolveActivity(target, 0).activityInfo.name);
        FitnessBuddiesActivity screen = Robolectric.buildActivity(FitnessBuddiesActivity.class,
                new Intent(target).setClass(app, FitnessBuddiesActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, screen.viewPager.getCurrentItem());
        RecyclerView messages = screen.findViewById(R.id.notification_recycler_view);
        assertTrue(messages.getAdapter().getItemCount() >= 1);
        assertEquals(0, AppPreferenceHelper.getFitnessCheerCount(app));
        assertEquals(View.GONE, FitnessBuddiesActivity.notificationsBadge.getVisibility());
    }

    @Test
    public void aCheerArrivingWhileTheBuddiesScreenIsOpenPostsItsNotification() throws Exception {
        openBuddiesScreen();
        android.os.Bundle data = new android.os.Bundle();
        data.putString("messageType", "FITNESSBUDDY_CHEER_MESSAGE");
        data.putString("timeStamp", String.valueOf(System.currentTimeMillis()));
        data.putString("messageJsonString", "{\"senderUserId\":\"" + buddy + "\",\"senderUserName\":\"Asha Rao\",\"type\":\"CHEER\",\"message\":\"Well walked!\"}");
        // FCM hands the message to the push service on a worker thread.
        com.minozo.fastrack.firebaseservices.CloveFirebaseMessagingService push = Robolectric.buildService(
                com.minozo.fastrack.firebaseservices.CloveFirebaseMessagingService.class).create().get();
        Thread fcm = new Thread(() -> push.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data)));
        fcm.start();
        fcm.join();
        shadowOf(Looper.getMainLooper()).idle();

        boolean posted = false;
        for (android.app.Notification n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            posted |= "Well walked!".equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        }
        assertTrue(posted);
    }

    @Test
    public void pickedContactsAreInvitedBySmsWithTheTemplateText() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AppPreferenceHelper.saveAppReferralResponse(app, referralResponse());
        ActivityController<FitnessNewCloversInvitesActivity> invites =
                Robolectric.buildActivity(FitnessNewCloversInvitesActivity.class,
                        new Intent(app, FitnessNewCloversInvitesActivity.class)).setup();
        RecyclerView contacts = invites.get().findViewById(R.id.buddies_invite_lv_contacts);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 2);
        assertTrue(invites.get().findViewById(R.id.refresh_icon).getWidth() > 0);

        contactRow(contacts, 1).performClick();
        invites.get().findViewById(R.id.save).performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("98765 01234", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("Join me on Fastrack Reflex and be my fitness buddy: http://127.0.0.1"));
        assertTrue(invites.get().isFinishing());
        waitFor(() -> requestTo("+919876501234") != null);
        assertEquals("Neha Shah", requestTo("+919876501234").get("toCloverName").getAsString());
    }

    @Test
    public void withWhatsAppTheInviteOpensAChatWithTheText() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        AppPreferenceHelper.saveAppReferralResponse(app, referralResponse());
        FitnessNewCloversInvitesActivity invites = Robolectric.buildActivity(FitnessNewCloversInvitesActivity.class).setup().get();
        ArrayList<lanvivel.commons.CloveContact> picked = new ArrayList<>();
        picked.add(new lanvivel.commons.CloveContact("Neha Shah", "+919876501234", null, 2));
        invites.onContactsSelected(picked);

        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertTrue(chat.getData().toString().contains("phone=919876501234"));
        assertTrue(chat.getData().getQueryParameter("text").startsWith("Join me on Fastrack Reflex"));
    }

    @Test
    public void sendingWithNoContactPickedOnlyAsksToPickOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactCache.getInstance().setContacts(new ArrayList<>());
        FitnessNewCloversInvitesActivity invites = Robolectric.buildActivity(FitnessNewCloversInvitesActivity.class).setup().get();
        invites.findViewById(R.id.save).performClick();

        assertEquals(app.getString(R.string.please_select_fitness_clovers), ShadowToast.getTextOfLatestToast());
        assertFalse(invites.isFinishing());
        assertNull(requestTo("+919876501234"));
    }

    // ---- the address book of the phone -------------------------------------------------------

    /** Stands in for the phone's contacts provider: two contacts with numbers. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : new Object[][]{{"Amit Jain", "+91 98765 00001", null, 1L}, {"Neha Shah", "98765 01234", null, 2L}}) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Opened as the home screen does, the service it starts fetched, then the buddies tab shown. */
    private ActivityController<FitnessBuddiesActivity> openBuddiesScreen() throws Exception {
        ActivityController<FitnessBuddiesActivity> screen = Robolectric.buildActivity(FitnessBuddiesActivity.class,
                new Intent(app, FitnessBuddiesActivity.class)).setup();
        runRetrieveService();
        screen.get().viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the FitnessCloversRetrieveService that the app asked for, to the end of its fetch chain. */
    private void runRetrieveService() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (FitnessCloversRetrieveService.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        });
        FitnessCloversRetrieveService service = Robolectric.buildService(FitnessCloversRetrieveService.class, started[0])
                .create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private ExpandableListView buddiesList(ActivityController<FitnessBuddiesActivity> screen) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof unnamed.FitnessBuddiesFragment) {
                return f.getView().findViewById(R.id.buddies_recycler_view);
            }
        }
        throw new AssertionError("buddies tab not shown");
    }

    private static View child(ExpandableListAdapter lists, int group, int child) {
        return lists.getChildView(group, child, false, null, null);
    }

    private static View goalRow(RecyclerView list) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0);
        return h.itemView;
    }

    private static View contactRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String statusOf(int requestId) {
        synchronized (server) {
            for (JsonObject r : server.fitness.buddyRequests) {
                if (r.get("requestId").getAsInt() == requestId) return r.get("requestStatus").getAsString();
            }
        }
        return null;
    }

    private JsonObject cheerTo(int userId) {
        synchronized (server) {
            for (JsonObject c : server.fitness.cheers) {
                if (String.valueOf(userId).equals(c.get("toUserId").getAsString())) return c;
            }
        }
        return null;
    }

    private JsonObject requestTo(String phone) {
        synchronized (server) {
            for (JsonObject r : server.fitness.buddyRequests) {
                if (r.has("toUserMobileNumber") && phone.equals(r.get("toUserMobileNumber").getAsString())
                        && String.valueOf(me).equals(r.get("fromUserId").getAsString())) return r;
            }
        }
        return null;
    }

    /** The referral templates as the home screen stores them: the server's answer to GET app/referral. */
    private String referralResponse() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ReplacementServer.HTTP_BASE + "api/app/referral").openConnection();
        c.setRequestProperty("x-clove-user-id", String.valueOf(me));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private void user(int id, String name, String phone) {
        server.backend.users.put(String.valueOf(id), obj("id", String.valueOf(id), "name", name, "mobileNumber", phone));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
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
