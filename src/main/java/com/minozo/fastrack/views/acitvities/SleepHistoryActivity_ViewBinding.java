package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.minozo.fastrack.R;

/**
 * Binds the history summary, share header, period tabs and chart views of SleepHistoryActivity.
 */
public class SleepHistoryActivity_ViewBinding implements Unbinder {
  private SleepHistoryActivity target;

  @UiThread
  public SleepHistoryActivity_ViewBinding(SleepHistoryActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepHistoryActivity_ViewBinding(SleepHistoryActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.history_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mShareTitleImage = Utils.findRequiredViewAsType(source, R.id.share_icon_image, "field 'mShareTitleImage'", ImageView.class);
    target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.fastrack_fitness, "field 'mShareTitle'", TextView.class);
    target.stepLayout = Utils.findRequiredViewAsType(source, R.id.steps_layout, "field 'stepLayout'", LinearLayout.class);
    target.mTargetLayout = Utils.findRequiredViewAsType(source, R.id.target_layout, "field 'mTargetLayout'", LinearLayout.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", LinearLayout.class);
    target.mStep = Utils.findRequiredViewAsType(source, R.id.step_icon, "field 'mStep'", ImageView.class);
    target.mCalories = Utils.findRequiredViewAsType(source, R.id.calories_icon, "field 'mCalories'", ImageView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.dist_icon, "field 'mDistance'", ImageView.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIcon'", ImageView.class);
    target.mMonthName = Utils.findRequiredViewAsType(source, R.id.month_name_tv, "field 'mMonthName'", TextView.class);
    target.mStepsNo = Utils.findRequiredViewAsType(source, R.id.steps_no, "field 'mStepsNo'", TextView.class);
    target.mTargetValue = Utils.findRequiredViewAsType(source, R.id.target_no, "field 'mTargetValue'", TextView.class);
    target.mShareText = Utils.findRequiredViewAsType(source, R.id.share_no, "field 'mShareText'", TextView.class);
    target.mDmyLayout = Utils.findRequiredViewAsType(source, R.id.dmy_layout, "field 'mDmyLayout'", LinearLayout.class);
    target.mDaysTv = Utils.findRequiredViewAsType(source, R.id.days_tv, "field 'mDaysTv'", TextView.class);
    target.mMonthsTv = Utils.findRequiredViewAsType(source, R.id.months_tv, "field 'mMonthsTv'", TextView.class);
    target.mWeeksTv = Utils.findRequiredViewAsType(source, R.id.weeks_tv, "field 'mWeeksTv'", TextView.class);
    target.mDistNo = Utils.findRequiredViewAsType(source, R.id.dist_desc_no, "field 'mDistNo'", TextView.class);
    target.mTargetDescLayout = Utils.findRequiredViewAsType(source, R.id.target_desc_layout, "field 'mTargetDescLayout'", LinearLayout.class);
    target.mDistLayout = Utils.findRequiredViewAsType(source, R.id.dist_desc_layout, "field 'mDistLayout'", LinearLayout.class);
    target.mTargetDescNo = Utils.findRequiredViewAsType(source, R.id.target_desc_no, "field 'mTargetDescNo'", TextView.class);
    target.mGraphLayout = Utils.findRequiredViewAsType(source, R.id.graph_layout, "field 'mGraphLayout'", ViewPager.class);
    target.stepDescLayout = Utils.findRequiredViewAsType(source, R.id.steps_desc_layout, "field 'stepDescLayout'", LinearLayout.class);
    target.stepDescNo = Utils.findRequiredViewAsType(source, R.id.steps_desc_count, "field 'stepDescNo'", TextView.class);
    target.mstepTv = Utils.findRequiredViewAsType(source, R.id.steps_tv, "field 'mstepTv'", TextView.class);
    target.mTargetTv = Utils.findRequiredViewAsType(source, R.id.target_tv, "field 'mTargetTv'", TextView.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.fitnesshistory_chart, "field 'chartContainer'", LinearLayout.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barChart'", BarChart.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataText'", TextView.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.sleep_layout, "field 'rootLayout'");
    target.dailyStatus = Utils.findRequiredView(source, R.id.daily_status, "field 'dailyStatus'");
    target.weeklyStatus = Utils.findRequiredView(source, R.id.weekly_status, "field 'weeklyStatus'");
    target.monthlyStatus = Utils.findRequiredView(source, R.id.monthly_status, "field 'monthlyStatus'");
    target.totalSleep = Utils.findRequiredViewAsType(source, R.id.total_sleep_hours, "field 'totalSleep'", TextView.class);
    target.mAwake = Utils.findRequiredViewAsType(source, R.id.awake, "field 'mAwake'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepHistoryActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mShareTitleImage = null;
    target.mShareTitle = null;
    target.stepLayout = null;
    target.mTargetLayout = null;
    target.mShareLayout = null;
    target.mStep = null;
    target.mCalories = null;
    target.mDistance = null;
    target.mShareIcon = null;
    target.mMonthName = null;
    target.mStepsNo = null;
    target.mTargetValue = null;
    target.mShareText = null;
    target.mDmyLayout = null;
    target.mDaysTv = null;
    target.mMonthsTv = null;
    target.mWeeksTv = null;
    target.mDistNo = null;
    target.mTargetDescLayout = null;
    target.mDistLayout = null;
    target.mTargetDescNo = null;
    target.mGraphLayout = null;
    target.stepDescLayout = null;
    target.stepDescNo = null;
    target.mstepTv = null;
    target.mTargetTv = null;
    target.chartContainer = null;
    target.barChart = null;
    target.noDataText = null;
    target.rootLayout = null;
    target.dailyStatus = null;
    target.weeklyStatus = null;
    target.monthlyStatus = null;
    target.totalSleep = null;
    target.mAwake = null;
  }
}
