package unnamed;

import static org.junit.Assert.*;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The crash/event tracker keeps what happens in its file store until it is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventStoreTest {

    @Test public void savesTheSessionPingAndEachScreenShownAsLinesOfTheDataFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsTracker.init(app, "ff1b5b0c");
        AnalyticsTracker.setUserId("user-7");
        AnalyticsTracker.trackScreen("HomeActivity", null);
        new ExecutorHolder().getExecutor().submit(new Runnable() {
            @Override public void run() {
            }
        }).get(10, TimeUnit.SECONDS);

        File dir = new File(app.getFilesDir(), "mint");
        File[] dataFiles = dir.listFiles(FileFilters.fileFilter());
        assertEquals(1, dataFiles.length);
        String[] lines = SystemUtils.readFile(dataFiles[0].getAbsolutePath()).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].endsWith("\tping"));
        assertTrue(lines[1].endsWith("\tview"));
        assertTrue(lines[1].contains("\"current\":\"HomeActivity\""));
        assertTrue(lines[1].contains("\"userIdentifier\":\"user-7\""));
        assertEquals(dataFiles[0].getName(), SystemUtils.readFile(dir + "/Mint-lastsavedfile"));
        assertEquals("http://127.0.0.1:18080/mint/1.0/" + app.getPackageName() + "/ff1b5b0c/", UrlBuilder.getUrl());
    }
}
