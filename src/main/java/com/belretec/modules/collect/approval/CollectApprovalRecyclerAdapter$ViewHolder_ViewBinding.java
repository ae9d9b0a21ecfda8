package com.belretec.modules.collect.approval;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class CollectApprovalRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollectApprovalRecyclerAdapter.ViewHolder holder;

  @UiThread
  public CollectApprovalRecyclerAdapter$ViewHolder_ViewBinding(CollectApprovalRecyclerAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.fromTextView = Utils.findRequiredViewAsType(source, R.id.fromTextView, "field 'fromTextView'", TextView.class);
    holder.toTextView = Utils.findRequiredViewAsType(source, R.id.toTextView, "field 'toTextView'", TextView.class);
    holder.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
    holder.collectExpiryTime = Utils.findRequiredViewAsType(source, R.id.collectExpiryTime, "field 'collectExpiryTime'", TextView.class);
    holder.refIdTextView = Utils.findRequiredViewAsType(source, R.id.refIdTextView, "field 'refIdTextView'", TextView.class);
    holder.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
    holder.acceptTextView = Utils.findRequiredViewAsType(source, R.id.acceptTextView, "field 'acceptTextView'", TextView.class);
    holder.declineTextView = Utils.findRequiredViewAsType(source, R.id.declineTextView, "field 'declineTextView'", TextView.class);
    holder.collectRequestDetailsLayout = Utils.findRequiredViewAsType(source, R.id.collectRequestDetailsLayout, "field 'collectRequestDetailsLayout'", RelativeLayout.class);
    holder.payeeNameTextView = Utils.findRequiredViewAsType(source, R.id.payeeNameTextView, "field 'payeeNameTextView'", TextView.class);
    holder.spamBlockTextView = Utils.findRequiredViewAsType(source, R.id.spamBlockTextView, "field 'spamBlockTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectApprovalRecyclerAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.fromTextView = null;
    holder.toTextView = null;
    holder.amountTextView = null;
    holder.collectExpiryTime = null;
    holder.refIdTextView = null;
    holder.noteTextView = null;
    holder.acceptTextView = null;
    holder.declineTextView = null;
    holder.collectRequestDetailsLayout = null;
    holder.payeeNameTextView = null;
    holder.spamBlockTextView = null;
  }
}
