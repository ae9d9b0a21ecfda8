/*
 * Looks up the name text, icon and row layout of one item in the full bank list by id, stores them
 * in an AllBankListAdapter.ViewHolder and later clears them again; one call to unbind is allowed
 * per binding.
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

public class AllBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllBankListAdapter.ViewHolder target;

  @UiThread
  public AllBankListAdapter$ViewHolder_ViewBinding(AllBankListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    // The icon field is looked up by the securityIcon id, so the item layout must contain a view
    // with that id.
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.securityIcon, "field 'bankIcon'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBankListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.bankIcon = null;
    target.itemLayout = null;
  }
}
