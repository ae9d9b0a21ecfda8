/*
 * Binds the views of VerifyActivity's layout to the activity's fields and clears them again. The
 * constructor first lets the base binding bind its own fields. It then finds each view by resource
 * id under the given source view, using ButterKnife's Utils, checks it against the widget type the
 * field expects and stores it on the target. unbind nulls the same fields and hands off to the
 * base class last, so construction must come before unbind, and unbind works once per instance.
 */
package com.belretec.modules.initial.verify;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;
import com.belretec.common.customviews.NoSuggestionsEditText;

import com.minozo.fastrack.R;

public class VerifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; a null value is what marks the bindings as
   * already released.
   */
  private VerifyActivity target;

  /**
   * Runs on the main thread because it reads views from the inflated hierarchy.
   */
  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target, View source) {
    // The base binding runs first, so its fields are set before any field below and stay valid
    // while these are assigned.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class. The quoted field name only labels that error, so every id below must exist in
    // the layout this activity inflates.
    target.contentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.contentRelativeLayout, "field 'contentRelativeLayout'", RelativeLayout.class);
    target.animateRelativeLayout = Utils.findRequiredViewAsType(source, R.id.animateRelativeLayout, "field 'animateRelativeLayout'", RelativeLayout.class);
    // The field name and the id differ here (primaryLinearLayout from primarySimLinearLayout).
    // Renaming the id in the layout means editing this line, not the field.
    target.primaryLinearLayout = Utils.findRequiredViewAsType(source, R.id.primarySimLinearLayout, "field 'primaryLinearLayout'", LinearLayout.class);
    target.primaryImageView = Utils.findRequiredViewAsType(source, R.id.primaryImageView, "field 'primaryImageView'", ImageView.class);
    target.primaryProviderTextView = Utils.findRequiredViewAsType(source, R.id.primaryProviderTextView, "field 'primaryProviderTextView'", TextView.class);
    // The second SIM row also mixes names: secondaryLinearLayout comes from
    // secondarySimLinearLayout, and secondaryProviderTextView comes from simTwoProviderTextView
    // two lines below.
    target.secondaryLinearLayout = Utils.findRequiredViewAsType(source, R.id.secondarySimLinearLayout, "field 'secondaryLinearLayout'", LinearLayout.class);
    target.simTwoImageView = Utils.findRequiredViewAsType(source, R.id.simTwoImageView, "field 'simTwoImageView'", ImageView.class);
    target.secondaryProviderTextView = Utils.findRequiredViewAsType(source, R.id.simTwoProviderTextView, "field 'secondaryProviderTextView'", TextView.class);
    // Checked as Button, so the view with this id must be a Button or a subclass for the lookup to
    // succeed.
    target.submitImageView = Utils.findRequiredViewAsType(source, R.id.submitImageView, "field 'submitImageView'", Button.class);
    target.sandClockImageView = Utils.findRequiredViewAsType(source, R.id.sandClockImageView, "field 'sandClockImageView'", ImageView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", ImageView.class);
    target.noSimCardLayout = Utils.findRequiredViewAsType(source, R.id.noSimCardLayout, "field 'noSimCardLayout'", RelativeLayout.class);
    target.noSimCardTextView = Utils.findRequiredViewAsType(source, R.id.noSimCardTextView, "field 'noSimCardTextView'", TextView.class);
    target.rootedDeviceLayout = Utils.findRequiredViewAsType(source, R.id.rootedDeviceLayout, "field 'rootedDeviceLayout'", RelativeLayout.class);
    target.rootedDeviceTextView = Utils.findRequiredViewAsType(source, R.id.rootedDeviceTextView, "field 'rootedDeviceTextView'", TextView.class);
    target.notesLayout = Utils.findRequiredViewAsType(source, R.id.notesLayout, "field 'notesLayout'", LinearLayout.class);
    target.noteHeaderTextView = Utils.findRequiredViewAsType(source, R.id.noteHeaderTextView, "field 'noteHeaderTextView'", TextView.class);
    target.noteOneTextView = Utils.findRequiredViewAsType(source, R.id.noteOneTextView, "field 'noteOneTextView'", TextView.class);
    target.noteTwoTextView = Utils.findRequiredViewAsType(source, R.id.noteTwoTextView, "field 'noteTwoTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    target.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
    target.declineTextView = Utils.findRequiredViewAsType(source, R.id.declineTextView, "field 'declineTextView'", TextView.class);
    target.acceptTextView = Utils.findRequiredViewAsType(source, R.id.acceptTextView, "field 'acceptTextView'", TextView.class);
    target.smsLayout = Utils.findRequiredViewAsType(source, R.id.smsLayout, "field 'smsLayout'", RelativeLayout.class);
    target.mobileNoLayout = Utils.findRequiredViewAsType(source, R.id.mobileNoLayout, "field 'mobileNoLayout'", RelativeLayout.class);
    target.updateDeviceLayout = Utils.findRequiredViewAsType(source, R.id.updateDeviceLayout, "field 'updateDeviceLayout'", RelativeLayout.class);
    target.existingMobileLayout = Utils.findRequiredViewAsType(source, R.id.existingMobileLayout, "field 'existingMobileLayout'", RelativeLayout.class);
    target.securityQuestion = Utils.findRequiredViewAsType(source, R.id.securityQuestion, "field 'securityQuestion'", TextView.class);
    // Both input fields must be declared as NoSuggestionsEditText in the layout; a plain EditText
    // fails the type check.
    target.mobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobileNumberEditText, "field 'mobileNumberEditText'", NoSuggestionsEditText.class);
    target.securityAnswerEditText = Utils.findRequiredViewAsType(source, R.id.securityAnswerEditText, "field 'securityAnswerEditText'", NoSuggestionsEditText.class);
    target.submitUpdateButton = Utils.findRequiredViewAsType(source, R.id.submitUpdateButton, "field 'submitUpdateButton'", Button.class);
    target.reVerifyNoteTwoTextView = Utils.findRequiredViewAsType(source, R.id.reVerifyNoteTwoTextView, "field 'reVerifyNoteTwoTextView'", TextView.class);
    target.reVerifyNoteOneTextView = Utils.findRequiredViewAsType(source, R.id.reVerifyNoteOneTextView, "field 'reVerifyNoteOneTextView'", TextView.class);
    target.reVerifyNoteTitle = Utils.findRequiredViewAsType(source, R.id.reVerifyNoteTitle, "field 'reVerifyNoteTitle'", TextView.class);
    target.reverifyTitle = Utils.findRequiredViewAsType(source, R.id.reverifyTitle, "field 'reverifyTitle'", TextView.class);
    target.vpaTextView = Utils.findRequiredViewAsType(source, R.id.vpaTextView, "field 'vpaTextView'", TextView.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
    target.infoVpaMobileImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaMobileImageView, "field 'infoVpaMobileImageView'", ImageView.class);
    // Checked as TextView, so any TextView subclass in the layout, Button included, passes.
    // otherAppButton below works the same way.
    target.newRegisterButton = Utils.findRequiredViewAsType(source, R.id.newRegisterButton, "field 'newRegisterButton'", TextView.class);
    target.infoSecurityQuestionImageView = Utils.findRequiredViewAsType(source, R.id.infoSecurityQuestionImageView, "field 'infoSecurityQuestionImageView'", ImageView.class);
    // findRequiredView skips the type check, so dividerView may be any View subclass.
    target.dividerView = Utils.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    target.skipTextView = Utils.findRequiredViewAsType(source, R.id.skipTextView, "field 'skipTextView'", TextView.class);
    target.termsConditionTextView = Utils.findRequiredViewAsType(source, R.id.termsConditionTextView, "field 'termsConditionTextView'", TextView.class);
    target.otherAppButton = Utils.findRequiredViewAsType(source, R.id.otherAppButton, "field 'otherAppButton'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    target.infomobileNoImageview = Utils.findRequiredViewAsType(source, R.id.infomobileNoImageview, "field 'infomobileNoImageview'", ImageView.class);
    target.headerImageView1 = Utils.findRequiredViewAsType(source, R.id.headerImageView1, "field 'headerImageView1'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing. A second unbind
    // then sees null and throws rather than running twice.
    VerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here so the activity stops holding its views
    // after unbinding. A field added above needs a matching line in this list.
    target.contentRelativeLayout = null;
    target.animateRelativeLayout = null;
    target.primaryLinearLayout = null;
    target.primaryImageView = null;
    target.primaryProviderTextView = null;
    target.secondaryLinearLayout = null;
    target.simTwoImageView = null;
    target.secondaryProviderTextView = null;
    target.submitImageView = null;
    target.sandClockImageView = null;
    target.circleImageView = null;
    target.noSimCardLayout = null;
    target.noSimCardTextView = null;
    target.rootedDeviceLayout = null;
    target.rootedDeviceTextView = null;
    target.notesLayout = null;
    target.noteHeaderTextView = null;
    target.noteOneTextView = null;
    target.noteTwoTextView = null;
    target.descTextView = null;
    target.noteTextView = null;
    target.declineTextView = null;
    target.acceptTextView = null;
    target.smsLayout = null;
    target.mobileNoLayout = null;
    target.updateDeviceLayout = null;
    target.existingMobileLayout = null;
    target.securityQuestion = null;
    target.mobileNumberEditText = null;
    target.securityAnswerEditText = null;
    target.submitUpdateButton = null;
    target.reVerifyNoteTwoTextView = null;
    target.reVerifyNoteOneTextView = null;
    target.reVerifyNoteTitle = null;
    target.reverifyTitle = null;
    target.vpaTextView = null;
    target.mobileNumberTextView = null;
    target.infoVpaMobileImageView = null;
    target.newRegisterButton = null;
    target.infoSecurityQuestionImageView = null;
    target.dividerView = null;
    target.skipTextView = null;
    target.termsConditionTextView = null;
    target.otherAppButton = null;
    target.headerTextView = null;
    target.infomobileNoImageview = null;
    target.headerImageView1 = null;

    // The base binding is released last, the reverse of construction, so subclass fields are gone
    // before the base fields are cleared.
    super.unbind();
  }
}
