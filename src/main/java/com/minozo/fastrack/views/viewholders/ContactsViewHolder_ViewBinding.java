/*
 * Assigns ContactsViewHolder's three view fields from the row layout by id and clears them in
 * unbind, which throws if called twice.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class ContactsViewHolder_ViewBinding implements Unbinder {
  private ContactsViewHolder target;

  @UiThread
  public ContactsViewHolder_ViewBinding(ContactsViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here with an error naming the field.
    target.mContactIcon = Utils.findRequiredViewAsType(source, R.id.contact_image, "field 'mContactIcon'", ImageView.class);
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", TextView.class);
    target.mContactNumber = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'mContactNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops referencing the holder.
    this.target = null;

    target.mContactIcon = null;
    target.mContactName = null;
    target.mContactNumber = null;
  }
}
