/*
 * Binds RankingActivity's spinner field and routes clicks on the filter view to onFilterClick. The
 * constructor looks up both required views and keeps the filter view so unbind can detach its
 * listener. unbind clears the field and the listener and may run only once.
 */
package com.minozo.fastrack.gamification.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  /**
   * Kept so unbind can remove the click listener from the filter view.
   */
  private View view2131886634;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    View view;
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    // The filter view is bound only for its click method, so no field receives it.
    view = Utils.findRequiredView(source, R.id.filter, "method 'onFilterClick'");
    view2131886634 = view;
    // Debouncing ignores a second tap while the first is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;

    // Clearing the listener stops the filter view from referencing the activity after unbind.
    view2131886634.setOnClickListener(null);
    view2131886634 = null;
  }
}
