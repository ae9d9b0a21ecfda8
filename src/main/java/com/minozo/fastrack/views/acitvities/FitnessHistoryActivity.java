package com.minozo.fastrack.views.acitvities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.FitnessModel;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.views.ShareData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvivel.commons.preferences.CloveCommonPreference;
import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

/**
 * Step history opened from the fitness screen: steps per day, per week or per month as bars. The
 * newest period is shown below the chart (label, steps, calories, km) until a bar is tapped;
 * share sends the shown period to the share screen.
 */
public class FitnessHistoryActivity extends ToolbarActivity implements View.OnClickListener {

    private static final String TAG = FitnessHistoryActivity.class.getSimpleName();
    private static final String[] GRAPH_TYPES = {"daily", "weekly", "monthly"};

    private BarChart barChart;
    private TextView mPeriod;
    private TextView mSteps;
    private TextView mCalories;
    private TextView mDistance;
    private TextView noDataText;
    /** 0 daily, 1 weekly, 2 monthly. */
    private int graphTimeType = 0;
    /** Per bar: the label the share card reads ("dd/MM/yyyy", "dd/MM/yyyy - dd/MM/yyyy", "MM/yyyy"). */
    private final List<String> periods = new ArrayList<>();
    private final List<FitnessModel> totals = new ArrayList<>();

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_history);
        setupToolBar(R.string.fitness_title);
        setupToolBar((Toolbar) findViewById(R.id.tool_bar));
        barChart = (BarChart) findViewById(R.id.barchart);
        mPeriod = (TextView) findViewById(R.id.month_name_tv);
        mSteps = (TextView) findViewById(R.id.steps_no);
        mCalories = (TextView) findViewById(R.id.calories);
        mDistance = (TextView) findViewById(R.id.distance);
        noDataText = (TextView) findViewById(R.id.no_data_tv);
        findViewById(R.id.days_tv).setOnClickListener(this);
        findViewById(R.id.weeks_tv).setOnClickListener(this);
        findViewById(R.id.months_tv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        showHistory(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.days_tv:
                showHistory(0);
                break;
            case R.id.weeks_tv:
                showHistory(1);
                break;
            case R.id.months_tv:
                showHistory(2);
                break;
            case R.id.share_iv:
                share();
                break;
        }
    }

    private void showHistory(int type) {
        graphTimeType = type;
        periods.clear();
        totals.clear();
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        if (type == 0) {
            List<FitnessData> days = FitnessDbHelper.getInstance().getAllFitnessDataList();
            Collections.reverse(days);
            SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd");
            for (FitnessData data : days) {
                try {
                    periods.add(day.format(key.parse(data.getDate())));
                } catch (ParseException e) {
                    continue;
                }
                FitnessModel total = new FitnessModel();
                total.setSteps(data.getSteps());
                total.setCalories(data.getTotalCalories());
                total.setDistance(data.getKiloMeters());
                totals.add(total);
            }
        } else if (type == 1) {
            for (FitnessModel week : FitnessDbHelper.getInstance().getWeeklyData()) {
                String[] startEnd = ReflexUtils.getWeekStartEndDate(week.getWeek(), "dd/MM/yyyy");
                periods.add(startEnd[0] + " - " + startEnd[1]);
                totals.add(week);
            }
        } else {
            for (FitnessModel month : FitnessDbHelper.getInstance().getMonthlyData()) {
                periods.add(month.getMonth() + "/" + month.getYear());
                totals.add(month);
            }
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < totals.size(); i++) {
            entries.add(new BarEntry(i, totals.get(i).getSteps()));
            labels.add(type == 1 ? periods.get(i).substring(0, 5) : periods.get(i).substring(0, type == 0 ? 5 : 7));
        }
        noDataText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        barChart.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);

        BarDataSet dataSet = new BarDataSet(entries, " ");
        dataSet.setDrawValues(false);
        dataSet.setColor(getResources().getColor(R.color.fitness_graph_selected));
        BarData data = new BarData(dataSet);
        data.setBarWidth(entries.size() < 8 ? 0.06f : 0.1f);
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setData(data);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showPeriod((int) e.getX());
            }

            @Override
            public void onNothingSelected() {
            }
        });
        barChart.invalidate();
        showPeriod(totals.size() - 1);
    }

    private void showPeriod(int index) {
        if (index < 0) {
            mPeriod.setText("");
            mSteps.setText("0");
            mCalories.setText("0 Cal");
            mDistance.setText("0 Km");
            return;
        }
        FitnessModel total = totals.get(index);
        mPeriod.setText(periods.get(index));
        mSteps.setText(String.valueOf(total.getSteps()));
        mCalories.setText((int) total.getCalories() + " Cal");
        mDistance.setText(String.format("%.2f Km", total.getDistance()));
    }

    private void share() {
        ShareData shareData = new ShareData();
        shareData.setUserName(AppPreferenceHelper.getUserDataModel(this).getName());
        shareData.setImageUrl(AppPreferenceHelper.getUserDataModel(this).getDpUrl());
        shareData.setTarget(PreferenceUtils.loadValue(this, CloveCommonPreference.FITNESS_TARGET_SET, 10000));
        shareData.setData(mSteps.getText().toString());
        shareData.setCal(mCalories.getText().toString());
        shareData.setDistance(mDistance.getText().toString());
        shareData.setGraphType(GRAPH_TYPES[graphTimeType]);
        shareData.setDate(mPeriod.getText().toString());
        ReflexNavigator.navigateToShareScreen(this, shareData, "walk");
    }
}
