/*
 * Wires the myBadges and close views of a MultipleBadgeNotificationFragment to its onMyBadgesClick
 * and onCloseClick methods through debouncing click listeners. Each view is kept in a field so
 * that unbind can later detach its listener.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class MultipleBadgeNotificationFragment_ViewBinding implements Unbinder {
  private MultipleBadgeNotificationFragment target;

  private View view2131887098;

  private View view2131886362;

  @UiThread
  public MultipleBadgeNotificationFragment_ViewBinding(final MultipleBadgeNotificationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a layout without the view fails when
    // the binding is built, not at the first click.
    view = Utils.findRequiredView(source, R.id.myBadges, "method 'onMyBadgesClick'");
    view2131887098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyBadgesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view2131886362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // no longer reference it.
    view2131887098.setOnClickListener(null);
    view2131887098 = null;
    view2131886362.setOnClickListener(null);
    view2131886362 = null;
  }
}
