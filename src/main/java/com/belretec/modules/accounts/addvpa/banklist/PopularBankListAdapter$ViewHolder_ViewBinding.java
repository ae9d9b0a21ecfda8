/*
 * Looks up the icon, row layout and name text of one popular-bank item by id, stores them in a
 * PopularBankListAdapter.ViewHolder and later clears them. The lookups throw if an id is missing
 * from the layout, and unbind may be called only once.
 */
package com.belretec.modules.accounts.addvpa.banklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class PopularBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopularBankListAdapter.ViewHolder target;

  @UiThread
  public PopularBankListAdapter$ViewHolder_ViewBinding(PopularBankListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bankIcon, "field 'bankIcon'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", LinearLayout.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularBankListAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so a repeat call throws, not nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankIcon = null;
    target.itemLayout = null;
    target.bankName = null;
  }
}
