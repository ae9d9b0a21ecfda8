/*
 * Wires ten views of a four-image check-in row into a
 * ShareTimelineActivity.CheckInFourImagesLayout holder and clears them on unbind. Compared with
 * the five-image binding, it omits post_share and image5, so among the image ids its layout needs
 * only image1 to image4. The constructor must finish before any field is read, and after unbind
 * the holder's view fields are null again.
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

public class ShareTimelineActivity$CheckInFourImagesLayout_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; null marks the binding as spent.
   */
  private ShareTimelineActivity.CheckInFourImagesLayout target;

  @UiThread
  public ShareTimelineActivity$CheckInFourImagesLayout_ViewBinding(ShareTimelineActivity.CheckInFourImagesLayout target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class raises an IllegalStateException whose message
    // names the field, taken from the description string passed here.
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageView4'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mCheckInTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'mCheckInTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so this.target can be nulled before the fields are cleared.
    ShareTimelineActivity.CheckInFourImagesLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mCheckInVicinity = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.mRootLayot = null;
    target.mCheckInTitle = null;
  }
}
