/*
 * Connects a MyBadgesFragment to its inflated view. It finds the badge list and the no-badges text
 * by id and assigns them to the fragment's fields. unbind clears both fields and the target, so
 * the views are released.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class MyBadgesFragment_ViewBinding implements Unbinder {
  private MyBadgesFragment target;

  @UiThread
  public MyBadgesFragment_ViewBinding(MyBadgesFragment target, View source) {
    this.target = target;

    target.mMyBadgesRecyclerView = Utils.findRequiredViewAsType(source, R.id.myBagesRecyclerView, "field 'mMyBadgesRecyclerView'", RecyclerView.class);
    target.mNoBadgesMsg = Utils.findRequiredViewAsType(source, R.id.noBadgesMsg, "field 'mNoBadgesMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBadgesFragment target = this.target;
    // Copying target into a local first lets unbind null the fragment's fields after the binding
    // has let go of it. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyBadgesRecyclerView = null;
    target.mNoBadgesMsg = null;
  }
}
