/*
 * Binder for MyAccountActivity: the constructor looks up seventeen views by id under a source view
 * and assigns them to the activity's fields. unbind nulls the same seventeen fields and the
 * binder's own reference, and it can run only once.
 */
package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // The one-argument form searches the window's decor view, so it only works after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or its view has another type; the quoted
    // field name goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.account_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mEditPic = Utils.findRequiredViewAsType(source, R.id.edit_image, "field 'mEditPic'", FloatingActionButton.class);
    // Name, age, height, weight, stride length, email and mobile number are all bound as text
    // input fields.
    target.mName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mName'", TextInputEditText.class);
    // Each gender has its layout, icon and label bound separately.
    target.mFemaleLayout = Utils.findRequiredViewAsType(source, R.id.female_layout, "field 'mFemaleLayout'", LinearLayout.class);
    target.mFemaleIv = Utils.findRequiredViewAsType(source, R.id.gender_female_iv, "field 'mFemaleIv'", ImageView.class);
    target.mFemaleTv = Utils.findRequiredViewAsType(source, R.id.gender_female_tv, "field 'mFemaleTv'", TextView.class);
    target.mMaleLayout = Utils.findRequiredViewAsType(source, R.id.male_layout, "field 'mMaleLayout'", LinearLayout.class);
    target.mMaleIv = Utils.findRequiredViewAsType(source, R.id.gender_male_iv, "field 'mMaleIv'", ImageView.class);
    target.mMaleTv = Utils.findRequiredViewAsType(source, R.id.gender_male_tv, "field 'mMaleTv'", TextView.class);
    target.mAge = Utils.findRequiredViewAsType(source, R.id.account_age, "field 'mAge'", TextInputEditText.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.account_height, "field 'mHeight'", TextInputEditText.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.account_weight, "field 'mWeight'", TextInputEditText.class);
    target.mStrideLength = Utils.findRequiredViewAsType(source, R.id.account_stride_length, "field 'mStrideLength'", TextInputEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'mEmail'", TextInputEditText.class);
    target.mMobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mMobileNumber'", TextInputEditText.class);
    // Save is bound through the shared save id, the same id ManageNotificationActivity looks up by
    // hand.
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity holds no references to these views
    // after unbind.
    target.mToolbar = null;
    target.mProfilePic = null;
    target.mEditPic = null;
    target.mName = null;
    target.mFemaleLayout = null;
    target.mFemaleIv = null;
    target.mFemaleTv = null;
    target.mMaleLayout = null;
    target.mMaleIv = null;
    target.mMaleTv = null;
    target.mAge = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mStrideLength = null;
    target.mEmail = null;
    target.mMobileNumber = null;
    target.mSave = null;
  }
}
