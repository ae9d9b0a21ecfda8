/*
 * Connects RankingFragment's view fields to views found by id under a given root, and clears them
 * on unbind. Each lookup throws if its id is missing or the view has another type, so the layout
 * must hold all nine ids. No click listeners are set, so unbind only nulls fields. unbind works
 * once, because target is cleared first and a repeat throws.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.minozo.fastrack.R;

public class RankingFragment_ViewBinding implements Unbinder {
  private RankingFragment target;

  @UiThread
  public RankingFragment_ViewBinding(RankingFragment target, View source) {
    // Kept so unbind can clear the same fragment's fields later.
    this.target = target;

    target.mToppersRecyclerView = Utils.findRequiredViewAsType(source, R.id.toppersRecyclerview, "field 'mToppersRecyclerView'", RecyclerView.class);
    target.mNoDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoDataTv'", TextView.class);
    target.mRankChart = Utils.findRequiredViewAsType(source, R.id.rankChart, "field 'mRankChart'", LineChart.class);
    target.mMyRank = Utils.findRequiredViewAsType(source, R.id.myRank, "field 'mMyRank'", TextView.class);
    target.mMySteps = Utils.findRequiredViewAsType(source, R.id.mySteps, "field 'mMySteps'", TextView.class);
    target.mMyName = Utils.findRequiredViewAsType(source, R.id.myName, "field 'mMyName'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mLocLayout = Utils.findRequiredViewAsType(source, R.id.locationLayout, "field 'mLocLayout'", LinearLayout.class);
    target.mTotalUsers = Utils.findRequiredViewAsType(source, R.id.totalUsers, "field 'mTotalUsers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingFragment target = this.target;
    // A null target means unbind already ran; this throws rather than nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToppersRecyclerView = null;
    target.mNoDataTv = null;
    target.mRankChart = null;
    target.mMyRank = null;
    target.mMySteps = null;
    target.mMyName = null;
    target.mLocation = null;
    target.mLocLayout = null;
    target.mTotalUsers = null;
  }
}
