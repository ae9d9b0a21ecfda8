/*
 * Binds eleven view fields of PayUsingOtherAppActivity to views looked up by id in a source view,
 * and releases them in unbind. The constructor calls the base binding first, then assigns each
 * field through Utils.findRequiredViewAsType, which fails if a view is absent or has the wrong
 * type. unbind works once per binding: it clears the stored target, nulls every field, then
 * releases the base bindings.
 */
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

import com.minozo.fastrack.R;

public class PayUsingOtherAppActivity_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Set in the constructor and nulled by unbind, and a null value means the bindings are already
     * cleared.
     */
    private PayUsingOtherAppActivity target;

    @UiThread
    public PayUsingOtherAppActivity_ViewBinding(PayUsingOtherAppActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // Each description string names its field so a failed lookup reports which field it was.
        target.vpaToValidateEditText = Utils.findRequiredViewAsType(source, R.id.vpaToValidateEditText, "field 'vpaToValidateEditText'", NoSuggestionsEditText.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.bottomButton = Utils.findRequiredViewAsType(source, R.id.bottomButton, "field 'bottomButton'", Button.class);
        target.topButton = Utils.findRequiredViewAsType(source, R.id.topButton, "field 'topButton'", Button.class);
        target.vpaTextView = Utils.findRequiredViewAsType(source, R.id.vpaTextView, "field 'vpaTextView'", TextView.class);
        target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
        target.infoVpaMobileImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaMobileImageView, "field 'infoVpaMobileImageView'", ImageView.class);
        target.infoVpaImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaImageView, "field 'infoVpaImageView'", ImageView.class);
        target.openAnotherUpiAppButton = Utils.findRequiredViewAsType(source, R.id.openAnotherUpiAppButton, "field 'openAnotherUpiAppButton'", Button.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
        target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // The local copy keeps the fields reachable after this.target is cleared below.
        PayUsingOtherAppActivity target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so a second unbind call reaches the exception above.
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

        // The base bindings are released last, the reverse of the constructor's order.
        super.unbind();
    }
}
