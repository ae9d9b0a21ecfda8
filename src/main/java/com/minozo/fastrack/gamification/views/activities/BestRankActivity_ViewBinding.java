/*
 * Wires BestRankActivity's annotated fields and its close button to views in the activity window
 * and clears them again on unbind. The constructor looks up each required view by id, failing fast
 * when one is missing or has the wrong type. It keeps the close view so unbind can detach its
 * listener. unbind may run only once per binding.
 */
package com.minozo.fastrack.gamification.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class BestRankActivity_ViewBinding implements Unbinder {
  private BestRankActivity target;

  /**
   * Holds the close view so unbind can remove the listener attached in the constructor.
   */
  private View view2131886362;

  @UiThread
  public BestRankActivity_ViewBinding(BestRankActivity target) {
    // Uses the decor view as the search root, so lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BestRankActivity_ViewBinding(final BestRankActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view is not of the given class; the description string
    // names the field in that error.
    target.mToppersRecyclerView = Utils.findRequiredViewAsType(source, R.id.toppersRecyclerview, "field 'mToppersRecyclerView'", RecyclerView.class);
    target.mNoDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoDataTv'", TextView.class);
    target.mBestRank = Utils.findRequiredViewAsType(source, R.id.myRank, "field 'mBestRank'", TextView.class);
    target.mTotalUsers = Utils.findRequiredViewAsType(source, R.id.totalUsers, "field 'mTotalUsers'", TextView.class);
    target.mSteps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'mSteps'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view2131886362 = view;
    // The debouncing listener drops clicks that arrive while a previous click is still being
    // handled, so repeated taps do not call finish more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BestRankActivity target = this.target;
    // A second call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToppersRecyclerView = null;
    target.mNoDataTv = null;
    target.mBestRank = null;
    target.mTotalUsers = null;
    target.mSteps = null;

    // Detaching the listener stops the view from holding the activity through the anonymous
    // listener.
    view2131886362.setOnClickListener(null);
    view2131886362 = null;
  }
}
