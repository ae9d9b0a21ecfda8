/*
 * Binds the badges text view of a NoBadgesFragment both as a field and as the trigger for
 * onBadgeClick. The view is kept so that unbind can remove its click listener.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class NoBadgesFragment_ViewBinding implements Unbinder {
  private NoBadgesFragment target;

  private View view2131887100;

  @UiThread
  public NoBadgesFragment_ViewBinding(final NoBadgesFragment target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both uses. castView then checks that the view really is a
    // TextView and fails with the given description if it is not.
    view = Utils.findRequiredView(source, R.id.badges, "field 'mBadges' and method 'onBadgeClick'");
    target.mBadges = Utils.castView(view, R.id.badges, "field 'mBadges'", TextView.class);
    view2131887100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBadgeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoBadgesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBadges = null;

    view2131887100.setOnClickListener(null);
    view2131887100 = null;
  }
}
