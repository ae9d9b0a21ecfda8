/*
 * Binds a TutorialFragment6 to its layout. The constructor fills mIv, mMessage and mDone, and
 * routes done clicks through a debouncing listener to onDoneButtonClick. unbind clears the fields
 * and the listener, and throws if bindings were already cleared.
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

public class TutorialFragment6_ViewBinding implements Unbinder {
  /**
   * Live-binding marker; unbind sets it to null, and the guard checks for that.
   */
  private TutorialFragment6 target;

  /**
   * The done view, retained so unbind can detach its listener.
   */
  private View view2131886777;

  @UiThread
  public TutorialFragment6_ViewBinding(final TutorialFragment6 target, View source) {
    this.target = target;

    View view;
    // Throws with the field name if iv is missing or not an ImageView.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMessage'", TextView.class);
    // done is looked up once and used both as the field and as the click source; its description
    // names onDoneButtonClick, matching this class's handler.
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'onDoneButtonClick'");
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", ImageView.class);
    view2131886777 = view;
    // Debouncing keeps a quick double tap from calling finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment6 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the guard.
    this.target = null;

    target.mIv = null;
    target.mMessage = null;
    target.mDone = null;

    // Detaching the listener drops the captured fragment from the view.
    view2131886777.setOnClickListener(null);
    view2131886777 = null;
  }
}
