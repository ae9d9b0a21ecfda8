/*
 * Binds a TutorialFragment2 to its layout. The constructor fills mIv, mMessage and mDone, and
 * hooks a debouncing listener on done that calls onDoneClick. unbind empties the fields and
 * removes that listener, and it may run only once.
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

public class TutorialFragment2_ViewBinding implements Unbinder {
  /**
   * Marks whether bindings are live; unbind sets it to null.
   */
  private TutorialFragment2 target;

  /**
   * Kept only so unbind can remove the done listener.
   */
  private View view2131886777;

  @UiThread
  public TutorialFragment2_ViewBinding(final TutorialFragment2 target, View source) {
    this.target = target;

    View view;
    // Throws with the field name if iv is missing or not an ImageView.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMessage'", TextView.class);
    // done is found once and used both as the mDone field and as the click source.
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'onDoneClick'");
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", ImageView.class);
    view2131886777 = view;
    // The debounced wrapper drops quick repeat taps before they reach onDoneClick.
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
    TutorialFragment2 target = this.target;
    // A second unbind stops here instead of failing on the already-null view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mMessage = null;
    target.mDone = null;

    // Clearing the listener drops the captured fragment reference held by the view.
    view2131886777.setOnClickListener(null);
    view2131886777 = null;
  }
}
