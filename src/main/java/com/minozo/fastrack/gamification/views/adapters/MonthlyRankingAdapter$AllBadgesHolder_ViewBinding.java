/*
 * Looks up four child views of a monthly ranking row (date, base layout, min and max) by resource
 * id into a MonthlyRankingAdapter.AllBadgesHolder, and nulls them on unbind. As with any Unbinder
 * here, unbind clears its holder reference first, so a second call throws IllegalStateException.
 */
package com.minozo.fastrack.gamification.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class MonthlyRankingAdapter$AllBadgesHolder_ViewBinding implements Unbinder {
  private MonthlyRankingAdapter.AllBadgesHolder target;

  @UiThread
  public MonthlyRankingAdapter$AllBadgesHolder_ViewBinding(
      MonthlyRankingAdapter.AllBadgesHolder target, View source) {
    this.target = target;

    // Throws if the id is absent under source or the view has another class; the quoted field name
    // appears in the error.
    target.mRankObtainedDate = Utils.findRequiredViewAsType(source, R.id.rankObtainedDate, "field 'mRankObtainedDate'", TextView.class);
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'mBaseLayout'", RelativeLayout.class);
    target.mMinUser = Utils.findRequiredViewAsType(source, R.id.min, "field 'mMinUser'", TextView.class);
    target.mMaxUser = Utils.findRequiredViewAsType(source, R.id.max, "field 'mMaxUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyRankingAdapter.AllBadgesHolder target = this.target;
    // Reached on a repeated unbind, after the reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the row views.
    target.mRankObtainedDate = null;
    target.mBaseLayout = null;
    target.mMinUser = null;
    target.mMaxUser = null;
  }
}
