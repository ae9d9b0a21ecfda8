/*
 * Connects the views of an AccountManagementActivity layout to the activity's fields, and later
 * clears those fields. The constructor runs the base binding first. It then looks up each required
 * view in source by id and casts it to the field's type. unbind does the reverse: it nulls these
 * fields before letting the base class clear its own. Each binding can be unbound only once.
 */
package com.belretec.modules.accounts.management;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;

import com.minozo.fastrack.R;

public class AccountManagementActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept only so unbind can reach the activity. It becomes null once the bindings are cleared, and
   * that null is how a second unbind is detected.
   */
  private AccountManagementActivity target;

  @UiThread
  public AccountManagementActivity_ViewBinding(AccountManagementActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is absent from source or names a view of another
    // type. A layout missing any of these nine views therefore fails here, not later through a
    // null field.
    target.vpaTextView = Utils.findRequiredViewAsType(source, R.id.vpaTextView, "field 'vpaTextView'", TextView.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
    target.infoVpaMobileImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaMobileImageView, "field 'infoVpaMobileImageView'", ImageView.class);
    target.spamVPAListImageView = Utils.findRequiredViewAsType(source, R.id.spamVPAListImageView, "field 'spamVPAListImageView'", ImageView.class);
    target.accountsRecyclerView = Utils.findRequiredViewAsType(source, R.id.accountsRecyclerView, "field 'accountsRecyclerView'", RecyclerView.class);
    target.addAccountButton = Utils.findRequiredViewAsType(source, R.id.addAccountButton, "field 'addAccountButton'", Button.class);
    target.deregisterTextView = Utils.findRequiredViewAsType(source, R.id.deregisterTextView, "field 'deregisterTextView'", TextView.class);
    target.scanqrTextView = Utils.findRequiredViewAsType(source, R.id.scanqrTextView, "field 'scanqrTextView'", TextView.class);
    target.payThroughOtherAppCheckBox = Utils.findRequiredViewAsType(source, R.id.payThroughOtherAppCheckBox, "field 'payThroughOtherAppCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AccountManagementActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpaTextView = null;
    target.mobileNumberTextView = null;
    target.infoVpaMobileImageView = null;
    target.spamVPAListImageView = null;
    target.accountsRecyclerView = null;
    target.addAccountButton = null;
    target.deregisterTextView = null;
    target.scanqrTextView = null;
    target.payThroughOtherAppCheckBox = null;

    // The base fields are cleared last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
