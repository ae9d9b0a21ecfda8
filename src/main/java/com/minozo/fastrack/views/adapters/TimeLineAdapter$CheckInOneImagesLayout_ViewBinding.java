/*
 * Binds a TimeLineAdapter.CheckInOneImagesLayout holder to its row with a single image slot,
 * image1, plus the profile, locality, timestamp, vicinity, share and root views common to the
 * check-in holders. The constructor assigns eight fields from source and unbind nulls the same
 * eight, after which this binding cannot be reused.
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

public class TimeLineAdapter$CheckInOneImagesLayout_ViewBinding implements Unbinder {
  private TimeLineAdapter.CheckInOneImagesLayout target;

  @UiThread
  public TimeLineAdapter$CheckInOneImagesLayout_ViewBinding(TimeLineAdapter.CheckInOneImagesLayout target,
      View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    // Just one image view is bound here, so a layout that also carries other image IDs still
    // works, because those IDs are never looked up.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mRelativeLayoutShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mRelativeLayoutShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.CheckInOneImagesLayout target = this.target;
    // A repeated unbind throws IllegalStateException, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mPostShare = null;
    target.mCheckInVicinity = null;
    target.imageView1 = null;
    target.mRootLayot = null;
    target.mRelativeLayoutShare = null;
  }
}
