/*
 * Fills BaseActivity's fourteen view fields from a root view and later clears them. The
 * constructor looks up each id in source and casts it, failing with a message that names the field
 * when the id is absent or of another type. unbind nulls every field and drops the target, and a
 * second unbind throws.
 */
package com.belretec.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class BaseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null marks the bindings as already cleared.
     */
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
        target.errorContentView = Utils.findRequiredViewAsType(source, R.id.errorContentView, "field 'errorContentView'", RelativeLayout.class);
        target.tryAgainTextView = Utils.findRequiredViewAsType(source, R.id.tryAgainTextView, "field 'tryAgainTextView'", TextView.class);
        target.errorMessageTextView = Utils.findRequiredViewAsType(source, R.id.errorMessageTextView, "field 'errorMessageTextView'", TextView.class);
        target.networkRetryTextView = Utils.findRequiredViewAsType(source, R.id.networkRetryTextView, "field 'networkRetryTextView'", TextView.class);
        target.connectionMessageTitle = Utils.findRequiredViewAsType(source, R.id.connectionMessageTitle, "field 'connectionMessageTitle'", TextView.class);
        target.noConnectionLayout = Utils.findRequiredViewAsType(source, R.id.noConnectionLayout, "field 'noConnectionLayout'", RelativeLayout.class);
        target.rootedKillTextView = Utils.findRequiredViewAsType(source, R.id.rootedKillTextView, "field 'rootedKillTextView'", TextView.class);
        target.rootedDeviceLayout = Utils.findRequiredViewAsType(source, R.id.rootedDeviceLayout, "field 'rootedDeviceLayout'", RelativeLayout.class);
        target.sessionExpiredLayout = Utils.findRequiredViewAsType(source, R.id.sessionExpiredLayout, "field 'sessionExpiredLayout'", RelativeLayout.class);
        target.sessionExpiredTextView = Utils.findRequiredViewAsType(source, R.id.sessionExpiredTextView, "field 'sessionExpiredTextView'", TextView.class);
        target.unReliableLayout = Utils.findRequiredViewAsType(source, R.id.unReliableLayout, "field 'unReliableLayout'", RelativeLayout.class);
        target.closeTextView = Utils.findRequiredViewAsType(source, R.id.closeTextView, "field 'closeTextView'", TextView.class);
        target.unAuthMessageTextView = Utils.findRequiredViewAsType(source, R.id.unAuthMessageTextView, "field 'unAuthMessageTextView'", TextView.class);
        target.rootedMessageTitle = Utils.findRequiredViewAsType(source, R.id.rootedMessageTitle, "field 'rootedMessageTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be nulled first while the views stay reachable for
        // clearing.
        BaseActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Clearing the fields stops the activity from holding views of its old layout after
            // unbinding.
            target.errorContentView = null;
            target.tryAgainTextView = null;
            target.errorMessageTextView = null;
            target.networkRetryTextView = null;
            target.connectionMessageTitle = null;
            target.noConnectionLayout = null;
            target.rootedKillTextView = null;
            target.rootedDeviceLayout = null;
            target.sessionExpiredLayout = null;
            target.sessionExpiredTextView = null;
            target.unReliableLayout = null;
            target.closeTextView = null;
            target.unAuthMessageTextView = null;
            target.rootedMessageTitle = null;
        }
    }
}
