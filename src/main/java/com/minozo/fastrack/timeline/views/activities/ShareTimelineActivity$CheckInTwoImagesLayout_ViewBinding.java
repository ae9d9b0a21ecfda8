/*
 * Binds eight views of a two-image check-in row into a
 * ShareTimelineActivity.CheckInTwoImagesLayout holder and clears them on unbind. Lookups run in
 * the order written and stop at the first id that is missing or of the wrong type. A failing
 * layout can therefore leave the holder partly filled.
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

public class ShareTimelineActivity$CheckInTwoImagesLayout_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private ShareTimelineActivity.CheckInTwoImagesLayout target;

  @UiThread
  public ShareTimelineActivity$CheckInTwoImagesLayout_ViewBinding(ShareTimelineActivity.CheckInTwoImagesLayout target,
      View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    // Only image1 and image2 are bound. A layout holding image3 or more is accepted, but those
    // extra views stay unbound here.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mCheckInTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'mCheckInTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTimelineActivity.CheckInTwoImagesLayout target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mCheckInVicinity = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.mRootLayot = null;
    target.mCheckInTitle = null;
  }
}
