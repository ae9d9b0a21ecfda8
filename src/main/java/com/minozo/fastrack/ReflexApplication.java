/*
 * Sets up the app process at startup: preferences, analytics, Firebase and Facebook SDKs, a
 * call-state listener, a runtime SMS receiver and MainService. It also registers itself for
 * activity lifecycle callbacks and counts pauses and resumes. Each activity stop schedules a
 * one-minute check. If no activity is resumed by then and the session has expired, the check
 * starts SessionRefreshService.
 */
package com.minozo.fastrack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import lanvivel.commons.CloveCommonApplication;

import com.facebook.FacebookSdk;
import com.minozo.fastrack.call.CallListener;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.service.SessionRefreshService;
import com.belretec.common.data.preferences.SharedPreferenceHelper;

import unnamed.AnalyticsClient;
import unnamed.AnalyticsTracker;
import unnamed.AppContext;
import unnamed.AppPreferenceHelper;
import unnamed.FirebaseHolder;
import unnamed.UiUtil;

public class ReflexApplication extends CloveCommonApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned only in onCreate, so getInstance returns null before that point. MySmsReceiver
     * relies on this reference to reach MainService.
     */
    private static ReflexApplication instance;
    /**
     * These counters only ever increase. paused >= resumed means every resume has been followed by
     * a pause, so no activity is in the foreground.
     */
    int paused;
    int resumed;
    int stoped;

    static {
        // Runs when the class loads, before onCreate. Vector resources are therefore enabled
        // before any activity inflates them.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static ReflexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate but before the services below are created, so code they trigger
        // can already use getInstance.
        instance = this;
        AnalyticsTracker.init(this, "ff1b5b0c");
        registerActivityLifecycleCallbacks(new ReflexLifeCycleHandler());
        SharedPreferenceHelper.init(this);
        UiUtil.initBankIcons();

        if (AppPreferenceHelper.getUserDataModel(this) != null)
            AnalyticsTracker.setUserId(AppPreferenceHelper.getUserDataModel(this).getId());

        AppContext.getInstance().init(this);
        FirebaseHolder.getInstance().init(getApplicationContext());
        AnalyticsClient.getInstance().initAnalytics(getApplicationContext());

        FacebookSdk.sdkInitialize(getApplicationContext());

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener callStateListener = new CallListener(this);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter intentFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        MySmsReceiver mSmsReceiver = new MySmsReceiver();
        // Registered on the application context, so SMS broadcasts are received for as long as the
        // process lives, not just while an activity is open.
        registerReceiver(mSmsReceiver, intentFilter);

        // The returned instance is not kept. The call is made only for its effect of obtaining the
        // service with this context.
        MainService.getInstance(this);

        // This is a second lifecycle registration, next to ReflexLifeCycleHandler. Both receive
        // every activity event.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can be loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public CLOVE_APP_TYPE getAppType() {
        return CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoped++;

        // Removing before posting keeps at most one pending check. For example, stops at 0 s and
        // 30 s produce a single check at 90 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 60000);
    }



    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Created while the application object is being built, so it posts to the main thread's
     * looper.
     */
    Handler handler = new Handler ();

    // Refreshes the session once the app has stayed in the background and the session has expired
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Evaluated one minute after the last stop, using the counters as they stand at that
            // moment.
            if(paused>=resumed)
                if(AppPreferenceHelper.isSessionExpired(ReflexApplication.this)){
                    Intent intent = new Intent(ReflexApplication.this, SessionRefreshService.class);
                    startService(intent);
                }
        }
    };
}
