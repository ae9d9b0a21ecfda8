package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Firebase Analytics instance for code that logs plain named events (background services,
 * AppUtils.logAnalyticsEvent). null until init runs from the Application.
 */
public class FirebaseHolder {

    private static final FirebaseHolder instance = new FirebaseHolder();
    private FirebaseAnalytics analytics;

    private FirebaseHolder() {
    }

    public static FirebaseHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }
}
