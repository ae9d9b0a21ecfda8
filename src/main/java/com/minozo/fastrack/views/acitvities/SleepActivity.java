/*
 * Shows one night of sleep for a chosen date. It reads hourly sleep rows from the local database
 * for a window that runs from a start date to the next day, draws them as stacked deep, light and
 * awake bars, and fills in the totals and a progress ring. A strip of five date views holds the
 * five days ending at a reference day, and tapping one or picking a date in the calendar dialog
 * works out a new window and redraws. Before noon the current day means the window from yesterday
 * to today. The user can also edit a sleep target that is sent to a connected band, or share the
 * figures on screen once storage permission is granted. Between onStart and onStop the activity is
 * registered on an event bus for data refreshes and session expiry.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepData;
import com.minozo.fastrack.database.SleepModel;
import com.minozo.fastrack.models.ReflexDataEvent;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.models.ReflexAutoSleep;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.fastrack.views.ShareData;
import com.minozo.isportlibrary.entry.AutoSleep;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.SportDayData;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.PreferenceUtils;
import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.AppUtils;

/**
 * Three pieces of state link the methods: dayData is read when the ring is updated,
 * totalSleepOfTheDay is read by share, and representationDates links each date view to the date it
 * opens.
 */
public class SleepActivity extends ToolbarActivity implements View.OnClickListener {


    private static final String TAG = "SleepActivity";
    @BindView(R.id.barchart)
    BarChart barChart;
    @BindView(R.id.sleep_progress_bar)
    CircularProgressBar mSleepProgressBar;
    @BindView(R.id.goal_percentage)
    TextView mGoalPercentage;
    @BindView(R.id.data)
    TextView mDataTextview;
    @BindView(R.id.target_sleep)
    TextView mTargetSleep;
    @BindView(R.id.day)
    TextView mDay;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView((R.id.deepSleep))
    TextView mDeepSleep;
    @BindView((R.id.awake))
    TextView mAwakeSleep;
    @BindView((R.id.lightSleep))
    TextView mLightSleep;
    List<SportDayData> sportDayDataList;
    @BindView((R.id.history))
    LinearLayout mHistory;
    @BindView(R.id.sleephistory_chart)
    LinearLayout chartContainer;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView((R.id.edit_icon))
    ImageView mEdit;

    @BindView(R.id.date1)
    TextView mDate1;
    @BindView(R.id.date2)
    TextView mDate2;
    @BindView(R.id.date3)
    TextView mDate3;
    @BindView(R.id.date4)
    TextView mDate4;
    @BindView(R.id.date5)
    TextView mDate5;
    @BindView(R.id.calender)
    ImageView mCalender;

    /**
     * Filled in onCreate in the same order as representationDates, so view i always opens
     * representationDates[i]; slot 4 is the newest day.
     */
    private View[] dateSelectionView;

    private String todayDate;
    private BaseDevice baseDevice;
    /**
     * Set again in onCreate from the same getInstance call, so both assignments point at the
     * shared helper.
     */
    FitnessDbHelper dbHelper = FitnessDbHelper.getInstance();
    /**
     * The ring shows total sleep minutes as a percentage of a full day in minutes, 24 times 60;
     * getSleepProgress divides by this value.
     */
    private static final int MAX_PROGRESS = 1440;
    /**
     * Created once with the activity object and never moved on afterwards, so every hour check
     * that reads this field uses the hour at creation time, not the current hour.
     */
    Calendar calendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog;


    /**
     * Holds yyyy-MM-dd strings written by updateDate; index 0 is the oldest of the five days and
     * index 4 the newest.
     */
    private String[] representationDates = new String[5];
    private String[] requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.share_iv)
    ImageView mShareIcon;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        ButterKnife.bind(this);

        // The position of each view in this array must match its index in representationDates,
        // because updateDate and updateDateUI both work by index.
        dateSelectionView = new View[]{
                mDate1, mDate2, mDate3, mDate4, mDate5
        };
        dbHelper = FitnessDbHelper.getInstance();
        baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
        // The background fetch runs only when the synced flag was saved as true; a missing flag
        // counts as false.
        if (PreferenceUtils.loadValue(this, CloveCommonPreference.DATA_SYNCED, false)) {
            ReflexUtils.fetchFitnessDataInBackground(this, "SLEEP");
        }
        // dayData has to be loaded before any chart is built, because setHourlyBarChatValue passes
        // it on and the ring only updates when it is non-null.
        dayData = dbHelper.getSleepDataParticularDateData(UtilTools.currentDayString(), "SLEEP");

        // Before noon the previous night's sleep is shown
        Calendar calendar = Calendar.getInstance();
        // updateDate steps this calendar back while it fills the strip, so it is passed in only
        // after the one-day shift. With the shift the strip ends at yesterday; without it the
        // strip ends at today.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            calendar.add(Calendar.DATE, -1);
            updateDate(calendar);
            // The window runs from yesterday to today. setDay is not called on this path, so mDay
            // keeps whatever text the layout gives it.
            setHourlyBarChatValue(getPreviousDayDate(UtilTools.currentDayString()), UtilTools.currentDayString());
        } else {
            // After noon the strip ends at today and the window runs from today to tomorrow.
            updateDate(calendar);
            mDay.setText("Today");
            setHourlyBarChatValue(UtilTools.currentDayString(), getNextDayDate(UtilTools.currentDayString()));

        }
        setupToolBar(R.string.sleep_title);
        hideToolBarBackArrow();
        setupToolBar(mToolBar);
        mToolBar.setBackgroundColor(getResources().getColor(R.color.sleep_color));
        mHistory.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mCalender.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);

        // Every date view sends its taps to onClick, which maps the view id back to a strip index.
        for (int i = 0; i < dateSelectionView.length; i++) {
            dateSelectionView[i].setOnClickListener(this);
        }



        mShareIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        // Registering before super.onStart and unregistering in onStop keeps bus events limited to
        // the visible period. Old sleep records are pruned on every start.
        BusProvider.getInstance().getBus().register(this);
        dbHelper.delete3MonthOldSleepRecord();
        super.onStart();
    }

    @Override
    public void onClick(View view) {

        // Analytics are logged for the tap before each navigation or selection.
        switch (view.getId()) {
            case R.id.history:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to sleep history screen", "sleep screen", "activity");
                ReflexNavigator.navigateToSleepHistory(this);
                break;
            case R.id.edit_icon:
                onEditClick();
                break;
            case R.id.calender:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on calender click", "sleep screen", "activity");
                // A new picker is built on every tap, which resets it to today. Its max date is
                // set to now, so future days cannot be picked.
                setDateTimeField();
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.date1:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click", "sleep screen", "activity");
                // The index is passed along with the date so the highlight follows the tapped
                // slot.
                onDateSelected(representationDates[0], 0);
                break;
            case R.id.date2:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click", "sleep screen", "activity");
                onDateSelected(representationDates[1], 1);
                break;
            case R.id.date3:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click", "sleep screen", "activity");
                onDateSelected(representationDates[2], 2);
                break;
            case R.id.date4:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click", "sleep screen", "activity");
                onDateSelected(representationDates[3], 3);
                break;
            case R.id.date5:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click", "sleep screen", "activity");
                onDateSelected(representationDates[4], 4);
                break;
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.share_iv:
                // Sharing always goes through the permission check, which may delay it until the
                // permission callback.
                requestPermisson();
                break;


        }

    }

    /**
     * Runtime permissions exist only from API 23. Below that the storage permission is granted at
     * install, so share runs at once.
     */
    public void requestPermisson() {
        if (Build.VERSION.SDK_INT >= 23) {


            // onRequestPermissionsResult reads requestPer[0].
            requestPer = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            boolean permisstionFlag = (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!permisstionFlag) {
                // Request code 1 is sent, but the callback does not check the code. When the
                // permission is missing, share runs from onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                share();
            }
        } else {
            share();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The granted count is used only to log a denial; the decision below checks the permission
        // directly.
        int grantedCount = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                ++grantedCount;
            }
        }
        if (grantedCount != grantResults.length) {
            Log.e("mainactivity", "Some Permission is Denied");
        }

        // The permission is checked again rather than read from grantResults, so the result also
        // holds when the arrays are empty, for example when the request was interrupted.
        boolean permisstionFlag = (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (permisstionFlag) {
            share();
        } else {
            // When Android says no rationale should be shown after a denial, the user can no
            // longer be asked in-app, so the dialog offers the app's system settings page instead.
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    requestPer[0]))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Storage permission necessary");
                builder.setMessage("Reflex need Write external storage permission to share your sleep data");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI for this app opens its own details page in system
                        // settings.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * The share payload is built from the text on screen, so it always describes whichever date is
     * shown at that moment.
     */
    private void share() {

        ShareData shareData = new ShareData();
        shareData.setUserName(AppPreferenceHelper.getUserDataModel(SleepActivity.this).getName());
        shareData.setImageUrl(AppPreferenceHelper.getUserDataModel(SleepActivity.this).getDpUrl());
        shareData.setGraphType("daily");
        shareData.setDate(mDay.getText().toString());


        // Reads the formatted durations back from the TextViews.
        String deepSleep = mDeepSleep.getText().toString();
        String LightSleep = mLightSleep.getText().toString();
        String AwakeSleep = mAwakeSleep.getText().toString();

        // Only the literal "hr" and "min" unit text is removed; the numbers and any separators are
        // left in the string.
        deepSleep = deepSleep.replace("hr", "");
        deepSleep = deepSleep.replace("min", "");

        LightSleep = LightSleep.replace("hr", "");
        LightSleep = LightSleep.replace("min", "");

        AwakeSleep = AwakeSleep.replace("hr", "");
        AwakeSleep = AwakeSleep.replace("min", "");

        shareData.setDeepSleep(deepSleep);
        shareData.setLightSleep(LightSleep);
        shareData.setAwake(AwakeSleep);

        // The target field carries total sleep minutes from the last chart build, not the user's
        // sleep target.
        shareData.setTarget(totalSleepOfTheDay);
        ReflexNavigator.navigateToShareScreen(SleepActivity.this, shareData, "sleep");
    }

    /**
     * Runs in this order: highlight the slot, load that date's stored row into dayData, build the
     * chart, then set the day label.
     */
    private void onDateSelected(String selectedDate, int index) {
        updateDateUI(index);
        dayData = FitnessDbHelper.getInstance().getSleepDataParticularDateData(selectedDate, "SLEEP");

        // The current day follows the same noon rule as onCreate: before noon the window is
        // yesterday to today.
        if (selectedDate.equalsIgnoreCase(UtilTools.currentDayString())) {
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                setHourlyBarChatValue(getPreviousDayDate(UtilTools.currentDayString()), UtilTools.currentDayString());
            } else {
                mDay.setText("Today");
                setHourlyBarChatValue(UtilTools.currentDayString(), getNextDayDate(UtilTools.currentDayString()));
            }
        } else {
            // Any other date opens the window from that date to the next day.
            setHourlyBarChatValue(selectedDate, getNextDayDate(selectedDate));
        }
        // setDay runs last so its label replaces any text set on the chart path.
        setDay(selectedDate);
    }

    /**
     * Only indexes 0 to 4 change text colors. Any other index gives every slot the unselected
     * background and leaves the text colors as they were.
     */
    private void updateDateUI(int index) {
        for (int i = 0; i < dateSelectionView.length; i++) {
            dateSelectionView[i].setBackgroundResource(index == i ? R.drawable.circle_with_primary_color_solid : R.drawable.un_selected_date);
        }
        switch (index) {
            case 0:
                mDate1.setTextColor(getResources().getColor(R.color.fitness_color));
                mDate2.setTextColor(getResources().getColor(R.color.white_color));
                mDate3.setTextColor(getResources().getColor(R.color.white_color));
                mDate4.setTextColor(getResources().getColor(R.color.white_color));
                mDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 1:
                mDate1.setTextColor(getResources().getColor(R.color.white_color));
                mDate2.setTextColor(getResources().getColor(R.color.fitness_color));
                mDate3.setTextColor(getResources().getColor(R.color.white_color));
                mDate4.setTextColor(getResources().getColor(R.color.white_color));
                mDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 2:
                mDate1.setTextColor(getResources().getColor(R.color.white_color));
                mDate2.setTextColor(getResources().getColor(R.color.white_color));
                mDate3.setTextColor(getResources().getColor(R.color.fitness_color));
                mDate4.setTextColor(getResources().getColor(R.color.white_color));
                mDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 3:
                mDate1.setTextColor(getResources().getColor(R.color.white_color));
                mDate2.setTextColor(getResources().getColor(R.color.white_color));
                mDate3.setTextColor(getResources().getColor(R.color.white_color));
                mDate4.setTextColor(getResources().getColor(R.color.fitness_color));
                mDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 4:
                mDate1.setTextColor(getResources().getColor(R.color.white_color));
                mDate2.setTextColor(getResources().getColor(R.color.white_color));
                mDate3.setTextColor(getResources().getColor(R.color.white_color));
                mDate4.setTextColor(getResources().getColor(R.color.white_color));
                mDate5.setTextColor(getResources().getColor(R.color.fitness_color));
                break;
        }

    }

    /**
     * Parses yyyy-MM-dd, steps back one day with Calendar so month and year boundaries roll over,
     * and formats the result again. The first of a month gives the last day of the month before.
     * When parsing fails it returns an empty string.
     */
    private String getPreviousDayDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String prevDate = "";
        try {
            Date startDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_YEAR, -1);   //Reduced one day in Calender....
            prevDate = sdf.format(calendar.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return prevDate;
    }

    /**
     * Mirror of getPreviousDayDate that adds one day, so the last day of a year gives the first
     * day of the next year. When parsing fails it returns an empty string; the variable name is
     * shared with the other method.
     */
    private String getNextDayDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String prevDate = "";
        try {
            Date startDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);//it will increase one day in calender format.
            prevDate = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return prevDate;
    }

    /**
     * The stored sleep time is parsed as an integer and divided by 60 with integer division, so
     * 450 shows as 7. Non-numeric text throws NumberFormatException here, and it is not caught.
     */
    public void updateUI(SleepData sleepData) {
        if (sleepData != null) {
            mDataTextview.setText("" + Integer.parseInt(sleepData.getSleepTime()) / 60);
        } else {
            mDataTextview.setText("0");
            mGoalPercentage.setText("hr slept");


        }

    }

    /**
     * For the current day the label depends on the hour when this method is called: "Last night"
     * before noon, "Today" after. Other dates are shown as dd/MM/yyyy, and a date that cannot be
     * parsed leaves the label unchanged.
     */
    private void setDay(String date) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        if (date.equalsIgnoreCase(UtilTools.currentDayString())) {
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                mDay.setText("Last night");
            } else {
                mDay.setText("Today");
            }
        } else {
            try {
                Date dateObj = sdf.parse(date);
                mDay.setText(sdf1.format(dateObj));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sleep minutes added up from the last chart build; set to 0 when there is no sleep. share
     * reads it.
     */
    int totalSleepOfTheDay = 0;

    /**
     * Each returned row becomes one bar at x index i, with its start time as the axis label. The
     * running total in minutes drives the ring and the headline, and the three category sums drive
     * the detail texts.
     */
    private void setHourlyBarChatValue(String sDate, String eDate) {
        ArrayList<SleepModel> data = dbHelper.getSleepHourlyData(sDate, eDate);
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> labelsNames = new ArrayList<>();
        int total = 0;
        int deep = 0;
        int light = 0;
        int awake = 0;

        if (data != null && data.size() > 0) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    labelsNames.add(data.get(i).getStartTime());
                    // The hour comes from the activity's calendar field, not from a new Calendar.
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // Only rows dated today are filtered by hour; rows from other dates always add
                    // to the total and get full bars.
                    if (data.get(i).getDate().equalsIgnoreCase(UtilTools.currentDayString()))

                    {
                        int apiHr = 0;
                        try {
                            // The first two characters of the graph time are read as the hour. If
                            // that fails, apiHr stays 0, so the row counts whenever the hour is 1
                            // or later.
                            apiHr = Integer.parseInt(data.get(i).getGraphTime().substring(0, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Hours of today that have not passed yet get empty bars
                        if (hour > apiHr) {
                            total = total + data.get(i).getTotal();
                            totalSleepOfTheDay = total;
                            // The stack order is deep, light, awake, which matches the three
                            // colors from getColors.
                            barEntries.add(new BarEntry(i, new float[]{data.get(i).getDeepSleep(), data.get(i).getLightSleep(), data.get(i).getAwake()}));
                        } else {

                            // The empty bar keeps the x index and label in line with labelsNames,
                            // so the axis still shows the hour.
                            barEntries.add(new BarEntry(i, new float[]{0, 0, 0}));
                        }


                    } else {
                        total = total + data.get(i).getTotal();
                        totalSleepOfTheDay = total;
                        barEntries.add(new BarEntry(i, new float[]{data.get(i).getDeepSleep(), data.get(i).getLightSleep(), data.get(i).getAwake()}));
                    }
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }

        }
        // Example: a total of 450 minutes fills the format with "7" and "30"; the ring update
        // happens only when dayData is non-null.
        if (total != 0) {
            getProgressPercentage(dayData, total);
            totalSleepOfTheDay = total;
            mDataTextview.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + total / 60, "" + total % 60)));

            if (data != null && data.size() > 0) {
                // Each category is summed over the returned rows and then split into hours and
                // minutes in the same way as the total.
                for (int i = 0; i < data.size(); i++) {
                    deep = deep + data.get(i).getDeepSleep();
                    light = light + data.get(i).getLightSleep();
                    awake = awake + data.get(i).getAwake();
                }

            }
            mDeepSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + deep / 60, "" + deep % 60)));
            mLightSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + light / 60, "" + light % 60)));
            mAwakeSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + awake / 60, "" + awake % 60)));

        } else {
            // With no counted minutes, every text shows zero and the ring is reset, whatever
            // dayData holds.
            mSleepProgressBar.setProgressValue(0);
            mDataTextview.setText("0");
            mDeepSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + 0 / 60, "" + 0 % 60)));
            mLightSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + 0 / 60, "" + 0 % 60)));
            mAwakeSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + 0 / 60, "" + 0 % 60)));
            totalSleepOfTheDay = 0;
            mGoalPercentage.setText("hr slept");
        }
        // Visibility depends on whether rows exist, not on the total. Rows that are all zero still
        // show the chart with empty bars.
        if (data != null && data.size() > 0) {
            noDataTv.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        } else {
            noDataTv.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }

        BarDataSet set = new BarDataSet(barEntries, " ");
        set.setDrawValues(false);
        set.setBarShadowColor(getResources().getColor(R.color.sleep_chart_color));
        set.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        set.setColor(getResources().getColor(R.color.sleep_chart_color));
        set.setHighLightColor(getResources().getColor(R.color.black));
        // setColors replaces the single color set above; each of the three colors maps to one part
        // of the stack.
        set.setColors(getColors());
        BarData data1 = new BarData(set);
        // Labels are looked up by x index, which lines up because entry i was added with label i.
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labelsNames));

        // With fewer than 8 bars each bar is drawn narrower.
        if (set.getEntryCount() < 8) {
            data1.setBarWidth(0.06f);
        } else {
            data1.setBarWidth(0.10f);
        }
        data1.setDrawValues(false);
        barChart.setData(data1);
        barChart.setFitBars(true);
        barChart.setDrawValueAboveBar(false);
        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        data1.setValueTextColor(getResources().getColor(R.color.sleep_chart_color));
        Paint p = barChart.getPaint(Chart.PAINT_INFO);
        p.setColor(getResources().getColor(R.color.white_color));

        barChart.setBackgroundColor(getResources().getColor(R.color.white_color));
        barChart.setDrawBorders(false);
        // Auto-scaling is off and the left axis starts at zero with a fixed maximum, so bar
        // heights use the same scale on every date.
        barChart.setAutoScaleMinMaxEnabled(false);
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setEnabled(false);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setDrawGridLines(false);

        yAxisLeft.setAxisLineWidth(1.5f);

        yAxisLeft.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));


        barChart.getAxisRight().setEnabled(false);

        // The value axis is capped at 60, so any stacked value above that is drawn past the top of
        // the axis.
        yAxisLeft.setAxisMaximum(60);


        XAxis xAxis = barChart.getXAxis();

        xAxis.setEnabled(true);
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1.5f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.sleep_chart_color));

        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);
        barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getXAxis().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        barChart.getLegend().setTextColor(getResources().getColor(R.color.sleep_chart_color));
        // The legend is styled but then turned off, so nothing is drawn for it.
        barChart.getLegend().setEnabled(false);

        // Bars grow upward over 2000 milliseconds each time the chart is rebuilt.
        barChart.animateY(2000);
        // Tapping a bar highlights it in black but has no further effect.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The chart is redrawn so the new data and axis settings show straight away.
        barChart.invalidate();

    }

    /**
     * Progress is the total in minutes over 1440, cut down to an int: 480 minutes gives 33.33,
     * which is set as 33. The method does nothing when dayData is null and always returns "0".
     */
    private String getProgressPercentage(SleepData sleepData, int total) {
        if (sleepData != null) {
            try {
                mSleepProgressBar.setProgressValue((int) getSleepProgress(total));
                mGoalPercentage.setText("SLEEP");

            } catch (ArithmeticException e) {
                e.printStackTrace();
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
        return "0";
    }

    /**
     * Fills the slots from index 4 down to 0, stepping back one day each time, so a calendar on
     * the 10th labels the slots 06 to 10. The calendar passed in is changed and ends five days
     * before where it started.
     */
    private void updateDate(Calendar calendar) {
        for (int i = representationDates.length - 1; i >= 0; i--) {
            TextView textView = (TextView) dateSelectionView[i];
            textView.setText(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            representationDates[i] = getDateFormatValue(calendar);
            calendar.add(Calendar.DATE, -1);
        }
    }

    /**
     * Calendar months start at 0, so one is added. Every part is zero-padded to give yyyy-MM-dd,
     * the same pattern the date helpers parse.
     */
    public String getDateFormatValue(Calendar calendar) {
        return String.format("%04d", calendar.get(Calendar.YEAR)) + "-" + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The dialog is stretched to the full screen width and centered.
     */
    private void onEditClick() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.target_edit_dialog);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wmlp);

        final EditText mTargetInput = (EditText) dialog.findViewById(R.id.target_input);
        Button update = (Button) dialog.findViewById(R.id.update);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String targetSleep = mTargetInput.getText().toString();
                // Empty input only shows a toast. Update dismisses the dialog in every branch.
                if (!targetSleep.isEmpty()) {
                    // The label changes before the band write, so it shows the new value even if
                    // that write fails or is skipped.
                    mTargetSleep.setText(targetSleep);


                    // Send the new target to the band when it is connected
                    if (MainService.getInstance(SleepActivity.this) != null && MainService.getInstance(SleepActivity.this).getConnectionState() == 2) {
                        try {
                            // Non-numeric input throws here and is caught below, so neither the
                            // band nor the saved settings change.
                            AutoSleep.getInstance(SleepActivity.this).setSleepTargetHour(Integer.parseInt(targetSleep));
                            MainService.getInstance(SleepActivity.this).setAutoSleep(AutoSleep.getInstance(SleepActivity.this));
                            // The stored sleep settings (kept once the band was first set up) hold the target too.
                            ReflexAutoSleep saved = ReflexUtils.getSleepSettings(SleepActivity.this);
                            if (saved != null) {
                                saved.setSleepTargetHour(Integer.parseInt(targetSleep));
                                // The target is stored as whole hours, so the minutes are reset to
                                // zero.
                                saved.setSleepTargetMin(0);
                                ReflexUtils.saveSleepSettings(SleepActivity.this, saved);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showLongToast(SleepActivity.this, "Your device is not connected");
                    }


                } else {
                    AppUtils.showLongToast(SleepActivity.this, "Please enter your target steps");
                }
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The picker opens on today's date; it is built fresh each time the calendar icon is tapped.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear from the picker starts at 0, the same as Calendar months, so no
                // offset is needed.
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.getTime();

                Calendar calendar = newDate;
                // The date string is taken before updateDate changes the same calendar, which
                // would otherwise give a date five days earlier.
                String selectedDate = getDateFormatValue(calendar);

                dayData = FitnessDbHelper.getInstance().getSleepDataParticularDateData(selectedDate, "SLEEP");
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "date slected from calender", "sleep screen", "activity");
                if (selectedDate.equalsIgnoreCase(UtilTools.currentDayString())) {
                    // The before-noon check reads the activity's calendar field, not the current
                    // time.
                    if (SleepActivity.this.calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                        setHourlyBarChatValue(getPreviousDayDate(UtilTools.currentDayString()), UtilTools.currentDayString());

                    } else {
                        mDay.setText("Today");
                        setHourlyBarChatValue(UtilTools.currentDayString(), getNextDayDate(UtilTools.currentDayString()));

                    }

                } else {
                    setHourlyBarChatValue(selectedDate, getNextDayDate(selectedDate));
                }
                // The strip is rebuilt so it ends at the picked date, which is why slot 4 is
                // highlighted.
                updateDate(calendar);
                updateDateUI(4);
                setDay(selectedDate);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * The stored summary for the date last loaded; getProgressPercentage reads it, and the ring
     * only updates when it is non-null.
     */
    SleepData dayData;

    @Subscribe
    public void onUpdate(SleepData event) {
        // Reloads the current day's row whatever date is shown. The chart is not rebuilt, so the
        // new value is used only at the next chart build.
        dayData = FitnessDbHelper.getInstance().getSleepDataParticularDateData(UtilTools.currentDayString(), "SLEEP");

    }

    @Subscribe
    public void onDataUpdate(ReflexDataEvent dataEvent) {
        // Same refresh as onUpdate, started by a data event; the screen is not redrawn here.
        dayData = FitnessDbHelper.getInstance().getSleepDataParticularDateData(UtilTools.currentDayString(), "SLEEP");
    }

    @Override
    public void onStop() {
        // Unregistering here matches the registration in onStart, so no bus events arrive while
        // the activity is stopped.
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();

    }

    /**
     * Three colors in the stack order deep, light, awake, parsed from hex strings each time the
     * chart is built.
     */
    private int[] getColors() {
        int[] colors = new int[3];

        String[] colorStr = new String[]{"#844ab3", "#697fe9", "#cba6c3"};

        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(colorStr[i]);
        }
        return colors;
    }

    /**
     * Any VolleyError posted on the bus opens this dialog. It cannot be cancelled, so the user
     * must confirm.
     */
    @Subscribe
    public void onSessionExpired(VolleyError error) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.session_expired);
        builder.setMessage(getString(R.string.session_expired_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Clears the preferences, closes and deletes the local database by name,
                        // and resets the signup, pairing and device flags before going back to the
                        // splash screen.
                        PreferenceUtils.clearAll(getApplicationContext());
                        FitnessDbHelper.getInstance().close();
                        AppPreferenceHelper.setSignupDone(SleepActivity.this, false);
                        AppPreferenceHelper.setBtPairingDone(SleepActivity.this, false);
                        AppPreferenceHelper.saveReflexBaseDevice(SleepActivity.this, "");
                        getApplicationContext().deleteDatabase("ReflexFitnessDataManager");
                        Intent in = new Intent(SleepActivity.this, SplashActivity.class);
                        // CLEAR_TOP together with finish removes this screen from the back stack.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Example: 720 minutes gives (720 / 1440) × 100 = 50.
     */
    private double getSleepProgress(int sleepValue) {
        return ((double) sleepValue / (double) MAX_PROGRESS) * 100;
    }
}
