/*
 * Connects the views of an AccountSelectionActivity layout to that activity's fields, and later
 * clears them. The base binding runs first. Then each of ten views is looked up by id in source
 * and cast to its field type, failing at once if a view is absent or of another type. unbind nulls
 * these fields and then hands over to the base class. It can succeed only once per binding.
 */
package com.belretec.modules.accounts.selection;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;

import com.minozo.fastrack.R;

public class AccountSelectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared on unbind, so a null value marks the binding as already released.
   */
  private AccountSelectionActivity target;

  @UiThread
  public AccountSelectionActivity_ViewBinding(AccountSelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    // Lookups happen against source, so every id here must exist in the view that the activity's
    // binding was created from.
    target.vpaTextView = Utils.findRequiredViewAsType(source, R.id.vpaTextView, "field 'vpaTextView'", TextView.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
    target.infoVpaMobileImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaMobileImageView, "field 'infoVpaMobileImageView'", ImageView.class);
    target.accountsRecyclerView = Utils.findRequiredViewAsType(source, R.id.accountsRecyclerView, "field 'accountsRecyclerView'", RecyclerView.class);
    target.proceedButton = Utils.findRequiredViewAsType(source, R.id.proceedButton, "field 'proceedButton'", Button.class);
    target.payThroughOtherAppCheckBox = Utils.findRequiredViewAsType(source, R.id.payThroughOtherAppCheckBox, "field 'payThroughOtherAppCheckBox'", CheckBox.class);
    target.deregisterTextView = Utils.findRequiredViewAsType(source, R.id.deregisterTextView, "field 'deregisterTextView'", TextView.class);
    target.transactionAmountTextView = Utils.findRequiredViewAsType(source, R.id.transactionAmountTextView, "field 'transactionAmountTextView'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    // titleLayout is requested as a RelativeLayout. The layout must declare it as one, or the type
    // check throws.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AccountSelectionActivity target = this.target;
    // Calling unbind twice throws instead of nulling fields on an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpaTextView = null;
    target.mobileNumberTextView = null;
    target.infoVpaMobileImageView = null;
    target.accountsRecyclerView = null;
    target.proceedButton = null;
    target.payThroughOtherAppCheckBox = null;
    target.deregisterTextView = null;
    target.transactionAmountTextView = null;
    target.profileImageView = null;
    target.titleLayout = null;

    // Runs after this class's fields are cleared, the reverse of the constructor's order.
    super.unbind();
  }
}
