/*
 * Binds LeaderBoardNotificationActivity's notification container to its view and clears the
 * binding on unbind. The lookup fails when the id is missing or the view is not a FrameLayout.
 */
package com.minozo.fastrack.gamification.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class LeaderBoardNotificationActivity_ViewBinding implements Unbinder {
  private LeaderBoardNotificationActivity target;

  @UiThread
  public LeaderBoardNotificationActivity_ViewBinding(LeaderBoardNotificationActivity target) {
    // Searches from the decor view, so the whole activity window is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderBoardNotificationActivity_ViewBinding(LeaderBoardNotificationActivity target,
      View source) {
    this.target = target;

    // The description string names the field in the error thrown on a failed lookup.
    target.notificationContainer = Utils.findRequiredViewAsType(source, R.id.notification_container, "field 'notificationContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderBoardNotificationActivity target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationContainer = null;
  }
}
