/*
 * Binds a three-image check-in row into a ShareTimelineActivity.CheckInThreeImagesLayout holder:
 * four check-in texts, the profile picture, the title, the root LinearLayout and image1 to image3.
 * Views are found beneath the source view passed in and assigned straight to the holder's fields.
 * unbind releases them and may be called only once.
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

public class ShareTimelineActivity$CheckInThreeImagesLayout_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind.
   */
  private ShareTimelineActivity.CheckInThreeImagesLayout target;

  @UiThread
  public ShareTimelineActivity$CheckInThreeImagesLayout_ViewBinding(ShareTimelineActivity.CheckInThreeImagesLayout target,
      View source) {
    this.target = target;

    // Each call looks up the id under source and casts the view to the given class. The quoted
    // text is used only in the exception message when that fails.
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mCheckInTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'mCheckInTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before this.target is cleared, so the lines below can still reach the
    // holder.
    ShareTimelineActivity.CheckInThreeImagesLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the holder's references to the bound views.
    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mCheckInVicinity = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.mRootLayot = null;
    target.mCheckInTitle = null;
  }
}
