/*
 * Binds the activity's image layout and share-app RecyclerView fields to views found by id, and
 * clears both fields on unbind; unbind throws if it is called twice.
 */
package com.minozo.fastrack.timeline.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ShareTimelineActivity_ViewBinding implements Unbinder {
    private ShareTimelineActivity target;

    @UiThread
    public ShareTimelineActivity_ViewBinding(ShareTimelineActivity target) {
        // With no root view given, lookups search the window's decor view, so the content view
        // must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareTimelineActivity_ViewBinding(ShareTimelineActivity target, View source) {
        this.target = target;

        target.imgLayout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'imgLayout'", RelativeLayout.class);
        target.appShareLayout = Utils.findRequiredViewAsType(source, R.id.share_app_layout, "field 'appShareLayout'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareTimelineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.imgLayout = null;
        target.appShareLayout = null;
    }
}
