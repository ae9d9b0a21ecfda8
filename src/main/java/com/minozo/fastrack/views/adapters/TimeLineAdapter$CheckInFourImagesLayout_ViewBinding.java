/*
 * Binds a TimeLineAdapter.CheckInFourImagesLayout holder to its row, assigning eleven fields from
 * child views of source in the constructor and clearing them in unbind. No listeners are
 * installed, so unbind only has to null fields; it must be called at most once, because the first
 * call drops the target reference it relies on.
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

public class TimeLineAdapter$CheckInFourImagesLayout_ViewBinding implements Unbinder {
  private TimeLineAdapter.CheckInFourImagesLayout target;

  @UiThread
  public TimeLineAdapter$CheckInFourImagesLayout_ViewBinding(TimeLineAdapter.CheckInFourImagesLayout target,
      View source) {
    this.target = target;

    // Lookups run in field order and stop at the first failure, which leaves the earlier fields of
    // target already set.
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    // Only image1 through image4 are looked up: an image5 in the layout is ignored, but a missing
    // one of these four throws during construction.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageView4'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mRelativeLayoutShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mRelativeLayoutShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.CheckInFourImagesLayout target = this.target;
    // Copying this.target into a local before nulling it lets the method clear the binding's
    // reference and still reach the holder's fields below.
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
    target.mRootLayot = null;
    target.mRelativeLayoutShare = null;
  }
}
