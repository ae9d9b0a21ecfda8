/*
 * Fills the six view fields of a ShareTimelineActivity.FitnessCheerViewHolder and empties them
 * again on unbind. The fields are the cheer message, full description, timestamp, background
 * image, root RelativeLayout and profile picture. The constructor does every lookup at once, so
 * the layout passed as source must already hold all six ids.
 */
package com.minozo.fastrack.timeline.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ShareTimelineActivity$FitnessCheerViewHolder_ViewBinding implements Unbinder {
  /**
   * Only reference to the holder; null after unbind.
   */
  private ShareTimelineActivity.FitnessCheerViewHolder target;

  @UiThread
  public ShareTimelineActivity$FitnessCheerViewHolder_ViewBinding(ShareTimelineActivity.FitnessCheerViewHolder target,
      View source) {
    this.target = target;

    target.mFitnessCheerMsgTextView = Utils.findRequiredViewAsType(source, R.id.fitnees_cheer_msg, "field 'mFitnessCheerMsgTextView'", TextView.class);
    target.mFitnessFullMsg = Utils.findRequiredViewAsType(source, R.id.fitness_full_desc, "field 'mFitnessFullMsg'", TextView.class);
    target.mSleepTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mSleepTimeStamp'", TextView.class);
    // The background is looked up by timeline_fitness_bg and must be an ImageView, as in the
    // fitness holder binding.
    target.mTimeLineCheerBg = Utils.findRequiredViewAsType(source, R.id.timeline_fitness_bg, "field 'mTimeLineCheerBg'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", RelativeLayout.class);
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTimelineActivity.FitnessCheerViewHolder target = this.target;
    // Prevents clearing twice: once target is null, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFitnessCheerMsgTextView = null;
    target.mFitnessFullMsg = null;
    target.mSleepTimeStamp = null;
    target.mTimeLineCheerBg = null;
    target.mRootLayot = null;
    target.mProfilePic = null;
  }
}
