package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ReplacementServer;

/** Over Wi-Fi a flush sends the saved events to the tracker's upload host and clears the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventUploadTest {

    @Test public void flushSendsSavedEventsOverWifiAndDropsTheSentFile() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        int before = server.mint.events.size();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        AnalyticsTracker.init(app, "ff1b5b0c");
        AnalyticsTracker.trackScreen("TimeLineActivity", null);
        AnalyticsTracker.flush();
        new ExecutorHolder().getExecutor().submit(new Runnable() {
            @Override public void run() {
            }
        }).get(20, TimeUnit.SECONDS);

        boolean viewSent = false;
        for (JsonObject sent : server.mint.events.subList(before, server.mint.events.size())) {
            assertTrue(sent.get("path").getAsString().contains("mint/1.0/" + app.getPackageName() + "/ff1b5b0c"));
            viewSent |= sent.get("event").toString().contains("TimeLineActivity");
        }
        assertTrue(viewSent);
        File[] left = new File(app.getFilesDir(), "mint").listFiles(FileFilters.fileFilter());
        assertEquals(0, left.length);
    }
}
