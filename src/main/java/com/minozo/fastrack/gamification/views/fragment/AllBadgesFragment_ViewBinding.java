/*
 * Wires an AllBadgesFragment to its inflated layout and undoes that wiring. The constructor
 * assigns the four required views to the fragment's fields. It also attaches a debounced listener
 * that calls showMyBadgesClick. unbind() nulls those fields and detaches the listener, and a
 * second call throws.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class AllBadgesFragment_ViewBinding implements Unbinder {

  private AllBadgesFragment target;

  /**
   * Holds the show-my-badges view so unbind() can remove its listener.
   */
  private View view2131887035;

  @UiThread
  public AllBadgesFragment_ViewBinding(final AllBadgesFragment target, View source) {
    this.target = target;

    View view;
    target.mBadgesRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.badgesRecyclerView, "field 'mBadgesRecyclerView'",
            RecyclerView.class);
    // The show-my-badges view is both a field and a click target, so it is found once, cast to a
    // Button, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.showMyBadges,
        "field 'mShowMyBadges' and method 'showMyBadgesClick'");
    target.mShowMyBadges = Utils.castView(view, R.id.showMyBadges, "field 'mShowMyBadges'", Button.class);
    view2131887035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyBadgesClick();
      }
    });
    target.mNoBadgesMsg = Utils.findRequiredViewAsType(source, R.id.noBadgesMsg, "field 'mNoBadgesMsg'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBadgesFragment target = this.target;
    // Nulling target first makes any later unbind() call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBadgesRecyclerView = null;
    target.mShowMyBadges = null;
    target.mNoBadgesMsg = null;
    target.mProgressBar = null;

    // The listener is removed from the stored view because the fragment's button field is already
    // null at this point.
    view2131887035.setOnClickListener(null);
    view2131887035 = null;
  }
}
