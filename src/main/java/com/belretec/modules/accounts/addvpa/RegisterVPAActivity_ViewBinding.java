/*
 * Connects RegisterVPAActivity's eight view fields to views found by resource id under the given
 * root, after BaseActivity_ViewBinding binds its own part. unbind clears those fields again before
 * releasing the superclass bindings. Binding must happen before the fields are used, and unbind
 * may run only once.
 */
package com.belretec.modules.accounts.addvpa;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;
import com.belretec.common.customviews.NoSuggestionsEditText;

import com.minozo.fastrack.R;

public class RegisterVPAActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept so unbind knows which activity to clear; it is null after unbind.
     */
    private RegisterVPAActivity target;

    @UiThread
    public RegisterVPAActivity_ViewBinding(RegisterVPAActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the quoted
        // field in the message.
        target.editTxVPA = Utils.findRequiredViewAsType(source, R.id.vpaEditText, "field 'editTxVPA'", NoSuggestionsEditText.class);
        target.mobileImageView = Utils.findRequiredViewAsType(source, R.id.vpaHeaderTv, "field 'mobileImageView'", TextView.class);
        target.bankRecyclerView=Utils.findRequiredViewAsType(source,R.id.bankRecyclerView,"field 'bankRecyclerView'",RecyclerView.class);
        target.popularBankRecyclerView=Utils.findRequiredViewAsType(source,R.id.popularBankRecyclerView,"field 'popularBankRecyclerView'",RecyclerView.class);
        target.noAllBankTextView=Utils.findRequiredViewAsType(source,R.id.noAllBankTextview,"field 'noAllBankTextView'",TextView.class);
        target.noPopBankTextView=Utils.findRequiredViewAsType(source,R.id.noPopBankTextview,"field 'noPopBankTextView'",TextView.class);
        target.infoVpaImageView=Utils.findRequiredViewAsType(source,R.id.infoVpaImageView,"field 'infoVpaImageView'",ImageView.class);

        target.searchBankNameEditText=Utils.findRequiredViewAsType(source,R.id.searchBankNameEditText,"field 'searchBankNameEditText'",NoSuggestionsEditText.class);

    }

    @Override
    public void unbind() {
        RegisterVPAActivity target = this.target;
        // A second unbind fails here instead of clearing an activity that was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTxVPA = null;
        target.mobileImageView = null;
        target.bankRecyclerView=null;
        target.popularBankRecyclerView=null;
        target.noAllBankTextView=null;
        target.noPopBankTextView=null;
        target.infoVpaImageView=null;
        target.searchBankNameEditText=null;

        // Superclass bindings are released only after this class's own fields are cleared.
        super.unbind();
    }
}
