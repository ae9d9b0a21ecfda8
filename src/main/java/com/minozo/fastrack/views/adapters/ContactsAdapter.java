package com.minozo.fastrack.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.minozo.fastrack.R;
import com.minozo.fastrack.views.viewholders.ContactsViewHolder;

import java.util.ArrayList;

import lanvivel.commons.CloveContact;
import unnamed.AppUtils;

/**
 * The device contacts of ContactsFragment, one row each: photo, name and number.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsViewHolder> {

    private final Context context;
    private final ArrayList<CloveContact> contacts;

    public ContactsAdapter(Context context, ArrayList<CloveContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, int position) {
        CloveContact contact = contacts.get(position);
        holder.mContactName.setText(contact.getName());
        holder.mContactNumber.setText(contact.getPhoneNumber());
        AppUtils.loadContactPhoto((Activity) context, holder.mContactIcon, contact.getPhotoUri());
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }
}
