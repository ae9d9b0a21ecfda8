/*
 * Generated ButterKnife binder that lets BaseActivity_ViewBinding bind its own fields, then looks
 * up errorContentView in the source view and assigns it to the activity.
 */
package com.belretec.modules.spamblock.blocklist;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;

import com.minozo.fastrack.R;

public class SpamVPAList_ViewBinding extends BaseActivity_ViewBinding {
    private SpamVPAList target;

    @UiThread
    public SpamVPAList_ViewBinding(SpamVPAList target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type, and names the
        // field in its message.
        target.errorContentView = Utils.findRequiredViewAsType(source, R.id.errorContentView, "field 'errorContentView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SpamVPAList target = this.target;
        // Unbinding works once; target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorContentView = null;

        super.unbind();
    }
}
