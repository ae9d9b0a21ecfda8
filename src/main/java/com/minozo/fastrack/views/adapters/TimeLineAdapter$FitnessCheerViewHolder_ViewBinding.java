/*
 * Binds a TimeLineAdapter.FitnessCheerViewHolder to its row: the constructor fills seven fields
 * and routes clicks on share_layout to the holder's onClick. The fields are two message TextViews,
 * a timestamp, two background ImageViews, the root RelativeLayout and the share icon. unbind
 * clears those fields, removes the listener and forgets the share view, and it throws if called a
 * second time.
 */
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

public class TimeLineAdapter$FitnessCheerViewHolder_ViewBinding implements Unbinder {
  private TimeLineAdapter.FitnessCheerViewHolder target;

  /**
   * Kept so unbind can reach the share_layout view again; it is the only view this binding holds
   * directly.
   */
  private View view2131886481;

  @UiThread
  public TimeLineAdapter$FitnessCheerViewHolder_ViewBinding(
      final TimeLineAdapter.FitnessCheerViewHolder target, View source) {
    this.target = target;

    View view;
    target.mFitnessCheerMsgTextView = Utils.findRequiredViewAsType(source, R.id.fitnees_cheer_msg, "field 'mFitnessCheerMsgTextView'", TextView.class);
    target.mFitnessFullMsg = Utils.findRequiredViewAsType(source, R.id.fitness_full_desc, "field 'mFitnessFullMsg'", TextView.class);
    target.mSleepTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mSleepTimeStamp'", TextView.class);
    target.mTimeLineCheerBg = Utils.findRequiredViewAsType(source, R.id.timeline_fitness_bg, "field 'mTimeLineCheerBg'", ImageView.class);
    target.mTimeLineCheerBg2 = Utils.findRequiredViewAsType(source, R.id.fitness_bg_2, "field 'mTimeLineCheerBg2'", ImageView.class);
    target.mRootLayot = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayot'", RelativeLayout.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'onClick'");
    view2131886481 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable
    // step, so a rapid double tap reaches target.onClick only once.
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
    TimeLineAdapter.FitnessCheerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFitnessCheerMsgTextView = null;
    target.mFitnessFullMsg = null;
    target.mSleepTimeStamp = null;
    target.mTimeLineCheerBg = null;
    target.mTimeLineCheerBg2 = null;
    target.mRootLayot = null;
    target.mPostShare = null;

    // The listener is removed before the field is nulled, because it captures target and would
    // otherwise keep the holder reachable from the view.
    view2131886481.setOnClickListener(null);
    view2131886481 = null;
  }
}
