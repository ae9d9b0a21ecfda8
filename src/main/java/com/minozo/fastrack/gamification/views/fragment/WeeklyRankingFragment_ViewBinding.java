/*
 * Fills WeeklyRankingFragment's two view fields, a recycler list and a no-data label, from views
 * found by id under a root view, and nulls them on unbind. A missing id or wrong view type makes
 * the constructor throw. A second unbind throws because target was already cleared.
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

public class WeeklyRankingFragment_ViewBinding implements Unbinder {
  private WeeklyRankingFragment target;

  @UiThread
  public WeeklyRankingFragment_ViewBinding(WeeklyRankingFragment target, View source) {
    this.target = target;

    target.mDaillyRecyclerView = Utils.findRequiredViewAsType(source, R.id.weeklyRecyclerview, "field 'mDaillyRecyclerView'", RecyclerView.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyRankingFragment target = this.target;
    // Guards against repeated unbinding; target is nulled before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDaillyRecyclerView = null;
    target.mNoData = null;
  }
}
