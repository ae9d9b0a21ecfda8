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
import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;

/**
 * Binds the step progress, chart, date strip and history views of FitnessActivity.
 */
public class FitnessActivity_ViewBinding implements Unbinder {
  private FitnessActivity target;

  @UiThread
  public FitnessActivity_ViewBinding(FitnessActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FitnessActivity_ViewBinding(FitnessActivity target, View source) {
    this.target = target;

    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barChart'", BarChart.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.fitnesshistory_chart, "field 'chartContainer'", LinearLayout.class);
    target.mMonthlyViewPager = Utils.findRequiredViewAsType(source, R.id.graph_view_pager, "field 'mMonthlyViewPager'", ViewPager.class);
    target.mFitnessProgressBar = Utils.findRequiredViewAsType(source, R.id.fitness_progress_bar, "field 'mFitnessProgressBar'", CircularProgressBar.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIcon'", ImageView.class);
    target.mCaloriesIcon = Utils.findRequiredViewAsType(source, R.id.calories_icon, "field 'mCaloriesIcon'", ImageView.class);
    target.mDistanceIcon = Utils.findRequiredViewAsType(source, R.id.distance_icon, "field 'mDistanceIcon'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_icon, "field 'mEdit'", ImageView.class);
    target.mCaloriesLayout = Utils.findRequiredViewAsType(source, R.id.calories_layout, "field 'mCaloriesLayout'", LinearLayout.class);
    target.mDistanceLayout = Utils.findRequiredViewAsType(source, R.id.distance_layout, "field 'mDistanceLayout'", LinearLayout.class);
    target.mDataTextview = Utils.findRequiredViewAsType(source, R.id.data, "field 'mDataTextview'", TextView.class);
    target.mGoalPercentage = Utils.findRequiredViewAsType(source, R.id.goal_percentage, "field 'mGoalPercentage'", TextView.class);
    target.mTargetSteps = Utils.findRequiredViewAsType(source, R.id.target_steps, "field 'mTargetSteps'", TextView.class);
    target.mCalories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'mCalories'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mCalender = Utils.findRequiredViewAsType(source, R.id.calender, "field 'mCalender'", ImageView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mDate1 = Utils.findRequiredViewAsType(source, R.id.date1, "field 'mDate1'", TextView.class);
    target.mDate2 = Utils.findRequiredViewAsType(source, R.id.date2, "field 'mDate2'", TextView.class);
    target.mDate3 = Utils.findRequiredViewAsType(source, R.id.date3, "field 'mDate3'", TextView.class);
    target.mDate4 = Utils.findRequiredViewAsType(source, R.id.date4, "field 'mDate4'", TextView.class);
    target.mDate5 = Utils.findRequiredViewAsType(source, R.id.date5, "field 'mDate5'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mHistory = Utils.findRequiredViewAsType(source, R.id.history, "field 'mHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataTv = null;
    target.barChart = null;
    target.chartContainer = null;
    target.mMonthlyViewPager = null;
    target.mFitnessProgressBar = null;
    target.mShareIcon = null;
    target.mCaloriesIcon = null;
    target.mDistanceIcon = null;
    target.mEdit = null;
    target.mCaloriesLayout = null;
    target.mDistanceLayout = null;
    target.mDataTextview = null;
    target.mGoalPercentage = null;
    target.mTargetSteps = null;
    target.mCalories = null;
    target.mDistance = null;
    target.mCalender = null;
    target.mDay = null;
    target.mDate1 = null;
    target.mDate2 = null;
    target.mDate3 = null;
    target.mDate4 = null;
    target.mDate5 = null;
    target.mToolBar = null;
    target.mHistory = null;
  }
}
