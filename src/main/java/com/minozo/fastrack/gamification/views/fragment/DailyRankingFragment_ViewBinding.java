/*
 * Binds the daily-ranking fragment's list and its empty-data text view by id in the constructor,
 * and unbind clears both fields. This binding attaches no click listeners, so it keeps no view
 * references of its own.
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

public class DailyRankingFragment_ViewBinding implements Unbinder {
  private DailyRankingFragment target;

  @UiThread
  public DailyRankingFragment_ViewBinding(DailyRankingFragment target, View source) {
    this.target = target;

    // If either id is missing, the lookup throws IllegalStateException with the quoted field name
    // in the message.
    target.mDaillyRecyclerView = Utils.findRequiredViewAsType(source, R.id.dailyRecyclerview, "field 'mDaillyRecyclerView'", RecyclerView.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDaillyRecyclerView = null;
    target.mNoData = null;
  }
}
