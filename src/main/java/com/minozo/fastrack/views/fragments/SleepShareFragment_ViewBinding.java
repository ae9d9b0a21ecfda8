/*
 * Connects SleepShareFragment's annotated fields to the views in an inflated layout and clears
 * them again. The constructor looks up each id in the source view and casts the view to the
 * field's type. unbind releases them and may run only once per instance.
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

public class SleepShareFragment_ViewBinding implements Unbinder {
  private SleepShareFragment target;

  @UiThread
  public SleepShareFragment_ViewBinding(SleepShareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has the wrong type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fitness_progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mData = Utils.findRequiredViewAsType(source, R.id.data, "field 'mData'", TextView.class);
    target.mDeepSleep = Utils.findRequiredViewAsType(source, R.id.deep_sleep, "field 'mDeepSleep'", TextView.class);
    target.mLightSleep = Utils.findRequiredViewAsType(source, R.id.light_sleep, "field 'mLightSleep'", TextView.class);
    target.awake = Utils.findRequiredViewAsType(source, R.id.awake, "field 'awake'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'mUserPic'", ImageView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepShareFragment target = this.target;
    // A second unbind call throws, since target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this instance no longer holds the fragment. Each view field is then nulled
    // so the fragment stops referencing the old view tree.
    this.target = null;

    target.mProgressBar = null;
    target.mData = null;
    target.mDeepSleep = null;
    target.mLightSleep = null;
    target.awake = null;
    target.mUserName = null;
    target.mUserPic = null;
    target.mWeek = null;
    target.mDate = null;
    target.rootLayout = null;
  }
}
