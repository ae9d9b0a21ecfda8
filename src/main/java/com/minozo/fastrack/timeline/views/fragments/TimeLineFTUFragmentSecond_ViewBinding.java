/*
 * Connects a TimeLineFTUFragmentSecond to its inflated layout. The constructor looks up the
 * learnAboutBadges and skip views, stores the first in the fragment's field, and attaches
 * debouncing click listeners that forward to the fragment's handlers. unbind reverses every step,
 * clearing the field and both listeners. It can run once; a second call throws because target has
 * already been nulled.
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

public class TimeLineFTUFragmentSecond_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as the marker that bindings are
   * still live.
   */
  private TimeLineFTUFragmentSecond target;

  /**
   * Holds the learnAboutBadges view only so unbind can detach its listener later.
   */
  private View view2131887033;

  private View view2131886928;

  @UiThread
  public TimeLineFTUFragmentSecond_ViewBinding(final TimeLineFTUFragmentSecond target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent; the one view serves as
    // both the bound field and the click source.
    view = Utils.findRequiredView(source, R.id.learnAboutBadges, "field 'mLearnAboutBadges' and method 'onLearnAboutBadgeClick'");
    target.mLearnAboutBadges = Utils.castView(view, R.id.learnAboutBadges, "field 'mLearnAboutBadges'", TextView.class);
    view2131887033 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one double tap
    // does not run the navigate-and-finish handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnAboutBadgeClick();
      }
    });
    // skip has no field on the fragment, so only its view reference is kept, for later listener
    // removal.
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
    TimeLineFTUFragmentSecond target = this.target;
    // Fails fast on a repeated unbind rather than dereferencing null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLearnAboutBadges = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the fragment.
    view2131887033.setOnClickListener(null);
    view2131887033 = null;
    view2131886928.setOnClickListener(null);
    view2131886928 = null;
  }
}
