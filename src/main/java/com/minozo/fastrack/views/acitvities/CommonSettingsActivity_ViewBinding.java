package com.minozo.fastrack.views.acitvities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Binds the band settings rows, their dividers and the heart-rate switch of CommonSettingsActivity.
 */
public class CommonSettingsActivity_ViewBinding implements Unbinder {
  private CommonSettingsActivity target;

  @UiThread
  public CommonSettingsActivity_ViewBinding(CommonSettingsActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonSettingsActivity_ViewBinding(CommonSettingsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSedentaryReminder = Utils.findRequiredViewAsType(source, R.id.sedentaryReminder, "field 'mSedentaryReminder'", TextView.class);
    target.mSedentaryReminderDivider = Utils.findRequiredViewAsType(source, R.id.sedentary_reminder_divider, "field 'mSedentaryReminderDivider'", ImageView.class);
    target.mVibrationAlarm = Utils.findRequiredViewAsType(source, R.id.vibrationAlarm, "field 'mVibrationAlarm'", TextView.class);
    target.mVibrationAlarmDivider = Utils.findRequiredViewAsType(source, R.id.vibrationAlarmDivider, "field 'mVibrationAlarmDivider'", ImageView.class);
    target.mUnpairBand = Utils.findRequiredViewAsType(source, R.id.unpair_band, "field 'mUnpairBand'", TextView.class);
    target.mSwapBand = Utils.findRequiredViewAsType(source, R.id.swap_band, "field 'mSwapBand'", TextView.class);
    target.mHandTypeText = Utils.findRequiredViewAsType(source, R.id.hand_text, "field 'mHandTypeText'", TextView.class);
    target.mHandTypeInput = Utils.findRequiredViewAsType(source, R.id.input_handtype, "field 'mHandTypeInput'", TextView.class);
    target.mNotification = Utils.findRequiredViewAsType(source, R.id.notification, "field 'mNotification'", TextView.class);
    target.mFindBand = Utils.findRequiredViewAsType(source, R.id.findBand, "field 'mFindBand'", TextView.class);
    target.mHandLayout = Utils.findRequiredViewAsType(source, R.id.hand_layout, "field 'mHandLayout'", RelativeLayout.class);
    target.mNotificationDivider = Utils.findRequiredViewAsType(source, R.id.notification_divider, "field 'mNotificationDivider'", ImageView.class);
    target.mFindBandDivider = Utils.findRequiredViewAsType(source, R.id.findBandDivider, "field 'mFindBandDivider'", ImageView.class);
    target.firmwareUpdate = Utils.findRequiredViewAsType(source, R.id.firmwareUpdate, "field 'firmwareUpdate'", TextView.class);
    target.mFirmwaredDivider = Utils.findRequiredViewAsType(source, R.id.firmware_divider, "field 'mFirmwaredDivider'", ImageView.class);
    target.mWatchText = Utils.findRequiredViewAsType(source, R.id.watch_text, "field 'mWatchText'", TextView.class);
    target.hrOnFor5minSwitch = Utils.findRequiredViewAsType(source, R.id.hr_on_for_5min_switch, "field 'hrOnFor5minSwitch'", Switch.class);
    target.heartRateOnFor5minLayout = Utils.findRequiredViewAsType(source, R.id.heart_rate_on_for_5min_layout, "field 'heartRateOnFor5minLayout'", LinearLayout.class);
    target.hrOnFor5minDivider = Utils.findRequiredViewAsType(source, R.id.hr_on_for_5min_divider, "field 'hrOnFor5minDivider'", ImageView.class);
    target.liftwrist = Utils.findRequiredViewAsType(source, R.id.liftwrist, "field 'liftwrist'", TextView.class);
    target.liftwristDivider = Utils.findRequiredViewAsType(source, R.id.liftwrist_divider, "field 'liftwristDivider'", ImageView.class);
    target.autohrtracker = Utils.findRequiredViewAsType(source, R.id.auto_hr_tracker, "field 'autohrtracker'", TextView.class);
    target.autohrDivider = Utils.findRequiredViewAsType(source, R.id.auto_hr_divider, "field 'autohrDivider'", ImageView.class);
    target.swapDivider = Utils.findRequiredViewAsType(source, R.id.swapdevider, "field 'swapDivider'", ImageView.class);
    target.swapBandDivider = Utils.findRequiredViewAsType(source, R.id.swap_band_divider, "field 'swapBandDivider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSettingsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSedentaryReminder = null;
    target.mSedentaryReminderDivider = null;
    target.mVibrationAlarm = null;
    target.mVibrationAlarmDivider = null;
    target.mUnpairBand = null;
    target.mSwapBand = null;
    target.mHandTypeText = null;
    target.mHandTypeInput = null;
    target.mNotification = null;
    target.mFindBand = null;
    target.mHandLayout = null;
    target.mNotificationDivider = null;
    target.mFindBandDivider = null;
    target.firmwareUpdate = null;
    target.mFirmwaredDivider = null;
    target.mWatchText = null;
    target.hrOnFor5minSwitch = null;
    target.heartRateOnFor5minLayout = null;
    target.hrOnFor5minDivider = null;
    target.liftwrist = null;
    target.liftwristDivider = null;
    target.autohrtracker = null;
    target.autohrDivider = null;
    target.swapDivider = null;
    target.swapBandDivider = null;
  }
}
