/*
 * Copies views from a source view into AboutActivity's @BindView fields, casting each to its
 * declared type, and clears those fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as the source, so it only works after the layout has been set. Once
 * unbind has run, the target reference is gone and a second call throws IllegalStateException.
 */
package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the decor view so every id in the whole content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field name appears in
    // that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'mToolbar'", Toolbar.class);
    target.website = Utils.findRequiredViewAsType(source, R.id.website_tv, "field 'website'", TextView.class);
    target.license = Utils.findRequiredViewAsType(source, R.id.license_tv, "field 'license'", TextView.class);
    target.privatePolicy = Utils.findRequiredViewAsType(source, R.id.policy_tv, "field 'privatePolicy'", TextView.class);
    target.warranty = Utils.findRequiredViewAsType(source, R.id.warranty_tv, "field 'warranty'", TextView.class);
    target.userManual = Utils.findRequiredViewAsType(source, R.id.user_manual_tv, "field 'userManual'", TextView.class);
    target.appManual = Utils.findRequiredViewAsType(source, R.id.app_manual_tv, "field 'appManual'", TextView.class);
    target.FAQs = Utils.findRequiredViewAsType(source, R.id.faq_tv, "field 'FAQs'", TextView.class);
    target.buildVersion = Utils.findRequiredViewAsType(source, R.id.build_version, "field 'buildVersion'", TextView.class);
    target.mFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmwareversion, "field 'mFirmwareVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Repeated unbind is treated as a usage error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so this binding keeps no reference to the activity.
    this.target = null;

    target.mToolbar = null;
    target.website = null;
    target.license = null;
    target.privatePolicy = null;
    target.warranty = null;
    target.userManual = null;
    target.appManual = null;
    target.FAQs = null;
    target.buildVersion = null;
    target.mFirmwareVersion = null;
  }
}
