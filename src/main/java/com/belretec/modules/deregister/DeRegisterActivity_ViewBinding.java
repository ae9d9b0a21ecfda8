/*
 * Binds the seven view fields of DeRegisterActivity, including the NoSuggestionsEditText answer
 * field, to views found by id under the given root once the base binding has run, and clears them
 * again on unbind. Each lookup throws an exception naming the field if the view is absent or has
 * another type, so the layout must contain all seven ids.
 */
package com.belretec.modules.deregister;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;
import com.belretec.common.customviews.NoSuggestionsEditText;

import com.minozo.fastrack.R;

public class DeRegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeRegisterActivity target;

  @UiThread
  public DeRegisterActivity_ViewBinding(DeRegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.securityQuestionTitleTextView = Utils.findRequiredViewAsType(source, R.id.securityQuestionTitleTextView, "field 'securityQuestionTitleTextView'", TextView.class);
    target.securityAnswerEditText = Utils.findRequiredViewAsType(source, R.id.securityAnswerEditText, "field 'securityAnswerEditText'", NoSuggestionsEditText.class);
    target.proceedButton = Utils.findRequiredViewAsType(source, R.id.proceedButton, "field 'proceedButton'", Button.class);
    target.vpaTextView = Utils.findRequiredViewAsType(source, R.id.vpaTextView, "field 'vpaTextView'", TextView.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
    target.infoVpaMobileImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaMobileImageView, "field 'infoVpaMobileImageView'", ImageView.class);
    target.infoSecurityQuestionImageView = Utils.findRequiredViewAsType(source, R.id.infoSecurityQuestionImageView, "field 'infoSecurityQuestionImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeRegisterActivity target = this.target;
    // Unbinding twice throws; setting target to null before clearing the fields makes any later
    // call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.securityQuestionTitleTextView = null;
    target.securityAnswerEditText = null;
    target.proceedButton = null;
    target.vpaTextView = null;
    target.mobileNumberTextView = null;
    target.infoVpaMobileImageView = null;
    target.infoSecurityQuestionImageView = null;

    // Base bindings are released last, after this class's own fields are cleared.
    super.unbind();
  }
}
