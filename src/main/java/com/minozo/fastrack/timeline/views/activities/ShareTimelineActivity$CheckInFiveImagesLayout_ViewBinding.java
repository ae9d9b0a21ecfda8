/*
 * Connects a ShareTimelineActivity.CheckInFiveImagesLayout holder to twelve views of its layout:
 * the check-in texts, the profile picture, a share image, the root LinearLayout and five image
 * slots. The constructor performs every lookup up front and assigns each result into the holder.
 * unbind detaches the holder and nulls each of those fields, so the holder's views are usable only
 * between the two calls.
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

public class ShareTimelineActivity$CheckInFiveImagesLayout_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which holder to clear.
   */
  private ShareTimelineActivity.CheckInFiveImagesLayout target;

  /**
   * Expected to run on the main thread, where Android views are accessed.
   */
  @UiThread
  public ShareTimelineActivity$CheckInFiveImagesLayout_ViewBinding(ShareTimelineActivity.CheckInFiveImagesLayout target,
      View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    // image1 through image5 are assigned in order to imageView1 through imageView5. A layout with
    // fewer of these ids throws here: for example, a missing image5 fails on the fifth call after
    // the first four fields have already been set.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'imageView5'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mCheckInTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'mCheckInTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTimelineActivity.CheckInFiveImagesLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mPostShare = null;
    target.mCheckInVicinity = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.mRootLayot = null;
    target.mCheckInTitle = null;
  }
}
