/*
 * Shows sleep history as a stacked bar chart of deep sleep, light sleep and awake time per day,
 * per week or per month, with a summary of the latest period or the tapped bar, and passes the
 * shown figures to a share screen. onCreate binds the views and draws the daily chart. The day,
 * week and month tabs set graphTimeType and shareType, then redraw through setBarChatValue,
 * setBarChatValueForWeek or setBarChatValueForMonth. Each of these reads its rows from
 * FitnessDbHelper, fills the summary text views and mTotalSleep, and installs a bar-tap listener
 * that refills them for the tapped bar. The share icon first obtains write-external-storage
 * permission on API 23 and above; share then reads the summary texts, the period label and
 * mTotalSleep back from the screen, so it sends whatever the last draw or bar tap put there.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepData;
import com.minozo.fastrack.database.SleepModel;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.models.SleepDataGraphInfo;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.fastrack.views.ShareData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;
import unnamed.AppUtils;

/**
 * Acts as its own click listener for the period tabs, the three icons and the share icon, and
 * onClick routes each tap by view id. The summary views and mTotalSleep are shared state: every
 * chart method and every bar-tap listener overwrites them, and share reads them.
 */
public class SleepHistoryActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Returned by getScreenName as this screen's name.
     */
    private static final String TAG = FitnessHistoryActivity.class.getSimpleName();
    @BindView(R.id.history_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.share_icon_image)
    ImageView mShareTitleImage;
    @BindView(R.id.fastrack_fitness)
    TextView mShareTitle;
    @BindView(R.id.steps_layout)
    LinearLayout stepLayout;
    @BindView(R.id.target_layout)
    LinearLayout mTargetLayout;
    @BindView(R.id.share_layout)
    LinearLayout mShareLayout;
    @BindView(R.id.step_icon)
    ImageView mStep;
    @BindView(R.id.calories_icon)
    ImageView mCalories;
    @BindView(R.id.dist_icon)
    ImageView mDistance;
    @BindView(R.id.share_iv)
    ImageView mShareIcon;
    /**
     * Period label above the chart. It holds dd/MM/yyyy for a day, a dd/MM/yyyy range for a week
     * and month/year for a month, and share sends this text as the date.
     */
    @BindView(R.id.month_name_tv)
    TextView mMonthName;
    /**
     * mStepsNo, mTargetValue and mAwake hold the deep sleep, light sleep and awake figures despite
     * their names; share strips the unit words from their text to build its payload.
     */
    @BindView(R.id.steps_no)
    TextView mStepsNo;
    @BindView(R.id.target_no)
    TextView mTargetValue;
    @BindView(R.id.share_no)
    TextView mShareText;
    @BindView(R.id.dmy_layout)
    LinearLayout mDmyLayout;
    @BindView(R.id.days_tv)
    TextView mDaysTv;
    @BindView(R.id.months_tv)
    TextView mMonthsTv;
    @BindView(R.id.weeks_tv)
    TextView mWeeksTv;
    @BindView(R.id.dist_desc_no)
    TextView mDistNo;
    @BindView(R.id.target_desc_layout)
    LinearLayout mTargetDescLayout;
    @BindView(R.id.dist_desc_layout)
    LinearLayout mDistLayout;
    @BindView(R.id.target_desc_no)
    TextView mTargetDescNo;
    @BindView(R.id.graph_layout)
    ViewPager mGraphLayout;
    @BindView(R.id.steps_desc_layout)
    LinearLayout stepDescLayout;
    @BindView(R.id.steps_desc_count)
    TextView stepDescNo;
    @BindView(R.id.steps_tv)
    TextView mstepTv;
    @BindView(R.id.target_tv)
    TextView mTargetTv;
    @BindView(R.id.fitnesshistory_chart)
    LinearLayout chartContainer;
    @BindView(R.id.barchart)
    BarChart barChart;
    @BindView(R.id.no_data_tv)
    TextView noDataText;
    @BindView(R.id.sleep_layout)
    View rootLayout;
    @BindView(R.id.daily_status)
    View dailyStatus;
    @BindView(R.id.weekly_status)
    View weeklyStatus;
    @BindView(R.id.monthly_status)
    View monthlyStatus;
    /**
     * Shows mTotalSleep in the same hours-and-minutes format as the three figures above.
     */
    @BindView(R.id.total_sleep_hours)
    TextView totalSleep;

    @BindView(R.id.awake)
    TextView mAwake;

    /**
     * Singleton taken when the activity is constructed; setBarChatValue, setBarChatValueForMonth
     * and getWeekGraphData call getInstance again instead of using this field.
     */
    FitnessDbHelper dbHelper = FitnessDbHelper.getInstance();
    /**
     * Set to 0, 1 or 2 by the three icon handlers. Because it is static, every instance of this
     * class shares the value, and it survives after the activity is gone.
     */
    public static int graphSelectedType = 0;
    /**
     * Current period: 0 daily, 1 weekly, 2 monthly. The icon handlers use it to pick which chart
     * to redraw. It starts at 0 to match the daily chart that onCreate draws.
     */
    int graphTimeType = 0;
    /**
     * Holds one of three literals set in onClick. It is the analytics event name for a share tap
     * and picks the graph type in share. Its start value matches the daily chart drawn first.
     */
    private String shareType = "fit_share_stat_sleep_daily";
    private String[] requestPer;
    /**
     * Sum of the three figures last shown: one day's values, or the per-day averages for a week or
     * month. share sends it as the target.
     */
    private int mTotalSleep;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and the bind must happen before
        // initViews and setBarChatValue, because both use bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_history);
        ButterKnife.bind(this);
        initViews();
        // Draws the daily chart by default, which matches graphTimeType 0 and the daily shareType.
        setBarChatValue();
        mShareIcon.setVisibility(View.VISIBLE);
        mDaysTv.setOnClickListener(this);
        mMonthsTv.setOnClickListener(this);
        mWeeksTv.setOnClickListener(this);
        mStep.setOnClickListener(this);
        mCalories.setOnClickListener(this);
        mDistance.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);

    }

    /**
     * Sets up the toolbar through ToolbarActivity helpers with the sleep title and no back arrow.
     * The background is set last so the sleep colour is applied after the setup calls.
     */
    private void initViews() {
        setupToolBar(R.string.sleep_title);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundResource(R.color.sleep_screen);
    }


    @Override
    public void onClick(View view) {
        // Ids that no case matches are ignored; no other views get this listener.
        switch (view.getId()) {
            case R.id.step_icon:
                onStepsClick();
                break;
            case R.id.calories_icon:
                onCaloriesClick();
                break;
            case R.id.dist_icon:
                onDistanceClick();
                break;
            case R.id.days_tv:
                // shareType changes before the chart is redrawn, so a later share names the period
                // the user is looking at.
                shareType = "fit_share_stat_sleep_daily";
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "days graph click in sleep", "sleep history screen", "activity");
                onDaysGraphDataSelected();
                break;
            case R.id.weeks_tv:
                shareType = "fit_share_stat_sleep_weekly";
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "week graph click in sleep", "sleep history screen", "activity");
                onWeeksGraphDataSelected();
                break;
            case R.id.months_tv:
                shareType = "fit_share_stat_sleep_monthly";
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "month graph click in sleep", "sleep history screen", "activity");
                onMonthssGraphDataSelected();
                break;
            case R.id.share_iv:
                // Logs the current shareType as the event name, then shares either now or after
                // the permission result.
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, shareType, "sleep history screen", "activity");
                requestPermisson();
                break;


        }

    }

    /**
     * Starts the share path. On API 23 and above, it shares at once if write-external-storage
     * permission is already held; otherwise it asks for the permission and leaves the share to
     * onRequestPermissionsResult.
     */
    public void requestPermisson() {
        // Below API 23, permissions are granted at install time, so share runs directly.
        if (Build.VERSION.SDK_INT >= 23) {

            requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

            boolean permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (!permission)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            else {
                share();
            }

        } else {
            share();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result lands here whatever its requestCode, and this screen handles
        // them all the same way.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts granted entries only to log when some were denied; the branch below does not use
        // the count.
        int PermissionCount = 0;

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PermissionCount = PermissionCount + 1;
            }
        }

        if (PermissionCount != grantResults.length) {
            Log.e("mainactivity", "Some Permission is Denied");
        }

        // Rechecks the real permission state instead of reading grantResults, so the decision does
        // not depend on the order or contents of the result arrays.
        boolean permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (permission) {
            // A grant finishes the share that requestPermisson started.
            share();
        } else {
            // After a denial, a false rationale flag means the system will not show the prompt
            // again, so the dialog sends the user to app settings. When the flag is true, nothing
            // is shown, and the user must tap share again to be asked again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Cancelable with only a positive button; dismissing the dialog leaves the
                // permission as it was.
                builder.setCancelable(true);
                builder.setTitle("Storage permission necessary");
                builder.setMessage("Reflex need Write external storage permission to share your sleep data");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Open this app's settings page so the permission can be granted manually
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package: URI from this app's package name so the settings
                        // screen opens on this app's details page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                });
                AlertDialog mAlertDialog = builder.create();
                mAlertDialog.show();


            }
        }

    }

    /**
     * Builds a ShareData from the stored user profile and the texts now on screen, then opens the
     * share screen tagged sleep. It must run after a chart method has filled the summary views, or
     * it sends their earlier text.
     */
    private void share() {
        ShareData data = new ShareData();
        // Name and picture URL come from the stored user data model, which is read once for each
        // value.
        data.setUserName(AppPreferenceHelper.getUserDataModel(SleepHistoryActivity.this).getName());
        data.setImageUrl(AppPreferenceHelper.getUserDataModel(SleepHistoryActivity.this).getDpUrl());
        // The graph type follows shareType, and any value other than daily or weekly becomes
        // monthly. All three branches send the same period label as the date.
        if (shareType == "fit_share_stat_sleep_daily") {
            data.setGraphType("daily");
            data.setDate(mMonthName.getText().toString());
        } else if (shareType == "fit_share_stat_sleep_weekly") {
            data.setGraphType("weekly");
            data.setDate(mMonthName.getText().toString());
        } else {
            data.setGraphType("monthly");
            data.setDate(mMonthName.getText().toString());
        }
        // Removes every "hr" and "min" substring from the displayed text, leaving the numbers and
        // whatever spacing the format string rendered.
        String deepSleep = mStepsNo.getText().toString().replace("hr", "").replace("min", "");
        String lightSleep = mTargetValue.getText().toString().replace("hr", "").replace("min", "");
        String awake = mAwake.getText().toString().replace("hr", "").replace("min", "");
        data.setDeepSleep(deepSleep);
        data.setLightSleep(lightSleep);
        data.setAwake(awake);
        // The target is the number in mTotalSleep, not text. In weekly and monthly views it is the
        // sum of the per-day averages.
        data.setTarget(mTotalSleep);
        ReflexNavigator.navigateToShareScreen(this, data, "sleep");
    }

    /**
     * Sets graphSelectedType to 0 and redraws the chart for the current period. A graphTimeType
     * outside 0 to 2 redraws nothing.
     */
    private void onStepsClick() {

        graphSelectedType = 0;
        AppUtils.showLongToast(this, "on Step clicked");
        if (graphTimeType == 0) {
            setBarChatValue();
        } else if (graphTimeType == 1) {
            // The weekly chart receives the selected type as its argument; the daily and monthly
            // charts take no argument.
            setBarChatValueForWeek(0);
        } else if (graphTimeType == 2) {
            setBarChatValueForMonth();

        }
    }

    /**
     * Same flow as onStepsClick, with graphSelectedType 1.
     */
    private void onCaloriesClick() {
        graphSelectedType = 1;
        AppUtils.showLongToast(this, "on Calories clicked");
        if (graphTimeType == 0) {
            setBarChatValue();
        } else if (graphTimeType == 1) {
            setBarChatValueForWeek(1);
        } else if (graphTimeType == 2) {
            setBarChatValueForMonth();
        }
    }

    /**
     * Same flow as onStepsClick, with graphSelectedType 2.
     */
    private void onDistanceClick() {
        graphSelectedType = 2;
        AppUtils.showLongToast(this, "on Distance clicked");
        if (graphTimeType == 0) {
            setBarChatValue();
        } else if (graphTimeType == 1) {
            setBarChatValueForWeek(2);
        } else if (graphTimeType == 2) {
            setBarChatValueForMonth();
        }
    }

    /**
     * Switches to the daily view: highlights the days tab, uses the plain deep, light and awake
     * labels, shows only the daily status marker, then redraws.
     */
    private void onDaysGraphDataSelected() {
        graphTimeType = 0;
        mDaysTv.setTextColor(getResources().getColor(R.color.sleep_chart_color));
        mWeeksTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        mMonthsTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        // Daily labels have no "average" wording because the figures belong to one day.
        mstepTv.setText(getString(R.string.deep_sleep_text));
        mTargetTv.setText(getString(R.string.light_sleep_text));
        mShareText.setText(getString(R.string.awake_text));

        dailyStatus.setVisibility(View.VISIBLE);
        weeklyStatus.setVisibility(View.INVISIBLE);
        monthlyStatus.setVisibility(View.INVISIBLE);


        setBarChatValue();
    }

    /**
     * Switches to the weekly view with average labels, the weeks tab highlighted, the pager hidden
     * and only the weekly marker shown, then redraws.
     */
    private void onWeeksGraphDataSelected() {
        graphTimeType = 1;
        mstepTv.setText(getString(R.string.avg_deep_sleep));
        mTargetTv.setText(getString(R.string.avg_light_sleep));
        mShareText.setText(getString(R.string.avg_awake));

        mDaysTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        mWeeksTv.setTextColor(getResources().getColor(R.color.sleep_chart_color));
        mMonthsTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        mGraphLayout.setVisibility(View.GONE);
        dailyStatus.setVisibility(View.INVISIBLE);
        weeklyStatus.setVisibility(View.VISIBLE);
        monthlyStatus.setVisibility(View.INVISIBLE);
        setBarChatValueForWeek(0);
    }

    /**
     * Switches to the monthly view with average labels, the months tab highlighted and only the
     * monthly marker shown, then redraws.
     */
    private void onMonthssGraphDataSelected() {
        graphTimeType = 2;
        mstepTv.setText(getString(R.string.avg_deep_sleep));
        mTargetTv.setText(getString(R.string.avg_light_sleep));
        mShareText.setText(getString(R.string.avg_awake));
        mDaysTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        mWeeksTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        mMonthsTv.setTextColor(getResources().getColor(R.color.sleep_chart_color));
        dailyStatus.setVisibility(View.INVISIBLE);
        weeklyStatus.setVisibility(View.INVISIBLE);
        monthlyStatus.setVisibility(View.VISIBLE);

        setBarChatValueForMonth();
    }

    /**
     * Draws the daily chart from getSleepDailyDataNew. Each list element becomes a stacked bar at
     * x equal to its index, labelled dd/MM. The summary shows the last element, treated as the
     * latest day. A tapped bar's x is used as an index back into the same list to refill the
     * summary.
     */
    private void setBarChatValue() {

        ArrayList<BarEntry> barEntry = new ArrayList<>();
        ArrayList<String> dateName = new ArrayList<>();
        // Stored dates are parsed as yyyy-MM-dd and shown as dd/MM/yyyy; both formatters use the
        // default locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        List<SleepModel> sleepList = FitnessDbHelper.getInstance().getSleepDailyDataNew();
        // A null or empty list shows the no-data text and hides the chart. The chart is still
        // configured below, with no entries, and the summary keeps its earlier text.
        if (sleepList != null && sleepList.size() > 0) {
            noDataText.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);

            for (SleepModel data : sleepList) {
                String output = null;
                try {
                    Date date = dateFormat.parse(data.getDate());
                    output = df.format(date);
                    // Cutting the last five characters ("/yyyy") from dd/MM/yyyy leaves a dd/MM
                    // label. A date that fails to parse adds no label.
                    dateName.add(output.substring(0, output.length() - 5));
                } catch (ParseException e) {
                }
            }

            // x is the list index i even when today's bar is skipped, so the listener's index and
            // the label index keep pointing at the same row.
            for (int i = 0; i < sleepList.size(); i++) {

                // Today's sleep is only plotted once the night is over (after noon)
                if (sleepList.get(i).getDate().equalsIgnoreCase(UtilTools.currentDayString())) {
                    Calendar calendar = Calendar.getInstance();
                    // HOUR_OF_DAY runs from 0 to 23, so "> 12" holds from 13:00. At 12:59, today's
                    // row is still left out.
                    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    if (currentHour > 12) {
                        // Each bar stacks deep, light and awake values divided by 60 as floats;
                        // for example, 90 is plotted as 1.5.
                        barEntry.add(new BarEntry(i, new float[]{((float) sleepList.get(i).getDeepSleep()) / 60, ((float) sleepList.get(i).getLightSleep()) / 60, ((float) sleepList.get(i).getAwake()) / 60}));
                    }
                } else {
                    barEntry.add(new BarEntry(i, new float[]{((float) sleepList.get(i).getDeepSleep()) / 60, ((float) sleepList.get(i).getLightSleep()) / 60, ((float) sleepList.get(i).getAwake()) / 60}));
                }
            }

            mMonthName.setVisibility(View.VISIBLE);
            try {
                // A parse failure leaves the label with its earlier text.
                mMonthName.setText(df.format(dateFormat.parse(sleepList.get(sleepList.size() - 1).getDate())));
            } catch (ParseException e) {
            }
            // The same format string serves all four figures, with two arguments, value / 60 and
            // value % 60. For example, 135 gives "2" and "15".
            mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepList.get(sleepList.size() - 1).getDeepSleep() / 60, "" + sleepList.get(sleepList.size() - 1).getDeepSleep() % 60)));
            mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepList.get(sleepList.size() - 1).getLightSleep() / 60, "" + sleepList.get(sleepList.size() - 1).getLightSleep() % 60)));
            mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepList.get(sleepList.size() - 1).getAwake() / 60, "" + sleepList.get(sleepList.size() - 1).getAwake() % 60)));
            // Sum of the latest day's three values. share sends it, and the total view shows it
            // split the same way.
            mTotalSleep = sleepList.get(sleepList.size() - 1).getDeepSleep() + sleepList.get(sleepList.size() - 1).getLightSleep() +
                    sleepList.get(sleepList.size() - 1).getAwake();
            totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));

        } else {
            noDataText.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }

        // Empty legend label; the legend is disabled further down anyway.
        BarDataSet barDataSet = new BarDataSet(barEntry, "");
        barDataSet.setBarShadowColor(getResources().getColor(R.color.sleep_chart_color));
        barDataSet.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        barDataSet.setColor(getResources().getColor(R.color.sleep_chart_color));
        // Colour of a tapped bar's highlight.
        barDataSet.setHighLightColor(Color.parseColor("#FFFFFF"));
        final BarData data = new BarData(barDataSet);
        // setColors replaces the single colour set above, and the chart library assigns the list
        // to stack segments in order: deep, light, awake.
        barDataSet.setColors(getSelectedColors());
        data.setDrawValues(false);
        // Fewer than 8 bars get narrower bars (0.06) than 8 or more (0.1).
        if (barDataSet.getEntryCount() < 8) {
            data.setBarWidth(0.06f);
        } else {
            data.setBarWidth(0.1f);
        }
        // The data is set first, then the view is limited to at most 15 x units and moved to x 15.
        barChart.setData(data);
        barChart.setVisibleXRangeMaximum(15);
        barChart.moveViewToX(15);
        // Zooming, scaling and autoscaling are turned off so the chart only scrolls and takes
        // taps.
        barChart.setAutoScaleMinMaxEnabled(false);
        barChart.setFitBars(true);
        barChart.invalidate();
        data.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        Paint paint = barChart.getPaint(Chart.PAINT_INFO);
        paint.setColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.setBackgroundColor(getResources().getColor(R.color.white_color));
        barChart.getDescription().setText(" ");
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setAutoScaleMinMaxEnabled(false);
        barChart.setScaleEnabled(false);
        // The left axis is turned off, so its line settings have no visible effect here; the right
        // axis is turned off as well.
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setEnabled(false);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineWidth(1.5f);
        yAxis.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getAxisRight().setEnabled(false);
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisLineWidth(1.0f);

        XAxis xAxis = barChart.getXAxis();
        // IndexAxisValueFormatter shows the dateName entry at each bar's x index.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateName));
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularityEnabled(true);
        xAxis.setAxisLineWidth(1.5f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The bars start from zero rather than the lowest value.
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);
        barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getXAxis().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getLegend().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getLegend().setEnabled(false);
        barChart.animateY(2000);
        // Refills the summary and mTotalSleep for the tapped day, so a later share sends that day
        // instead of the latest one.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on days graph bar clicked in sleep", "sleep screen", "activity");

                    // The cast drops the fraction of the entry's x, which is always a whole index
                    // here, and picks the matching sleepList row.
                    mMonthName.setText(df.format(dateFormat.parse(sleepList.get((int) e.getX()).getDate())));
                } catch (ParseException e1) {
                }
                mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepList.get((int) e.getX()).getDeepSleep() / 60, "" + sleepList.get((int) e.getX()).getDeepSleep() % 60)));
                mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepList.get((int) e.getX()).getLightSleep() / 60, "" + sleepList.get((int) e.getX()).getLightSleep() % 60)));
                mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepList.get((int) e.getX()).getAwake() / 60, "" + sleepList.get((int) e.getX()).getAwake() % 60)));
                // Replaces the latest day's total with the tapped day's total.
                mTotalSleep = sleepList.get((int) e.getX()).getDeepSleep() + sleepList.get((int) e.getX()).getLightSleep() +
                        sleepList.get((int) e.getX()).getAwake();
                totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Draws the monthly chart from getSleepMonthlyData, one stacked bar per row at x equal to its
     * index, labelled month-year. The summary shows per-day averages for the last row, and a
     * tapped bar recomputes them for its own month.
     */
    private void setBarChatValueForMonth() {
        List<SleepModel> sleepList = FitnessDbHelper.getInstance().getSleepMonthlyData();
        ArrayList<BarEntry> barEntry = new ArrayList<>();
        ArrayList<String> month = new ArrayList<>();
        if (sleepList != null && sleepList.size() > 0) {
            noDataText.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);

            for (SleepModel data : sleepList) {
                // Month and year are joined as stored, with a hyphen; the period label further
                // down uses a slash instead.
                month.add(data.getMonth() + "-" + data.getYear());
            }
            for (int i = 0; i < sleepList.size(); i++) {
                // Bars show the month's full totals divided by 60, not the averages shown in the
                // summary.
                barEntry.add(new BarEntry(i, new float[]{((float) sleepList.get(i).getDeepSleep()) / 60, ((float) sleepList.get(i).getLightSleep()) / 60, ((float) sleepList.get(i).getAwake()) / 60}));
            }
            // getMonth and getYear must hold plain integers, or Integer.parseInt throws
            // NumberFormatException. The day count bounds the record query below.
            int days = UtilTools.numberOfDaysInMonth(Integer.parseInt(sleepList.get(sleepList.size() - 1).getMonth()), Integer.parseInt(sleepList.get(sleepList.size() - 1).getYear()));
            // Number of days in that month with nonzero records; the day count is passed as a
            // string.
            int noOfDays = dbHelper.getNumberOfNonZeroRecordsInMonth(sleepList.get(sleepList.size() - 1).getYear(), sleepList.get(sleepList.size() - 1).getMonth(), String.valueOf(days));

            // Average over the days that have sleep records; fall back to the raw totals
            if (noOfDays != 0) {
                // Integer division drops remainders: for example, 1800 over 20 days gives 90,
                // shown as 1 and 30, and 100 over 3 days gives 33.
                int sleepTargetAverage = sleepList.get(sleepList.size() - 1).getDeepSleep() / noOfDays;
                int deepsleeyTarget = sleepList.get(sleepList.size() - 1).getLightSleep() / noOfDays;
                int awakeSleep = sleepList.get(sleepList.size() - 1).getAwake() / noOfDays;
                mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepTargetAverage / 60, "" + sleepTargetAverage % 60)));
                mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + deepsleeyTarget / 60, "" + deepsleeyTarget % 60)));
                mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + awakeSleep / 60, "" + awakeSleep % 60)));
                // A sum of truncated averages, so it can fall up to two below the combined total
                // divided by noOfDays.
                mTotalSleep = sleepTargetAverage + deepsleeyTarget + awakeSleep;
                totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));

            } else {

                // With no counted days, the full month totals are shown unchanged.
                int sleepTargetAverage = sleepList.get(sleepList.size() - 1).getDeepSleep();
                int deepsleeyTarget = sleepList.get(sleepList.size() - 1).getLightSleep();
                int awakeSleep = sleepList.get(sleepList.size() - 1).getAwake();
                mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepTargetAverage / 60, "" + sleepTargetAverage % 60)));
                mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + deepsleeyTarget / 60, "" + deepsleeyTarget % 60)));
                mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + awakeSleep / 60, "" + awakeSleep % 60)));
                mTotalSleep = sleepTargetAverage + deepsleeyTarget + awakeSleep;
                totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));
            }

        } else {
            // No rows shows the no-data text and hides the chart; the summary keeps its earlier
            // text.
            noDataText.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }

        // The label stays visible even when empty. Its text changes only when at least one month
        // exists, which also means sleepList is non-empty on the next line.
        mMonthName.setVisibility(View.VISIBLE);
        if (month.size() > 0) {
            String datename = month.get(month.size() - 1);
            mMonthName.setText(sleepList.get(sleepList.size() - 1).getMonth() + "/" + sleepList.get(sleepList.size() - 1).getYear());
        }

        BarDataSet barDataSet = new BarDataSet(barEntry, "");
        barDataSet.setBarShadowColor(getResources().getColor(R.color.sleep_chart_color));
        barDataSet.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        barDataSet.setColor(getResources().getColor(R.color.sleep_chart_color));
        barDataSet.setHighLightColor(getResources().getColor(R.color.sleep_chart_color));
        final BarData data = new BarData(barDataSet);
        data.setDrawValues(false);
        // Bar width comes in three steps: up to 3 bars use 0.03, 4 to 9 use 0.04, and 10 or more
        // use 0.3.
        if (barDataSet.getEntryCount() <= 3) {
            data.setBarWidth(0.03f);
        } else if (barDataSet.getEntryCount() < 10 && barDataSet.getEntryCount() > 3) {
            data.setBarWidth(0.04f);
        } else {
            data.setBarWidth(0.3f);
        }
        // Here the visible range and scroll are set before setData, which is the reverse of the
        // daily chart's order.
        barChart.setVisibleXRangeMaximum(15);
        barChart.moveViewToX(15);
        barChart.setData(data);
        barChart.setFitBars(true);
        barChart.invalidate();
        data.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.setBackgroundColor(getResources().getColor(R.color.white_color));
        barChart.getDescription().setText(" ");
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setEnabled(false);
        yAxisLeft.setGranularityEnabled(true);
        yAxisLeft.setDrawGridLines(false);
        YAxis yAxisRight = barChart.getAxisRight();
        yAxisRight.setEnabled(false);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setAxisLineWidth(1.5f);
        yAxisLeft.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));
        yAxisLeft.setGranularity(1f);
        yAxisLeft.setGranularityEnabled(false);
        yAxisRight.setGranularityEnabled(false);
        // Stack segment colours use the same order as the daily chart: deep, light, awake.
        barDataSet.setColors(getSelectedColors());

        XAxis stepsXAxis = barChart.getXAxis();
        // Axis labels come from the month list by x index.
        stepsXAxis.setValueFormatter(new IndexAxisValueFormatter(month));
        stepsXAxis.setEnabled(true);
        stepsXAxis.setGranularityEnabled(true);
        stepsXAxis.setDrawGridLines(false);
        stepsXAxis.setAxisLineWidth(1.5f);
        stepsXAxis.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));
        stepsXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);
        barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getXAxis().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getLegend().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getLegend().setEnabled(false);
        barChart.animateY(2000);

        // On each tap, finds the row at the bar's x and redoes the day count and database query
        // for that month, then refills the summary and mTotalSleep with its averages.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String name = month.get((int) e.getX());
                mMonthName.setText(sleepList.get((int) e.getX()).getMonth() + "/" + sleepList.get((int) e.getX()).getYear());
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on month graph bar clicked in sleep", "sleep screen", "activity");

                // Same parseInt precondition as above, applied to the tapped row.
                int days = UtilTools.numberOfDaysInMonth(Integer.parseInt(sleepList.get((int) e.getX()).getMonth()), Integer.parseInt(sleepList.get((int) e.getX()).getYear()));
                int noOfDays = dbHelper.getNumberOfNonZeroRecordsInMonth(sleepList.get((int) e.getX()).getYear(), sleepList.get((int) e.getX()).getMonth(), String.valueOf(days));
                // Same averaging and fallback as the initial summary, so a tapped month and the
                // latest month are shown the same way.
                if (noOfDays != 0) {
                    int sleepTargetAverage = sleepList.get((int) e.getX()).getDeepSleep() / noOfDays;
                    int deepsleeyTarget = sleepList.get((int) e.getX()).getLightSleep() / noOfDays;
                    int awakeSleep = sleepList.get((int) e.getX()).getAwake() / noOfDays;
                    mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepTargetAverage / 60, "" + sleepTargetAverage % 60)));
                    mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + deepsleeyTarget / 60, "" + deepsleeyTarget % 60)));
                    mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + awakeSleep / 60, "" + awakeSleep % 60)));

                    mTotalSleep = sleepTargetAverage + deepsleeyTarget + awakeSleep;
                    totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));

                } else {
                    int sleepTargetAverage = sleepList.get((int) e.getX()).getDeepSleep();
                    int deepsleeyTarget = sleepList.get((int) e.getX()).getLightSleep();
                    int awakeSleep = sleepList.get((int) e.getX()).getAwake();
                    mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepTargetAverage / 60, "" + sleepTargetAverage % 60)));
                    mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + deepsleeyTarget / 60, "" + deepsleeyTarget % 60)));
                    mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + awakeSleep / 60, "" + awakeSleep % 60)));

                    mTotalSleep = sleepTargetAverage + deepsleeyTarget + awakeSleep;
                    totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Draws the weekly chart from getSleepWeeklyData. Each row whose week resolves to a start and
     * end date becomes a stacked bar labelled dd/MM-dd/MM. The summary shows per-day averages for
     * the last row, and a tapped bar recomputes them for its row.
     */
    private void setBarChatValueForWeek(int type) {
        ArrayList<BarEntry> barEntry = new ArrayList<>();
        ArrayList<String> week = new ArrayList<>();
        ArrayList<SleepModel> graphInfoArrayList = dbHelper.getSleepWeeklyData();
        if (graphInfoArrayList != null && graphInfoArrayList.size() > 0) {
            noDataText.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            int i = 0;
            for (SleepModel data : graphInfoArrayList) {
                // The week is turned into start and end date strings in dd/MM/yyyy. A row whose
                // result is null, shorter than two, or has a null end gets no bar and no label.
                String dateRange[] = ReflexUtils.getWeekStartEndDate(data.getWeek(), "dd/MM/yyyy");
                if (dateRange != null && dateRange.length >= 2) {
                    if (dateRange[0] != null && dateRange[1] != null) {
                        // The first five characters of each dd/MM/yyyy date are dd/MM, so the
                        // label reads dd/MM-dd/MM.
                        week.add(dateRange[0].substring(0, 5) + "-" +
                                dateRange[1].substring(0, 5));

                        barEntry.add(new BarEntry(i, new float[]{((float) data.getDeepSleep()) / 60, ((float) data.getLightSleep()) / 60, ((float) data.getAwake()) / 60}));
                        // i counts only the bars actually added, and the tap listener uses that x
                        // as an index into graphInfoArrayList.
                        i++;
                    }
                }
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }

        mMonthName.setVisibility(View.VISIBLE);
        if (graphInfoArrayList != null && graphInfoArrayList.size() > 0) {
            // The yyyy-MM-dd range feeds the database query; a second call gives the dd/MM/yyyy
            // range for display.
            String weekRange[] = ReflexUtils.getWeekStartEndDate(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getWeek(), "yyyy-MM-dd");
            if (weekRange != null && weekRange.length >= 2) {
                if (weekRange[0] != null && weekRange[1] != null) {
                    mMonthName.setText("Week " + graphInfoArrayList.get(graphInfoArrayList.size() - 1).getWeek());

                    String weekRange1[] = ReflexUtils.getWeekStartEndDate(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getWeek(), "dd/MM/yyyy");
                    // Overwrites the "Week n" text just set, so the label ends up as the
                    // dd/MM/yyyy range.
                    mMonthName.setText(weekRange1[0] + " - " + weekRange1[1]);

                    // Days within the range that have nonzero records.
                    int noOfDays = dbHelper.getNumberOfNonZeroRecordsInWeek(weekRange[0], weekRange[1]);
                    int sleepTargetAverage = 0;
                    int deepsleeyTarget = 0;
                    int awakeSleep = 0;

                    // With at least one counted day, each total is divided with integer division,
                    // for example 700 over 7 gives 100, shown as 1 and 40. Otherwise the totals
                    // are shown as they are.
                    if (noOfDays > 0) {
                        sleepTargetAverage = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getDeepSleep() / noOfDays;
                        deepsleeyTarget = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getLightSleep() / noOfDays;
                        awakeSleep = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getAwake() / noOfDays;

                    } else {
                        sleepTargetAverage = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getDeepSleep();
                        deepsleeyTarget = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getLightSleep();
                        awakeSleep = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getAwake();
                    }
                    mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepTargetAverage / 60, "" + sleepTargetAverage % 60)));
                    mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + deepsleeyTarget / 60, "" + deepsleeyTarget % 60)));
                    mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + awakeSleep / 60, "" + awakeSleep % 60)));

                    // Sum of the three shown values; share sends it as the target.
                    mTotalSleep = sleepTargetAverage + deepsleeyTarget + awakeSleep;
                    totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));
                }
            }
        }

        BarDataSet barDataSet = new BarDataSet(barEntry, "");
        barDataSet.setBarShadowColor(getResources().getColor(R.color.sleep_chart_color));
        barDataSet.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        barDataSet.setColor(getResources().getColor(R.color.sleep_chart_color));
        final BarData data = new BarData(barDataSet);
        data.setDrawValues(false);
        // Fewer than 10 bars use width 0.04; 10 or more use 0.3.
        if (barDataSet.getEntryCount() < 10) {
            data.setBarWidth(0.04f);
        } else {
            data.setBarWidth(0.3f);
        }
        // Stack segment colours use the same order as the other charts: deep, light, awake.
        barDataSet.setColors(getSelectedColors());
        barChart.setVisibleXRangeMaximum(15);
        barChart.moveViewToX(15);
        barChart.setData(data);
        barChart.setFitBars(true);
        barChart.invalidate();

        data.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.setBackgroundColor(getResources().getColor(R.color.white_color));
        barChart.getDescription().setText("");
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setAutoScaleMinMaxEnabled(false);
        barChart.setScaleEnabled(false);
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setEnabled(false);
        yAxis.setGranularityEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setGranularity(1.0f);
        yAxis.setAxisLineWidth(1.5f);
        yAxis.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setGranularityEnabled(false);

        XAxis stepsXAxis = barChart.getXAxis();
        // Axis labels come from the week list by x index.
        stepsXAxis.setValueFormatter(new IndexAxisValueFormatter(week));
        stepsXAxis.setEnabled(true);
        stepsXAxis.setGranularityEnabled(true);
        stepsXAxis.setAxisLineWidth(1.5f);
        stepsXAxis.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setPinchZoom(false);
        stepsXAxis.setDrawGridLines(false);
        stepsXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);
        barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getXAxis().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getLegend().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getLegend().setEnabled(false);
        // Animates both axes over 2000 ms each, where the other charts animate only Y.
        barChart.animateXY(2000, 2000);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                mMonthName.setVisibility(View.VISIBLE);
                // Uses the tapped bar's x as the row index, rebuilds its dd/MM/yyyy range for the
                // label, and stops if the range is null, short or has a null end.
                String weekRange[] = ReflexUtils.getWeekStartEndDate(graphInfoArrayList.get((int) e.getX()).getWeek(), "dd/MM/yyyy");
                if (weekRange != null && weekRange.length >= 2) {
                    if (weekRange[0] != null && weekRange[1] != null) {
                        mMonthName.setText("Week " + graphInfoArrayList.get((int) e.getX()).getWeek());
                        // The range text replaces the "Week n" text, as in the initial summary.
                        mMonthName.setText(weekRange[0] + " - " + weekRange[1]);
                        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on week graph bar clicked in sleep", "sleep screen", "activity");

                        // The same week is fetched again in yyyy-MM-dd because the record count
                        // query takes that format.
                        String weekRange1[] = ReflexUtils.getWeekStartEndDate(graphInfoArrayList.get((int) e.getX()).getWeek(), "yyyy-MM-dd");
                        int noOfDays = dbHelper.getNumberOfNonZeroRecordsInWeek(weekRange1[0], weekRange1[1]);
                        int sleepTargetAverage = 0;
                        int deepsleeyTarget = 0;
                        int awakeSleep = 0;
                        // Same averaging and fallback as the initial weekly summary.
                        if (noOfDays > 0) {
                            sleepTargetAverage = graphInfoArrayList.get((int) e.getX()).getDeepSleep() / noOfDays;
                            deepsleeyTarget = graphInfoArrayList.get((int) e.getX()).getLightSleep() / noOfDays;
                            awakeSleep = graphInfoArrayList.get((int) e.getX()).getAwake() / noOfDays;
                        } else {
                            sleepTargetAverage = graphInfoArrayList.get((int) e.getX()).getDeepSleep();
                            deepsleeyTarget = graphInfoArrayList.get((int) e.getX()).getLightSleep();
                            awakeSleep = graphInfoArrayList.get((int) e.getX()).getAwake();
                        }
                        mStepsNo.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + sleepTargetAverage / 60, "" + sleepTargetAverage % 60)));
                        mTargetValue.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + deepsleeyTarget / 60, "" + deepsleeyTarget % 60)));
                        mAwake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + awakeSleep / 60, "" + awakeSleep % 60)));

                        mTotalSleep = sleepTargetAverage + deepsleeyTarget + awakeSleep;
                        totalSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + mTotalSleep / 60, "" + mTotalSleep % 60)));
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Groups all sleep records into week entries keyed by WEEK_OF_YEAR, after reversing the list.
     * It returns null for a null or empty list. Each entry gets deep, light and awake sums, plus a
     * running target that grows by 720 for every day read.
     */
    public ArrayList<SleepDataGraphInfo> getWeekGraphData() {
        List<SleepData> list = FitnessDbHelper.getInstance().getAllSleepDataList();
        // Collections.reverse reorders the list returned by the helper in place, before the null
        // check.
        Collections.reverse(list);
        // -1 matches no WEEK_OF_YEAR value (they start at 1), so the first day always opens an
        // entry.
        int week = -1;
        int totalTarget = 0;
        int deepSleep = 0;
        int lightSleep = 0;
        int awake = 0;
        if (list != null && list.size() > 0) {
            // One Calendar and one yyyy-MM-dd formatter are reused for every day.
            Calendar calendar = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            ArrayList<SleepDataGraphInfo> stepsWeekInfoArrayList = new ArrayList<>();
            for (SleepData sleepData : list) {
                String date = sleepData.getDate();
                try {
                    calendar.setTime(df.parse(date));
                    int calWeek = calendar.get(Calendar.WEEK_OF_YEAR);
                    // Only the previous day's week number is compared, so a week number that comes
                    // back after a gap opens a new entry.
                    if (week != calWeek) {
                        SleepDataGraphInfo stepsWeekInfo = new SleepDataGraphInfo();
                        week = calWeek;
                        stepsWeekInfo.setKey("" + calWeek);
                        // Adds up only the log items whose other data is non-null.
                        for (int i = 0; i < sleepData.getTimeLog().getLogs().size(); i++) {
                            if (sleepData.getTimeLog().getLogs().get(i).getOtherData() != null) {
                                deepSleep = deepSleep + sleepData.getTimeLog().getLogs().get(i).getOtherData().getDeepSleepTime();
                                lightSleep = lightSleep + sleepData.getTimeLog().getLogs().get(i).getOtherData().getLightSleepTime();
                                awake = awake + sleepData.getTimeLog().getLogs().get(i).getOtherData().getAwakeTime();
                            }


                        }
                        // totalTarget is never reset, so each entry stores the running total up to
                        // that day; for example, the third day read gives 2160.
                        totalTarget = totalTarget + 720;
                        // The entry takes the counters as they are now: this day's logs plus any
                        // days added since the previous entry was made. The counters are then
                        // reset to zero.
                        stepsWeekInfo.setDeepSleep(deepSleep);
                        stepsWeekInfo.setLightSleep(lightSleep);
                        stepsWeekInfo.setAwake(awake);
                        stepsWeekInfo.setTotalTarget(totalTarget);
                        stepsWeekInfoArrayList.add(stepsWeekInfo);
                        deepSleep = 0;
                        lightSleep = 0;
                        awake = 0;
                    } else {
                        // A day in the same week adds 720 to the target and its logs to the
                        // counters; no entry is updated here.
                        totalTarget = totalTarget + 720;
                        for (int i = 0; i < sleepData.getTimeLog().getLogs().size(); i++) {
                            if (sleepData.getTimeLog().getLogs().get(i).getOtherData() != null) {
                                deepSleep = deepSleep + sleepData.getTimeLog().getLogs().get(i).getOtherData().getDeepSleepTime();
                                lightSleep = lightSleep + sleepData.getTimeLog().getLogs().get(i).getOtherData().getLightSleepTime();
                                awake = awake + sleepData.getTimeLog().getLogs().get(i).getOtherData().getAwakeTime();
                            }

                        }
                    }
                } catch (ParseException e) {
                    // An unparsable date is printed and skipped, so it adds nothing to the target
                    // or the counters.
                    e.printStackTrace();
                }
            }
            return stepsWeekInfoArrayList;
        }
        return null;
    }

    /**
     * Three parsed colours, one per stack segment in the order deep, light, awake.
     */
    private int[] getSelectedColors() {
        String[] chartColor = new String[]{"#844ab3", "#697fe9", "#cba6c3"};
        int[] colors = new int[chartColor.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(chartColor[i]);
        }
        return colors;
    }


    /**
     * Same first two colours as getSelectedColors; only the third differs.
     */
    private int[] getUnSelectedColors() {
        String[] chartColor = new String[]{"#844ab3", "#697fe9", "#d4d5f6"};
        int[] colors = new int[chartColor.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(chartColor[i]);
        }
        return colors;
    }
}
