/*
 * Attaches a TimeLineAdapter.CheckInBasicViewHolder to its inflated row by looking up nine child
 * views of source and assigning them to the holder's fields, and unbind clears the same fields
 * again. Unlike the badge and fitness bindings, share_layout is stored here as a RelativeLayout
 * field rather than given a click listener, so this binding installs no click handling at all.
 */
package com.minozo.fastrack.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class TimeLineAdapter$CheckInBasicViewHolder_ViewBinding implements Unbinder {
  private TimeLineAdapter.CheckInBasicViewHolder target;

  @UiThread
  public TimeLineAdapter$CheckInBasicViewHolder_ViewBinding(TimeLineAdapter.CheckInBasicViewHolder target,
      View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mChangeCheinLoc = Utils.findRequiredViewAsType(source, R.id.change_checkin_loc, "field 'mChangeCheinLoc'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.mColoredLocImg = Utils.findRequiredViewAsType(source, R.id.colored_loc_img, "field 'mColoredLocImg'", ImageView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    target.mRelativeLayoutChangeCheckIn = Utils.findRequiredViewAsType(source, R.id.change_checkin_loc_layout, "field 'mRelativeLayoutChangeCheckIn'", RelativeLayout.class);
    // Both post_share and share_layout are bound as separate fields, and the lookup throws if
    // share_layout is not actually a RelativeLayout in the row's layout.
    target.mRelativeLayoutShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mRelativeLayoutShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.CheckInBasicViewHolder target = this.target;
    // A null target means unbind already ran; clearing this.target before the fields makes any
    // second call fail here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePic = null;
    target.mCheckInLocality = null;
    target.mCheckInTimestamp = null;
    target.mChangeCheinLoc = null;
    target.mPostShare = null;
    target.mColoredLocImg = null;
    target.mCheckInVicinity = null;
    target.mRelativeLayoutChangeCheckIn = null;
    target.mRelativeLayoutShare = null;
  }
}
