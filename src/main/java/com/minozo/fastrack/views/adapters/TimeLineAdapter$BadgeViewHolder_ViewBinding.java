/*
 * Wires a TimeLineAdapter.BadgeViewHolder to its row layout: the constructor looks up six child
 * views of source by ID, stores each in the holder's fields, and routes clicks on the share_layout
 * view to the holder's onClick. unbind reverses this by nulling those fields and detaching the
 * click listener, and it may run only once after construction.
 */
package com.minozo.fastrack.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class TimeLineAdapter$BadgeViewHolder_ViewBinding implements Unbinder {
  private TimeLineAdapter.BadgeViewHolder target;

  /**
   * Holds the share_layout view so unbind can remove its listener; that listener captures target,
   * so leaving it attached would keep the holder reachable from the view.
   */
  private View view2131886481;

  @UiThread
  public TimeLineAdapter$BadgeViewHolder_ViewBinding(final TimeLineAdapter.BadgeViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is absent from source or the view is not of the given class,
    // and the quoted text names the field in that error message.
    target.mBadgeTitle = Utils.findRequiredViewAsType(source, R.id.badge_title, "field 'mBadgeTitle'", TextView.class);
    target.mSleepTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mSleepTimeStamp'", TextView.class);
    target.mBadgeImage = Utils.findRequiredViewAsType(source, R.id.badge_image, "field 'mBadgeImage'", ImageView.class);
    target.mBadgeDesc = Utils.findRequiredViewAsType(source, R.id.badge_desc, "field 'mBadgeDesc'", TextView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", RelativeLayout.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'onClick'");
    view2131886481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.BadgeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBadgeTitle = null;
    target.mSleepTimeStamp = null;
    target.mBadgeImage = null;
    target.mBadgeDesc = null;
    target.mRootLayot = null;
    target.mPostShare = null;

    view2131886481.setOnClickListener(null);
    view2131886481 = null;
  }
}
