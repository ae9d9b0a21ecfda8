/*
 * Connects a MonthlyRankingFragment to its inflated view. The constructor finds the recycler view
 * and the no-data text by id and stores them in the fragment's fields. unbind clears those fields
 * again, so the fragment no longer holds the views.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class MonthlyRankingFragment_ViewBinding implements Unbinder {
  private MonthlyRankingFragment target;

  @UiThread
  public MonthlyRankingFragment_ViewBinding(MonthlyRankingFragment target, View source) {
    this.target = target;

    target.mDaillyRecyclerView = Utils.findRequiredViewAsType(source, R.id.monthlyRecyclerview, "field 'mDaillyRecyclerView'", RecyclerView.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyRankingFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDaillyRecyclerView = null;
    target.mNoData = null;
  }
}
