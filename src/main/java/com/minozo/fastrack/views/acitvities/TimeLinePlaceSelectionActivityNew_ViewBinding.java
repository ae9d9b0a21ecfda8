package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Binds the place search field, results list and buttons of TimeLinePlaceSelectionActivityNew.
 */
public class TimeLinePlaceSelectionActivityNew_ViewBinding implements Unbinder {
  private TimeLinePlaceSelectionActivityNew target;

  @UiThread
  public TimeLinePlaceSelectionActivityNew_ViewBinding(TimeLinePlaceSelectionActivityNew target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeLinePlaceSelectionActivityNew_ViewBinding(TimeLinePlaceSelectionActivityNew target, View source) {
    this.target = target;

    target.mEditTextSearchLocation = Utils.findRequiredViewAsType(source, R.id.edit_text_place_search, "field 'mEditTextSearchLocation'", EditText.class);
    target.mPlacesRecyclerView = Utils.findRequiredViewAsType(source, R.id.places_recycler_view, "field 'mPlacesRecyclerView'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backBtn'", ImageView.class);
    target.mTextViewNoPlaces = Utils.findRequiredViewAsType(source, R.id.no_places_found, "field 'mTextViewNoPlaces'", TextView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", TextView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.done_btn, "field 'doneBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLinePlaceSelectionActivityNew target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextSearchLocation = null;
    target.mPlacesRecyclerView = null;
    target.backBtn = null;
    target.mTextViewNoPlaces = null;
    target.searchBtn = null;
    target.doneBtn = null;
  }
}
