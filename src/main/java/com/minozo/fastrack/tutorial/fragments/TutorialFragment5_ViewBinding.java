/*
 * Binds a TutorialFragment5 by filling its three view fields, with no click wiring. unbind clears
 * them exactly once and throws on any further call.
 */
package com.minozo.fastrack.tutorial.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class TutorialFragment5_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind tests it.
   */
  private TutorialFragment5 target;

  @UiThread
  public TutorialFragment5_ViewBinding(TutorialFragment5 target, View source) {
    this.target = target;

    // Each lookup fails immediately, with the field name, if the layout lacks the id or the type
    // differs.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMessage'", TextView.class);
    // Bound as a field only, because the fragment has no click handler.
    target.mDone = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment5 target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the view references held by the fragment.
    target.mIv = null;
    target.mMessage = null;
    target.mDone = null;
  }
}
