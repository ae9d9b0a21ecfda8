/*
 * Shows one day's heart-rate summary (average, minimum, maximum) and a line chart of that day's
 * readings, loaded from the fitness database, with a strip of five consecutive day buttons whose
 * last slot is today or a day picked from a calendar dialog. Tapping a slot goes through
 * onDateSelected, which highlights the slot, loads HeartData for that date, fills the text views
 * and chart, and sets the day label. The chart path decodes the stored string into integers,
 * builds matching time labels, splits the readings into runs of zero and non-zero values and draws
 * one line set per run. Sharing first checks write-storage permission, then sends the values
 * currently shown on screen to the share screen. The activity is on the event bus only between
 * onStart and onStop.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.HeartData;
import com.minozo.fastrack.hrm.HRMUtils;
import com.minozo.fastrack.hrm.entity.CurrentHeartRate;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.utils.UtilTools;
import com.minozo.fastrack.views.ShareData;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;

public class HRMActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Also returned as the screen name by getScreenName.
     */
    String TAG = HRMActivity.class.getName();
    private ImageView hrmCalenderIcon;
    private ImageView bmpHeartImage;
    ImageView share_iv;
    private TextView bmpHeartText;
    private TextView bmpHeartValue;
    private TextView hrmDate1;
    private TextView hrmDate2;
    private TextView hrmDate3;
    private TextView hrmDate4;
    private TextView hrmDate5;
    private TextView hrmHeartRateValue;
    private TextView hrmRestingRateValue;
    private TextView hrmToday;
    private TextView noDataTv;
    private LinearLayout hrmHistoryLayout;
    private LinearLayout heartRateLayout;
    /**
     * Holds the five date TextViews in slot order, so index i here matches index i in
     * representationDates and the position used by updateDateUI.
     */
    private View[] dateSelectionView;
    private DatePickerDialog datePickerDialog;
    /**
     * The yyyy-MM-dd date behind each slot, filled by updateDate: index 0 is the oldest day and
     * index 4 the newest.
     */
    private String[] representationDates = new String[5];
    LineChart lineChart;
    HeartData heartData;
    String mCodedValuesString;
    /**
     * Last date picked in the dialog, as yyyy-MM-dd; null until the user picks one.
     */
    String outDate;
    /**
     * Time labels for the chart's x axis, one per reading; setValuesOnLineChart refills it, and
     * the axis formatter built in updateChartData reads it by entry index.
     */
    ArrayList<String> xAxislabels = new ArrayList<>();
    int nonZeroIndex = -1;
    Toolbar hrm_tool_bar;
    private String[] requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrm);
        initializeViews();
    }

    private void initializeViews() {
        hrm_tool_bar = (Toolbar) findViewById(R.id.hrm_tool_bar);
        setupToolBar(R.string.hrm_title);
        hideToolBarBackArrow();
        setupToolBar(hrm_tool_bar);
        hrm_tool_bar.setBackgroundColor(getResources().getColor(R.color.hrm_toolbar_color));
        share_iv = (ImageView) findViewById(R.id.share_iv);
        // The share icon is made visible here, so it shows on this screen.
        share_iv.setVisibility(View.VISIBLE);
        hrmCalenderIcon = (ImageView) findViewById(R.id.hrm_calender_icon);
        hrmDate1 = (TextView) findViewById(R.id.hrm_date1);
        hrmDate2 = (TextView) findViewById(R.id.hrm_date2);
        hrmDate3 = (TextView) findViewById(R.id.hrm_date3);
        hrmDate4 = (TextView) findViewById(R.id.hrm_date4);
        hrmDate5 = (TextView) findViewById(R.id.hrm_date5);
        heartRateLayout = (LinearLayout) findViewById(R.id.heart_rate_layout);
        bmpHeartImage = (ImageView) findViewById(R.id.bmp_heart_image);
        bmpHeartValue = (TextView) findViewById(R.id.bmp_heart_value);
        bmpHeartText = (TextView) findViewById(R.id.bmp_heart_text);
        hrmHeartRateValue = (TextView) findViewById(R.id.hrm_heart_rate_value);
        hrmRestingRateValue = (TextView) findViewById(R.id.hrm_resting_rate_value);
        hrmToday = (TextView) findViewById(R.id.hrm_today);
        hrmHistoryLayout = (LinearLayout) findViewById(R.id.hrm_history_layout);
        noDataTv = (TextView) findViewById(R.id.hrm_no_data_tv);
        lineChart = (LineChart) findViewById(R.id.hrm_linechart);
        hrmCalenderIcon.setOnClickListener(this);

        hrmDate1.setOnClickListener(this);
        hrmDate2.setOnClickListener(this);
        hrmDate3.setOnClickListener(this);
        hrmDate4.setOnClickListener(this);
        hrmDate5.setOnClickListener(this);
        hrmHistoryLayout.setOnClickListener(this);
        share_iv.setOnClickListener(this);
        // The array order sets which slot each index means, so it must stay hrmDate1 through
        // hrmDate5.
        dateSelectionView = new View[]{hrmDate1, hrmDate2, hrmDate3, hrmDate4, hrmDate5};
        for (int i = 0; i < dateSelectionView.length; i++) {
            dateSelectionView[i].setOnClickListener(this);
        }
        // Opens on today in the last slot; the date string is passed directly because
        // representationDates is still empty at this point.
        onDateSelected(UtilTools.currentDayString(), 4);
        // Fills the strip backwards from now, so slot 4 is today and slot 0 is four days earlier.
        updateDate(Calendar.getInstance());

    }


    /**
     * Marks slot position as selected: it gets the solid circle background and the toolbar text
     * color, and the others get the unselected background and white text. A position outside 0 to
     * 4 matches no case, so every slot gets the unselected background and the text colors stay as
     * they were.
     */
    private void updateDateUI(int position) {
        for (int i = 0; i < dateSelectionView.length; i++) {
            dateSelectionView[i].setBackgroundResource(position == i ?
                    R.drawable.circle_with_primary_color_solid : R.drawable.un_selected_date);
        }
        switch (position) {
            case 0:
                hrmDate1.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
                hrmDate2.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate3.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate4.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 1:
                hrmDate1.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate2.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
                hrmDate3.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate4.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 2:
                hrmDate1.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate2.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate3.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
                hrmDate4.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 3:
                hrmDate1.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate2.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate3.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate4.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
                hrmDate5.setTextColor(getResources().getColor(R.color.white_color));
                break;
            case 4:
                hrmDate1.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate2.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate3.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate4.setTextColor(getResources().getColor(R.color.white_color));
                hrmDate5.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
                break;
        }
    }

    /**
     * Walks from the last slot to the first, labelling each with its zero-padded day of month and
     * storing its full date, then stepping c back one day. If c falls on day 3, slots 4, 3 and 2
     * show 03, 02 and 01, and slots 1 and 0 show the last two days of the previous month. The
     * passed Calendar is changed: on return it is five days earlier.
     */
    private void updateDate(Calendar c) {

        for (int i = representationDates.length - 1; i >= 0; i--) {
            ((TextView) dateSelectionView[i]).setText(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)));
            representationDates[i] = getDateFormatValue(c);
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    /**
     * Sets the heading above the summary: "Today" when the date string equals
     * UtilTools.currentDayString(), ignoring case; otherwise the yyyy-MM-dd input is reparsed and
     * shown as dd/MM/yyyy.
     */
    private void setDay(String date) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (date.equalsIgnoreCase(UtilTools.currentDayString())) {
            hrmToday.setText("Today");
        } else {
            try {
                // If parsing fails, the exception is swallowed and the heading keeps its previous
                // text.
                hrmToday.setText(sdf.format(simpleDateFormat.parse(date)));
            } catch (ParseException e) {

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hrm_date1:
                // Each date slot sends its stored date and its own index, so the highlight and the
                // loaded data stay in step.
                onDateSelected(representationDates[0], 0);
                break;
            case R.id.hrm_date2:
                onDateSelected(representationDates[1], 1);
                break;
            case R.id.hrm_date3:
                onDateSelected(representationDates[2], 2);
                break;
            case R.id.hrm_date4:
                onDateSelected(representationDates[3], 3);
                break;
            case R.id.hrm_date5:
                onDateSelected(representationDates[4], 4);
                break;
            case R.id.hrm_calender_icon:
                // A new dialog is built on each tap, starting on today's date.
                setDateTimeField();

                // Caps the picker at the current moment, so no future day can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.hrm_history_layout:
                startActivity(new Intent(HRMActivity.this, HRMHistoryActivity.class));
                break;
            case R.id.share_iv:
                // Sharing starts from the permission check, which calls share() directly once
                // write access is in place.
                requestPermisson();
                break;

        }

    }

    /**
     * This is the Method that is using date Picker.
     */
    private void setDateTimeField() {
        /**the picker starts on today's date; a picked date gets selected and the date strip ends on it*/
        Calendar newCalendar = Calendar.getInstance();

        // The listener runs once the user confirms a date in the dialog.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {


            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar c = Calendar.getInstance();
                // Only year, month and day are set, so the time of day stays at the moment this
                // listener ran.
                c.set(year, monthOfYear, dayOfMonth);

                // outDate is taken before updateDate, because updateDate moves c back five days.
                outDate = getDateFormatValue(c);
                onDateSelected(outDate, 4);
                // Rebuilds the strip so its last slot is the picked date, matching index 4
                // selected just above.
                updateDate(c);

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // Loads the heart data for the last picked date from the database.
        heartData = FitnessDbHelper.getInstance().getHeartDataFor(outDate);
    }

    /**
     * Highlights the slot first, then loads the stored HeartData for the yyyy-MM-dd date, fills
     * the summary and chart, and finally sets the heading.
     */
    private void onDateSelected(String date, int index) {
        updateDateUI(index);
        heartData = FitnessDbHelper.getInstance().getHeartDataFor(date);
        updateUI(heartData);
        setDay(date);
    }

    /**
     * When heartData is null, nothing is changed, and the views keep whatever they showed for the
     * previous date. A record with no coded readings string shows "--" in all three values and the
     * no-data text in place of the chart.
     */
    private void updateUI(HeartData heartData) {
        if (heartData != null) {
            if (heartData.getCodevalueString() != null) {
                // The empty-string concatenation turns the numeric getters into text; the min goes
                // into hrmHeartRateValue and the max into hrmRestingRateValue, and share() reads
                // them back from there.
                bmpHeartValue.setText("" + heartData.getAvg());
                hrmHeartRateValue.setText("" + heartData.getMin());
                hrmRestingRateValue.setText("" + heartData.getMax());
                lineChart.setVisibility(View.VISIBLE);
                noDataTv.setVisibility(View.GONE);
                setValuesOnLineChart(heartData);

            } else {
                lineChart.setVisibility(View.GONE);
                noDataTv.setVisibility(View.VISIBLE);
                bmpHeartValue.setText("--");
                hrmHeartRateValue.setText("--");
                hrmRestingRateValue.setText("--");

            }

        }
    }

    /* This method is used for convert the date into the String value below Format ->
       * (ex:- "yyyy-MM-dd")*/
    public String getDateFormatValue(Calendar calendar) {
        // Calendar.MONTH counts from 0, hence the +1, so January becomes 01; the padding turns day
        // 7 into 07, giving the same yyyy-MM-dd form used for the database lookups.
        return String.format("%04d", calendar.get(Calendar.YEAR)) + "-" + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-"
                + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onStop() {
        // Unregisters in onStop to pair with the register in onStart, so the activity is on the
        // bus only while started.
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        BusProvider.getInstance().getBus().register(this);
        super.onStart();
    }

    /**
     * Otto calls this for each CurrentHeartRate posted on the bus while the activity is
     * registered.
     */
    @Subscribe
    public void onEventMainThread(CurrentHeartRate callBackData) {
    }

    /**
     * From API 23 (M) on, write access is checked at run time: if it is missing, a request is made
     * with code 1 and sharing waits for onRequestPermissionsResult; if granted, sharing starts at
     * once. Below that level the permission is granted at install time, so share() runs directly.
     */
    public void requestPermisson() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The two string literals are joined with no space between them to form one event
            // label.
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "request permission" +
                    "write external storage permission", "fitness history screen",
                    "activity");
            requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean readPermissionFlag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (!readPermissionFlag) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                share();
            }
        } else {
            share();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Counts granted entries only to log when any were denied; the share decision below does
        // not use this count.
        int count = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        if (count != grantResults.length) {
            Log.e("mainactivity", "Some Permission is Denied");

        }
        // The permission is checked again directly rather than read from grantResults, and the
        // request code is not examined, so any permission result ends here.
        boolean flag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (flag) {
            share();
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "write external storage permission" + getString(R.string.enabled),
                    "fitness history screen", "activity");
        } else {
            // shouldShowRequestPermissionRationale returns false after a denial with "don't ask
            // again", when the system will no longer show its own prompt, so the dialog below
            // sends the user to the app's settings page instead.
            boolean readPersion = !ActivityCompat.shouldShowRequestPermissionRationale(this, requestPer[0]);
            if (readPersion) {
                AlertDialog.Builder layoutDialog = new AlertDialog.Builder(this);
                layoutDialog.setCancelable(true);
                layoutDialog.setTitle("Storage permission necessary");
                layoutDialog.setMessage("Reflex need Write external storage permission to share your fitness data");

                layoutDialog.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI with this app's package name makes the settings
                                // screen open on this app's details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                AlertDialog dialog = layoutDialog.create();
                dialog.show();
            }

        }
    }

    /**
     * Builds the share payload from the text views, not from heartData, so it carries exactly what
     * is on screen, including "--" when the day has no readings. The date is the heading text,
     * either "Today" or dd/MM/yyyy, and the graph type is fixed to daily.
     */
    private void share() {
        ShareData shareData = new ShareData();
        shareData.setUserName(AppPreferenceHelper.getUserDataModel(this).getName());
        shareData.setImageUrl(AppPreferenceHelper.getUserDataModel(this).getDpUrl());
        shareData.setCurrentHR(bmpHeartValue.getText().toString());
        shareData.setMinHR(hrmHeartRateValue.getText().toString());
        shareData.setMaxHR(hrmRestingRateValue.getText().toString());
        shareData.setDate(hrmToday.getText().toString());
        shareData.setGraphType("daily");
        ReflexNavigator.navigateToShareScreen(HRMActivity.this, shareData, "HRM");

    }

    /**
     * Splits the readings into consecutive runs that are either all positive or all
     * zero-or-negative, keeping their order. For example, 0, 0, 72, 75, 0, 80 becomes [0, 0], [72,
     * 75], [0], [80]. An empty input gives an empty result, and joining the runs gives back the
     * input.
     */
    public ArrayList<ArrayList<Integer>> getZeroSeperatedDataSet(ArrayList<Integer> heartRates) {
        ArrayList<ArrayList<Integer>> zeroSeperatedDataSet = new ArrayList<ArrayList<Integer>>();
        if (!heartRates.isEmpty()) {
            ArrayList<Integer> setDataList = new ArrayList<>();
            // Seeding lastZero from the first value keeps an empty run from being added before the
            // first reading.
            boolean lastZero = heartRates.get(0) <= 0;
            for (int heartRate : heartRates) {
                boolean zero = heartRate <= 0;
                if (zero != lastZero) {
                    zeroSeperatedDataSet.add(setDataList);
                    setDataList = new ArrayList<>();
                    lastZero = zero;
                }

                setDataList.add(heartRate);


            }
            // The last run is never closed inside the loop, so it is added here.
            zeroSeperatedDataSet.add(setDataList);

        }
        return zeroSeperatedDataSet;
    }

    /**
     * Builds one line set per run from getZeroSeperatedDataSet, then sets chart styling, fixed
     * axes and a tap listener, and redraws.
     */
    @SuppressWarnings("deprecation")
    public void updateChartData(ArrayList<ArrayList<Integer>> zeroSeperatedDataSet) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        // xVal runs on across all runs, so each entry's x is its index in the full reading list,
        // which matches its label position in xAxislabels.
        int xVal = 0;
        boolean isZero = false;
        for (ArrayList<Integer> list : zeroSeperatedDataSet) {
            ArrayList<Entry> yVals = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Recomputed for each entry, but the result is the same for the whole run; a run
                // of negative values without a 0 counts as non-zero here.
                isZero = list.contains(0);
                yVals.add(new Entry(xVal, list.get(i)));
                xVal++;
            }

            LineDataSet dataSet = new LineDataSet(yVals, "");
            dataSet.setFillAlpha(20);
            dataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_color_linechart));
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setLineWidth(1.5f);
            dataSet.setDrawValues(false);
            dataSet.setDrawFilled(true);

            if (!isZero) {
                dataSet.setColor(getResources().getColor(R.color.hrm_toolbar_color));

                // A run with one entry draws no line segment, so a circle is drawn to keep that
                // single reading visible.
                if (dataSet.getEntryCount() < 2) {
                    dataSet.setDrawCircles(true);
                    dataSet.setCircleColor(getResources().getColor(R.color.hrm_toolbar_color));
                } else {
                    dataSet.setDrawCircles(false);
                }
            } else {
                // Zero runs get the same line color but never circles.
                dataSet.setColor(getResources().getColor(R.color.hrm_toolbar_color));
                dataSet.setDrawCircles(false);
            }

            dataSets.add(dataSet);
        }
        LineData data = new LineData();
        for (int i = 0; i < dataSets.size(); i++) {
            data.addDataSet(dataSets.get(i));
            // Every pass sets the same LineData object, which ends up holding all sets; when there
            // are no runs, setData is not called at all.
            lineChart.setData(data);
        }
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setBackgroundColor(getResources().getColor(R.color.white));
        lineChart.setDrawBorders(false);
        lineChart.setPinchZoom(false);
        lineChart.setAutoScaleMinMaxEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.notifyDataSetChanged();

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisLineWidth(0.5f);
        rightAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        // Both Y axes are fixed from 0 to 220, so every day is drawn on the same scale; the right
        // axis is disabled, so its settings do not show.
        rightAxis.setAxisMinimum(0);
        rightAxis.setAxisMaximum(220);


        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineWidth(1.5f);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(220);
        leftAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setGranularityEnabled(true);
        // With granularity 4, the x labels are at least four readings apart.
        xAxis.setGranularity(4f);
        // IndexAxisValueFormatter maps each x index to the matching xAxislabels entry, so the
        // labels must be filled before this method runs.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxislabels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1.5f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextSize(7);
        xAxis.setLabelCount(7);
        lineChart.animateY(2000);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // Only positive values show the bpm toast, so taps on zero gaps show nothing.
                if (h.getY() > 0) {
                    AppUtils.showShortToast(HRMActivity.this,
                            ((int) e.getY()) + " bpm");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lineChart.getLegend().setEnabled(false);
        lineChart.invalidate();
    }


    /**
     * Decodes the stored readings string into integers through HRMUtils; a null record or string
     * gives an empty list and an empty chart. It then rebuilds the x-axis labels and draws the
     * chart.
     */
    public void setValuesOnLineChart(HeartData heartData) {
        ArrayList<Integer> codedDataList = new ArrayList<>();
        if (heartData != null) {
            mCodedValuesString = heartData.getCodevalueString();
            if (mCodedValuesString != null) {
                codedDataList = HRMUtils.getIntegerArrayListFromString(mCodedValuesString);
            }
        }
        // getTimeValuestoList must return at least as many labels as there are readings, since the
        // loop below reads one label per reading by index.
        ArrayList<String> actualtimeValues = HRMUtils.getTimeValuestoList(codedDataList.size());
        // Cleared and refilled in place because the axis formatter reads this list by index.
        xAxislabels.clear();
        for (int i = 0; i < codedDataList.size(); i++) {
            xAxislabels.add(actualtimeValues.get(i));
        }
        ArrayList<ArrayList<Integer>> zeroSeperatedDataSet = getZeroSeperatedDataSet(codedDataList);
        updateChartData(zeroSeperatedDataSet);
    }

}
