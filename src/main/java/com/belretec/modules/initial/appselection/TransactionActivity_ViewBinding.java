/*
 * Binds three views from the activity's layout into fields of a TransactionActivity, and later
 * clears them; the constructor runs the base binding first, and unbind nulls these fields before
 * the base class clears its own.
 */
package com.belretec.modules.initial.appselection;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;

import com.minozo.fastrack.R;

public class TransactionActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept so unbind can reach the activity; null means the bindings were already cleared.
     */
    private TransactionActivity target;

    @UiThread public TransactionActivity_ViewBinding(TransactionActivity target, View source) {
        super(target, source);
        this.target = target;
        // Butter Knife throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.proceedButton = Utils.findRequiredViewAsType(source, R.id.proceedButton, "field 'proceedButton'", Button.class);
        target.otherAppButton = Utils.findRequiredViewAsType(source, R.id.otherAppButton, "field 'otherAppButton'", TextView.class);
        target.appLinerLayout = Utils.findRequiredViewAsType(source, R.id.appLinerLayout, "field 'appLinerLayout'", RelativeLayout.class);
    }

    @Override public void unbind() {
        TransactionActivity target = this.target;
        // A second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.proceedButton = null;
        target.otherAppButton = null;
        target.appLinerLayout = null;
        super.unbind();
    }
}
