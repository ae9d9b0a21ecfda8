package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Binds the toolbar, timeline list, empty view and check-in buttons of TimeLineActivity.
 */
public class TimeLineActivity_ViewBinding implements Unbinder {
  private TimeLineActivity target;

  @UiThread
  public TimeLineActivity_ViewBinding(TimeLineActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeLineActivity_ViewBinding(TimeLineActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerViewTimeLine = Utils.findRequiredViewAsType(source, R.id.recyclerview_timeline, "field 'mRecyclerViewTimeLine'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mCheckInCurrentLocation = Utils.findRequiredViewAsType(source, R.id.checkin_current_location, "field 'mCheckInCurrentLocation'", ImageView.class);
    target.mCheckInPin = Utils.findRequiredViewAsType(source, R.id.checkin_current_location_pin, "field 'mCheckInPin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerViewTimeLine = null;
    target.mEmptyLayout = null;
    target.mCheckInCurrentLocation = null;
    target.mCheckInPin = null;
  }
}
