/*
 * Connects a TimeLineFTUFragment to its view tree in the same way as the second card's binding: it
 * finds learnAboutBadges and skip, assigns the first to mLearnAboutBadges, and routes both views'
 * clicks through debouncing listeners to onLearnAboutBadgeClick and onSkipClick. unbind nulls
 * target first, which makes any later call throw, then clears the field and detaches both
 * listeners.
 */
package com.minozo.fastrack.timeline.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class TimeLineFTUFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; being null means bindings are already cleared.
   */
  private TimeLineFTUFragment target;

  /**
   * Reference to the learnAboutBadges view, needed by unbind to remove its listener.
   */
  private View view2131887033;

  private View view2131886928;

  @UiThread
  public TimeLineFTUFragment_ViewBinding(final TimeLineFTUFragment target, View source) {
    this.target = target;

    View view;
    // A missing learnAboutBadges id makes this throw, with a message naming both the field and the
    // handler it feeds.
    view = Utils.findRequiredView(source, R.id.learnAboutBadges, "field 'mLearnAboutBadges' and method 'onLearnAboutBadgeClick'");
    // castView checks the found view is a TextView before assigning it, failing with the field
    // name otherwise.
    target.mLearnAboutBadges = Utils.castView(view, R.id.learnAboutBadges, "field 'mLearnAboutBadges'", TextView.class);
    view2131887033 = view;
    // Clicks reach the fragment only through this debounced wrapper, never through a listener set
    // directly on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnAboutBadgeClick();
      }
    });
    // skip is looked up only for its click handler; the fragment declares no field for it.
    view = Utils.findRequiredView(source, R.id.skip, "method 'onSkipClick'");
    view2131886928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineFTUFragment target = this.target;
    // Prevents a second unbind, since the view references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLearnAboutBadges = null;

    // Detaching the listeners breaks the path from the views back to the captured fragment.
    view2131887033.setOnClickListener(null);
    view2131887033 = null;
    view2131886928.setOnClickListener(null);
    view2131886928 = null;
  }
}
