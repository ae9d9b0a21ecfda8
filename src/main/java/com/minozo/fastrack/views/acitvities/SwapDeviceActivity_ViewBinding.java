/*
 * Connects the four @BindView fields of SwapDeviceActivity to views in its layout and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the search root.
 * Each lookup through Utils.findRequiredViewAsType throws when the id is missing or has the wrong
 * type, instead of leaving the field null.
 */
package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class SwapDeviceActivity_ViewBinding implements Unbinder {
    private SwapDeviceActivity target;

    @UiThread
    public SwapDeviceActivity_ViewBinding(SwapDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwapDeviceActivity_ViewBinding(SwapDeviceActivity target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.swap_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.swap_toolbar, "field 'mToolbar'", Toolbar.class);
        target.refreshBtn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'refreshBtn'", ImageView.class);
        target.noDevice = Utils.findRequiredViewAsType(source, R.id.noDevice, "field 'noDevice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwapDeviceActivity target = this.target;
        // unbind works once; a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are nulled, so this binding no longer
        // holds the activity.
        this.target = null;

        target.mRecycler = null;
        target.mToolbar = null;
        target.refreshBtn = null;
        target.noDevice = null;
    }
}
