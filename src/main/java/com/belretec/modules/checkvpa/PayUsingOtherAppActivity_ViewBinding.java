package com.belretec.modules.checkvpa;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;
import com.belretec.common.customviews.NoSuggestionsEditText;

import unnamed.ResourceIds;

public class PayUsingOtherAppActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private PayUsingOtherAppActivity target;

    @UiThread
    public PayUsingOtherAppActivity_ViewBinding(PayUsingOtherAppActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.vpaToValidateEditText = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.vpaToValidateEditText, "field 'vpaToValidateEditText'", NoSuggestionsEditText.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.nameTextView, "field 'nameTextView'", TextView.class);
        target.bottomButton = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.bottomButton, "field 'bottomButton'", Button.class);
        target.topButton = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.topButton, "field 'topButton'", Button.class);
        target.vpaTextView = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.vpaTextView, "field 'vpaTextView'", TextView.class);
        target.mobileNumberTextView = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
        target.infoVpaMobileImageView = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.infoVpaMobileImageView, "field 'infoVpaMobileImageView'", ImageView.class);
        target.infoVpaImageView = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.infoVpaImageView, "field 'infoVpaImageView'", ImageView.class);
        target.openAnotherUpiAppButton = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.openAnotherUpiAppButton, "field 'openAnotherUpiAppButton'", Button.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.orTextView = Utils.findRequiredViewAsType(source, ResourceIds.ViewIds.orTextView, "field 'orTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        PayUsingOtherAppActivity target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.vpaToValidateEditText = null;
        target.nameTextView = null;
        target.bottomButton = null;
        target.topButton = null;
        target.vpaTextView = null;
        target.mobileNumberTextView = null;
        target.infoVpaMobileImageView = null;
        target.infoVpaImageView = null;
        target.openAnotherUpiAppButton = null;
        target.titleLayout = null;
        target.orTextView = null;

        super.unbind();
    }
}
