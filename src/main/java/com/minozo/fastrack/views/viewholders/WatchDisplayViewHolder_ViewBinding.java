/*
 * Binds WatchDisplayViewHolder's name text and switch by id and clears both in unbind, which
 * throws if called twice.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class WatchDisplayViewHolder_ViewBinding implements Unbinder {
  private WatchDisplayViewHolder target;

  @UiThread
  public WatchDisplayViewHolder_ViewBinding(WatchDisplayViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or its view is not of the given
    // type.
    target.mDisplayName = Utils.findRequiredViewAsType(source, R.id.display_item_name, "field 'mDisplayName'", TextView.class);
    target.mShowItem = Utils.findRequiredViewAsType(source, R.id.display_item_show, "field 'mShowItem'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchDisplayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later unbind.
    this.target = null;

    target.mDisplayName = null;
    target.mShowItem = null;
  }
}
