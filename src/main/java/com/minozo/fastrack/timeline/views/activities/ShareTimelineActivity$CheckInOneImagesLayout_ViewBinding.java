/*
 * Binds the seven views of a single-image check-in row to a
 * ShareTimelineActivity.CheckInOneImagesLayout holder, then nulls them on unbind. Only image1 is
 * looked up among the image slots. The text fields, profile picture, title and root LinearLayout
 * use the same ids as the other check-in bindings.
 */
package com.minozo.fastrack.timeline.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ShareTimelineActivity$CheckInOneImagesLayout_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; reset to null by unbind.
   */
  private ShareTimelineActivity.CheckInOneImagesLayout target;

  @UiThread
  public ShareTimelineActivity$CheckInOneImagesLayout_ViewBinding(ShareTimelineActivity.CheckInOneImagesLayout target,
      View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    // Must be an ImageView in the layout; any other widget class makes this cast check throw.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mCheckInTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'mCheckInTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTimelineActivity.CheckInOneImagesLayout target = this.target;
    // Guards against a repeat call: the first unbind nulls target, so a second one throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mCheckInVicinity = null;
    target.imageView1 = null;
    target.mRootLayot = null;
    target.mCheckInTitle = null;
  }
}
