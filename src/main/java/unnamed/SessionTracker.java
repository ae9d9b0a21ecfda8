/*
 * Detects ended sessions from a timestamp and session id kept in the default shared preferences.
 * saveTimestampAsync stores the current UTC epoch seconds with the global session id. When an
 * activity resumes, the stored pair is read and cleared, and a timeout event is sent for that old
 * session if a ping came after it or more than 300 seconds passed. setApplication must run first
 * because the stored Application supplies every context used here.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

class SessionTracker {
    private static final ExecutorHolder executor = new ExecutorHolder();
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    private static Application application;

    /**
     * Only the first Application is kept; later calls are ignored.
     */
    static void setApplication(Application app) {
        if (application == null) {
            application = app;
        }

    }

    static void saveTimestampAsync() {
        executor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                saveSessionTimestamp();
            }
        });
    }

    static void onActivityResumed(final Activity activity) {
        // A null activity is ignored before any work is queued.
        if (activity == null) return;

        executor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Config.currentScreenName = SystemUtils.getScreenName(activity);
                AnalyticsTracker.trackScreen(activity.getClass().getName(), null);
                checkSessionTimeout();
            }
        });
    }

    private synchronized static void checkSessionTimeout() {
        // Because the pair is cleared as it is read, each saved session is judged only once.
        SessionInfo info = loadAndClearSession();
        final long MAX_SESSION_INACTIVE_INTERVAL = 300L;

        long timestamp = info.timestamp;
        String sessionId = info.sessionId;

        // A cleared or never-saved pair has timestamp 0 and an empty id, so nothing is sent.
        if (timestamp == 0L || TextUtils.isEmpty(sessionId)) return;

        long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
        // The ping time is stored in milliseconds and is converted to seconds to match timestamp.
        long lastPingTime = PingTracker.getLastPingTime(application.getApplicationContext()) / 1000;

        // A ping sent after the session was saved means the session already ended, so only the
        // timeout event is sent.
        if (lastPingTime > timestamp) {
            TimeoutEventSender.create(application.getApplicationContext(), timestamp, sessionId).send();
        } else if (now - timestamp > MAX_SESSION_INACTIVE_INTERVAL) {
            TimeoutEventSender.create(application.getApplicationContext(), timestamp, sessionId).send();
            PingTracker.updateLastPingTime(application.getApplicationContext());
            TimeoutEventSender.getInstance().setForceSend(true);
        }
    }

    private synchronized static void saveSessionTimestamp() {
        initPrefs(application.getApplicationContext());
        long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;

        // apply writes asynchronously, so the call returns before the values reach disk.
        prefsEditor.putLong("LASTMINTTIMESTAMP", now)
                .putString("LASTMINTTIMESESSIONID", BaseEvent.getGlobalSessionId())
                .apply();
    }

    private synchronized static SessionInfo loadAndClearSession() {
        initPrefs(application.getApplicationContext());
        Long timestamp = prefs.getLong("LASTMINTTIMESTAMP", 0);
        String sessionId = prefs.getString("LASTMINTTIMESESSIONID", "");

        prefsEditor.putLong("LASTMINTTIMESTAMP", 0)
                .putString("LASTMINTTIMESESSIONID", "")
                .apply();

        return new SessionInfo(timestamp, sessionId);
    }

    @SuppressLint("CommitPrefEdits")
    private synchronized static void initPrefs(Context app) {
        // prefs and prefsEditor are created once and reused. The shared editor is only touched
        // inside these synchronized methods.
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(app);

        if (prefsEditor == null) prefsEditor = prefs.edit();
    }

    /**
     * Value pair returned by loadAndClearSession.
     */
    static class SessionInfo {
        long timestamp = 0;
        String sessionId = "";

        public SessionInfo(long timestamp, String sessionId) {
            this.timestamp = timestamp;
            this.sessionId = sessionId;
        }

    }


}
