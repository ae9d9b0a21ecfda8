/*
 * Binds the eight views of a sleep timeline item to fields of
 * ShareTimelineActivity.SleepViewHolder by looking each one up by id in a given root view, and
 * clears those fields again on unbind. The constructor must run before the holder reads its
 * fields, and unbind may be called only once.
 */
package com.minozo.fastrack.timeline.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ShareTimelineActivity$SleepViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. unbind sets this to null, which is how a second unbind call
     * is detected.
     */
    private ShareTimelineActivity.SleepViewHolder target;

    /**
     * Each lookup throws IllegalStateException naming the field if the id is missing from source
     * or the view has another type, so a layout without one of these ids fails here rather than
     * later with a null field.
     */
    @UiThread
    public ShareTimelineActivity$SleepViewHolder_ViewBinding(ShareTimelineActivity.SleepViewHolder target, View source) {
        this.target = target;

        target.mSleepTitleTextview = Utils.findRequiredViewAsType(source, R.id.sleep_title_text, "field 'mSleepTitleTextview'", TextView.class);
        target.mSleepQualityTextView = Utils.findRequiredViewAsType(source, R.id.sleep_quality, "field 'mSleepQualityTextView'", TextView.class);
        target.mSleepTimeStamp = Utils.findRequiredViewAsType(source, R.id.timeline_timestam, "field 'mSleepTimeStamp'", TextView.class);

        target.mDeepSleepTime = Utils.findRequiredViewAsType(source, R.id.deep_sleep_time, "field 'mDeepSleepTime'", TextView.class);
        target.mLightSleepTime = Utils.findRequiredViewAsType(source, R.id.light_sleep_time, "field 'mLightSleepTime'", TextView.class);
        target.mAwakeTime = Utils.findRequiredViewAsType(source, R.id.awake_time, "field 'mAwakeTime'", TextView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
        target.mProfilePictureImageView = Utils.findRequiredViewAsType(source, R.id.profile_picture, "field 'mProfilePictureImageView'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ShareTimelineActivity.SleepViewHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSleepTitleTextview = null;
        target.mSleepQualityTextView = null;
        target.mSleepTimeStamp = null;
        target.mDeepSleepTime = null;
        target.mLightSleepTime = null;
        target.mAwakeTime = null;
        target.mRootLayout = null;
        target.mProfilePictureImageView = null;
    }
}
