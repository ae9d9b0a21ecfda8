/*
 * Binds ReflexFeatureViewHolder's six view fields to their ids in the row layout and releases them
 * in unbind. The constructor fails on the first id that is missing or has another view type.
 * unbind throws on a second call because it clears target first.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ReflexFeatureViewHolder_ViewBinding implements Unbinder {
  private ReflexFeatureViewHolder target;

  @UiThread
  public ReflexFeatureViewHolder_ViewBinding(ReflexFeatureViewHolder target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type and names the field in any error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon_iv, "field 'itemIcon'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemDesc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'itemDesc'", TextView.class);
    target.notifyCount = Utils.findRequiredViewAsType(source, R.id.notify_count, "field 'notifyCount'", TextView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReflexFeatureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the old row views be collected while the holder object lives on.
    target.rootLayout = null;
    target.itemIcon = null;
    target.itemTitle = null;
    target.itemDesc = null;
    target.notifyCount = null;
    target.mBg = null;
  }
}
