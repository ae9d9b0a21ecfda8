/*
 * Fills the eight view fields of a ShareTimelineActivity.CheckInBasicViewHolder from a layout and
 * clears them again on unbind. Each lookup fails at once with an IllegalStateException naming the
 * field when the id is absent under source or the view has another type. The layout must therefore
 * contain every id listed here, each with the matching widget class.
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

public class ShareTimelineActivity$CheckInBasicViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ShareTimelineActivity.CheckInBasicViewHolder target;

  @UiThread
  public ShareTimelineActivity$CheckInBasicViewHolder_ViewBinding(ShareTimelineActivity.CheckInBasicViewHolder target,
      View source) {
    this.target = target;

    // Lookups search within source only, so ids shared with other holders, such as profile_pic and
    // root_layout, resolve to this row's own views.
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mChangeCheinLoc = Utils.findRequiredViewAsType(source, R.id.change_checkin_loc, "field 'mChangeCheinLoc'", TextView.class);
    target.mColoredLocImg = Utils.findRequiredViewAsType(source, R.id.colored_loc_img, "field 'mColoredLocImg'", ImageView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    target.mCheckInTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'mCheckInTitle'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTimelineActivity.CheckInBasicViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mChangeCheinLoc = null;
    target.mColoredLocImg = null;
    target.mCheckInVicinity = null;
    target.mCheckInTitle = null;
    target.mRootLayout = null;
  }
}
