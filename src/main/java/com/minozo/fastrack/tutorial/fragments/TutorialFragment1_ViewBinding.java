/*
 * Binds a TutorialFragment1 to its layout. The constructor assigns mIv, mMessage and mDone from
 * the source view, and attaches a debouncing listener on done that calls onDoneClick. unbind
 * clears all three fields and the listener, and throws if called after bindings have already been
 * cleared.
 */
package com.minozo.fastrack.tutorial.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class TutorialFragment1_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, after which any further unbind throws.
   */
  private TutorialFragment1 target;

  /**
   * The done view, kept so unbind can remove its click listener.
   */
  private View view2131886777;

  @UiThread
  public TutorialFragment1_ViewBinding(final TutorialFragment1 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call, throwing with the field name if the id
    // is missing or the view is not an ImageView.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMessage'", TextView.class);
    // done is both a field and a click source, so it is found first and then cast, with one
    // reference serving both uses.
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'onDoneClick'");
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", ImageView.class);
    view2131886777 = view;
    // Debouncing drops rapid repeat taps before they reach onDoneClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at the guard above.
    this.target = null;

    target.mIv = null;
    target.mMessage = null;
    target.mDone = null;

    // Removing the listener releases the anonymous class that captures the fragment.
    view2131886777.setOnClickListener(null);
    view2131886777 = null;
  }
}
