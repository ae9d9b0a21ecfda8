/*
 * Binds the home dashboard's feature tiles from a list of DashboardModel rows. Each row gets its
 * title and icon, then a description line chosen by its screen type from the local fitness
 * database, shared preferences, stored badge JSON or the row's own sports styling. Each row also
 * gets a click handler that routes to that feature's screen. Heart-rate text comes from the public
 * CurrentHeartRate and CurrentHeartTimeinMillis fields, which the constructor seeds from
 * preferences, and binding records the HRM row's position. The overlay view must be supplied
 * through setFitnessBuddyOverlayView before the first FITNESS_BUDDIES tap, because that click
 * shows it directly.
 */
package com.minozo.fastrack.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorveren.payment.upi.activities.MainActivity;
import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepModel;
import com.minozo.fastrack.models.DashboardModel;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.sports.model.SportsResponseModel;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.fastrack.views.acitvities.HRMActivity;
import com.minozo.fastrack.views.acitvities.LeaderboardWebActivity;
import com.minozo.fastrack.views.enums.ScreenType;
import com.minozo.fastrack.views.viewholders.ReflexFeatureViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.PreferenceUtils;

public class ReflexFeaturesAdapter extends RecyclerView.Adapter<ReflexFeatureViewHolder> {
    private final Activity context;
    private List<DashboardModel> dashboardModelList;
    Calendar calendar;
    /**
     * Placeholder shown until a reading is stored; any value containing "--" makes the HRM tile
     * ask the user to turn on heart rate instead of showing a number.
     */
    public String CurrentHeartRate = "-- bpm";
    public String CurrentHeartTime = "";
    /**
     * Epoch milliseconds of the latest heart-rate reading; 0 means none is stored, which always
     * routes the tile to the "Last updated" branch rather than the live one.
     */
    public long CurrentHeartTimeinMillis = 0l;
    /**
     * Stays -1 until an HRM row has been bound; getHRItemPosition returns it as is.
     */
    int hrmPosition = -1;
    /**
     * Shown on the first FITNESS_BUDDIES tap; stays null unless the setter is called.
     */
    View fitnessBuddyOverlayView;

    public View getFitnessBuddyOverlayView() {
        return fitnessBuddyOverlayView;
    }

    public void setFitnessBuddyOverlayView(View fitnessBuddyOverlayView) {
        this.fitnessBuddyOverlayView = fitnessBuddyOverlayView;
    }

    public ReflexFeaturesAdapter(Activity context, String[] values, String[] labels, List<DashboardModel> dashboardModels) {
        this.context = context;
        this.dashboardModelList = dashboardModels;
        calendar = Calendar.getInstance();
        // Both heart-rate fields are read only here, so a later stored reading reaches the tile
        // only if these public fields are updated and the row is bound again.
        CurrentHeartRate = PreferenceUtils.loadValue(context, CloveCommonPreference.LAST_NON_ZERO_HR_VALUE, "-- bpm");
        CurrentHeartTimeinMillis = PreferenceUtils.loadValue(context, CloveCommonPreference.LATEST_HR_TIME_IN_MILLIS, Long.valueOf(0l)).longValue();

    }

    @Override
    public ReflexFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false takes layout params from the parent without attaching the view, which
        // RecyclerView does itself.
        View view = inflater.inflate(R.layout.reflex_feature_item, parent, false);
        return new ReflexFeatureViewHolder(view);
    }

    /**
     * Builds today's date as yyyy-MM-dd from the device clock; Calendar months start at 0, so 1 is
     * added, and padding makes month 3 and day 7 read "03" and "07".
     */
    public String currentDayString() {
        Calendar cal = Calendar.getInstance();
        String year = String.format("%04d", cal.get(Calendar.YEAR));
        String month = String.format("%02d", (cal.get(Calendar.MONTH) + 1));
        String day = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
        return year + "-" + month + "-" + day;
    }

    /**
     * Parses a yyyy-MM-dd string, adds one day and formats it back; DAY_OF_YEAR addition carries
     * over month and year ends, and an unparsable input yields an empty string instead of
     * throwing.
     */
    private String getNextDayDate(String date) {
        String dayAfter = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = simpleDateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date newDate = cal.getTime();
            dayAfter = simpleDateFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayAfter;
    }

    /**
     * Same steps as getNextDayDate but subtracts one day, with the same empty-string result when
     * parsing fails.
     */
    private String getPreviousDayDate(String date) {
        String dayAfter = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = simpleDateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            Date newDate = cal.getTime();
            dayAfter = simpleDateFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayAfter;
    }

    public int getHRItemPosition() {
        return hrmPosition;
    }

    @Override
    public void onBindViewHolder(final ReflexFeatureViewHolder holder, final int pos) {
        final DashboardModel dashboardModel = dashboardModelList.get(pos);
        try {
            holder.itemTitle.setText(dashboardModel.getTitle());
            // Visibility is reset first on every bind; a later step may hide the line again once
            // its final text is known.
            holder.itemDesc.setVisibility(View.VISIBLE);
            if (ScreenType.SPORTS == dashboardModel.getScreenType()) {
                // Sports tiles load a remote icon through Glide, skipping the memory cache but
                // caching on disk; with no URL the icon is cleared with resource 0.
                if (dashboardModel.getSportsIcon()!=null && !dashboardModel.getSportsIcon().isEmpty()) {
                    Glide.with(context).load(dashboardModel.getSportsIcon()).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(holder.itemIcon);
                } else {
                    holder.itemIcon.setImageResource(0);
                }
            } else {
                holder.itemIcon.setImageResource(dashboardModel.getIcon());
            }
            if (dashboardModel.getScreenType() == ScreenType.SPORTS) {
                holder.itemDesc.setText(dashboardModel.getSubTitle());
            }
            // Before noon the window runs from yesterday to today and is labelled as last night;
            // from noon on it runs from today to tomorrow and is labelled as today. Totals are
            // split as minutes, so a sum of 450 shows "7hr 30m".
            if (dashboardModel.getScreenType() == ScreenType.SLEEP_TRACKER) {
                FitnessDbHelper mDbHelper = FitnessDbHelper.getInstance();
                Calendar calendar = Calendar.getInstance();
                int i = 0;
                if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                    calendar.add(Calendar.DATE, -1);
                    ArrayList<SleepModel> sleepModels = mDbHelper.getSleepHourlyData(getPreviousDayDate(UtilTools.currentDayString()), UtilTools.currentDayString());
                    int tempCount = 0;
                    try {
                        for (i = 0; i < sleepModels.size(); i++) {
                            tempCount += sleepModels.get(i).getTotal();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    holder.itemDesc.setText(context.getString(R.string.last_night) + " " + (tempCount / 60) + "hr" + " " + (tempCount % 60) + "m");
                } else {
                    ArrayList<SleepModel> sleepModels = mDbHelper.getSleepHourlyData(UtilTools.currentDayString(), getNextDayDate(UtilTools.currentDayString()));
                    int tempCount = 0;
                    try {
                        for (i = 0; i < sleepModels.size(); i++) {
                            tempCount += sleepModels.get(i).getTotal();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    holder.itemDesc.setText(context.getString(R.string.today) + " " + (tempCount / 60) + "hr" + " " + (tempCount % 60) + "m");
                }
            } else {
                // Every row other than sleep takes its model subtitle here; the blocks below may
                // still replace it.
                holder.itemDesc.setText(dashboardModel.getSubTitle());
            }
            if (dashboardModel.getScreenType() == ScreenType.ACHIEVEMENTS) {
                // The stored badges JSON is parsed on each bind and only the first badge is named;
                // a null result, missing data or an empty list keeps the subtitle already set.
                MyBadgesModel mMyBadgesModel = new Gson().fromJson(AppPreferenceHelper.getLeaderBoardMyBadges(context), MyBadgesModel.class);
                if ((!(mMyBadgesModel == null || mMyBadgesModel.getData() == null)) && (!AppUtils.isListEmpty(mMyBadgesModel.getData().getBadges()))) {
                    holder.itemDesc.setText("You earned " + ((MyBadgesModel.DataBean.BadgesBean) mMyBadgesModel.getData().getBadges().get(0)).getBadgeName() + " badge");
                }
            }
            // Pending cheers and notifications are added, so 2 plus 1 gives a badge of 3 and "3
            // new messages"; exactly 1 uses the singular text.
            int totalNotificationCount = AppPreferenceHelper.getFitnessCheerCount(context) + AppPreferenceHelper.getFitnessNotificationCount(context);
            if (dashboardModel.getScreenType() == ScreenType.FITNESS_BUDDIES && totalNotificationCount > 0) {
                holder.notifyCount.setVisibility(View.VISIBLE);
                holder.notifyCount.setText(totalNotificationCount + "");
                TextView textView = holder.itemDesc;
                StringBuilder append;
                if (totalNotificationCount == 1) {
                    append = new StringBuilder(totalNotificationCount + " new message ");
                } else {
                    append = new StringBuilder(totalNotificationCount + " new messages");
                }
                textView.setText(append.toString());
            } else {
                // Any other row, or a total of zero, hides the count so no other tile shows a
                // badge.
                holder.notifyCount.setVisibility(View.GONE);
            }
            // This check runs before the FASTLANE and HRM blocks, so text those set later does not
            // change visibility by itself; FASTLANE sets visibility explicitly.
            if (AppUtils.isStringEmpty(holder.itemDesc.getText().toString())) {
                holder.itemDesc.setVisibility(View.GONE);
            }
            if (dashboardModel.getScreenType() == ScreenType.FASTLANE) {
                // Only the first timeline entry's cumulative timestamp is shown; an empty list
                // hides the line, and a formatting failure keeps the earlier text.
                List<TimeLineData> timeLineDataList = FitnessDbHelper.getInstance().getTimeLineData();
                if (AppUtils.isListEmpty(timeLineDataList)) {
                    holder.itemDesc.setVisibility(View.GONE);
                } else {
                    holder.itemDesc.setVisibility(View.VISIBLE);
                    try {
                        holder.itemDesc.setText("Last updated: " + ReflexUtils.getTimeLineDateFormatFrom(timeLineDataList.get(0).getCummulative_timestamp()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (dashboardModel.getScreenType() == ScreenType.SPORTS) {
                // Background order for sports tiles: a non-empty image URL loads into mBg, else a
                // non-empty color string tints the root, else white. An invalid color string makes
                // Color.parseColor throw, which the outer catch absorbs.
                if (dashboardModel.getElementsBean().getStyle() != null && dashboardModel.getElementsBean().getStyle().getBackgroundImage() != null && !dashboardModel.getElementsBean().getStyle().getBackgroundImage().isEmpty()) {
                    Glide.with(context).load(dashboardModel.getElementsBean().getStyle().getBackgroundImage()).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(holder.mBg);
                } else if (dashboardModel.getElementsBean().getStyle() != null && dashboardModel.getElementsBean().getStyle().getBackgroundColor() != null && !dashboardModel.getElementsBean().getStyle().getBackgroundColor().isEmpty()) {
                    holder.rootLayout.setBackgroundColor(Color.parseColor(dashboardModel.getElementsBean().getStyle().getBackgroundColor()));
                } else {
                    holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if (dashboardModel.getElementsBean().getContent().getTitle().getStyle() != null && dashboardModel.getElementsBean().getContent().getTitle().getStyle().getColor() != null && !dashboardModel.getElementsBean().getContent().getTitle().getStyle().getColor().isEmpty()) {
                }
                if (dashboardModel.getElementsBean().getContent().getSubtitle().getStyle() != null && dashboardModel.getElementsBean().getContent().getSubtitle().getStyle().getColor() != null && !dashboardModel.getElementsBean().getContent().getSubtitle().getStyle().getColor().isEmpty()) {
                }
                try {
                    // Saves the first event's URL as the dynamic URL; a missing event list or
                    // empty list is caught here so the rest of the bind still runs.
                    AppPreferenceHelper.saveDynamicUrl(context,
                            dashboardModel.getElementsBean().getEvents().get(0).getUrl());
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // Non-sports rows are set back to white, so they never carry a sports color.
                holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                if (dashboardModel.getScreenType() == ScreenType.FASTLANE || dashboardModel.getScreenType() == ScreenType.ACHIEVEMENTS || dashboardModel.getScreenType() == ScreenType.FITNESS_BUDDIES || dashboardModel.getScreenType() == ScreenType.SLEEP_TRACKER) {

                }
            }
            if (dashboardModel.getScreenType() == ScreenType.UPI) {
                // The UPI tile is hidden unless the "TempUpi" preferences hold enableUpi as true;
                // the row still counts in getItemCount.
                SharedPreferences prefs = context.getSharedPreferences("TempUpi", Context.MODE_PRIVATE);
                if (!prefs.getBoolean("enableUpi", false)) {
                    holder.rootLayout.setVisibility(View.GONE);
                } else {
                    holder.rootLayout.setVisibility(View.VISIBLE);
                }
            }

            if (dashboardModel.getScreenType() == ScreenType.HRM) {
                hrmPosition = pos;
                try {
                    long timeinMillis = System.currentTimeMillis();
                    // Age of the reading in whole seconds. With a stored time, a reading from 20 s
                    // ago shows as the current heart rate, while one from 45 s ago shows the value
                    // with a "Last updated" time.
                    long duration = timeinMillis - CurrentHeartTimeinMillis;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
                    if (CurrentHeartRate.contains("--")) {
                        holder.itemTitle.setText("-- bpm");
                        holder.itemDesc.setText("Turn on Heart Rate in band");
                    } else {
                        if (CurrentHeartTimeinMillis != 0l && seconds <= 30) {
                            holder.itemTitle.setText(" " + CurrentHeartRate);
                            holder.itemDesc.setText(context.getString(R.string.current_heart_rate));
                        } else {
                            holder.itemTitle.setText(CurrentHeartRate + "");
                            holder.itemDesc.setText("Last updated: " + ReflexUtils.getTimeLineDateFormatFrom(CurrentHeartTimeinMillis + ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // A non-recyclable holder is not reused for another row, so state set for one tile
            // type cannot carry into a different tile.
            holder.setIsRecyclable(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("FeatureAdapter", "exception ");
        }
        // The switch looks up the row at click time using the position captured at bind, while the
        // SPORTS case reads the model captured at bind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            int index;

            @Override
            public void onClick(View v) {
                switch (dashboardModelList.get(pos).getScreenType()) {
                    case SLEEP_TRACKER:
                        // The sleep tracker opens only once data has been synced
                        boolean is_dummy_data_synced = PreferenceUtils.loadValue(context, CloveCommonPreference.DATA_SYNCED, false);
                        if (is_dummy_data_synced) {
                            ReflexNavigator.navigateToSleepTracker(context);
                            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to sleep tracker screen", "home screen adapter", "activity");
                        } else {
                            AppUtils.showLongToast(context, context.getString(R.string.u_cant_move_forward));
                        }
                        break;
                    case FITNESS_BUDDIES:
                        // The first tap stores the flag and shows the overlay instead of
                        // navigating; only later taps open the buddies screen.
                        boolean buddiesShown = PreferenceUtils.loadBoolean(context, "BUDDIES_OVERLAY", false);
                        if (buddiesShown == false) {
                            PreferenceUtils.saveBoolean(context, "BUDDIES_OVERLAY", true);
                            fitnessBuddyOverlayView.setVisibility(View.VISIBLE);
                        } else
                        {
                            ReflexNavigator.navigateToFitnessBuddies(context);
                            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to fitness buddies screen", "home screen adapter", "activity");
                        }
                        break;
                    case UPI:
                        Intent upiIntent = new Intent(context, MainActivity.class);
                        context.startActivity(upiIntent);
                        break;
                    case HRM:
                        Intent intent = new Intent(context, HRMActivity.class);
                        context.startActivity(intent);
                        break;
                    case ACHIEVEMENTS:
                        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to Leader board screen", "home screen adapter", "activity");
                        // The onboarding screen opens until the preference reports it was shown;
                        // in either case a background badge fetch starts after navigation.
                        if (!AppPreferenceHelper.isFirstTimeShownLeaderBoard(context)) {
                            ReflexNavigator.navigateToLeaderBoardOnBoardScreen(context);
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.MAIN_HOME_DASHBOARD).setUiElement(FirebaseEventParams.UiElementName.MY_ACHIEVEMENTS_MENU).setDescription(FirebaseEventParams.Description.OPEN_MY_ACHIEVEMENTS_ON_BOARD_SCREEN));
                        } else {
                            ReflexNavigator.navigateToLeaderBoardScreen(context);
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.MAIN_HOME_DASHBOARD).setUiElement(FirebaseEventParams.UiElementName.MY_ACHIEVEMENTS_MENU).setDescription(FirebaseEventParams.Description.OPEN_MY_ACHIEVEMENTS_SCREEN));
                        }
                        ReflexUtils.fetchBadgesInBackground(context);
                        break;
                    case FASTLANE:
                        // Opens the timeline directly once onboarding is done, otherwise its
                        // onboarding screen, logging a tap event whose description names which
                        // one.
                        if (AppPreferenceHelper.isTimelineOnboardDone(context)) {
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.MAIN_HOME_DASHBOARD)
                                    .setUiElementValue("timeline_setting_menu").setDescriptionText("open_main_timeline_screen"));
                            ReflexNavigator.navigateToTimeLineScreen(context);
                        } else {
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.MAIN_HOME_DASHBOARD)
                                    .setUiElementValue("timeline_setting_menu").setDescriptionText("open_timeline_intro_screen"));
                            ReflexNavigator.navigateToTimeLineOnBoardScreen(context);

                        }
                        break;
                    case SPORTS:
                        // The tap is logged only when the row carries an elements bean.
                        if (dashboardModel.getElementsBean() != null) {
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.MAIN_HOME_DASHBOARD)
                                    .setUiElementValue(dashboardModel.getElementName()).setDescriptionText("open_url"));

                        if (dashboardModel.getElementsBean() != null &&
                                dashboardModel.getElementsBean().getEvents().size() > 0) {
                            // Events are scanned in order and the first CLICK/OPEN_URL event with
                            // a usable target wins: IN_APP opens the in-app web screen with the
                            // URL and JS-interface flag, any other non-empty target opens the URL
                            // through ACTION_VIEW. The break leaves only the loop, and an event
                            // with a null or empty target is passed over.
                            for (index = 0; index < dashboardModel.getElementsBean().getEvents().size(); index++) {
                                SportsResponseModel.DataBean.UiBean.ElementsBean.EventsBean eventsBean = dashboardModel.getElementsBean().getEvents().get(index);
                                if (eventsBean.getName().equalsIgnoreCase("CLICK") && eventsBean.getAction().equalsIgnoreCase("OPEN_URL")) {
                                    if (eventsBean != null && eventsBean.getTarget() != null && eventsBean.getTarget().equalsIgnoreCase("IN_APP")) {
                                        Intent webIntent=new Intent(context, LeaderboardWebActivity.class);
                                        webIntent.putExtra("coveJsInterface",eventsBean.getWindow().getCoveJsInterface().isEnable());
                                        webIntent.putExtra("url", eventsBean.getUrl());
                                        context.startActivity(webIntent);
                                        break;
                                    } else if(eventsBean != null && eventsBean.getTarget() != null && !eventsBean.getTarget().isEmpty()) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventsBean.getUrl()));
                                        context.startActivity(browserIntent);
                                        break;
                                    }
                                }

                            }
                        }
                        }
                        break;
                    default:

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dashboardModelList.size();
    }

}
