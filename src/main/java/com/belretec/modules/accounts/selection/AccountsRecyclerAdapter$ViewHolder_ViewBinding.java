/*
 * Binds and releases the views of one account-selection row for AccountsRecyclerAdapter.ViewHolder
 * through Butter Knife's Unbinder contract. The constructor looks up each view by id in the given
 * row view and writes it straight into the holder's package-visible fields, and unbind later sets
 * them back to null. The instance keeps its holder so that unbind can run only once.
 */
package com.belretec.modules.accounts.selection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class AccountsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already released.
   */
  private AccountsRecyclerAdapter.ViewHolder holder;

  @UiThread
  public AccountsRecyclerAdapter$ViewHolder_ViewBinding(AccountsRecyclerAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if an id is absent from the row layout or the view found has a
    // different class, so a layout change that drops or retypes one of these views fails here,
    // when the row is created, rather than later when it is bound.
    holder.itemRootLayout = Utils.findRequiredViewAsType(source, R.id.itemRootLayout, "field 'itemRootLayout'", LinearLayout.class);
    holder.itemSubRootLayout = Utils.findRequiredViewAsType(source, R.id.itemSubRootLayout, "field 'itemSubRootLayout'", LinearLayout.class);
    holder.accountNumberTextView = Utils.findRequiredViewAsType(source, R.id.accountNumberTextView, "field 'accountNumberTextView'", TextView.class);
    holder.bankNameAccountTypeTextView = Utils.findRequiredViewAsType(source, R.id.bankNameAccountTypeTextView, "field 'bankNameAccountTypeTextView'", TextView.class);
    holder.primaryIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.primaryIndicatorImageView, "field 'primaryIndicatorImageView'", ImageView.class);
    holder.removeAccountImageView = Utils.findRequiredViewAsType(source, R.id.removeAccountImageView, "field 'removeAccountImageView'", ImageView.class);
    holder.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
    holder.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    holder.changePinTextView = Utils.findRequiredViewAsType(source, R.id.changePinTextView, "field 'changePinTextView'", TextView.class);
    holder.setPinTextView = Utils.findRequiredViewAsType(source, R.id.setPinTextView, "field 'setPinTextView'", TextView.class);
    holder.bankLogoImageView = Utils.findRequiredViewAsType(source, R.id.bankLogoImageView, "field 'bankLogoImageView'", ImageView.class);
    // borderView is used as a plain View, so no class check is needed.
    holder.borderView = Utils.findRequiredView(source, R.id.borderView, "field 'borderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsRecyclerAdapter.ViewHolder holder = this.holder;
    // A second call throws instead of quietly doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;
    holder.itemRootLayout = null;
    holder.itemSubRootLayout = null;
    holder.accountNumberTextView = null;
    holder.bankNameAccountTypeTextView = null;
    holder.primaryIndicatorImageView = null;
    holder.removeAccountImageView = null;
    holder.actionLayout = null;
    holder.balanceTextView = null;
    holder.changePinTextView = null;
    holder.setPinTextView = null;
    holder.bankLogoImageView = null;
    holder.borderView = null;
  }
}
