/*
 * Shows one day of walking data from the local fitness database: a step count, calories,
 * kilometres, a circular goal bar and a bar chart of the day's time-log intervals. A strip of five
 * day buttons ends at today or at a date picked from the calendar. Every path that changes the day
 * runs through onDateSelected, which loads the record into fitnessDayData and hands it to
 * updateUI; that fills the labels and calls getProgressPercentage and setBarChatValue, which then
 * calls setGraphValues. representationDates ties each button to its date, and selectedType chooses
 * which branch updateUI takes. Between onStart and onStop the screen is registered on the Otto
 * bus: a String event reloads today and a VolleyError starts the session-expired reset.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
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
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.models.ReflexDataEvent;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.fastrack.views.ShareData;
import com.minozo.fastrack.views.enums.FitnessDataType;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.UserInfo;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.PreferenceUtils;

/**
 * Each click from the share icon, edit icon, calendar, history row and the five date buttons goes
 * to the single onClick below, which dispatches on the view id.
 */
public class FitnessActivity extends ToolbarActivity implements View.OnClickListener {




    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    String TAG = FitnessActivity.class.getName();

    /**
     * The record last loaded by onDateSelected or ValueSync. It is null when the database has no
     * "WALK" row for that date, and every reader checks for null first.
     */
    private FitnessData fitnessDayData;
    /**
     * Parsed in onCreate from the device JSON kept in app preferences.
     */
    BaseDevice baseDevice;
    int MAX_PROGRESS = 100;
    @BindView(R.id.barchart)
    BarChart barChart;
    @BindView(R.id.fitnesshistory_chart)
    LinearLayout chartContainer;
    @BindView(R.id.graph_view_pager)
    ViewPager mMonthlyViewPager;
    private DatePickerDialog datePickerDialog;
    /**
     * Shared singleton; onStart uses this field for pruning, while the lookups call
     * FitnessDbHelper.getInstance() directly.
     */
    FitnessDbHelper dbHelper = FitnessDbHelper.getInstance();

    /**
     * Only element 0 is read, for the rationale check after a permission result.
     */
    private String[] requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.fitness_progress_bar)
    CircularProgressBar mFitnessProgressBar;

    @BindView(R.id.share_iv)
    ImageView mShareIcon;


    @BindView(R.id.calories_icon)
    ImageView mCaloriesIcon;
    @BindView(R.id.distance_icon)
    ImageView mDistanceIcon;
    @BindView(R.id.edit_icon)
    ImageView mEdit;

    @BindView(R.id.calories_layout)
    LinearLayout mCaloriesLayout;

    @BindView(R.id.distance_layout)
    LinearLayout mDistanceLayout;

    @BindView(R.id.data)
    TextView mDataTextview;
    @BindView(R.id.goal_percentage)
    TextView mGoalPercentage;
    @BindView(R.id.target_steps)
    TextView mTargetSteps;
    @BindView(R.id.calories)
    TextView mCalories;
    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(R.id.calender)
    ImageView mCalender;
    @BindView(R.id.day)
    TextView mDay;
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
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.history)
    LinearLayout mHistory;

    private String todayDate;
    private int[] noOfSteps = new int[32];
    /**
     * Starts as STEPS and is private with no other assignment in this class, so updateUI always
     * takes its STEPS branch.
     */
    private FitnessDataType selectedType = FitnessDataType.STEPS;
    /**
     * The five date buttons in screen order, left to right. An index here is the same as the
     * position passed to onDateSelected and the index into representationDates.
     */
    private View[] dateSelectionView;
    /**
     * The yyyy-MM-dd date behind each button, filled by updateDate. Index 4 holds the newest day
     * in the strip and index 0 the day four days before it.
     */
    private String[] representationDates = new String[5];

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness);
        ButterKnife.bind(this);

        // This array must be built after ButterKnife.bind, because the date fields are still null
        // before binding.
        dateSelectionView = new View[]{mDate1, mDate2, mDate3, mDate4, mDate5};


        Gson gson = new Gson();

        baseDevice = gson.fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
        boolean isDataSynced = PreferenceUtils.loadValue(this, CloveCommonPreference.DATA_SYNCED, false);
        // Starts the background fetch only after an earlier sync has set the DATA_SYNCED flag.
        // Otherwise the screen shows only what the local database already holds.
        if (isDataSynced) {
            ReflexUtils.fetchFitnessDataInBackground(this, "WALK");
        }


        // onDateSelected takes the date string directly, so it can run before updateDate has
        // filled representationDates. Position 4 marks today as the rightmost button, and
        // updateDate then labels the strip backwards from today.
        String dayTime = UtilTools.currentDayString();
        onDateSelected(dayTime, 4);
        updateDate(Calendar.getInstance());

        updateCalStepDistUI(selectedType);

        setupToolBar(R.string.fitness_title);
        hideToolBarBackArrow();
        // This second setupToolBar call is the overload that takes the bound Toolbar view, after
        // the title was set by the string-resource overload.
        setupToolBar(mToolBar);

        mToolBar.setBackgroundColor(getResources().getColor(R.color.fitness_color2));

        mHistory.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mCalender.setOnClickListener(this);
        for (int i = 0; i < dateSelectionView.length; i++) {
            dateSelectionView[i].setOnClickListener(this);
        }

        mShareIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        // Registering here makes the @Subscribe methods receive bus events while the screen is
        // visible. onStop removes the registration, so events posted while the screen is stopped
        // do not reach it.
        BusProvider.getInstance().getBus().register(this);
        //delete data form db older then 3 month
        dbHelper.delete3MonthOldFitnessRecord();
        super.onStart();

    }

    /**
     * On API 23 and up, sharing goes ahead only when WRITE_EXTERNAL_STORAGE is already granted;
     * otherwise a request with code 1 is made and onRequestPermissionsResult continues the flow.
     * Below API 23 the permission is granted at install time, so share runs straight away.
     */
    public void requestPermisson() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "request permissionwrite external storage permission"
                    , "fitness history screen", "activity");
            requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean hasStorageAcces = (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (!hasStorageAcces) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                share();
            }


        } else {
            share();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant result of 0 equals PackageManager.PERMISSION_GRANTED. The count only decides
        // whether to write the log line and does not change what happens next.
        int count = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == 0) {
                count++;
            }
        }

        if (count != grantResults.length) {
            Log.e("mainactivity", "Some Permission is Denied");
        }
        // The current permission state is checked again instead of relying on grantResults, so the
        // requestCode and the array contents do not matter here.
        boolean write_access = (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (write_access) {
            share();
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "write external storage permission" + getString(R.string.enabled)
                    , "fitness history screen", "activity");
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, requestPer[0])) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Storage permission necessary");
            builder.setMessage("Reflex need Write external storage permission to share your fitness data");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);


                        }
                    }
            );


            builder.create().show();

        }
    }

    /**
     * Builds the share payload from the text now on screen, so it shares whatever day is selected
     * rather than reloading data. The target falls back to 10000 when no target has been saved.
     */
    private void share() {
        ShareData shareData = new ShareData();
        shareData.setUserName(AppPreferenceHelper.getUserDataModel(FitnessActivity.this).getName());
        shareData.setImageUrl(AppPreferenceHelper.getUserDataModel(FitnessActivity.this).getDpUrl());
        shareData.setTarget(PreferenceUtils.loadValue(FitnessActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000));
        shareData.setData(mDataTextview.getText().toString());
        shareData.setCal(mCalories.getText().toString() + " Cal");
        shareData.setDistance(mDistance.getText().toString() + " Km");
        shareData.setGraphType("daily");
        shareData.setDate(mDay.getText().toString());
        ReflexNavigator.navigateToShareScreen(this, shareData, "walk");


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.share_iv:
                requestPermisson();
                break;
            case R.id.calender:
                // A new picker is built on every tap, so it always opens on today's date. The max
                // date stops future days from being chosen.
                setDateTimeField();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on calender click"

                        , "fitness screen"
                        , "activity");
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.edit_icon:
                onEditClick();
                break;
            case R.id.date1:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click"

                        , "fitness screen"
                        , "activity");
                // Each date button passes the date stored for its index together with that index,
                // so the highlight and the loaded data stay matched.
                onDateSelected(representationDates[0], 0);
                break;
            case R.id.date2:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click"

                        , "fitness screen"
                        , "activity");
                onDateSelected(representationDates[1], 1);
                break;
            case R.id.date3:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click"

                        , "fitness screen"
                        , "activity");
                onDateSelected(representationDates[2], 2);
                break;
            case R.id.date4:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click"

                        , "fitness screen"
                        , "activity");
                onDateSelected(representationDates[3], 3);
                break;
            case R.id.date5:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "on date click"

                        , "fitness screen"
                        , "activity");
                onDateSelected(representationDates[4], 4);
                break;
            case R.id.history:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to fitness histoty screen"

                        , "fitness screen"
                        , "activity");
                startActivity(new Intent(this, FitnessHistoryActivity.class));
                break;


        }
    }

    /**
     * Steps: highlight the button, load the "WALK" record for the date, pick the goal, fill the
     * UI, then set the day label. The goal read from preferences defaults to 10000, and a missing
     * record counts as target 0. Both branches below pass the preference value, since the else
     * branch runs only when the two are equal. For example, a record target of 8000 with a
     * preference of 10000 gives 10000, and 10000 with 10000 also gives 10000.
     */
    private void onDateSelected(String date, int position) {

        //Here 0 is first pos like date1
        updateDateUI(position);

        fitnessDayData = FitnessDbHelper.getInstance().getParticularDateData(date, "WALK");
        int fitnessDayTarget = 0;
        if (fitnessDayData != null) {
            fitnessDayTarget = fitnessDayData.getTarget();

        }
        int target = PreferenceUtils.loadValue(FitnessActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);

        if (fitnessDayTarget != target) {
            updateUI(fitnessDayData, target);

        } else {
            updateUI(fitnessDayData, fitnessDayTarget);

        }

        setDay(date);
    }

    /**
     * Turns the yyyy-MM-dd key into dd/MM/yyyy for display, or shows "Today" when it matches
     * UtilTools.currentDayString(). If the string cannot be parsed, the exception is swallowed and
     * the label keeps its previous text.
     */
    private void setDay(String currentDate) {
        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");

        if (currentDate.equalsIgnoreCase(UtilTools.currentDayString())) {

            mDay.setText("Today");

        } else {
            try {
                String format = dateFormatter1.format(df_input.parse(currentDate));
                mDay.setText(format);
            } catch (ParseException e) {

            }
        }
    }

    /**
     * The selected button gets the solid circle background and fitness_color text, and the other
     * four get the unselected background and white text. A position outside 0 to 4 gives all five
     * the unselected background and leaves the text colours as they were.
     */
    private void updateDateUI(int position) {

        for (int i = 0; i < dateSelectionView.length; i++) {
            dateSelectionView[i].setBackgroundResource(position == i ? R.drawable.circle_with_primary_color_solid : R.drawable.un_selected_date);
        }
        switch (position) {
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


    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            // Calendar months are 0-based, which matches the monthOfYear the picker passes in. The
            // picked day is always selected as position 4, and updateDate then rebuilds the strip
            // so that day becomes the rightmost button.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "date slected from calender"
                        , "fitness screen"
                        , "activity");
                String dateSelected = getDateFormatValue(newDate);
                onDateSelected(dateSelected, 4);
                updateDate(newDate);


            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Each of these helpers copies one value from the cached record into the main text view, and
     * does nothing when no record is loaded.
     */
    private void onStepIconClick() {
        if (fitnessDayData != null) {
            mDataTextview.setText("" + fitnessDayData.getSteps());

        }
    }

    private void onCaloriesIconClick() {
        if (fitnessDayData != null) {
            mDataTextview.setText("" + fitnessDayData.getTotalCalories());

        }
    }

    private void onDistanceIconClick() {
        if (fitnessDayData != null) {
            // "%4f" sets a minimum width of 4 and keeps the default six decimals, so 1.5 shows as
            // "1.500000".
            mDataTextview.setText(String.format("%4f", fitnessDayData.getKiloMeters()));

        }
    }

    /**
     * Shows a full-width, untitled dialog to change the daily step target. Update and Cancel both
     * dismiss the dialog.
     */
    private void onEditClick() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.target_edit_dialog);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;


        dialog.getWindow().setAttributes(layoutParams);
        final EditText mTargetInput = (EditText) dialog.findViewById(R.id.target_input);
        Button mUpdate = (Button) dialog.findViewById(R.id.update);
        Button mCancel = (Button) dialog.findViewById(R.id.cancel);
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = mTargetInput.getText().toString();
                // An empty input only shows a toast. Non-empty text goes into the target label at
                // once, before the band check.
                if (!target.isEmpty()) {
                    mTargetSteps.setText(target);

                    // The new target is sent to the band and saved in preferences only when the
                    // service exists and getConnectionState() returns 2. Text that is not an
                    // integer throws inside the try and is caught, so neither the band nor the
                    // saved preference changes, even though the label already shows the text.
                    if (MainService.getInstance(FitnessActivity.this) != null
                            && MainService.getInstance(FitnessActivity.this).getConnectionState() == 2) {
                        try {
                            UserInfo.getInstance(FitnessActivity.this).setTargetStep(Integer.parseInt(target));
                            MainService.getInstance(FitnessActivity.this).syncUserInfo();

                            // The preference is saved only after syncUserInfo returns without an
                            // exception, so it follows what was sent to the band.
                            PreferenceUtils.saveValue(FitnessActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, Integer.parseInt(target));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        AppUtils.showLongToast(FitnessActivity.this, getString(R.string.band_not_connected));
                    }

                } else {
                    AppUtils.showLongToast(FitnessActivity.this, getString(R.string.enter_target));

                }
                dialog.dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sets the circular bar from steps divided by target, using double division. For example, 7500
     * steps with a 10000 target gives 75.0, so the bar is set to 75 and the method returns "75.0".
     * 12000 steps gives 120. Because the division is floating point, a zero target yields Infinity
     * instead of an ArithmeticException, and the int cast then gives Integer.MAX_VALUE. A null
     * record or zero steps sets the bar to 0 and returns "0".
     */
    private String getProgressPercentage(FitnessData fitnessDayData, int target) {
        String progressPer = "0";
        if (fitnessDayData != null) {
            if (fitnessDayData.getSteps() > 0) {
                try {
                    double double_percentage = (double) fitnessDayData.getSteps() / (double) target * 100.0;
                    progressPer = String.valueOf(double_percentage);
                    mFitnessProgressBar.setProgressValue((int) double_percentage);
                    mGoalPercentage.setText((int) double_percentage + "%");
                    // This second setText runs right after the percentage text, so the label ends
                    // up showing "STEPS".
                    mGoalPercentage.setText("STEPS");
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                }
            } else {
                mFitnessProgressBar.setProgressValue(0);

            }
        } else {

            mFitnessProgressBar.setProgressValue(0);

        }

        return progressPer;

    }

    /**
     * Walks from index 4 down to 0, labelling each button with a two-digit day of the month, then
     * stepping the calendar back one day. For an end day of 3 after a 31-day month, the labels are
     * 30, 31, 01, 02, 03, and Calendar handles the month rollover. The Calendar passed in is
     * changed in place and ends five days before where it started.
     */
    private void updateDate(Calendar fromCalendar) {

        for (int i = representationDates.length - 1; i >= 0; i--) {
            ((TextView) dateSelectionView[i]).setText(String.format("%02d", fromCalendar.get(Calendar.DAY_OF_MONTH)));
            representationDates[i] = getDateFormatValue(fromCalendar);
            fromCalendar.add(Calendar.DATE, -1);
        }


    }

    /**
     * Fills the main number and the progress bar for the selected type, then always redraws the
     * chart with forType 0. Only the STEPS branch writes the calories and distance labels.
     */
    public void updateUI(FitnessData fitnessDayData, int target) {
        switch (selectedType) {
            case STEPS:

                if (fitnessDayData != null) {
                    int steps = 0;
                    steps = fitnessDayData.getSteps();
                    mDataTextview.setText(steps + "");
                    getProgressPercentage(fitnessDayData, target);
                    mCalories.setText(fitnessDayData.getTotalCalories() + " Cal");
                    // Cuts the distance string to four characters. For example, 1.23456 shows as
                    // "1.23 Km" and 12.345 as "12.3 Km". Shorter strings such as "0.5" are shown
                    // whole, followed by " Km ".
                    if (String.valueOf(fitnessDayData.getKiloMeters()).length() > 4) {
                        mDistance.setText(String.valueOf(fitnessDayData.getKiloMeters()).substring(0, 4) + " Km");

                    } else {
                        mDistance.setText(String.valueOf(fitnessDayData.getKiloMeters()) + " Km ");

                    }
                } else {

                    mDataTextview.setText("0");
                    mGoalPercentage.setText("Steps");
                    mCalories.setText("0 Cal");
                    mDistance.setText("0 Km");
                    getProgressPercentage(fitnessDayData, target);

                }


                setBarChatValue(fitnessDayData, 0);

                break;

            case CALORIES:
                if (fitnessDayData != null) {
                    double calories = 0;
                    calories = fitnessDayData.getTotalCalories();
                    mDataTextview.setText(calories + "");
                    getProgressPercentage(fitnessDayData, target);

                } else {

                    mDataTextview.setText("0");
                    mGoalPercentage.setText("STEPS");
                    getProgressPercentage(fitnessDayData, target);

                }
                setBarChatValue(fitnessDayData, 0);

                break;
            case DISTANCE:
                double distance;
                if (fitnessDayData != null) {
                    distance = 0;
                    distance = fitnessDayData.getKiloMeters();
                    mDataTextview.setText(String.format("%4f", distance));

                } else {

                    mDataTextview.setText("0");
                    mGoalPercentage.setText("STEPS");
                }
                setBarChatValue(fitnessDayData, 0);

                break;

        }

    }


    /**
     * Builds the bars and x-axis labels from the record's time-log entries, then decides whether
     * the chart or the no-data text is shown. Whatever the visibility, setGraphValues always
     * receives the lists, even when they are empty.
     */
    private void setBarChatValue(FitnessData listData, int forType) {

        ArrayList<BarEntry> evenNumbers = new ArrayList<BarEntry>();
        ArrayList<String> theDates = new ArrayList<String>();

        boolean isShowGraph = false;


        if (forType == 0) {
            if (listData != null && listData.getTimeLog().getLogs().size() > 0) {

                for (int i = 0; i < listData.getTimeLog().getLogs().size(); i++) {
                    // The label is added before the value is parsed. A value that cannot be parsed
                    // therefore still gets a label but no bar, and the later bars keep x equal to
                    // their own index i, so each label still sits under its own bar.
                    theDates.add(listData.getTimeLog().getLogs().get(i).getGraphTime());

                    try {
                        evenNumbers.add(new BarEntry(i, Integer.parseInt(listData.getTimeLog().getLogs().get(i).getIntervalValue())));
                        // isShowGraph becomes true at the first non-zero interval. A day whose
                        // logs are all zero shows the no-data text instead of an empty chart.
                        if (!isShowGraph) {
                            if (Integer.parseInt(listData.getTimeLog().getLogs().get(i).getIntervalValue()) != 0) {
                                isShowGraph = true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }


            }
        } else if (forType == 1) {
            // For types 1 and 2, the labels are the first five characters of each end time. One
            // parse failure leaves the loop, so no bars are added after it. isShowGraph is not set
            // in these branches, so with them the chart view stays hidden.
            if (listData != null && listData.getTimeLog().getLogs().size() > 0) {

                try {
                    for (int i = 0; i < listData.getTimeLog().getLogs().size(); i++) {
                        theDates.add(listData.getTimeLog().getLogs().get(i).getEndTime().substring(0, 5));
                    }
                    for (int i = 0; i < listData.getTimeLog().getLogs().size(); i++) {


                        evenNumbers.add(new BarEntry(i, Integer.parseInt(listData.getTimeLog().getLogs().get(i).getIntervalValue())));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (forType == 2) {
            if (listData != null && listData.getTimeLog().getLogs().size() > 0) {

                try {
                    for (int i = 0; i < listData.getTimeLog().getLogs().size(); i++) {
                        theDates.add(listData.getTimeLog().getLogs().get(i).getEndTime().substring(0, 5));
                    }
                    for (int i = 0; i < listData.getTimeLog().getLogs().size(); i++) {


                        evenNumbers.add(new BarEntry(i, Integer.parseInt(listData.getTimeLog().getLogs().get(i).getIntervalValue())));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (listData != null && listData.getTimeLog().getLogs().size() > 0) {
            if (isShowGraph) {
                noDataTv.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
            } else {
                noDataTv.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
            }
        } else {
            noDataTv.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }


        setGraphValues(evenNumbers, theDates);
    }

    /**
     * Styles the data set, colouring every bar unselected except the last, which gets the selected
     * colour. The colour array is built only when entries exist, because array.length - 1 would be
     * -1 for an empty set.
     */
    private void setGraphValues(ArrayList<BarEntry> evenNumbers, ArrayList<String> theDates) {


        // The data set is final because the selection listener below captures it to recolour the
        // bars.
        final BarDataSet bardataset = new BarDataSet(evenNumbers, " ");
        bardataset.setDrawValues(false);
        bardataset.setBarShadowColor(getResources().getColor(R.color.white_color));
        bardataset.setValueTextColor(getResources().getColor(R.color.white_color));
        bardataset.setColor(getResources().getColor(R.color.white_color));
        bardataset.setHighLightColor(Color.parseColor("#FFFFFF"));

        if (bardataset.getEntryCount() > 0) {
            int[] array = new int[bardataset.getEntryCount()];
            for (int i = 0; i < array.length; i++) {
                array[i] = getResources().getColor(R.color.fitness_graph_unselected);
            }
            array[array.length - 1] = getResources().getColor(R.color.fitness_graph_selected);

            bardataset.setColors(array);
        }

        BarData data = new BarData(bardataset);

        // IndexAxisValueFormatter shows theDates at the matching x index. This lines up because
        // the bars were created with x equal to their list position.
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(theDates));

        // Bars sit one x unit apart. With fewer than 8 entries the bars are drawn at 0.06 of that
        // unit, and with 8 or more at 0.1.
        if (bardataset.getEntryCount() < 8) {
            data.setBarWidth(0.06f);
        } else {
            data.setBarWidth(0.1f);
        }

        data.setDrawValues(false);

        barChart.setData(data);

        barChart.setFitBars(true);


        barChart.setDrawValueAboveBar(false);


        barChart.setDrawGridBackground(false);

        barChart.setScaleEnabled(false);

        Description description = new Description();
        description.setText("");

        barChart.setDescription(description);
        data.setValueTextColor(getResources().getColor(R.color.fitness_chart_colour));
        barChart.getPaint(Chart.PAINT_INFO).setColor(getResources().getColor(R.color.fitness_chart_colour));
        barChart.setBackgroundColor(getResources().getColor(R.color.white_color));
        barChart.setDrawBorders(false);
        barChart.setAutoScaleMinMaxEnabled(false);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(false);

        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineWidth(1.5f);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.fitness_chart_colour));
        barChart.getAxisRight().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1.5f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.fitness_chart_colour));
        barChart.getAxisLeft().setStartAtZero(true);
        barChart.getAxisRight().setStartAtZero(true);
        barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.fitness_chart_colour));
        barChart.getXAxis().setTextColor(getResources().getColor(R.color.fitness_chart_colour));
        barChart.getLegend().setTextColor(getResources().getColor(R.color.fitness_chart_colour));

        barChart.getLegend().setEnabled(false);
        barChart.animateY(2000);

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {


                // Only bars with a positive integer height react: a toast shows the step value,
                // and the tapped bar takes the selected colour while all others return to
                // unselected. The bar's x value is cast to an int and used as the index into the
                // colour array.
                if ((int) e.getY() > 0) {
                    AppUtils.showShortToast(FitnessActivity.this, (int) e.getY() + " Steps");


                    int[] array = new int[bardataset.getEntryCount()];
                    for (int i = 0; i < array.length; i++) {
                        array[i] = getResources().getColor(R.color.fitness_graph_unselected);
                    }
                    array[(int) e.getX()] = getResources().getColor(R.color.fitness_graph_selected);
                    bardataset.setColors(array);
                }


            }

            @Override
            public void onNothingSelected() {

            }
        });

        // invalidate makes the chart redraw with the new data and styling.
        barChart.invalidate();
    }

    @Subscribe
    public void onUpdate(FitnessData fitnessData) {
    }

    /**
     * Any String posted on the bus reloads today's record and refreshes the labels and chart,
     * whichever day is highlighted. The date strip highlight and the day label are left unchanged.
     * The local todayDate hides the field of the same name. The goal is chosen the same way as in
     * onDateSelected.
     */
    @Subscribe
    public void ValueSync(String string) {
        String todayDate = UtilTools.currentDayString();
        fitnessDayData = FitnessDbHelper.getInstance().getParticularDateData(todayDate, "WALK");
        int fitnessDayTarget = fitnessDayData != null ? fitnessDayData.getTarget() : 0;
        int target = PreferenceUtils.loadValue(FitnessActivity.this, CloveCommonPreference.FITNESS_TARGET_SET, 10000);

        if (fitnessDayTarget != target) {
            updateUI(fitnessDayData, target);

        } else {
            updateUI(fitnessDayData, fitnessDayTarget);

        }
    }


    /**
     * Builds the yyyy-MM-dd key used for database lookups and representationDates. The 0-based
     * Calendar.MONTH gets one added, and every part is zero-padded, so MONTH 0 with DAY_OF_MONTH 5
     * gives a key ending in "-01-05".
     */
    public String getDateFormatValue(Calendar newDate) {

        int mYear = newDate.get(Calendar.YEAR);
        int mMonth = newDate.get(Calendar.MONTH);
        int mDay = newDate.get(Calendar.DAY_OF_MONTH);
        return String.format("%04d", mYear) + "-"
                + String.format("%02d", (mMonth + 1)) + "-" + String.format("%02d", mDay);
    }

    /**
     * Sets the same two blue icons whatever type is passed in.
     */
    public void updateCalStepDistUI(FitnessDataType type) {
        mCaloriesIcon.setImageResource(R.drawable.calories_blue);
        mDistanceIcon.setImageResource(R.drawable.distance_blue);
    }


    @Subscribe
    public void onDataUpdate(ReflexDataEvent dataEvent) {


    }


    /**
     * Any VolleyError posted on the bus opens this dialog. It cannot be cancelled, so the user
     * must confirm the reset.
     */
    @Subscribe
    public void onSessionExpired(VolleyError error) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.session_expired);
        builder.setMessage(getString(R.string.session_expired_message)).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {


                        // The reset clears preferences and closes the database helper before
                        // deleting its database file, so the helper's connection is released
                        // first. It then clears the signup and pairing flags and the stored
                        // device. Finally it restarts at the splash screen with
                        // FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
                        PreferenceUtils.clearAll(getApplicationContext());
                        FitnessDbHelper.getInstance().close();
                        AppPreferenceHelper.setSignupDone(FitnessActivity.this, false);
                        AppPreferenceHelper.setBtPairingDone(FitnessActivity.this, false);
                        AppPreferenceHelper.saveReflexBaseDevice(FitnessActivity.this, "");
                        getApplicationContext().deleteDatabase("ReflexFitnessDataManager");
                        Intent intent = new Intent(FitnessActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();


                    }
                });

        //Creating dialog box
        android.app.AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onStop() {
        // Mirrors the registration in onStart, so no bus event reaches this screen while it is
        // stopped.
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }
}
