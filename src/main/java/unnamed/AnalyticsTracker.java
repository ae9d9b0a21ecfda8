package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash and event tracker of the app. init (from the Application) records the device facts,
 * catches crashes, starts a session ping and follows the screens shown; every event is saved to
 * files under the app's files and sent in batches to the tracker's upload URL (mint_base_url).
 */
public class AnalyticsTracker {
    public static boolean debugMode = false;
    public static boolean loggingEnabled = false;
    public static ResultListener resultListener;
    private static Application application;
    private static String urlBase;

    /** Runs once per Application object. */
    public static synchronized void init(Application app, String apiKey) {
        if (application == app) return;
        application = app;
        Config.apiKey = apiKey;
        Config.appKey = apiKey;
        readDeviceFacts(app);
        File dir = new File(app.getFilesDir(), "mint");
        dir.mkdirs();
        Config.dataDirectory = dir.getAbsolutePath();
        new UrlBuilder(null, "mint", Config.packageName);

        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous != null && !(previous instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
        }
        SessionTracker.setApplication(app);
        MemoryTrimListener.register(app);
        AutoFlushManager.initialize();
        app.registerActivityLifecycleCallbacks(new ScreenCallbacks());
        if (PingTracker.shouldSendPing(app)) {
            save(new Event((byte) 2, null), null);
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static void setUserId(String userId) {
        Config.userIdentifier = userId;
    }

    /** Records that a screen was shown (a "view" event). */
    public static void trackScreen(String screenName, HashMap<String, Object> extraData) {
        Config.currentView = screenName;
        Map<String, Object> fields = new HashMap<>();
        fields.put("current", screenName);
        save(new Event((byte) 8, extraData), fields);
    }

    /** Sends every saved event now. */
    public static void flush() {
        DataSaver.sendPendingData();
    }

    public static void setUrlBase(String url) {
        urlBase = url;
    }

    private static void save(BaseEvent event, Map<String, Object> fields) {
        if (application == null) return;
        JSONObject json = event.toJson();
        try {
            if (fields != null) {
                for (Map.Entry<String, Object> field : fields.entrySet()) {
                    json.put(field.getKey(), field.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataSaver.saveData(json.toString() + Config.getSuffix(event.type));
    }

    private static void readDeviceFacts(Application app) {
        Config.packageName = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(Config.packageName, 0);
            Config.appVersionName = info.versionName;
            Config.appVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            MintLog.logWarning("No package info: " + e);
        }
        Config.osVersion = Build.VERSION.RELEASE;
        Config.model = Build.MODEL;
        Config.manufacturer = Build.MANUFACTURER;
        Config.locale = Locale.getDefault().toString();
        SharedPreferences prefs = app.getSharedPreferences("Mint", Context.MODE_PRIVATE);
        Config.uuid = prefs.getString("UUID", null);
        if (Config.uuid == null) {
            Config.uuid = UUID.randomUUID().toString();
            prefs.edit().putString("UUID", Config.uuid).apply();
        }
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getNetworkOperatorName() != null) Config.carrier = tm.getNetworkOperatorName();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
            Config.connection = network != null ? network.getTypeName() : "NA";
        } catch (Exception e) {
            MintLog.logWarning("No network facts: " + e);
        }
        Config.screenOrientation = app.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    private static class Event extends BaseEvent {
        Event(byte type, HashMap<String, Object> extraData) {
            super(type, extraData);
        }
    }

    private static class ScreenCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Config.state = 1;
            SessionTracker.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Config.state = 0;
            SessionTracker.saveTimestampAsync();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
