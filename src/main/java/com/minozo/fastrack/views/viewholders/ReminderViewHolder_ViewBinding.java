/*
 * Assigns ReminderViewHolder's three fields from the row layout by id. unbind nulls them and
 * throws if called again.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ReminderViewHolder_ViewBinding implements Unbinder {
  private ReminderViewHolder target;

  @UiThread
  public ReminderViewHolder_ViewBinding(ReminderViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming the field when an id is absent or its view is of another type.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTime'", TextView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'mBtn'", RadioButton.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderViewHolder target = this.target;
    // target is cleared below, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mBtn = null;
    target.layout = null;
  }
}
