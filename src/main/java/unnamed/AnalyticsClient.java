/*
 * Wraps one process-wide Firebase Analytics handle behind a lazily created singleton.
 * initAnalytics must run first. It stores the handle in a static field and, if a logged-in user is
 * saved in preferences, tags the session with that user's id, phone number and code. Until that
 * field is set, logEvent, setUserProperty and setUserId each throw a RuntimeException, so early
 * calls fail loudly instead of silently dropping data.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import lanvivel.commons.firebaseanalytics.FirebaseUserProperty;
import lanvivel.commons.model.server.UserDataModel;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsClient {

    private static AnalyticsClient instance;
    /**
     * Static, so every caller shares it no matter which instance they hold. It stays null until
     * initAnalytics obtains a handle.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    private static final String TAG = "r";

    private AnalyticsClient() {

    }

    /**
     * Lazy creation without synchronisation; the first caller creates the instance and later
     * callers get the same one.
     */
    public static AnalyticsClient getInstance() {
        if (instance == null) {
            instance = new AnalyticsClient();
        }
        return instance;
    }

    public void initAnalytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (firebaseAnalytics == null) {
            Log.e(TAG, "Analytics Client could not be initialized.");
            return;
        }
        // The identity calls run only when a user is stored. With no stored user, analytics is
        // still initialised but carries no user id or properties.
        UserDataModel loggedInUser = AppPreferenceHelper.getUserDataModel(context);
        if (loggedInUser != null) {
            setUserId(loggedInUser.getId());
            setUserProperty(FirebaseUserProperty.KeyName.USER_PHONE_NUMBER,
                    loggedInUser.getMobileNumber());
            setUserProperty(FirebaseUserProperty.KeyName.USER_SESSION_ID, loggedInUser.getCode());
        }
    }

    public void logEvent(AnalyticsEventBuilder analyticsEventBuilder) {
        if (firebaseAnalytics == null) {
            throw new RuntimeException(
                    "FirebaseAnalyticsClient is not initialized. Please call initAnalytics().");
        }
        // Exceptions from building the Bundle or from the SDK call are logged and swallowed, so
        // event logging never throws once the initialisation check has passed.
        try {
            firebaseAnalytics.logEvent(analyticsEventBuilder.getEventName().textValue(),
                    analyticsEventBuilder.build());
            Log.d("firebase", analyticsEventBuilder.getEventName().textValue());
        } catch (Exception e) {

            Log.d(TAG, "Firebase analytics failed" + e.getMessage());
        }
    }

    public void setUserProperty(FirebaseUserProperty.KeyName keyName, String userProperty) {
        if (firebaseAnalytics == null) {
            throw new RuntimeException(
                    "FirebaseAnalyticsClient is not initialized. Please call initAnalytics().");
        }
        try {
            firebaseAnalytics.setUserProperty(keyName.textValue(), userProperty);
        } catch (Exception e) {
            Log.d(TAG, "Firebase analytics failed", e);
        }
    }

    public void setUserId(String userId) {
        if (firebaseAnalytics == null) {
            throw new RuntimeException(
                    "FirebaseAnalyticsClient is not initialized. Please call initAnalytics().");
        }
        // A null id is passed straight to the SDK, which clears any user id set earlier on the
        // handle.
        if (userId == null) {
            firebaseAnalytics.setUserId(null);
            return;
        }
        firebaseAnalytics.setUserId(userId);
    }
}
