package com.minozo.fastrack.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Binds the views of a TimeLineAdapter.FitnessViewHolder and routes debounced taps on post_share
 * to target.onClick().
 */
public class TimeLineAdapter$FitnessViewHolder_ViewBinding implements Unbinder {
  private TimeLineAdapter.FitnessViewHolder target;

  private View viewPostShare;

  @UiThread
  public TimeLineAdapter$FitnessViewHolder_ViewBinding(final TimeLineAdapter.FitnessViewHolder target, View source) {
    this.target = target;

    View view;
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", RelativeLayout.class);
    target.mTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mTimeStamp'", TextView.class);
    target.mStepsTextView = Utils.findRequiredViewAsType(source, R.id.timeline_steps, "field 'mStepsTextView'", TextView.class);
    target.mCaloriesTextView = Utils.findRequiredViewAsType(source, R.id.timeline_calories, "field 'mCaloriesTextView'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.timeline_distance, "field 'mDistanceTextView'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.imageViewTimeFitnessBg = Utils.findRequiredViewAsType(source, R.id.timeline_fitness_bg, "field 'imageViewTimeFitnessBg'", ImageView.class);
    target.mFitnessBg2 = Utils.findRequiredViewAsType(source, R.id.fitness_bg_2, "field 'mFitnessBg2'", ImageView.class);
    target.mFitnessStatus = Utils.findRequiredViewAsType(source, R.id.fitness_status, "field 'mFitnessStatus'", TextView.class);
    target.mFitnessTitleTextView = Utils.findRequiredViewAsType(source, R.id.fitness_title_text, "field 'mFitnessTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.post_share, "method 'onClick'");
    viewPostShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.FitnessViewHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayot = null;
    target.mTimeStamp = null;
    target.mStepsTextView = null;
    target.mCaloriesTextView = null;
    target.mDistanceTextView = null;
    target.mPostShare = null;
    target.imageViewTimeFitnessBg = null;
    target.mFitnessBg2 = null;
    target.mFitnessStatus = null;
    target.mFitnessTitleTextView = null;

    viewPostShare.setOnClickListener(null);
    viewPostShare = null;
  }
}
