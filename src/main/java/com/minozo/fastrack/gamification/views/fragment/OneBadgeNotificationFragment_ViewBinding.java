/*
 * Binds the views of a badge notification fragment into its fields and wires two click handlers,
 * then undoes all of it on unbind. The constructor looks up each view by id under the given root
 * and throws if one is missing or has the wrong type. It keeps the two clickable views in fields
 * so unbind can detach their listeners. unbind works once; a second call throws.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Holds the fragment until unbind; a null value marks the binding as already cleared.
 */
public class OneBadgeNotificationFragment_ViewBinding implements Unbinder {
  private OneBadgeNotificationFragment target;

  private View myBadgesView;

  private View closeView;

  @UiThread
  public OneBadgeNotificationFragment_ViewBinding(final OneBadgeNotificationFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBadgeIv = Utils.findRequiredViewAsType(source, R.id.badgeIv, "field 'mBadgeIv'", ImageView.class);
    target.mBadgeName = Utils.findRequiredViewAsType(source, R.id.badgeName, "field 'mBadgeName'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The description string appears only in the exception thrown when the layout has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.myBadges, "method 'onMyBadgesClick'");
    myBadgesView = view;
    // Each tap the listener accepts is forwarded to the fragment's handler; the anonymous class
    // keeps a reference to the fragment until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyBadgesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneBadgeNotificationFragment target = this.target;
    // Reading and then nulling target first turns a repeated unbind into an IllegalStateException
    // instead of a second pass over already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBadgeIv = null;
    target.mBadgeName = null;
    target.message = null;
    target.description = null;

    // Removing the listeners drops their reference to the fragment, so these views can no longer
    // call into it after unbind.
    myBadgesView.setOnClickListener(null);
    myBadgesView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
