/*
 * Binds each @BindView field of HRMShareFragment to its view under the given root view, and clears
 * the fields on unbind. ButterKnife.bind in onCreateView creates it.
 */
package com.minozo.fastrack.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class HRMShareFragment_ViewBinding implements Unbinder {
  private HRMShareFragment target;

  @UiThread
  public HRMShareFragment_ViewBinding(HRMShareFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id has no view or the view has another type, naming the field in
    // the message.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.hrm_user_name, "field 'mUserName'", TextView.class);
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.hrm_user_pic, "field 'mUserPic'", ImageView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.hrm_share_date, "field 'mDate'", TextView.class);
    target.mCurrentHeartRate = Utils.findRequiredViewAsType(source, R.id.current_heart_value, "field 'mCurrentHeartRate'", TextView.class);
    target.mMinHeartRate = Utils.findRequiredViewAsType(source, R.id.min_heart_rate_value, "field 'mMinHeartRate'", TextView.class);
    target.mMaxHeartRate = Utils.findRequiredViewAsType(source, R.id.max_heart_rate_value, "field 'mMaxHeartRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HRMShareFragment target = this.target;
    // Unbinding twice throws, since the first unbind already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mUserPic = null;
    target.mDate = null;
    target.mCurrentHeartRate = null;
    target.mMinHeartRate = null;
    target.mMaxHeartRate = null;
  }
}
