/*
 * Binds a TimeLineAdapter.CheckInFiveImagesLayout holder to its row: the constructor fills twelve
 * fields from child views of source, including five image slots image1 through image5, and unbind
 * sets every one of them back to null. The four-, three-, two- and one-image bindings follow the
 * same pattern with fewer image slots, so a layout used for this holder must contain all five
 * image IDs or construction throws.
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

public class TimeLineAdapter$CheckInFiveImagesLayout_ViewBinding implements Unbinder {
  private TimeLineAdapter.CheckInFiveImagesLayout target;

  @UiThread
  public TimeLineAdapter$CheckInFiveImagesLayout_ViewBinding(TimeLineAdapter.CheckInFiveImagesLayout target,
      View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mCheckInLocality = Utils.findRequiredViewAsType(source, R.id.checkin_locality, "field 'mCheckInLocality'", TextView.class);
    target.mCheckInTimestamp = Utils.findRequiredViewAsType(source, R.id.checkin_timestamp, "field 'mCheckInTimestamp'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.mCheckInVicinity = Utils.findRequiredViewAsType(source, R.id.checkin_vicinity, "field 'mCheckInVicinity'", TextView.class);
    // The five image slots map in order to image1 through image5; if the row layout lacks any of
    // them, findRequiredViewAsType throws and the binding is never completed.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'imageView5'", ImageView.class);
    // Here root_layout must be a LinearLayout, whereas the badge and fitness holders bind the same
    // ID as a RelativeLayout, so each holder needs the layout variant that matches its type.
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", LinearLayout.class);
    target.mRelativeLayoutShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mRelativeLayoutShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.CheckInFiveImagesLayout target = this.target;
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
    target.mRelativeLayoutShare = null;
  }
}
