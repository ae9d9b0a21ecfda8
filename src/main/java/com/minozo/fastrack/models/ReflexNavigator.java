/*
 * Static screen-launch helpers, each building an explicit Intent from the calling Activity to one
 * target screen. Most start the screen with no extras and expect no result. Two use
 * startActivityForResult, so their request codes reach the caller's onActivityResult, and two
 * attach extras that the target reads by key. The help route also reads a stored device agent and
 * checks connectivity, showing a toast instead of launching when offline. Every target must be
 * declared in a manifest merged into the app, or startActivity throws ActivityNotFoundException.
 */
package com.minozo.fastrack.models;

import android.app.Activity;
import android.content.Intent;

import lanvivel.commons.fitnesscommons.FitnessBuddiesActivity;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.renvaria.android.permissionsandsettings.ConfigureSettingsNewActivity;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.activities.AllBadgesActivity;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardActivity;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardOnboardingActivity;
import com.minozo.fastrack.gamification.views.activities.MyBadgesActivity;
import com.minozo.fastrack.gamification.views.activities.RankingActivity;
import com.minozo.fastrack.gamification.views.activities.RankingHistoryActivity;
import com.minozo.fastrack.gamification.views.activities.SelectAddressActivity;
import com.minozo.fastrack.timeline.views.activities.TimeLineOnboardingActivity;
import com.minozo.fastrack.tutorial.activities.TutorialActivity;
import com.minozo.fastrack.views.ShareData;
import com.minozo.fastrack.views.acitvities.AboutActivity;
import com.minozo.fastrack.views.acitvities.AboutUsURLActivity;
import com.minozo.fastrack.views.acitvities.AlarmActivity;
import com.minozo.fastrack.views.acitvities.AutoHRTrackerActivity;
import com.minozo.fastrack.views.acitvities.CommonSettingsActivity;
import com.minozo.fastrack.views.acitvities.FitnessActivity;
import com.minozo.fastrack.views.acitvities.GoalSettingsActivity;
import com.minozo.fastrack.views.acitvities.LeaderboardWebActivity;
import com.minozo.fastrack.views.acitvities.LiftWristActivity;
import com.minozo.fastrack.views.acitvities.ManageNotificationActivity;
import com.minozo.fastrack.views.acitvities.MyAccountActivity;
import com.minozo.fastrack.views.acitvities.ReminderActivity;
import com.minozo.fastrack.views.acitvities.ShareScreenActivity;
import com.minozo.fastrack.views.acitvities.SleepActivity;
import com.minozo.fastrack.views.acitvities.SleepHistoryActivity;
import com.minozo.fastrack.views.acitvities.SleepSettingsActivity;
import com.minozo.fastrack.views.acitvities.SwapDeviceActivity;
import com.minozo.fastrack.views.acitvities.TimeLineActivity;
import com.minozo.fastrack.views.acitvities.WatchDisplayActivity;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.DeviceInfoHelper;
import unnamed.PreferenceUtils;

public class ReflexNavigator {
    /**
     * Request code for the swap-device screen. A caller's onActivityResult must compare against
     * this value to recognise that result, and it must not collide with the literal 1000 used for
     * goal settings.
     */
    public static final int START_SWAP_ACTIVITY_REQUEST_CODE = 3000;

    /**
     * Targets an activity from the lanvivel commons package rather than this app's own packages.
     */
    public static void navigateToFitnessBuddies(Activity activity){
        activity.startActivity(new Intent(activity, FitnessBuddiesActivity.class));
    }

    public static void navigateToReminderScreen(Activity activity){
        activity.startActivity(new Intent(activity,ReminderActivity.class));
    }

    public static void navigateToAlarmScreen(Activity activity){
        activity.startActivity(new Intent(activity,AlarmActivity.class));
    }


    public static void navigateToLeaderBoardScreen(Activity activity){
        activity.startActivity(new Intent(activity,LeaderBoardActivity.class));
    }

    public static void navigateToFitnessActivity(Activity activity){
        activity.startActivity(new Intent(activity,FitnessActivity.class));
    }

    public static void navigateToMyAccount(Activity activity){
        activity.startActivity(new Intent(activity,MyAccountActivity.class));
    }

    public static void navigateToSleepTracker(Activity activity){
        activity.startActivity(new Intent(activity,SleepActivity.class));
    }

    public static void navigateToWatchDisplayScreen(Activity activity){
        activity.startActivity(new Intent(activity,WatchDisplayActivity.class));
    }

    public static void navigateToCommonSettings(Activity activity){
        activity.startActivity(new Intent(activity,CommonSettingsActivity.class));
    }

    public static void navigateToSleepSettings(Activity activity){
        activity.startActivity(new Intent(activity,SleepSettingsActivity.class));
    }

    public static void navigateToGoalSettings(Activity activity){
        // The request code 1000 is a bare literal, not a named constant, so a caller matching it
        // in onActivityResult must repeat the number.
        activity.startActivityForResult(new Intent(activity,GoalSettingsActivity.class), 1000);
    }

    public static void navigateToSleepHistory(Activity activity){
        activity.startActivity(new Intent(activity,SleepHistoryActivity.class));
    }

    /**
     * ShareData goes in as an extra, which compiles only if it is Serializable or Parcelable. The
     * target must read it under share_data and the origin label under share_screen, so renaming
     * either key here breaks that lookup.
     */
    public static void navigateToShareScreen(Activity activity, ShareData shareData, String fromScreen){
        Intent intent=new Intent(activity, ShareScreenActivity.class);
        intent.putExtra("share_data",shareData);
        intent.putExtra("share_screen",fromScreen);
        activity.startActivity(intent);
    }

    public static void navigateToAboutScreen(Activity activity){
        activity.startActivity(new Intent(activity,AboutActivity.class));
    }
    public static void navigateToSettingHelp(Activity activity, String title) {
        // The stored agent is read through AppContext's context rather than the activity; a
        // missing value falls back to the given default.
        String deviceAgent = PreferenceUtils.loadValue(AppContext.getInstance().getContext(), CloveCommonPreference.DEVICE_AGENT,"");
        // Connectivity is checked before any intent is built. Offline, no screen opens and only a
        // long toast appears.
        if (DeviceInfoHelper.isNetworkAvailable(activity)) {
            Intent helpIntent = new Intent(activity, AboutUsURLActivity.class);
            // titleString carries the resource id as an int, not resolved text, so the target has
            // to resolve it itself.
            helpIntent.putExtra("titleString", R.string.troubleshoot_title);
            helpIntent.putExtra("isPdf", false);
            // The URL is the resolved troubleshoot string followed by ?deviceAgent= and the stored
            // agent; for example, agent A1 gives <url>?deviceAgent=A1.
            helpIntent.putExtra("Url", activity.getString(R.string.troubleshoot_url_v3)+"?deviceAgent="+deviceAgent);
            activity.startActivity(helpIntent);
        } else {
            AppUtils.showLongToast(activity, activity.getString(R.string.checkyourinternet));
        }
    }

    public static void navigateToSwapDevice(Activity activity){
        // The result returns to the passed activity's onActivityResult with request code 3000.
        activity.startActivityForResult(new Intent(activity, SwapDeviceActivity.class), START_SWAP_ACTIVITY_REQUEST_CODE);
    }

    public static void navigateToBadgesScreen(Activity activity){
        activity.startActivity(new Intent(activity, AllBadgesActivity.class));
    }

    public static void navigateToMyBadgesScreen(Activity activity){
        activity.startActivity(new Intent(activity, MyBadgesActivity.class));
    }

    public static void navigateToRankingHistoryScreen(Activity activity){
        activity.startActivity(new Intent(activity, RankingHistoryActivity.class));
    }

    /**
     * Onboarding and the main leaderboard are separate entries. This helper does not check whether
     * onboarding was already shown, so callers choose which one to call.
     */
    public static void navigateToLeaderBoardOnBoardScreen(Activity activity){
        activity.startActivity(new Intent(activity, LeaderBoardOnboardingActivity.class));
    }

    public static void navigateToSelectAddressScreen(Activity activity){
        activity.startActivity(new Intent(activity, SelectAddressActivity.class));
    }

    public static void navigateToRankingScreen(Activity activity){
        activity.startActivity(new Intent(activity, RankingActivity.class));
    }

    public static void navigateToTimeLineScreen(Activity activity){
        activity.startActivity(new Intent(activity, TimeLineActivity.class));
    }

    public static void navigateToTimeLineOnBoardScreen(Activity activity){
        activity.startActivity(new Intent(activity, TimeLineOnboardingActivity.class));
    }

    public static void navigateToNotificationControlScreen(Activity activity){
        activity.startActivity(new Intent(activity, ManageNotificationActivity.class));
    }

    /**
     * Despite the sports-webview name, the target is LeaderboardWebActivity, which is distinct
     * from the LeaderBoardActivity opened by navigateToLeaderBoardScreen.
     */
    public static void navigateToSportsWebviewScreen(Activity activity){
        activity.startActivity(new Intent(activity, LeaderboardWebActivity.class));
    }

    public static void navigateToTutorialScreen(Activity activity){
        activity.startActivity(new Intent(activity, TutorialActivity.class));
    }

    public static void navigateToLiftWristScreen(Activity activity){
        activity.startActivity(new Intent(activity, LiftWristActivity.class));
    }

    public static void navigateToAutoHRScreen(Activity activity){
        activity.startActivity(new Intent(activity, AutoHRTrackerActivity.class));
    }

    /**
     * Opens a screen from the separate renvaria permissions-and-settings library, so that library
     * must be on the classpath and its activity merged into the manifest.
     */
    public static void navigateToAppManagementScreen(Activity activity){
        activity.startActivity(new Intent(activity, ConfigureSettingsNewActivity.class));
    }
}
