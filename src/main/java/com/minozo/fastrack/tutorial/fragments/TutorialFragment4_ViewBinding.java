/*
 * Binds a TutorialFragment4 by assigning its three view fields from the source view, with no click
 * listeners. unbind empties those fields and throws if the bindings were already cleared.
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

public class TutorialFragment4_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs; that null is what the guard in unbind checks.
   */
  private TutorialFragment4 target;

  @UiThread
  public TutorialFragment4_ViewBinding(TutorialFragment4 target, View source) {
    this.target = target;

    // Throws, naming mIv, if iv is missing or is not an ImageView.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMessage'", TextView.class);
    // done is found as a plain field; no listener is set because the fragment handles no clicks.
    target.mDone = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment4 target = this.target;
    // Rejects repeated unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the fragment's hold on the views.
    target.mIv = null;
    target.mMessage = null;
    target.mDone = null;
  }
}
