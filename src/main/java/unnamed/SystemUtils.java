package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Small helpers of the crash/event tracker.
 */
class SystemUtils {
    private static final long loadedAt = SystemClock.elapsedRealtime();

    static String generateId() {
        return UUID.randomUUID().toString();
    }

    /** Milliseconds since the tracker was loaded, about the start of the process. */
    static Long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - loadedAt;
    }

    static String getScreenName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    static boolean isWifiConnected() {
        Application app = AnalyticsTracker.getApplication();
        if (app == null) return false;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static String readFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
