/*
 * Looks up the five child views of a daily ranking row by resource id and stores them in the
 * matching fields of a DailyRankingAdapter.AllBadgesHolder, then clears those fields again on
 * unbind. The constructor does the binding; unbind releases the views and works only once, because
 * it nulls its holder reference first and a second call then throws.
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

public class DailyRankingAdapter$AllBadgesHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private DailyRankingAdapter.AllBadgesHolder target;

  @UiThread
  public DailyRankingAdapter$AllBadgesHolder_ViewBinding(DailyRankingAdapter.AllBadgesHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted field name goes into that error message.
    target.mRankObtainedDate = Utils.findRequiredViewAsType(source, R.id.rankObtainedDate, "field 'mRankObtainedDate'", TextView.class);
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.baseLayout, "field 'mBaseLayout'", RelativeLayout.class);
    target.mMinUser = Utils.findRequiredViewAsType(source, R.id.min, "field 'mMinUser'", TextView.class);
    target.mMaxUser = Utils.findRequiredViewAsType(source, R.id.max, "field 'mMaxUser'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRankingAdapter.AllBadgesHolder target = this.target;
    // A second unbind lands here because the reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.mRankObtainedDate = null;
    target.mBaseLayout = null;
    target.mMinUser = null;
    target.mMaxUser = null;
    target.mLocation = null;
  }
}
