/*
 * Wires an AddressFragment to its inflated layout and undoes that wiring. The constructor finds
 * the required autocomplete text field and assigns it to the fragment. It also attaches debounced
 * click listeners on the skip and select-address views that call the fragment's handlers. unbind()
 * must follow the constructor and runs only once.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class AddressFragment_ViewBinding implements Unbinder {

  private AddressFragment target;

  /**
   * Keeps the skip view so unbind() can detach its listener after the fragment's field is cleared.
   */
  private View view2131886928;

  private View view2131887032;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    target.mAutocompleteTextView = Utils
        .findRequiredViewAsType(source, R.id.autoCompleteTextView, "field 'mAutocompleteTextView'",
            AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.skip, "method 'onSkipClick'");
    view2131886928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAddress, "method 'onSelectAddressClick'");
    view2131887032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    // A second call finds target already nulled and throws, so bindings are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutocompleteTextView = null;

    view2131886928.setOnClickListener(null);
    view2131886928 = null;
    view2131887032.setOnClickListener(null);
    view2131887032 = null;
  }
}
