/*
 * Shows stored heart-rate history as candlestick charts in three views: daily, weekly and monthly.
 * Each view is read from FitnessDbHelper and drawn with MPAndroidChart. Tapping a tab sets
 * selectedTab and graphTimeType, restyles the tabs and rebuilds one chart. Daily and weekly share
 * candleStickChart, while monthly uses candleStickChart2. Each build writes the rightmost record's
 * min, max, average and date into the summary views, and tapping a candle overwrites them with
 * that candle's record. The share icon checks write-storage permission first, then share() packs
 * the current summary text and hrmHistoryAvgValue into ShareData for the share screen.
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
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.HeartData;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.views.ShareData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;
import unnamed.AppUtils;

/**
 * Acts as its own click listener. The three period tabs and the share icon all land in onClick,
 * which tells them apart by view id.
 */
public class HRMHistoryActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Also returned as the analytics screen name by getScreenName.
     */
    private static final String TAG = HRMHistoryActivity.class.getSimpleName();
    private TextView hrmHistoryDaysTv, hrmHistoryWeeksTv, hrmHistoryMonthsTv, hrmHistoryMonthName, hrmHistoryWeekDate, hrmHistoryMinValue, hrmHistoryMaxValue, hrmHistoryNoDataTv, hrmSelecteddate, hrmHistoryAvgTxt;
    private LinearLayout hrmHistoryDmyLayout, hrmHistoryMonthLayout, hrmHistoryDetails, hrmStepsLayout, hrmDistanceLayout;
    private ImageView hrmHistoryHeartrateImage, hrmHistoryRestingImage;
    ImageView share_iv;
    View dailyStatus, weeklyStatus, monthlyStatus;
    private String[] requestPer;
    /**
     * Period code: 0 daily, 1 weekly, 2 monthly. It is read only inside the three tab selectors,
     * right after each one sets it. The initial 2 is never read, because the first chart is drawn
     * directly by initializeViews.
     */
    int graphTimeType = 2;
    /**
     * Singleton helper. Every chart build queries it again, so switching tabs reloads the rows
     * from the database instead of reusing earlier lists.
     */
    FitnessDbHelper dbHelper = FitnessDbHelper.getInstance();
    String shareType;
    private FrameLayout hrmFrameLayout;
    /**
     * Daily and weekly views draw here. The monthly view alone uses candleStickChart2, and each
     * builder hides the chart it does not use.
     */
    CandleStickChart candleStickChart;
    CandleStickChart candleStickChart2;
    LineChart lineChart;
    Toolbar hrm_history_toolbar;
    /**
     * Average of the record currently shown, kept as a string. share() reads it from this field,
     * while min and max are read back from their TextViews. It stays null until a chart with data
     * has been built.
     */
    String hrmHistoryAvgValue;
    /**
     * Lets share() name the period on screen. It starts as daily to match the chart that
     * initializeViews draws first.
     */
    private HRType selectedTab = HRType.DAILY_HR;

    /**
     * The three periods that share() can report. Only selectedTab holds a value of this type.
     */
    enum HRType {
        DAILY_HR,
        WEEKLY_HR,
        MONTHLY_HR
    }

    /**
     * The base class gets the plain class name as the screen name.
     */
    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * The layout must be set before initializeViews. Without it, findViewById returns null and the
     * first setOnClickListener call fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrmhistory);
        initializeViews();
    }

    /**
     * Binds every view field, wires the click handlers and draws the daily chart. It must run
     * once, after setContentView and before any handler or chart builder touches a field.
     */
    private void initializeViews() {
        hrm_history_toolbar = (Toolbar) findViewById(R.id.hrm_history_toolbar);
        // Toolbar setup goes through ToolbarActivity helpers: first with the title resource and
        // back-arrow hiding, then with the toolbar view itself, whose background is set
        // afterwards.
        setupToolBar(R.string.hrm_title);
        hideToolBarBackArrow();
        setupToolBar(hrm_history_toolbar);
        hrm_history_toolbar.setBackgroundResource(R.color.hrm_toolbar_color);
        hrmHistoryDmyLayout = (LinearLayout) findViewById(R.id.hrm_history_dmy_layout);
        hrmHistoryDaysTv = (TextView) findViewById(R.id.hrm_history_days_tv);
        hrmHistoryWeeksTv = (TextView) findViewById(R.id.hrm_history_weeks_tv);
        hrmHistoryMonthsTv = (TextView) findViewById(R.id.hrm_history_months_tv);
        hrmHistoryMonthLayout = (LinearLayout) findViewById(R.id.hrm_history_month_layout);
        hrmHistoryMonthName = (TextView) findViewById(R.id.hrm_history_month_name);
        hrmHistoryWeekDate = (TextView) findViewById(R.id.hrm_history_week_date);
        hrmHistoryDetails = (LinearLayout) findViewById(R.id.hrm_history_details);
        hrmStepsLayout = (LinearLayout) findViewById(R.id.hrm_steps_layout);
        hrmHistoryHeartrateImage = (ImageView) findViewById(R.id.hrm_history_heartrate_image);
        hrmHistoryMinValue = (TextView) findViewById(R.id.hrm_history_heartrate_value);
        hrmHistoryMaxValue = (TextView) findViewById(R.id.hrm_history_maxheartrate_value);
        hrmSelecteddate = (TextView) findViewById(R.id.hrm_history_selecteddate);
        hrmDistanceLayout = (LinearLayout) findViewById(R.id.hrm_distance_layout);
        hrmHistoryRestingImage = (ImageView) findViewById(R.id.hrm_history_resting_image);
        hrmHistoryAvgTxt = (TextView) findViewById(R.id.hrm_history_avg_heartrate_value);
        hrmFrameLayout = (FrameLayout) findViewById(R.id.hrm_frame_layout);
        lineChart = (LineChart) findViewById(R.id.hrm_history_linechart);
        share_iv = (ImageView) findViewById(R.id.share_iv);
        // The share icon is made visible here. A tap on it starts requestPermisson rather than
        // sharing directly.
        share_iv.setVisibility(View.VISIBLE);
        hrmHistoryNoDataTv = (TextView) findViewById(R.id.hrm_history_no_data_tv);
        dailyStatus = findViewById(R.id.hrm_history_daily_status);
        weeklyStatus = findViewById(R.id.hrm_history_weekly_status);
        monthlyStatus = findViewById(R.id.hrm_history_monthly_status);
        candleStickChart = (CandleStickChart) findViewById(R.id.hrm_history_candlechart);
        candleStickChart2 = (CandleStickChart) findViewById(R.id.hrm_history_candlechart2);
        // All four click targets route to onClick, which switches on the view id.
        hrmHistoryDaysTv.setOnClickListener(this);
        hrmHistoryWeeksTv.setOnClickListener(this);
        hrmHistoryMonthsTv.setOnClickListener(this);
        share_iv.setOnClickListener(this);
        // Builds the daily chart directly, bypassing onDaysGraphDataSelected. Tab colours and
        // indicator views therefore keep whatever the layout defines until a tab is tapped.
        setDailyCandleChartValue();
    }

    @Override
    public void onClick(View v) {
        // Each tab case records selectedTab before redrawing, so a later share() reports the
        // period now on screen. The share case only starts the permission flow.
        switch (v.getId()) {
            case R.id.hrm_history_days_tv:
                selectedTab = HRType.DAILY_HR;
                onDaysGraphDataSelected();
                break;
            case R.id.hrm_history_weeks_tv:
                selectedTab = HRType.WEEKLY_HR;
                onWeeksGraphDataSelected();
                break;
            case R.id.hrm_history_months_tv:
                selectedTab = HRType.MONTHLY_HR;
                onMonthssGraphDataSelected();
                break;
            case R.id.share_iv:
                requestPermisson();
                break;
        }
    }


    /**
     * Highlights the daily tab and shows its indicator view. The other two tabs are greyed and
     * their indicators set invisible, so the space they take is kept.
     */
    private void onDaysGraphDataSelected() {
        graphTimeType = 0;
        hrmHistoryDaysTv.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
        hrmHistoryWeeksTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        hrmHistoryMonthsTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        dailyStatus.setVisibility(View.VISIBLE);
        weeklyStatus.setVisibility(View.INVISIBLE);
        monthlyStatus.setVisibility(View.INVISIBLE);
        // graphTimeType was set to 0 just above, so only the daily branch runs. The weekly and
        // monthly selectors repeat this pattern with 1 and 2.
        if (graphTimeType == 0)
            setDailyCandleChartValue();
        else if (graphTimeType == 1)
            setWeeklyCandleChartValue();
        else if (graphTimeType == 2)
            setMonthlyCandleChartValue();
    }

    /**
     * Same steps as the daily selector, but it highlights the weeks tab and rebuilds the weekly
     * chart.
     */
    private void onWeeksGraphDataSelected() {
        graphTimeType = 1;
        hrmHistoryDaysTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        hrmHistoryWeeksTv.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
        hrmHistoryMonthsTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        dailyStatus.setVisibility(View.INVISIBLE);
        weeklyStatus.setVisibility(View.VISIBLE);
        monthlyStatus.setVisibility(View.INVISIBLE);
        if (graphTimeType == 0)
            setDailyCandleChartValue();
        else if (graphTimeType == 1)
            setWeeklyCandleChartValue();
        else if (graphTimeType == 2)
            setMonthlyCandleChartValue();

    }

    /**
     * Same steps as the other selectors, plus a selected background drawable on the months tab,
     * then the monthly chart is rebuilt.
     */
    private void onMonthssGraphDataSelected() {
        graphTimeType = 2;
        hrmHistoryDaysTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        hrmHistoryWeeksTv.setTextColor(getResources().getColor(R.color.fitness_gray_colour));
        hrmHistoryMonthsTv.setBackgroundResource(R.drawable.month_graph_selected_bg);
        hrmHistoryMonthsTv.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
        dailyStatus.setVisibility(View.INVISIBLE);
        weeklyStatus.setVisibility(View.INVISIBLE);
        monthlyStatus.setVisibility(View.VISIBLE);
        if (graphTimeType == 0)
            setDailyCandleChartValue();
        else if (graphTimeType == 1)
            setWeeklyCandleChartValue();
        else if (graphTimeType == 2)
            setMonthlyCandleChartValue();
    }

    /**
     * Builds the daily chart from all stored heart-rate rows. There is one candle per row, its x
     * is the row's index after reversal, and its body runs from min to max. Labels, summary views
     * and the tap listener all index the same reversed list.
     */
    private void setDailyCandleChartValue() {
        candleStickChart.invalidate();
        // Hides the monthly chart. candleStickChart itself is shown only when rows exist.
        candleStickChart2.setVisibility(View.GONE);
        final List<CandleEntry> entries = new ArrayList<CandleEntry>();
        ArrayList<String> xes = new ArrayList<>();

        // Stored dates are parsed as yyyy-MM-dd and shown as dd/MM/yyyy. Both formatters are final
        // locals because the tap listener below captures them.
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");

        // A null or empty result takes the else branch: the no-data text shows and the chart
        // hides. An empty data set is still built and attached further down.
        final ArrayList<HeartData> list = dbHelper.getAllHeartRateDataList();
        if (list != null && list.size() > 0) {
            hrmHistoryNoDataTv.setVisibility(View.GONE);
            candleStickChart.setVisibility(View.VISIBLE);

            // Reverses the helper's list in place. After this the last element is the rightmost
            // candle, and the listener, which captures this same list object, sees the reversed
            // order too.
            Collections.reverse(list);
            for (HeartData item : list) {
                try {
                    // A date that fails to parse adds no label, and the ParseException is
                    // swallowed.
                    Date date = df.parse(item.getDate());
                    // The formatted text is always ten characters, dd/MM/yyyy. Cutting the last
                    // five removes the "/yyyy" tail and leaves the five-character dd/MM.
                    String showDate = displayFormat.format(date);
                    // label without the year part
                    xes.add(showDate.substring(0, showDate.length() - 5));
                } catch (ParseException e) {

                }
            }


            // CandleEntry takes x, shadow high, shadow low, open and close. Here both shadows are
            // 0, open is min and close is max, so the body spans min to max. With min 62 and max
            // 95, close exceeds open and the body is filled in the increasing colour. With min
            // equal to max, the candle counts as neutral and is drawn red.
            for (int j = 0; j < list.size(); j++) {
                entries.add(new CandleEntry(j, 0, 0, list.get(j).getMin(), list.get(j).getMax()));
            }
            // The summary shows the last row, which is the rightmost candle the view scrolls to
            // below.
            hrmHistoryAvgValue = list.get(list.size() - 1).getAvg() + "";
            hrmHistoryMinValue.setText(list.get(list.size() - 1).getMin() + "");
            hrmHistoryMaxValue.setText(list.get(list.size() - 1).getMax() + "");
            hrmHistoryAvgTxt.setText(hrmHistoryAvgValue);

            // If this date fails to parse, the selected-date text keeps its previous value.
            try {
                Date date = df.parse(list.get(list.size() - 1).getDate());
                hrmSelecteddate.setText(displayFormat.format(date));
            } catch (ParseException e) {
            }


        } else {
            hrmHistoryNoDataTv.setVisibility(View.VISIBLE);
            candleStickChart.setVisibility(View.GONE);
        }
        // The data set is built even when entries is empty, so the chart always receives new data
        // and a fresh listener.
        CandleDataSet set = new CandleDataSet(entries, " ");
        set.setColor(getResources().getColor(R.color.hrm_toolbar_color));
        // Shadows are transparent and every entry's shadow values are 0, so only the min-to-max
        // body is visible.
        set.setShadowColor(getResources().getColor(android.R.color.transparent));
        set.setShadowWidth(1f);
        set.setIncreasingColor(getResources().getColor(R.color.hrm_toolbar_color));
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        // Red marks rows whose min equals max, the neutral case.
        set.setNeutralColor(Color.RED);
        set.setValueTextColor(Color.RED);
        set.setHighlightLineWidth(0f);
        set.setBarSpace(3f);


        CandleData data = new CandleData(set);
        candleStickChart.setData(data);

        // The visible range is set after setData because the chart derives its scale from the data
        // it holds. At most six candles show at once. Moving to x = entries.size() scrolls to the
        // right end, so the candle shown in the summary is in view.
        candleStickChart.setVisibleXRangeMaximum(6f);
        candleStickChart.moveViewToX(entries.size());

        Description decs = candleStickChart.getDescription();
        decs.setEnabled(false);
        candleStickChart.setDrawGridBackground(false);
        candleStickChart.setBackgroundColor(getResources().getColor(R.color.white));
        candleStickChart.setDrawBorders(false);

        // Zoom and scaling are off, so on the x axis the only gesture left is dragging the fixed
        // six-candle window.
        candleStickChart.setPinchZoom(false); // if disabled, scaling can be done on x- and y-axis separately
        candleStickChart.setAutoScaleMinMaxEnabled(false); // default false
        candleStickChart.setScaleEnabled(false);
        // The right axis is disabled, so its line, colour and range settings have no visible
        // effect while it stays off.
        YAxis rightyAxis = candleStickChart.getAxisRight();
        rightyAxis.setEnabled(false);
        rightyAxis.setDrawAxisLine(false);
        rightyAxis.setDrawGridLines(false);
        rightyAxis.setAxisLineWidth(0.5f);
        rightyAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        rightyAxis.setAxisMinimum(0f);
        rightyAxis.setAxisMaximum(220);

        YAxis yAxis = candleStickChart.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineWidth(1.5f);
        yAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        // The left axis is fixed at 1 to 220 whatever the data, because auto-scaling is off. The
        // scale does not follow the rows' values.
        yAxis.setAxisMinimum(1f);
        yAxis.setAxisMaximum(220);
        yAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));

        XAxis xAxis = candleStickChart.getXAxis();
        // IndexAxisValueFormatter maps x position n to xes[n], the label built for row n.
        // Positions with no label print nothing.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xes));
        xAxis.setEnabled(true);
        // Granularity 1 allows labels only at whole-number x positions, which are exactly the
        // candle indexes.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setSpaceMax(0.03f);
        xAxis.setAxisLineWidth(1.5f);
        // Candles grow upward over two seconds each time this chart is rebuilt.
        candleStickChart.animateY(2000);

        // The listener captures this call's reversed list, so e.getX() cast to int is the tapped
        // candle's row index. It rewrites the same summary views and hrmHistoryAvgValue that
        // share() reads, so sharing after a tap reports that candle.
        candleStickChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                hrmHistoryMinValue.setText(list.get((int) e.getX()).getMin() + "");
                hrmHistoryMaxValue.setText(list.get((int) e.getX()).getMax() + "");
                hrmHistoryAvgValue = list.get((int) e.getX()).getAvg() + "";
                hrmHistoryAvgTxt.setText(hrmHistoryAvgValue);
                try {
                    Date date = df.parse(list.get((int) e.getX()).getDate());
                    hrmSelecteddate.setText(displayFormat.format(date));
                } catch (ParseException pe) {
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The legend is hidden, and the final invalidate draws the rebuilt chart.
        Legend legend = candleStickChart.getLegend();
        legend.setEnabled(false);
        candleStickChart.invalidate();

    }

    /**
     * Builds the weekly chart in candleStickChart from getWeeklyHeartData. The helper's order is
     * kept, with no reversal, and there is one candle per week in a window three candles wide.
     */
    private void setWeeklyCandleChartValue() {
        candleStickChart.invalidate();
        candleStickChart2.setVisibility(View.GONE);

        final List<CandleEntry> entries = new ArrayList<CandleEntry>();
        ArrayList<String> xes = new ArrayList<>();

        final ArrayList<HeartData> graphInfoArrayList = dbHelper.getWeeklyHeartData();
        if (graphInfoArrayList != null && graphInfoArrayList.size() > 0) {
            hrmHistoryNoDataTv.setVisibility(View.GONE);
            candleStickChart.setVisibility(View.VISIBLE);

            // The summary starts from the last week in the list, the candle the view scrolls to.
            hrmHistoryMinValue.setText(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getMin() + "");
            hrmHistoryMaxValue.setText(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getMax() + "");
            hrmHistoryAvgValue = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getAvg() + "";
            hrmHistoryAvgTxt.setText(hrmHistoryAvgValue);

            // getWeekStartEndDate is read as a two-element array. Index 0 and index 1 are joined
            // with " - " to form the selected-range text.
            String weekDates[] = ReflexUtils.getWeekStartEndDate(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getWeek(), "dd/MM/yyyy");
            int i = 0;

            for (HeartData graphInfo : graphInfoArrayList) {
                final String[] weekStartEndDate = ReflexUtils.getWeekStartEndDate(graphInfo.getWeek(), "dd/MM/yyyy");
                // substring(0, 5) keeps the dd/MM part of each dd/MM/yyyy string, so a label reads
                // dd/MM-dd/MM, eleven characters. The smaller text size 7 and the three-candle
                // window below leave room for these longer labels.
                xes.add(weekStartEndDate[0].substring(0, 5) + "-" + weekStartEndDate[1].substring(0, 5));
                // x is the loop counter i, which matches the label's index in xes and the row's
                // index in graphInfoArrayList.
                entries.add(new CandleEntry(i, 0, 0, graphInfo.getMin(), graphInfo.getMax()));
                i = i + 1;
            }
            hrmSelecteddate.setText(weekDates[0] + " - " + weekDates[1]);
        } else {
            hrmHistoryNoDataTv.setVisibility(View.VISIBLE);
            candleStickChart.setVisibility(View.GONE);
        }

        CandleDataSet set = new CandleDataSet(entries, " ");
        set.setColor(getResources().getColor(R.color.hrm_toolbar_color));
        set.setShadowColor(getResources().getColor(android.R.color.transparent));
        set.setShadowWidth(1f);
        set.setIncreasingColor(getResources().getColor(R.color.hrm_toolbar_color));
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setNeutralColor(Color.RED);
        set.setValueTextColor(Color.RED);
        set.setHighlightLineWidth(0f);
        set.setBarSpace(3f);


        CandleData data = new CandleData(set);
        candleStickChart.setData(data);

        // At most three weekly candles are visible at once, and the view scrolls to the last one.
        candleStickChart.setVisibleXRangeMaximum(3f);
        candleStickChart.moveViewToX(entries.size());

        Description decs = candleStickChart.getDescription();
        decs.setEnabled(false);
        candleStickChart.setDrawGridBackground(false);
        candleStickChart.setBackgroundColor(getResources().getColor(R.color.white));
        candleStickChart.setDrawBorders(false);

        candleStickChart.setPinchZoom(false); // if disabled, scaling can be done on x- and y-axis separately
        candleStickChart.setAutoScaleMinMaxEnabled(false); // default false
        candleStickChart.setScaleEnabled(false);
        YAxis rightyAxis = candleStickChart.getAxisRight();
        rightyAxis.setEnabled(false);
        rightyAxis.setDrawAxisLine(false);
        rightyAxis.setDrawGridLines(false);
        rightyAxis.setAxisLineWidth(0.5f);
        rightyAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        rightyAxis.setAxisMinimum(0f);
        rightyAxis.setAxisMaximum(200);

        YAxis yAxis = candleStickChart.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineWidth(1.5f);
        yAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        yAxis.setAxisMinimum(1f);
        yAxis.setAxisMaximum(220);
        yAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));

        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xes));
        xAxis.setEnabled(true);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(7f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setSpaceMax(0.03f);
        xAxis.setAxisLineWidth(1.5f);
        candleStickChart.animateY(2000);

        // The week range is recomputed for the tapped row, since weekDates held only the last
        // week's range.
        candleStickChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String[] weekStartEndDate = ReflexUtils.getWeekStartEndDate(graphInfoArrayList.get((int) e.getX()).getWeek(), "dd/MM/yyyy");
                hrmHistoryMinValue.setText(graphInfoArrayList.get((int) e.getX()).getMin() + "");
                hrmHistoryMaxValue.setText(graphInfoArrayList.get((int) e.getX()).getMax() + "");
                hrmSelecteddate.setText(weekStartEndDate[0] + " - " + weekStartEndDate[1]);
                hrmHistoryAvgValue = graphInfoArrayList.get((int) e.getX()).getAvg() + "";
                hrmHistoryAvgTxt.setText(hrmHistoryAvgValue);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        Legend legend = candleStickChart.getLegend();
        legend.setEnabled(false);
        candleStickChart.invalidate();

    }

    /**
     * Builds the monthly chart in candleStickChart2. It hides candleStickChart first, so the daily
     * or weekly chart does not stay on screen alongside it.
     */
    private void setMonthlyCandleChartValue() {
        candleStickChart.setVisibility(View.GONE);
        candleStickChart2.setVisibility(View.VISIBLE);

        final List<CandleEntry> entries = new ArrayList<CandleEntry>();
        ArrayList<String> xes = new ArrayList<>();

        final ArrayList<HeartData> graphInfoArrayList = dbHelper.getMonthlyHeartData();
        if (graphInfoArrayList != null && graphInfoArrayList.size() > 0) {
            hrmHistoryNoDataTv.setVisibility(View.GONE);
            candleStickChart2.setVisibility(View.VISIBLE);

            hrmHistoryMinValue.setText(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getMin() + "");
            hrmHistoryMaxValue.setText(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getMax() + "");
            // The selected date is the row's getMonth and getYear values joined by "/". The axis
            // labels below join the same values with "-".
            hrmSelecteddate.setText(graphInfoArrayList.get(graphInfoArrayList.size() - 1).getMonth() + "/" + graphInfoArrayList.get(graphInfoArrayList.size() - 1).getYear());
            hrmHistoryAvgValue = graphInfoArrayList.get(graphInfoArrayList.size() - 1).getAvg() + "";
            hrmHistoryAvgTxt.setText(hrmHistoryAvgValue);


            int i = 0;

            // One candle per month, in the helper's order. x is the loop counter, matching the
            // index into both xes and graphInfoArrayList.
            for (HeartData graphInfo : graphInfoArrayList) {
                xes.add(graphInfo.getMonth() + "-" + graphInfo.getYear());
                entries.add(new CandleEntry(i, 0, 0, graphInfo.getMin(), graphInfo.getMax()));
                i = i + 1;
            }
        } else {
            hrmHistoryNoDataTv.setVisibility(View.VISIBLE);
            candleStickChart2.setVisibility(View.GONE);
        }
        CandleDataSet set = new CandleDataSet(entries, " ");
        set.setColor(getResources().getColor(R.color.hrm_toolbar_color));
        set.setShadowColor(getResources().getColor(android.R.color.transparent));
        set.setShadowWidth(1f);
        set.setIncreasingColor(getResources().getColor(R.color.hrm_toolbar_color));
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setNeutralColor(Color.RED);
        set.setValueTextColor(Color.RED);
        set.setHighlightLineWidth(0f);
        set.setBarSpace(3f);


        CandleData data = new CandleData(set);
        candleStickChart2.setData(data);

        // Up to six monthly candles show at once, scrolled to the last one.
        candleStickChart2.setVisibleXRangeMaximum(6f);
        candleStickChart2.moveViewToX(entries.size());

        Description decs = candleStickChart2.getDescription();
        decs.setEnabled(false);
        candleStickChart2.setDrawGridBackground(false);
        candleStickChart2.setBackgroundColor(getResources().getColor(R.color.white));
        candleStickChart2.setDrawBorders(false);

        candleStickChart2.setPinchZoom(false); // if disabled, scaling can be done on x- and y-axis separately
        candleStickChart2.setAutoScaleMinMaxEnabled(false); // default false
        candleStickChart2.setScaleEnabled(false);
        YAxis rightyAxis = candleStickChart2.getAxisRight();
        rightyAxis.setEnabled(false);
        rightyAxis.setDrawAxisLine(false);
        rightyAxis.setDrawGridLines(false);
        rightyAxis.setAxisLineWidth(0.5f);
        rightyAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        rightyAxis.setAxisMinimum(0f);
        rightyAxis.setAxisMaximum(200);

        YAxis yAxis = candleStickChart2.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineWidth(1.5f);
        yAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        yAxis.setAxisMinimum(1f);
        yAxis.setAxisMaximum(220);
        yAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));

        XAxis xAxis = candleStickChart2.getXAxis();
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xes));
        xAxis.setEnabled(true);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(7f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setTextColor(getResources().getColor(R.color.hrm_toolbar_color));
        xAxis.setSpaceMax(0.03f);
        xAxis.setAxisLineWidth(1.5f);
        candleStickChart2.animateY(2000);

        // Tapping a candle maps its x back to the row index and shows that month's min, max,
        // month/year and average. It also updates the average that share() sends.
        candleStickChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                hrmHistoryMinValue.setText(graphInfoArrayList.get((int) e.getX()).getMin() + "");
                hrmHistoryMaxValue.setText(graphInfoArrayList.get((int) e.getX()).getMax() + "");
                hrmSelecteddate.setText(graphInfoArrayList.get((int) e.getX()).getMonth() + "/" + graphInfoArrayList.get((int) e.getX()).getYear());
                hrmHistoryAvgValue = graphInfoArrayList.get((int) e.getX()).getAvg() + "";
                hrmHistoryAvgTxt.setText(hrmHistoryAvgValue);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        Legend legend = candleStickChart2.getLegend();
        legend.setEnabled(false);
        candleStickChart2.invalidate();

    }

    /**
     * On API 23 and later, storage permission is checked at runtime. If it is missing, the system
     * dialog is requested with code 1 and sharing continues in onRequestPermissionsResult. If it
     * is held, or on older versions where it is granted at install, share() runs at once.
     */
    public void requestPermisson() {

        if (Build.VERSION.SDK_INT >= 23) {
            // The analytics tap event is logged only on the runtime-permission path.
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "request permissionwrite external storage permission", "fitness history screen", "activity");

            requestPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean hasWriteExternalPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (!hasWriteExternalPermission) {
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

        // Counts granted entries and logs one error if fewer than requested. An empty
        // grantResults, as on an interrupted request, gives 0 equal to length 0 and logs nothing.
        int permissionSuccess = 0;
        for (int i = 0; i < permissions.length; i++) {
            permissionSuccess = grantResults[i] == PackageManager.PERMISSION_GRANTED ? ++permissionSuccess : permissionSuccess;
        }

        if (permissionSuccess != grantResults.length) {
            Log.e("mainactivity", "Some Permission is Denied");
        }

        boolean hasWriteExternalPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // When granted, share() runs and the grant is recorded as an analytics tap event.
        if (hasWriteExternalPermission) {
            share();
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "write external storage permission" + getString(R.string.enabled), "fitness history screen", "activity");

        } else {

            // This checks the same storage permission that requestPermisson() asks for. When the
            // rationale should be shown (a
            // plain deny), no dialog appears and nothing else happens.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // permission denied with "never ask again": point the user to the app settings
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Storage permission necessary");
                builder.setMessage("Reflex need Write external storage permission to share your fitness data");
                // The dialog's only button opens this app's system settings page. The dialog is
                // cancelable, so back dismisses it with no action.
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI carrying this app's package name tells Settings which
                        // app's details page to open.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

                final AlertDialog alert = builder.create();
                alert.show();
            }
        }

    }

    /**
     * Packs the screen's current state into ShareData. User name and picture come from stored
     * preferences, and the graph type comes from selectedTab. Date, min and max are the text now
     * in the summary views, so they match the last chart build or candle tap.
     */
    private void share() {


        ShareData shareData = new ShareData();
        shareData.setUserName(AppPreferenceHelper.getUserDataModel(this).getName());
        shareData.setImageUrl(AppPreferenceHelper.getUserDataModel(this).getDpUrl());
        // All three branches read the same selected-date view; only the graph type string differs.
        if (selectedTab == HRType.DAILY_HR) {
            shareData.setGraphType("daily");
            shareData.setDate(hrmSelecteddate.getText().toString());
        } else if (selectedTab == HRType.WEEKLY_HR) {
            shareData.setGraphType("weekly");
            shareData.setDate(hrmSelecteddate.getText().toString());
        } else {
            shareData.setGraphType("monthly");
            shareData.setDate(hrmSelecteddate.getText().toString());
        }

        // Current HR comes from the field rather than hrmHistoryAvgTxt. Both hold the same string
        // after each build or tap, and the field is null if no chart has had data yet.
        shareData.setCurrentHR(hrmHistoryAvgValue);

        shareData.setMinHR(hrmHistoryMinValue.getText().toString());

        shareData.setMaxHR(hrmHistoryMaxValue.getText().toString());


        // Opens the share screen with the "HRM" tag alongside the data.
        ReflexNavigator.navigateToShareScreen(HRMHistoryActivity.this, shareData, "HRM");
    }


}
