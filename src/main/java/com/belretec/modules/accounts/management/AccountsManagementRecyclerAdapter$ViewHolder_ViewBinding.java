/*
 * Connects the thirteen views of one account row to the fields of
 * AccountsManagementRecyclerAdapter.ViewHolder, and clears them on unbind. The constructor
 * resolves each view by id from the row's root view and throws when a view is missing or has the
 * wrong type. unbind detaches the holder from this binding before nulling its fields. There is no
 * base binding here, so this object implements Unbinder itself and handles every field without a
 * super call.
 */
package com.belretec.modules.accounts.management;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class AccountsManagementRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null state is the only guard against
   * unbinding twice.
   */
  private AccountsManagementRecyclerAdapter.ViewHolder target;

  @UiThread
  public AccountsManagementRecyclerAdapter$ViewHolder_ViewBinding(AccountsManagementRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is made against source, the row's root view, so all these ids must belong to
    // that row layout. The quoted string names the field in any error message thrown.
    target.itemRootLayout = Utils.findRequiredViewAsType(source, R.id.itemRootLayout, "field 'itemRootLayout'", LinearLayout.class);
    target.accountNumberTextView = Utils.findRequiredViewAsType(source, R.id.accountNumberTextView, "field 'accountNumberTextView'", TextView.class);
    target.bankNameTextView = Utils.findRequiredViewAsType(source, R.id.bankNameTextView, "field 'bankNameTextView'", TextView.class);
    target.primaryIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.primaryIndicatorImageView, "field 'primaryIndicatorImageView'", ImageView.class);
    target.removeAccountImageView = Utils.findRequiredViewAsType(source, R.id.removeAccountImageView, "field 'removeAccountImageView'", ImageView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balanceTextView, "field 'balanceTextView'", TextView.class);
    target.changePinTextView = Utils.findRequiredViewAsType(source, R.id.changePinTextView, "field 'changePinTextView'", TextView.class);
    target.setPinTextView = Utils.findRequiredViewAsType(source, R.id.setPinTextView, "field 'setPinTextView'", TextView.class);
    target.bankLogoImageView = Utils.findRequiredViewAsType(source, R.id.bankLogoImageView, "field 'bankLogoImageView'", ImageView.class);
    target.upiPinLengthTextView = Utils.findRequiredViewAsType(source, R.id.upiPinLengthTextView, "field 'upiPinLengthTextView'", TextView.class);
    target.ifscNumberTextView = Utils.findRequiredViewAsType(source, R.id.ifscNumberTextView, "field 'ifscNumberTextView'", TextView.class);
    target.accountTypeTextView = Utils.findRequiredViewAsType(source, R.id.accountTypeTextView, "field 'accountTypeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsManagementRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the exception above instead of
    // nulling the fields a second time.
    this.target = null;

    target.itemRootLayout = null;
    target.accountNumberTextView = null;
    target.bankNameTextView = null;
    target.primaryIndicatorImageView = null;
    target.removeAccountImageView = null;
    target.actionLayout = null;
    target.balanceTextView = null;
    target.changePinTextView = null;
    target.setPinTextView = null;
    target.bankLogoImageView = null;
    target.upiPinLengthTextView = null;
    target.ifscNumberTextView = null;
    target.accountTypeTextView = null;
  }
}
