/*
 * Binds LeaderBoardActivity's container and location icon to views in its window and routes clicks
 * on the icon to onLocationClick. The constructor looks up both required views, failing when
 * either is missing or of the wrong type. It keeps the icon view so unbind can detach its click
 * listener. unbind clears the fields and may run only once.
 */
package com.minozo.fastrack.gamification.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class LeaderBoardActivity_ViewBinding implements Unbinder {
  private LeaderBoardActivity target;

  /**
   * Kept so unbind can remove the click listener from the location icon.
   */
  private View view2131886564;

  @UiThread
  public LeaderBoardActivity_ViewBinding(LeaderBoardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderBoardActivity_ViewBinding(final LeaderBoardActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContainer'", FrameLayout.class);
    // One lookup serves both the field and the click method, so the error description names both.
    view = Utils.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onLocationClick'");
    // castView checks that the found view is an ImageView before assigning it.
    target.mLocation = Utils.castView(view, R.id.location, "field 'mLocation'", ImageView.class);
    view2131886564 = view;
    // Debouncing drops a second tap while the first is still being handled, so the address screen
    // is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLocationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderBoardActivity target = this.target;
    // Throws when called a second time, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mLocation = null;

    // Removing the listener lets the icon stop referencing the activity.
    view2131886564.setOnClickListener(null);
    view2131886564 = null;
  }
}
