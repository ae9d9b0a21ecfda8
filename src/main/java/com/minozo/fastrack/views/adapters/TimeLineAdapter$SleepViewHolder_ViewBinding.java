package com.minozo.fastrack.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Binds the views of a TimeLineAdapter.SleepViewHolder and routes debounced taps on post_share
 * to target.onClick().
 */
public class TimeLineAdapter$SleepViewHolder_ViewBinding implements Unbinder {
  private TimeLineAdapter.SleepViewHolder target;

  private View viewPostShare;

  @UiThread
  public TimeLineAdapter$SleepViewHolder_ViewBinding(final TimeLineAdapter.SleepViewHolder target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mSleepTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mSleepTimeStamp'", TextView.class);
    target.mAwakeTime = Utils.findRequiredViewAsType(source, R.id.awake_time, "field 'mAwakeTime'", TextView.class);
    target.mLightSleepTime = Utils.findRequiredViewAsType(source, R.id.light_sleep_time, "field 'mLightSleepTime'", TextView.class);
    target.mDeepSleepTime = Utils.findRequiredViewAsType(source, R.id.deep_sleep_time, "field 'mDeepSleepTime'", TextView.class);
    target.mSleepQualityTextView = Utils.findRequiredViewAsType(source, R.id.sleep_quality, "field 'mSleepQualityTextView'", TextView.class);
    target.mPostShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'mPostShare'", ImageView.class);
    target.mSleepTitleTextview = Utils.findRequiredViewAsType(source, R.id.sleep_title_text, "field 'mSleepTitleTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.post_share, "method 'onClick'");
    viewPostShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineAdapter.SleepViewHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mSleepTimeStamp = null;
    target.mAwakeTime = null;
    target.mLightSleepTime = null;
    target.mDeepSleepTime = null;
    target.mSleepQualityTextView = null;
    target.mPostShare = null;
    target.mSleepTitleTextview = null;

    viewPostShare.setOnClickListener(null);
    viewPostShare = null;
  }
}
