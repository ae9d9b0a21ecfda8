/*
 * Binds the success screen's buttons, the ID, mobile, account and bank-name text views and the
 * bank-name row into a SuccessVpaActivity after the base class binds its own views, and later
 * releases them. The constructor and unbind() must run as a pair: unbind clears the fields bound
 * here, then hands off to the base unbinder.
 */
package com.belretec.modules.accounts.addvpa;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;

import com.minozo.fastrack.R;

public class SuccessVpaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SuccessVpaActivity target;

  @UiThread
  public SuccessVpaActivity_ViewBinding(SuccessVpaActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout lacks that id, so a renamed or removed view fails here, at
    // binding time, not later as a null field.
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.yesButton, "field 'yesButton'", TextView.class);
    target.noButton = Utils.findRequiredViewAsType(source, R.id.noButton, "field 'noButton'", Button.class);
    target.proceedButton = Utils.findRequiredViewAsType(source, R.id.proceedButton, "field 'proceedButton'", Button.class);
    target.upiIdTextView = Utils.findRequiredViewAsType(source, R.id.upiIdTextView, "field 'upiIdTextView'", TextView.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
    target.accountNumberTextView = Utils.findRequiredViewAsType(source, R.id.accountNumberTextView, "field 'accountNumberTextView'", TextView.class);
    target.bankNameTextView = Utils.findRequiredViewAsType(source, R.id.bankNameTextView, "field 'bankNameTextView'", TextView.class);
    target.bankNameTableRow = Utils.findRequiredViewAsType(source, R.id.bankNameTableRow, "field 'bankNameTableRow'", TableRow.class);
  }

  @Override
  public void unbind() {
    SuccessVpaActivity target = this.target;
    // unbind() may run only once per binding; a second call throws, because target was cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yesButton = null;
    target.noButton = null;
    target.proceedButton = null;
    target.upiIdTextView = null;
    target.mobileNumberTextView = null;
    target.accountNumberTextView = null;
    target.bankNameTextView = null;
    target.bankNameTableRow = null;

    // The base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
