package com.belretec.modules.addaccount;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;
import com.belretec.common.customviews.NoSuggestionsEditText;

import com.minozo.fastrack.R;

/**
 * Binds each annotated view of AddAccountActivity by its resource id, in the manner of
 * RegisterVPAActivity_ViewBinding. Every view is required.
 */
public class AddAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AddAccountActivity target;

    @UiThread
    public AddAccountActivity_ViewBinding(AddAccountActivity target, View source) {
        super(target, source);
        this.target = target;

        target.editTxVPA = Utils.findRequiredViewAsType(source, R.id.editTxVPA, "field 'editTxVPA'", NoSuggestionsEditText.class);
        target.infoVpaImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaImageView, "field 'infoVpaImageView'", ImageView.class);
        target.mobileImageView = Utils.findRequiredViewAsType(source, R.id.mobileImageView, "field 'mobileImageView'", TextView.class);
        target.infoVpaMobileImageView = Utils.findRequiredViewAsType(source, R.id.infoVpaMobileImageView, "field 'infoVpaMobileImageView'", ImageView.class);
        target.vpaTextView = Utils.findRequiredViewAsType(source, R.id.vpaTextView, "field 'vpaTextView'", TextView.class);
        target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
        target.bankRecyclerView = Utils.findRequiredViewAsType(source, R.id.bankRecyclerView, "field 'bankRecyclerView'", RecyclerView.class);
        target.searchBankNameEditText = Utils.findRequiredViewAsType(source, R.id.searchBankNameEditText, "field 'searchBankNameEditText'", NoSuggestionsEditText.class);
        target.popularBankRecyclerView = Utils.findRequiredViewAsType(source, R.id.popularBankRecyclerView, "field 'popularBankRecyclerView'", RecyclerView.class);
        target.noAllBankTextView = Utils.findRequiredViewAsType(source, R.id.noAllBankTextview, "field 'noAllBankTextView'", TextView.class);
        target.noPopBankTextView = Utils.findRequiredViewAsType(source, R.id.noPopBankTextview, "field 'noPopBankTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AddAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTxVPA = null;
        target.infoVpaImageView = null;
        target.mobileImageView = null;
        target.infoVpaMobileImageView = null;
        target.vpaTextView = null;
        target.mobileNumberTextView = null;
        target.bankRecyclerView = null;
        target.searchBankNameEditText = null;
        target.popularBankRecyclerView = null;
        target.noAllBankTextView = null;
        target.noPopBankTextView = null;

        super.unbind();
    }
}
