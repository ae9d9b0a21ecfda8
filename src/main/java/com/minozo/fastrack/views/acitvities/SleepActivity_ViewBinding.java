package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
 * Binds the sleep progress, chart, date strip and history views of SleepActivity.
 */
public class SleepActivity_ViewBinding implements Unbinder {
  private SleepActivity target;

  @UiThread
  public SleepActivity_ViewBinding(SleepActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepActivity_ViewBinding(SleepActivity target, View source) {
    this.target = target;

    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barChart'", BarChart.class);
    target.mSleepProgressBar = Utils.findRequiredViewAsType(source, R.id.sleep_progress_bar, "field 'mSleepProgressBar'", CircularProgressBar.class);
    target.mGoalPercentage = Utils.findRequiredViewAsType(source, R.id.goal_percentage, "field 'mGoalPercentage'", TextView.class);
    target.mDataTextview = Utils.findRequiredViewAsType(source, R.id.data, "field 'mDataTextview'", TextView.class);
    target.mTargetSleep = Utils.findRequiredViewAsType(source, R.id.target_sleep, "field 'mTargetSleep'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
    target.mDeepSleep = Utils.findRequiredViewAsType(source, R.id.deepSleep, "field 'mDeepSleep'", TextView.class);
    target.mAwakeSleep = Utils.findRequiredViewAsType(source, R.id.awake, "field 'mAwakeSleep'", TextView.class);
    target.mLightSleep = Utils.findRequiredViewAsType(source, R.id.lightSleep, "field 'mLightSleep'", TextView.class);
    target.mHistory = Utils.findRequiredViewAsType(source, R.id.history, "field 'mHistory'", LinearLayout.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.sleephistory_chart, "field 'chartContainer'", LinearLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_icon, "field 'mEdit'", ImageView.class);
    target.mDate1 = Utils.findRequiredViewAsType(source, R.id.date1, "field 'mDate1'", TextView.class);
    target.mDate2 = Utils.findRequiredViewAsType(source, R.id.date2, "field 'mDate2'", TextView.class);
    target.mDate3 = Utils.findRequiredViewAsType(source, R.id.date3, "field 'mDate3'", TextView.class);
    target.mDate4 = Utils.findRequiredViewAsType(source, R.id.date4, "field 'mDate4'", TextView.class);
    target.mDate5 = Utils.findRequiredViewAsType(source, R.id.date5, "field 'mDate5'", TextView.class);
    target.mCalender = Utils.findRequiredViewAsType(source, R.id.calender, "field 'mCalender'", ImageView.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
    target.mSleepProgressBar = null;
    target.mGoalPercentage = null;
    target.mDataTextview = null;
    target.mTargetSleep = null;
    target.mDay = null;
    target.noDataTv = null;
    target.mDeepSleep = null;
    target.mAwakeSleep = null;
    target.mLightSleep = null;
    target.mHistory = null;
    target.chartContainer = null;
    target.mToolBar = null;
    target.mEdit = null;
    target.mDate1 = null;
    target.mDate2 = null;
    target.mDate3 = null;
    target.mDate4 = null;
    target.mDate5 = null;
    target.mCalender = null;
    target.mShareIcon = null;
  }
}
