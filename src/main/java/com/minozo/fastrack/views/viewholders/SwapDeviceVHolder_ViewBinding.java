/*
 * Sets SwapDeviceVHolder's three fields from the row layout by id and nulls them in unbind, which
 * may run only once.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class SwapDeviceVHolder_ViewBinding implements Unbinder {
  private SwapDeviceVHolder target;

  @UiThread
  public SwapDeviceVHolder_ViewBinding(SwapDeviceVHolder target, View source) {
    this.target = target;

    // A missing id or a mismatched view type fails here with an error naming the field.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.swap_device_no, "field 'deviceName'", TextView.class);
    target.pairedText = Utils.findRequiredViewAsType(source, R.id.paired_text, "field 'pairedText'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.swap_item, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwapDeviceVHolder target = this.target;
    // A second call throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.pairedText = null;
    target.rootLayout = null;
  }
}
