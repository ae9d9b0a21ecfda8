package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Binds the sleep and nap switches, times and reminder pickers of SleepSettingsActivity.
 */
public class SleepSettingsActivity_ViewBinding implements Unbinder {
  private SleepSettingsActivity target;

  @UiThread
  public SleepSettingsActivity_ViewBinding(SleepSettingsActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepSettingsActivity_ViewBinding(SleepSettingsActivity target, View source) {
    this.target = target;

    target.mAutoSleepSwitch = Utils.findRequiredViewAsType(source, R.id.auto_sleep_switch, "field 'mAutoSleepSwitch'", Switch.class);
    target.mSleepEnableSwitch = Utils.findRequiredViewAsType(source, R.id.sleep_enable_switch, "field 'mSleepEnableSwitch'", Switch.class);
    target.mSleepStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_start_time, "field 'mSleepStartTime'", TextView.class);
    target.mSleepEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_end_time, "field 'mSleepEndTime'", TextView.class);
    target.mSleepReminderPicker = Utils.findRequiredViewAsType(source, R.id.sleep_reminder_picker, "field 'mSleepReminderPicker'", TextView.class);
    target.mNapEnableSwitch = Utils.findRequiredViewAsType(source, R.id.nap_enable_switch, "field 'mNapEnableSwitch'", Switch.class);
    target.mNapStartTime = Utils.findRequiredViewAsType(source, R.id.nap_start_time, "field 'mNapStartTime'", TextView.class);
    target.mNapEndTime = Utils.findRequiredViewAsType(source, R.id.nap_end_time, "field 'mNapEndTime'", TextView.class);
    target.mNapReminderPicker = Utils.findRequiredViewAsType(source, R.id.nap_reminder_picker, "field 'mNapReminderPicker'", TextView.class);
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'mSaveButton'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.sleep_settings_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mNapReminderSwitch = Utils.findRequiredViewAsType(source, R.id.nap_reminder_switch, "field 'mNapReminderSwitch'", Switch.class);
    target.mSleepReminderSwitch = Utils.findRequiredViewAsType(source, R.id.sleep_reminder_switch, "field 'mSleepReminderSwitch'", Switch.class);
    target.sleepOnLayout = Utils.findRequiredViewAsType(source, R.id.sleep_on_layout, "field 'sleepOnLayout'", RelativeLayout.class);
    target.mNapReminderLayout = Utils.findRequiredViewAsType(source, R.id.nap_reminder_layout, "field 'mNapReminderLayout'", LinearLayout.class);
    target.mNapTimeLayout = Utils.findRequiredViewAsType(source, R.id.nap_time_layout, "field 'mNapTimeLayout'", LinearLayout.class);
    target.mSleepDivider4 = Utils.findRequiredViewAsType(source, R.id.sleep_divider4, "field 'mSleepDivider4'", ImageView.class);
    target.mSleepDivider3 = Utils.findRequiredViewAsType(source, R.id.sleep_divider3, "field 'mSleepDivider3'", ImageView.class);
    target.mNapTimeTv = Utils.findRequiredViewAsType(source, R.id.nap_time_tv, "field 'mNapTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepSettingsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoSleepSwitch = null;
    target.mSleepEnableSwitch = null;
    target.mSleepStartTime = null;
    target.mSleepEndTime = null;
    target.mSleepReminderPicker = null;
    target.mNapEnableSwitch = null;
    target.mNapStartTime = null;
    target.mNapEndTime = null;
    target.mNapReminderPicker = null;
    target.mSaveButton = null;
    target.mToolbar = null;
    target.mSave = null;
    target.mNapReminderSwitch = null;
    target.mSleepReminderSwitch = null;
    target.sleepOnLayout = null;
    target.mNapReminderLayout = null;
    target.mNapTimeLayout = null;
    target.mSleepDivider4 = null;
    target.mSleepDivider3 = null;
    target.mNapTimeTv = null;
  }
}
