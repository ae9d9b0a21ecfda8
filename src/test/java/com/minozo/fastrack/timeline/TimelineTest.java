package com.minozo.fastrack.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.PhotoMetadata;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.service.FreshDatabase;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.timeline.views.activities.ShareTimelineActivity;
import com.minozo.fastrack.timeline.views.activities.TimeLineOnboardingActivity;
import com.minozo.fastrack.timeline.views.fragments.TimeLineFTUFragmentSecond;
import com.minozo.fastrack.views.acitvities.TimeLineActivity;
import com.minozo.fastrack.views.acitvities.TimeLinePlaceSelectionActivityNew;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimeSpentModel;
import lanvivel.commons.model.entities.TimelineCardType;
import lanvivel.commons.model.entities.UserCheckIn;
import lanvivel.commons.model.server.UserDataModel;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.BusProvider;

/** The timeline's cards, check-ins, deletion, place change and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TimelineTest.KnownAddresses.class, TimelineTest.LastFix.class},
        instrumentedPackages = "com.google.android.gms.location")
public class TimelineTest {

    /** The device's location service: its last fix is the one the test gives. */
    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class LastFix {
        static Location fix;

        @Implementation
        protected Task<Location> getLastLocation() {
            return Tasks.forResult(fix);
        }
    }

    /** Geocoding answers with the one address the test knows. */
    @Implements(Geocoder.class)
    public static class KnownAddresses {
        static Address known;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return known == null ? Collections.<Address>emptyList() : Collections.singletonList(known);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return known == null ? Collections.<Address>emptyList() : Collections.singletonList(known);
        }
    }

    /** The device's media store: the photos in the camera folder, found by the folder's bucket id. */
    public static class CameraRoll extends ContentProvider {
        static final List<File> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File photo : photos) {
                if (String.valueOf(photo.getParent().toLowerCase().hashCode()).equals(args[0])) {
                    cursor.addRow(new Object[]{photo.getPath()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void signedInUser() throws Exception {
        FreshDatabase.of(app);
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
        Address address = new Address(Locale.US);
        address.setSubLocality("Indiranagar");
        address.setLocality("Bengaluru");
        address.setAddressLine(0, "12 Main Road, Indiranagar, Bengaluru");
        address.setLatitude(12.9716);
        address.setLongitude(77.6412);
        KnownAddresses.known = address;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void clear() {
        CameraRoll.photos.clear();
        KnownAddresses.known = null;
        LastFix.fix = null;
    }

    @Test
    public void syncedDayAndCheckInShowAsCardsAndTheDayReachesTheServer() throws Exception {
        FitnessData walked = new FitnessData();
        walked.setActivityType("WALK");
        walked.setDate(day(-1));
        walked.setSteps(5400);
        FitnessDbHelper.getInstance().insertFitnessData(walked, false);
        SyncTimeLine.getInstance().syncAndCreateTimeLineEnteries(app);
        FitnessDbHelper.getInstance().insertTimeLineEntry(checkIn("Indiranagar", null));

        TimeLineActivity timeline = openTimeline().get();
        RecyclerView.Adapter<?> cards = ((RecyclerView) timeline.findViewById(R.id.recyclerview_timeline)).getAdapter();
        assertEquals(2, cards.getItemCount());
        List<Integer> types = new ArrayList<>();
        types.add(cards.getItemViewType(0));
        types.add(cards.getItemViewType(1));
        assertTrue(types.contains(TimelineCardType.FITNESS.ordinal()));
        assertTrue(types.contains(TimelineCardType.CHECK_IN.ordinal()));
        waitFor(() -> serverCards().size() == 1);
        assertTrue(serverCards().toString().contains("\"cardType\":\"FITNESS\""));
    }

    @Test
    public void checkInMadeOnTheScreenBecomesACardOnTheServerThenGetsItsStayTime() throws Exception {
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        try {
            // An earlier check-in, not on the server: the stay time is the latest one's.
            TimeLineData earlier = checkIn("Koramangala", null);
            earlier.setCummulative_timestamp("" + (System.currentTimeMillis() - 86400000L));
            FitnessDbHelper.getInstance().insertTimeLineEntry(earlier);
            ActivityController<TimeLineActivity> screen = openTimeline();
            Location here = new Location("fused");
            here.setLatitude(12.9716);
            here.setLongitude(77.6412);
            here.setAccuracy(12);
            LastFix.fix = here;
            screen.get().findViewById(R.id.checkin_current_location).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            waitFor(() -> serverCards().size() == 1 && FitnessDbHelper.getInstance().getLastUserCheckIn().getLogId() != null);
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView.Adapter<?> cards = ((RecyclerView) screen.get().findViewById(R.id.recyclerview_timeline)).getAdapter();
            assertEquals(2, cards.getItemCount());
            assertEquals("Indiranagar, Bengaluru", FitnessDbHelper.getInstance().getLastUserCheckIn().getLocality());
            assertEquals("CHECK_IN", serverCards().get(0).get("cardType").getAsString());

            BusProvider.getInstance().getBus().post(new TimeSpentModel(45 * 60 * 1000L));
            waitFor(() -> serverCards().get(0).has("totalStayTime"));
            assertEquals(75, serverCards().get(0).get("totalStayTime").getAsInt());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void swipedCardLeavesTheScreenTheDatabaseAndTheServer() throws Exception {
        TimeLineData card = checkIn("Indiranagar", null);
        FitnessDbHelper.getInstance().insertTimeLineEntry(card);
        SyncTimeLine.getInstance().uploadSleepCardsToServer(app);
        waitFor(() -> serverCards().size() == 1 && FitnessDbHelper.getInstance().getTimeLineData().get(0).getLogId() != null);

        RecyclerView list = (RecyclerView) openTimeline().get().findViewById(R.id.recyclerview_timeline);
        ((com.minozo.fastrack.views.adapters.TimeLineAdapter) list.getAdapter()).removeAt(0);
        waitFor(() -> serverCards().isEmpty() && FitnessDbHelper.getInstance().getTimeLineData().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void changingACheckInsPlaceUpdatesTheCardWithThePlaceAndItsPhoto() throws Exception {
        FitnessDbHelper.getInstance().insertTimeLineEntry(checkIn("Indiranagar", null));
        SyncTimeLine.getInstance().uploadSleepCardsToServer(app);
        waitFor(() -> FitnessDbHelper.getInstance().getTimeLineData().get(0).getLogId() != null);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        List<Place> places = new ArrayList<>();
        places.add(new Place("cafe-1", "Third Wave Cafe", "12th Main, Indiranagar", new LatLng(12.9719, 77.6410),
                Collections.singletonList(new PhotoMetadata("", photo))));
        PlacesClient.setPlaces(places);

        TimeLineActivity timeline = openTimeline().get();
        timeline.onChangeCheckInLocation(FitnessDbHelper.getInstance().getTimeLineData().get(0), 0);
        Intent pick = shadowOf(timeline).getNextStartedActivityForResult().intent;
        ActivityController<TimeLinePlaceSelectionActivityNew> picker = Robolectric.buildActivity(TimeLinePlaceSelectionActivityNew.class, pick).setup();
        ((EditText) picker.get().findViewById(R.id.edit_text_place_search)).setText("cafe");
        assertEquals("Search", ((TextView) picker.get().findViewById(R.id.search_btn)).getText().toString());
        picker.get().findViewById(R.id.search_btn).performClick();
        final RecyclerView found = (RecyclerView) picker.get().findViewById(R.id.places_recycler_view);
        waitFor(() -> found.getAdapter() != null);
        picker.get().onTimePlaceSelected(0);
        waitFor(() -> picker.get().isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        timeline.onActivityResult(1235, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        asyncTasksDone();
        waitFor(() -> serverCards().get(0).has("mediaList") && serverCards().get(0).getAsJsonArray("mediaList").size() == 1);
        assertEquals("Third Wave Cafe", FitnessDbHelper.getInstance().getTimeLineData().get(0).getPlaceName());
        assertTrue(serverCards().get(0).toString(), serverCards().get(0).toString().contains("cafe-1"));
    }

    /** A camera photo whose EXIF says where and when it was taken. */
    private static File cameraPhoto(String name, long takenAt) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(takenAt));
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "12/1,58/1,17760/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "77/1,38/1,28320/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        CameraRoll.photos.add(photo);
        return photo;
    }

    @Test
    public void aCameraPhotoTakenAtTheCheckInIsUploadedToItsCardWhenItsPlaceChanges() throws Exception {
        Robolectric.setupContentProvider(CameraRoll.class, MediaStore.AUTHORITY);
        TimeLineData card = checkIn("Indiranagar", null);
        FitnessDbHelper.getInstance().insertTimeLineEntry(card);
        SyncTimeLine.getInstance().uploadSleepCardsToServer(app);
        waitFor(() -> FitnessDbHelper.getInstance().getTimeLineData().get(0).getLogId() != null);
        long checkedIn = Long.parseLong(card.getTimeStamp());
        cameraPhoto("IMG_at_the_cafe.jpg", checkedIn + 10 * 60 * 1000);
        cameraPhoto("IMG_two_hours_later.jpg", checkedIn + 2 * 3600 * 1000);
        List<Place> places = new ArrayList<>();
        places.add(new Place("cafe-1", "Third Wave Cafe", "12th Main, Indiranagar", new LatLng(12.9719, 77.6410),
                Collections.<PhotoMetadata>emptyList()));
        PlacesClient.setPlaces(places);

        TimeLineActivity timeline = openTimeline().get();
        timeline.onChangeCheckInLocation(FitnessDbHelper.getInstance().getTimeLineData().get(0), 0);
        Intent pick = shadowOf(timeline).getNextStartedActivityForResult().intent;
        ActivityController<TimeLinePlaceSelectionActivityNew> picker = Robolectric.buildActivity(TimeLinePlaceSelectionActivityNew.class, pick).setup();
        // the camera folder is scanned in the background as the screen opens
        asyncTasksDone();
        ((EditText) picker.get().findViewById(R.id.edit_text_place_search)).setText("cafe");
        picker.get().findViewById(R.id.search_btn).performClick();
        final RecyclerView found = (RecyclerView) picker.get().findViewById(R.id.places_recycler_view);
        waitFor(() -> found.getAdapter() != null);
        picker.get().onTimePlaceSelected(0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        waitFor(() -> picker.get().isFinishing());

        timeline.onActivityResult(1235, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        waitFor(() -> serverCards().get(0).has("mediaList"));
        assertEquals(1, serverCards().get(0).getAsJsonArray("mediaList").size());
        String mediaId = serverCards().get(0).getAsJsonArray("mediaList").get(0).getAsJsonObject().get("mediaId").getAsString();
        synchronized (server) {
            for (JsonObject media : server.service.mediaList) {
                if (media.get("mediaId").getAsString().equals(mediaId)) {
                    assertEquals("IMG_at_the_cafe.jpg", media.get("fileName").getAsString());
                    assertEquals("cafe-1", media.get("placeId").getAsString());
                }
            }
        }
    }

    @Test
    public void sharedCardIsOfferedAsAnImage() throws Exception {
        FitnessData walked = new FitnessData();
        walked.setActivityType("WALK");
        walked.setDate(day(-1));
        walked.setSteps(5400);
        FitnessDbHelper.getInstance().insertFitnessData(walked, false);
        SyncTimeLine.getInstance().syncAndCreateTimeLineEnteries(app);
        TimeLineActivity timeline = openTimeline().get();
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.recyclerview_timeline);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).findViewById(R.id.post_share).performClick();
        Intent share = shadowOf(timeline).getNextStartedActivity();
        assertEquals(ShareTimelineActivity.class.getName(), share.getComponent().getClassName());

        ShareTimelineActivity shareScreen = Robolectric.buildActivity(ShareTimelineActivity.class, share).setup().get();
        RecyclerView apps = (RecyclerView) shareScreen.findViewById(R.id.share_app_layout);
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 200);
        apps.getChildAt(apps.getAdapter().getItemCount() - 1).findViewById(R.id.share_iv).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap drawn = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(image));
        assertNotNull(drawn);
        assertTrue(drawn.getHeight() > 1);
    }

    @Test
    public void onboardingPagesToItsSecondCardWhoseDoneOpensTheTimelineForGood() {
        // as the home's timeline card starts it while the onboarding is not done
        TimeLineOnboardingActivity onboarding = Robolectric.buildActivity(TimeLineOnboardingActivity.class,
                new Intent(app, TimeLineOnboardingActivity.class)).setup().get();
        ViewPager pager = (ViewPager) onboarding.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment second = null;
        for (Fragment page : onboarding.getSupportFragmentManager().getFragments()) {
            if (page instanceof TimeLineFTUFragmentSecond) {
                second = page;
            }
        }
        assertEquals("Done", ((TextView) second.getView().findViewById(R.id.learnAboutBadges)).getText().toString());
        second.getView().findViewById(R.id.learnAboutBadges).performClick();

        assertEquals(TimeLineActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        assertTrue(AppPreferenceHelper.isTimelineOnboardDone(app));
    }

    private ActivityController<TimeLineActivity> openTimeline() {
        Intent intent = new Intent("ReflexTimelineIF");
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(TimeLineActivity.class.getName(), target);
        return Robolectric.buildActivity(TimeLineActivity.class, intent.setClassName(app, target)).setup();
    }

    private TimeLineData checkIn(String locality, String logId) {
        UserCheckIn at = new UserCheckIn();
        at.setDate(day(0));
        at.setTimeStamp("" + (System.currentTimeMillis() - 3600000));
        at.setLatitude("12.9716");
        at.setLongitude("77.6412");
        TimeLineData data = TimeLineData.createFromUserCheckInData(at);
        data.setLocality(locality);
        data.setLogId(logId);
        return data;
    }

    private List<JsonObject> serverCards() {
        synchronized (server) {
            return new ArrayList<>(server.service.timeline.getOrDefault(userId, new ArrayList<>()));
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Waits for the screens' AsyncTasks (run one after another) before the main looper goes on: the
     * card's media list is saved from the background, and the list picks a card's layout from it.
     */
    private static void asyncTasksDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
