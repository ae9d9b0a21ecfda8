/*
 * Sets the activity's toolbar field from the view tree at construction and clears it again on
 * unbind. The one-argument constructor searches the window's decor view.
 */
package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class NotiActivity_ViewBinding implements Unbinder {
    private NotiActivity target;

    @UiThread
    public NotiActivity_ViewBinding(NotiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotiActivity_ViewBinding(NotiActivity target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it is not a Toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotiActivity target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;

    }
}
