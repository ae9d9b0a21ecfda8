/*
 * Binds the six views of a ShareTimelineActivity.BadgeViewHolder to its fields and later releases
 * them. The constructor looks up each view by id under the given source view and writes it
 * straight into the holder's fields. unbind reverses that by nulling the same fields, and it may
 * run only once per binding object.
 */
package com.minozo.fastrack.timeline.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ShareTimelineActivity$BadgeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ShareTimelineActivity.BadgeViewHolder target;

  @UiThread
  public ShareTimelineActivity$BadgeViewHolder_ViewBinding(ShareTimelineActivity.BadgeViewHolder target,
      View source) {
    this.target = target;

    target.mBadgeTitle = Utils.findRequiredViewAsType(source, R.id.badge_title, "field 'mBadgeTitle'", TextView.class);
    target.mSleepTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mSleepTimeStamp'", TextView.class);
    target.mBadgeImage = Utils.findRequiredViewAsType(source, R.id.badge_image, "field 'mBadgeImage'", ImageView.class);
    target.mBadgeDesc = Utils.findRequiredViewAsType(source, R.id.badge_desc, "field 'mBadgeDesc'", TextView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", RelativeLayout.class);
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTimelineActivity.BadgeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBadgeTitle = null;
    target.mSleepTimeStamp = null;
    target.mBadgeImage = null;
    target.mBadgeDesc = null;
    target.mRootLayot = null;
    target.mProfilePic = null;
  }
}
