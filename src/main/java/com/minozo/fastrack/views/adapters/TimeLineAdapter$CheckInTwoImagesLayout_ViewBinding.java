/*
 * Binds a TimeLineAdapter.CheckInTwoImagesLayout holder to its row: nine fields, including the
 * image slots image1 and image2, are looked up in source and assigned in the constructor, and
 * unbind sets all nine back to null. Every lookup is required, so a layout that lacks a listed ID,
 * or uses a different view class for it, fails when the binding is created rather than later when
 * the holder is filled.
 */
package com.minozo.fastrack.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class TimeLineAdapter$CheckInTwoImagesLayout_ViewBinding implements Unbinder {
  private TimeLineAdapter.CheckInTwoImagesLayout target;

  @UiThread
  public TimeLineAdapter$CheckInTwoImagesLayout_ViewBinding(TimeLineAdapter.CheckInTwoImagesLayout target,
      View source) {
    this.target = target;

    // source is the row's root view and IDs are resolved within its hierarchy, so views with the
    // same ID in other rows are not picked up.
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mRelativeLayoutShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mRelativeLayoutShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.CheckInTwoImagesLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first marks the binding as spent before any holder field is cleared.
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mPostShare = null;
    target.mCheckInVicinity = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.mRootLayot = null;
    target.mRelativeLayoutShare = null;
  }
}
