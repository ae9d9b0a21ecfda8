/*
 * Holds one contact row's picture, name and number views for a RecyclerView list, bound by
 * ButterKnife when the holder is constructed.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;

public class ContactsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.contact_image)
    public ImageView mContactIcon;
    @BindView(R.id.contact_name)
    public TextView mContactName;
    @BindView(R.id.contact_number)
    public TextView mContactNumber;

    public ContactsViewHolder(View view) {
        super(view);
        // Binding here means the fields are ready as soon as the adapter creates the holder.
        ButterKnife.bind(this, view);
    }
}
