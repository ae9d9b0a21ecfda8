/*
 * Binds a TutorialFragment3 by assigning mIv, mMessage and mDone from the source view. No
 * listeners are attached, because the fragment declares no click handlers. unbind clears the three
 * fields once; a repeat call throws.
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

public class TutorialFragment3_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null means bindings are gone.
   */
  private TutorialFragment3 target;

  @UiThread
  public TutorialFragment3_ViewBinding(TutorialFragment3 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or has the wrong type.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMessage'", TextView.class);
    // done is bound as a plain field only, with no click listener.
    target.mDone = Utils.findRequiredViewAsType(source, R.id.done, "field 'mDone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment3 target = this.target;
    // Stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references after unbinding.
    target.mIv = null;
    target.mMessage = null;
    target.mDone = null;
  }
}
