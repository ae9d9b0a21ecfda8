/*
 * Binds each @BindView field of FitnessShareFragment to its view under the given root view, and
 * nulls the fields again on unbind. ButterKnife.bind in onCreateView creates it, and it keeps the
 * target until unbind, which may run only once.
 */
package com.minozo.fastrack.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;

public class FitnessShareFragment_ViewBinding implements Unbinder {
  private FitnessShareFragment target;

  @UiThread
  public FitnessShareFragment_ViewBinding(FitnessShareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id has no view or the view has another type, naming
    // the field in the message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fitness_progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mData = Utils.findRequiredViewAsType(source, R.id.data, "field 'mData'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'mUserPic'", ImageView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
    target.mCalories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'mCalories'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.rootlayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessShareFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer holds the views.
    target.mProgressBar = null;
    target.mData = null;
    target.mUserName = null;
    target.mUserPic = null;
    target.mDate = null;
    target.mWeek = null;
    target.mCalories = null;
    target.mDistance = null;
    target.rootlayout = null;
  }
}
