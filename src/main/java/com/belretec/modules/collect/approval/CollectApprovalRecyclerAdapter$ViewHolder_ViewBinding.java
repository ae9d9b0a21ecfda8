package com.belretec.modules.collect.approval;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.ResourceIds.ViewIds;

public class CollectApprovalRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollectApprovalRecyclerAdapter.ViewHolder holder;

  @UiThread
  public CollectApprovalRecyclerAdapter$ViewHolder_ViewBinding(CollectApprovalRecyclerAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.fromTextView = Utils.findRequiredViewAsType(source, ViewIds.fromTextView, "field 'fromTextView'", TextView.class);
    holder.toTextView = Utils.findRequiredViewAsType(source, ViewIds.toTextView, "field 'toTextView'", TextView.class);
    holder.amountTextView = Utils.findRequiredViewAsType(source, ViewIds.amountTextView, "field 'amountTextView'", TextView.class);
    holder.collectExpiryTime = Utils.findRequiredViewAsType(source, ViewIds.collectExpiryTime, "field 'collectExpiryTime'", TextView.class);
    holder.refIdTextView = Utils.findRequiredViewAsType(source, ViewIds.refIdTextView, "field 'refIdTextView'", TextView.class);
    holder.noteTextView = Utils.findRequiredViewAsType(source, ViewIds.noteTextView, "field 'noteTextView'", TextView.class);
    holder.acceptTextView = Utils.findRequiredViewAsType(source, ViewIds.acceptTextView, "field 'acceptTextView'", TextView.class);
    holder.declineTextView = Utils.findRequiredViewAsType(source, ViewIds.declineTextView, "field 'declineTextView'", TextView.class);
    holder.collectRequestDetailsLayout = Utils.findRequiredViewAsType(source, ViewIds.collectRequestDetailsLayout, "field 'collectRequestDetailsLayout'", RelativeLayout.class);
    holder.payeeNameTextView = Utils.findRequiredViewAsType(source, ViewIds.payeeNameTextView, "field 'payeeNameTextView'", TextView.class);
    holder.spamBlockTextView = Utils.findRequiredViewAsType(source, ViewIds.spamBlockTextView, "field 'spamBlockTextView'", TextView.class);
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
