/*
 * Binds nine views of a fitness row to a ShareTimelineActivity.FitnessViewHolder and nulls them
 * all on unbind: title, timestamp, background image, steps, calories, distance, status, root
 * RelativeLayout and profile picture. The constructor assigns each field right after its lookup.
 * unbind copies the target, marks the binding cleared, then resets the fields, so calling it twice
 * throws.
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

public class ShareTimelineActivity$FitnessViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private ShareTimelineActivity.FitnessViewHolder target;

  @UiThread
  public ShareTimelineActivity$FitnessViewHolder_ViewBinding(ShareTimelineActivity.FitnessViewHolder target,
      View source) {
    this.target = target;

    target.mFitnessTitleTextView = Utils.findRequiredViewAsType(source, R.id.fitness_title_text, "field 'mFitnessTitleTextView'", TextView.class);
    // The timestamp uses the timeline_timestam id, which the badge and cheer bindings also look
    // up, each within its own source view.
    target.mTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mTimeStamp'", TextView.class);
    target.imageViewTimeFitnessBg = Utils.findRequiredViewAsType(source, R.id.timeline_fitness_bg, "field 'imageViewTimeFitnessBg'", ImageView.class);
    target.mStepsTextView = Utils.findRequiredViewAsType(source, R.id.timeline_steps, "field 'mStepsTextView'", TextView.class);
    target.mCaloriesTextView = Utils.findRequiredViewAsType(source, R.id.timeline_calories, "field 'mCaloriesTextView'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.timeline_distance, "field 'mDistanceTextView'", TextView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", RelativeLayout.class);
    target.mFitnessStatus = Utils.findRequiredViewAsType(source, R.id.fitness_status, "field 'mFitnessStatus'", TextView.class);
    // The profile image here is found by profile_picture, not profile_pic, so this layout must
    // define that id.
    target.mProfilePictureImageView = Utils.findRequiredViewAsType(source, R.id.profile_picture, "field 'mProfilePictureImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTimelineActivity.FitnessViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is already marked spent when the resets below run.
    this.target = null;

    target.mFitnessTitleTextView = null;
    target.mTimeStamp = null;
    target.imageViewTimeFitnessBg = null;
    target.mStepsTextView = null;
    target.mCaloriesTextView = null;
    target.mDistanceTextView = null;
    target.mRootLayot = null;
    target.mFitnessStatus = null;
    target.mProfilePictureImageView = null;
  }
}
