/*
 * Binds the four view fields of CollectRequestActivity to views found by id under the given root,
 * after the base binding has run, and clears them again on unbind. findRequiredViewAsType throws
 * an exception naming the field when a view is missing or has another type.
 */
package com.belretec.modules.collect.request;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.common.BaseActivity_ViewBinding;

import com.minozo.fastrack.R;

public class CollectRequestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CollectRequestActivity target;

  @UiThread
  public CollectRequestActivity_ViewBinding(CollectRequestActivity target, View source) {
    super(target, source);

    this.target = target;

    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'circularProgressBar'", ProgressBar.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.payerVpaTextView = Utils.findRequiredViewAsType(source, R.id.payerVpaTextView, "field 'payerVpaTextView'", TextView.class);
    target.payerNameTextView = Utils.findRequiredViewAsType(source, R.id.payerNameTextView, "field 'payerNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectRequestActivity target = this.target;
    // A second unbind throws; nulling target first is what marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circularProgressBar = null;
    target.timeTextView = null;
    target.payerVpaTextView = null;
    target.payerNameTextView = null;

    // This class's fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
