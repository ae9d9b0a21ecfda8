/*
 * Looks up AlarmViewHolder's four views by id in the row layout and assigns them to its public
 * fields. unbind nulls them again and may be called only once.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class AlarmViewHolder_ViewBinding implements Unbinder {
  private AlarmViewHolder target;

  @UiThread
  public AlarmViewHolder_ViewBinding(AlarmViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view is of
    // another type.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_linear, "field 'mRootLayout'", LinearLayout.class);
    target.mAlarmTitle = Utils.findRequiredViewAsType(source, R.id.alarm_title, "field 'mAlarmTitle'", TextView.class);
    target.mAlarmTime = Utils.findRequiredViewAsType(source, R.id.alarm_time, "field 'mAlarmTime'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_switch_btn, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmViewHolder target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mAlarmTitle = null;
    target.mAlarmTime = null;
    target.mSwitch = null;
  }
}
