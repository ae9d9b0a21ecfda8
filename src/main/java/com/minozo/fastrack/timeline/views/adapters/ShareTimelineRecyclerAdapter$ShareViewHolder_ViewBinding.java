/*
 * Binds the share icon ImageView of a ShareTimelineRecyclerAdapter row to the holder's shareIv
 * field and clears that field on unbind.
 */
package com.minozo.fastrack.timeline.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ShareTimelineRecyclerAdapter$ShareViewHolder_ViewBinding implements Unbinder {
    private ShareTimelineRecyclerAdapter.ShareViewHolder target;

    @UiThread
    public ShareTimelineRecyclerAdapter$ShareViewHolder_ViewBinding(ShareTimelineRecyclerAdapter.ShareViewHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException naming shareIv if share_iv is missing from the row layout
        // or is not an ImageView.
        target.shareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'shareIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareTimelineRecyclerAdapter.ShareViewHolder target = this.target;
        // A repeated unbind throws here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareIv = null;
    }
}
