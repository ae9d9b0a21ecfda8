/*
 * Connects LeaderBoardFTUFragment to its layout. The constructor binds the learn-about-badges text
 * view to its field and attaches debounced click listeners to that view and to the skip button,
 * forwarding taps to the fragment's two handlers. unbind is valid once; it clears the field and
 * removes both listeners.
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

public class LeaderBoardFTUFragment_ViewBinding implements Unbinder {
  private LeaderBoardFTUFragment target;

  private View learnAboutBadgesView;

  private View skipView;

  @UiThread
  public LeaderBoardFTUFragment_ViewBinding(final LeaderBoardFTUFragment target, View source) {
    this.target = target;

    View view;
    // Found untyped first so the same view can be cast into the field and also receive the
    // listener; a missing id throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.learnAboutBadges, "field 'mLearnAboutBadges' and method 'onLearnAboutBadgeClick'");
    target.mLearnAboutBadges = Utils.castView(view, R.id.learnAboutBadges, "field 'mLearnAboutBadges'", TextView.class);
    learnAboutBadgesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLearnAboutBadgeClick();
      }
    });
    // Skip has no field, so only the view reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.skip, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderBoardFTUFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLearnAboutBadges = null;

    // Removing the listeners drops their captured reference to the fragment.
    learnAboutBadgesView.setOnClickListener(null);
    learnAboutBadgesView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
