/*
 * Runs the band settings screen. On create it binds views and shows or hides rows based on stored
 * firmware version numbers and the device kind. Every tapped row goes through one click handler,
 * which navigates, opens a dialog or commands the band. In the hand dialog, the OK button passes
 * the chosen hand to sendToDevice(String). That method saves it, sets the band's wrist mode
 * through MainService and hands the stored display set plus the hand, as JSON, to the presenter.
 * Unpairing passes a confirm dialog before showUnpairedScreenDialog unbinds the stored device.
 * Each path that sends a command to the band first requires MainService to report connection state
 * 2.
 */
package com.minozo.fastrack.views.acitvities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSetting;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSettingPresenter;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSettingPresenterImpl;
import com.minozo.fastrack.models.ReflexDataEvent;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.updatefirmware.DFUBeatActivity;
import com.minozo.fastrack.firmware.dfu.views.DFUActivity;
import com.minozo.isportlibrary.controller.CmdController;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.WristMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.PreferenceUtils;

/**
 * Settings screen where user can change band settings
 * From here user can navigate to different options screen
 */
public class CommonSettingsActivity extends ToolbarActivity implements View.OnClickListener, BandSetting {
    /**
     * Also serves as the screen name that getScreenName returns.
     */
    private static final String TAG = "CommonSettingsActivity";
    /**
     * Hand label picked in the hand dialog. It is reset to null every time the dialog opens, so
     * pressing OK without tapping a hand passes null on, and sendToDevice(String) then saves and
     * sends nothing.
     */
    private String mSelectedHand;
    @BindView(R.id.settings_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.sedentaryReminder)
    TextView mSedentaryReminder;
    @BindView(R.id.sedentary_reminder_divider)
    ImageView mSedentaryReminderDivider;
    @BindView(R.id.vibrationAlarm)
    TextView mVibrationAlarm;
    @BindView(R.id.vibrationAlarmDivider)
    ImageView mVibrationAlarmDivider;
    @BindView(R.id.unpair_band)
    TextView mUnpairBand;
    @BindView(R.id.swap_band)
    TextView mSwapBand;
    @BindView(R.id.hand_text)
    TextView mHandTypeText;
    @BindView(R.id.input_handtype)
    TextView mHandTypeInput;
    @BindView(R.id.notification)
    TextView mNotification;
    @BindView(R.id.findBand)
    TextView mFindBand;
    @BindView(R.id.hand_layout)
    RelativeLayout mHandLayout;
    @BindView(R.id.notification_divider)
    ImageView mNotificationDivider;
    @BindView(R.id.findBandDivider)
    ImageView mFindBandDivider;
    @BindView(R.id.firmwareUpdate)
    TextView firmwareUpdate;
    @BindView(R.id.firmware_divider)
    ImageView mFirmwaredDivider;
    @BindView(R.id.watch_text)
    TextView mWatchText;
    /**
     * Read only by the no-argument sendToDevice(). initViews sets its enclosing layout to GONE.
     */
    @BindView(R.id.hr_on_for_5min_switch)
    Switch hrOnFor5minSwitch;
    @BindView(R.id.heart_rate_on_for_5min_layout)
    LinearLayout heartRateOnFor5minLayout;
    @BindView(R.id.hr_on_for_5min_divider)
    ImageView hrOnFor5minDivider;

    @BindView(R.id.liftwrist)
    TextView liftwrist;

    @BindView(R.id.liftwrist_divider)
    ImageView liftwristDivider;

    @BindView(R.id.auto_hr_tracker)
    TextView autohrtracker;

    @BindView(R.id.auto_hr_divider)
    ImageView autohrDivider;
    @BindView(R.id.swapdevider)
    ImageView swapDivider;
    @BindView(R.id.swap_band_divider)
    ImageView swapBandDivider;

    /**
     * Set to true in initViews when the full firmware version parses to at least 90.89. It decides
     * whether the lift-wrist row, and for beat devices the auto heart-rate row, are shown.
     */
    public boolean isLiftwristFirmware;


    /**
     * Built in onCreate from this activity, which implements BandSetting. The bandSettingSuccess
     * and bandSettingError callbacks below come from that interface.
     */
    BandSettingPresenter bandSettingPresenter;

    @Override
    public String getScreenName() {
        // The screen name is the class tag, "CommonSettingsActivity".
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout. initViews and the visibility calls below depend on those fields.
        ButterKnife.bind(this);
        // The presenter must exist before any hand is saved, since sendToDevice(String) calls it.
        bandSettingPresenter = new BandSettingPresenterImpl(this, this);
        // initViews reads preferences, wires listeners and sets the firmware-dependent rows. The
        // swap, unpair, alarm and reminder rows are then forced visible for every device.
        initViews();

        swapBandDivider.setVisibility(View.VISIBLE);

        swapDivider.setVisibility(View.VISIBLE);
        mSwapBand.setVisibility(View.VISIBLE);
        mUnpairBand.setVisibility(View.VISIBLE);

        mVibrationAlarm.setVisibility(View.VISIBLE);
        mVibrationAlarmDivider.setVisibility(View.VISIBLE);

        mSedentaryReminder.setVisibility(View.VISIBLE);
        mSedentaryReminderDivider.setVisibility(View.VISIBLE);

        // With a stored version of 0, or any value below 90 such as 89, the firmware row and its
        // divider become INVISIBLE. Unlike the GONE used in initViews, INVISIBLE keeps their space
        // in the layout.
        if (AppPreferenceHelper.getFirmwareVersion(this) != 0 && AppPreferenceHelper.getFirmwareVersion(this) >= 90) {
            mFirmwaredDivider.setVisibility(View.VISIBLE);
            firmwareUpdate.setVisibility(View.VISIBLE);
        } else {
            mFirmwaredDivider.setVisibility(View.INVISIBLE);
            firmwareUpdate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Read from preferences in initViews. It picks the default hand label, whether the auto
     * heart-rate row can appear, and which firmware-update activity the firmware row starts.
     */
    public boolean isReflexBeatDevice;

    /**
     * Sets up the toolbar and the hand label, attaches this activity as click listener on each
     * row, then sets which optional rows are visible from the stored firmware values.
     */
    private void initViews() {
        isReflexBeatDevice = AppPreferenceHelper.isBeatDevice(CommonSettingsActivity.this);
        setupToolBar(R.string.settings_screen);
        hideToolBarBackArrow();

        // The title is set first from the string resource; the bound toolbar is then set up and
        // given the toolbar color with a white title.
        setupToolBar(mToolbar);

        mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setTextColor(Color.parseColor("#FFFFFF"));
        mWatchText.setText(R.string.watch_display);
        mHandTypeText.setText(R.string.right_left);

        // The default used when no hand is saved depends on device kind: "Left hand" for a beat
        // device, "Right hand" otherwise.
        String mHandTypeValue = "";
        if (isReflexBeatDevice) {
            mHandTypeValue = PreferenceUtils.loadValue(CommonSettingsActivity.this, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, "Left hand");
        } else {
            mHandTypeValue = PreferenceUtils.loadValue(CommonSettingsActivity.this, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, "Right hand");
        }

        // The comparison ignores case and is made against the right-hand string resource. Any
        // other stored value, including the "Left hand" default, shows the left-hand label.
        if (mHandTypeValue.equalsIgnoreCase(getString(R.string.right_hand))) {
            mHandTypeInput.setText(getString(R.string.right_hand));
        } else {
            mHandTypeInput.setText(R.string.left_hand);
        }

        // Each row below is handled by the single onClick switch on its view id.
        mHandLayout.setOnClickListener(this);
        mWatchText.setOnClickListener(this);
        mSwapBand.setOnClickListener(this);
        mUnpairBand.setOnClickListener(this);
        mVibrationAlarm.setOnClickListener(this);
        mSedentaryReminder.setOnClickListener(this);
        mNotification.setOnClickListener(this);
        mFindBand.setOnClickListener(this);


        firmwareUpdate.setOnClickListener(this);

        liftwrist.setOnClickListener(this);

        autohrtracker.setOnClickListener(this);


        // Every optional row starts GONE; the checks below reveal only those the firmware allows.
        heartRateOnFor5minLayout.setVisibility(View.GONE);
        hrOnFor5minDivider.setVisibility(View.GONE);
        liftwrist.setVisibility(View.GONE);

        liftwristDivider.setVisibility(View.GONE);

        autohrtracker.setVisibility(View.GONE);
        autohrDivider.setVisibility(View.GONE);


        // The full version string is parsed as a decimal number, so "90.9" (90.9) and "90.89" show
        // the lift-wrist row and "90.88" does not; an unknown (empty) version, of a band that never
        // connected, shows none. The flag is only ever set to true, never back to false.
        String firmwareVersion = AppPreferenceHelper.getFirmwareFullVersion(this);
        if (!firmwareVersion.isEmpty() && Double.parseDouble(firmwareVersion) >= 90.89) {
            isLiftwristFirmware = true;
        }

        if (isLiftwristFirmware) {
            liftwrist.setVisibility(View.VISIBLE);
            liftwristDivider.setVisibility(View.VISIBLE);

            // The auto heart-rate row therefore needs both lift-wrist firmware and a beat device.
            if (isReflexBeatDevice) {
                autohrtracker.setVisibility(View.VISIBLE);
                autohrDivider.setVisibility(View.VISIBLE);

            } else {
                autohrtracker.setVisibility(View.GONE);
                autohrDivider.setVisibility(View.GONE);
            }
        } else {
            liftwrist.setVisibility(View.GONE);
            liftwristDivider.setVisibility(View.GONE);
        }


        // Uses the same at-least-90 rule as the firmware row in onCreate, but here the
        // notification and find-band rows are removed with GONE. A stored version of 0 hides them.
        if (AppPreferenceHelper.getFirmwareVersion(this) != 0 && AppPreferenceHelper.getFirmwareVersion(this) >= 90) {
            mNotification.setVisibility(View.VISIBLE);
            mNotificationDivider.setVisibility(View.VISIBLE);
            mFindBand.setVisibility(View.VISIBLE);
            mFindBandDivider.setVisibility(View.VISIBLE);
        } else {
            mNotification.setVisibility(View.GONE);
            mNotificationDivider.setVisibility(View.GONE);
            mFindBand.setVisibility(View.GONE);
            mFindBandDivider.setVisibility(View.GONE);

        }


    }

    /**
     * Saves the heart-rate switch state to IS_HEART_RATE_ON_FOR_5MIN and sends the same flag
     * through CmdController.setHeartRateAutoDown. Both branches differ only in that flag. With no
     * connection, only a short toast appears and nothing is saved.
     */
    private void sendToDevice() {

        // connection state 2 means the band is connected
        if (MainService.getInstance(this) != null && MainService.getInstance(this).getConnectionState() == 2) {

            if (hrOnFor5minSwitch.isChecked()) {
                PreferenceUtils.saveValue(CommonSettingsActivity.this, CloveCommonPreference.IS_HEART_RATE_ON_FOR_5MIN, true);
                CmdController cmdController = CmdController.getInstance(CommonSettingsActivity.this);

                cmdController.setHeartRateAutoDown(true);

            } else {
                PreferenceUtils.saveValue(CommonSettingsActivity.this, CloveCommonPreference.IS_HEART_RATE_ON_FOR_5MIN, false);

                CmdController cmdController = CmdController.getInstance(CommonSettingsActivity.this);

                cmdController.setHeartRateAutoDown(false);



            }

            // This toast follows the command call directly and does not wait for any reply from
            // the band.
            AppUtils.showLongToast(CommonSettingsActivity.this, "Saved Successfully");

        } else {
            Toast.makeText(this, getString(R.string.band_not_connected), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; ids not listed fall to default and do nothing.
        switch (view.getId()) {

            case R.id.notification:
                ReflexNavigator.navigateToNotificationControlScreen(CommonSettingsActivity.this);
                break;
            case R.id.hand_layout:
                showHandSelectionDialog();
                break;

            case R.id.watch_text:
                ReflexNavigator.navigateToWatchDisplayScreen(CommonSettingsActivity.this);
                break;

            case R.id.liftwrist:
                ReflexNavigator.navigateToLiftWristScreen(CommonSettingsActivity.this);

                break;

            case R.id.auto_hr_tracker:
                ReflexNavigator.navigateToAutoHRScreen(CommonSettingsActivity.this);
                break;
            case R.id.sedentaryReminder:
                // Logs a tap event with a label, source and type before navigating.
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to sedentary reminder screen", "home screen adapter", "activity");
                ReflexNavigator.navigateToReminderScreen(this);
                break;
            case R.id.vibrationAlarm:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate vibration alarm screen", "home screen adapter", "activity");
                ReflexNavigator.navigateToAlarmScreen(this);
                break;
            // Swapping does not navigate at once; it first opens the display-on dialog, whose OK
            // button navigates.
            case R.id.swap_band:
                showTurnOnBandDisplayDialog();
                break;
            case R.id.unpair_band:
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "unpair device", "reflex base activity", "activity");
                // Unpairing needs a connected band first and then Bluetooth enabled. A
                // disconnected band reports "not found" whether or not Bluetooth is on.
                if (MainService.getInstance(this).getConnectionState() == 2) {
                    if (isBluetoothEnabled()) {
                        showUnpairConfirmDialog(getString(R.string.confirm_msg));

                    } else {
                        AppUtils.showLongToast(this, getString(R.string.bt_disabled));
                    }
                } else {
                    AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.device_not_fount));
                }

                break;

            case R.id.findBand:
                if (MainService.getInstance(CommonSettingsActivity.this).getConnectionState() == 2) {
                    // The find command is sent before the dialog is built, so it is sent even when
                    // the activity is finishing and the dialog is skipped.
                    MainService.getInstance(CommonSettingsActivity.this).findDevice();
                    // A full-screen, title-less dialog that the posted runnable closes after 5000
                    // ms if it is still showing and the activity is not finishing.
                    final Dialog dialog = new Dialog(CommonSettingsActivity.this, android.R.style.Theme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_find_band);
                    if (!isFinishing()) {
                        dialog.show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.isShowing()) {
                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        }, 5000);

                    }

                    // This toast appears whether or not the dialog was shown.
                    AppUtils.showLongToast(CommonSettingsActivity.this, "Band will vibrate for 5 times");

                } else {
                    AppUtils.showLongToast(CommonSettingsActivity.this, "Band is not connected");

                }


                break;

            case R.id.firmwareUpdate:

                // The tap is logged before the version check, so both branches record it.
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenNameText("device_setting")
                        .setUiElementValue("firmware_update_button")
                        .setDescriptionText("open_firmware_update_screen"));

                // At version 90 or above, a beat device opens DFUBeatActivity directly. Any other
                // device first stores IS_DFU_STARTED as true and then opens DFUActivity. Below 90,
                // including 0, an up-to-date dialog is shown instead.
                if (AppPreferenceHelper.getFirmwareVersion(this) != 0 && AppPreferenceHelper.getFirmwareVersion(this) >= 90) {

                    if (isReflexBeatDevice) {
                        Intent dfubeatActivity = new Intent(CommonSettingsActivity.this, DFUBeatActivity.class);
                        startActivity(dfubeatActivity);


                    } else {
                        Intent dfubeatActivity = new Intent(CommonSettingsActivity.this, DFUActivity.class);
                        PreferenceUtils.saveValue(CommonSettingsActivity.this, CloveCommonPreference.IS_DFU_STARTED, true);
                        startActivity(dfubeatActivity);
                    }


                } else {
                    // A second event records that the up-to-date dialog, not the update screen,
                    // was opened.
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenNameText("device_setting")
                            .setUiElementValue("firmware_update_button")
                            .setDescriptionText("open_firmware_up_to_date_dialog"));

                    // Its only button logs a tap and dismisses the dialog, returning to this
                    // screen.
                    final Dialog dialog = new Dialog(CommonSettingsActivity.this, R.style.GenericDialog);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.firmware_up_to_date);
                    TextView ok = dialog.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                if (!isFinishing()) {
                                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                            .setScreenNameText("firmware_up_to_date_dialog")
                                            .setUiElementValue("ok_button")
                                            .setDescriptionText("open_device_setting"));
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /*
    * Asks the user to turn on the band display before swapping the band
    * */
    private void showTurnOnBandDisplayDialog() {
        // Touches outside are ignored, so the dialog closes only through its OK button, which
        // navigates to the swap screen and then dismisses.
        Dialog dialog = new Dialog(CommonSettingsActivity.this, R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.band_display_on);
        dialog.setCanceledOnTouchOutside(false);
        TextView okButton = (TextView) dialog.findViewById(R.id.ok_button);

        ImageView bandDisplayImage = (ImageView) dialog.findViewById(R.id.bandDisplayImage);
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(bandDisplayImage);

        // Glide plays the tap animation drawable through a DrawableImageViewTarget and keeps the
        // decoded resource in its disk cache.
        Glide.with(this).load(R.drawable.reflex_tap_animation).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(imageViewTarget);

        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenNameText("device_setting")
                .setUiElementValue("swap_device_menu")
                .setDescriptionText("open_confirm_device_is_on_dialog"));

        // Analytics is logged, navigation starts, and only then is the dialog dismissed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "navigate to swap Band", "reflex base activity", "activity");
                ReflexNavigator.navigateToSwapDevice(CommonSettingsActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports the enabled state of the default Bluetooth adapter; callers use it to block
     * unpairing when Bluetooth is off.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * Asks the user to confirm unpairing the band
     */
    public void showUnpairConfirmDialog(String mSubMsg) {
        // Shows mSubMsg with two buttons. The field named btnNo is bound to the confirm view and
        // performs the unpair; btnNext is bound to the cancel view and only dismisses.
        final Dialog dialog = new Dialog(this, R.style.GenericDialog);
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "unpair device", "reflex base activity", "dialog");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView msgTv = (TextView) dialog.findViewById(R.id.msg);
        TextView btnNo = (TextView) dialog.findViewById(R.id.confirm);
        TextView btnNext = (TextView) dialog.findViewById(R.id.cancel);
        msgTv.setText(mSubMsg);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event tags a fixed customer id of "1" along with the model and serial
                // numbers read from the device.
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenNameText("device_unpair_dialog")
                        .setUiElementValue("yes_button")
                        .setDescriptionText("do_unpair_device")
                        .setCustomerId("1")
                        .setModelNumberFromDevice(CommonSettingsActivity.this)
                        .setSerialNumberFromDevice(CommonSettingsActivity.this));

                // The dialog is dismissed before unpairing, so the result toasts appear over this
                // screen.
                dialog.dismiss();
                showUnpairedScreenDialog(CommonSettingsActivity.this);

            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenNameText("device_unpair_dialog")
                        .setUiElementValue("no_button")
                        .setDescriptionText("cancel_unpair_device")
                        .setCustomerId("1")
                        .setModelNumberFromDevice(CommonSettingsActivity.this)
                        .setSerialNumberFromDevice(CommonSettingsActivity.this));

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     * Unpair the device
     */
    public void showUnpairedScreenDialog(Context context) {

        // Restores the paired device from its JSON preference with Gson. Unbinding needs that
        // device, a service instance, connection state 2 and Bluetooth on. On success it shows a
        // toast and stores DISCONNECTED_STATE as true. Any exception thrown by unBind shows the
        // band-not-connected message instead.
        try {
            Gson gson = new Gson();
            BaseDevice device = gson.fromJson(AppPreferenceHelper.getReflexBaseDevice(context), BaseDevice.class);
            if (device != null && MainService.getInstance(this) != null && MainService.getInstance(this).getConnectionState() == 2) {
                if (isBluetoothEnabled()) {
                    try {
                        MainService.getInstance(context).unBind(device);
                        AppUtils.showLongToast(CommonSettingsActivity.this, getString(R.string.unpaired_successfully));
                        PreferenceUtils.saveValue(context, CloveCommonPreference.DISCONNECTED_STATE, true);
                    } catch (Exception e) {
                        AppUtils.showLongToast(CommonSettingsActivity.this, getString(R.string.band_not_connected));
                    }

                } else {
                    AppUtils.showLongToast(CommonSettingsActivity.this, getString(R.string.band_not_connected));
                }
            } else {
                AppUtils.showLongToast(CommonSettingsActivity.this, getString(R.string.device_not_fount));
            }
            // Every path that reaches here, success or failure, posts a ReflexDataEvent 500 ms
            // later. If anything above throws, the catch posts it at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().getBus().post(new ReflexDataEvent());
                }
            }, 500);

        } catch (Exception e) {
            BusProvider.getInstance().getBus().post(new ReflexDataEvent());
        }

    }

    /*
     * Creates Dialog for hand type
     */
    public void showHandSelectionDialog() {
        // Builds the hand dialog, highlights the saved hand, and lets taps move the highlight and
        // set mSelectedHand. OK sends the choice and Cancel closes the dialog unchanged.
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "wrist mode", "common setting screen", "activity");
        final Dialog configDialog = new Dialog(this, R.style.GenericDialog);
        configDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        configDialog.setContentView(R.layout.settings_handtype_dialog);

        // size the dialog to its content and center it
        Window windowLayoutParams = configDialog.getWindow();
        WindowManager.LayoutParams layoutParams = windowLayoutParams.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.setAttributes(layoutParams);

        // Only Cancel or OK can close it.
        configDialog.setCanceledOnTouchOutside(false);

        TextView dialogTitle = configDialog.findViewById(R.id.dialog_title);
        final TextView rightHand = configDialog.findViewById(R.id.right_hand_tv);
        final TextView leftHand = configDialog.findViewById(R.id.left_hand_tv);
        TextView otherHand = configDialog.findViewById(R.id.other_hand_tv);
        // Despite their names, rightArrow and rightNextArrow (left_arrow and right_arrow) mark the
        // right-hand row. leftArrow and leftNextArrow (prev_arrow and next_arrow) mark the
        // left-hand row, as the visibility toggles below show.
        final ImageView rightArrow = configDialog.findViewById(R.id.left_arrow);
        final ImageView rightNextArrow = configDialog.findViewById(R.id.right_arrow);
        final ImageView leftArrow = configDialog.findViewById(R.id.prev_arrow);
        final ImageView leftNextArrow = configDialog.findViewById(R.id.next_arrow);
        // Only two choices are offered; the third row is removed.
        otherHand.setVisibility(View.GONE);
        TextView cancelButton = configDialog.findViewById(R.id.cancel_button);
        TextView okButton = configDialog.findViewById(R.id.ok_button);

        dialogTitle.setText("HAND");
        rightHand.setText(getString(R.string.right_hand));
        leftHand.setText(getString(R.string.left_hand));

        // The saved hand is compared, ignoring case, with the right-hand label. Here a missing
        // preference defaults to that label for every device kind, so the right row is
        // highlighted.
        if (PreferenceUtils.loadValue(CommonSettingsActivity.this, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, rightHand.getText().toString()).equalsIgnoreCase(rightHand.getText().toString())) {
            rightHand.setTextColor(getResources().getColor(R.color.tool_bar_clr));
            rightArrow.setVisibility(View.VISIBLE);
            rightNextArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.INVISIBLE);
            leftNextArrow.setVisibility(View.INVISIBLE);
            leftHand.setTextColor(getResources().getColor(R.color.fitness_contact_text));
        } else {
            rightHand.setTextColor(getResources().getColor(R.color.fitness_contact_text));
            leftHand.setTextColor(getResources().getColor(R.color.tool_bar_clr));
            rightArrow.setVisibility(View.INVISIBLE);
            rightNextArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
            leftNextArrow.setVisibility(View.VISIBLE);
        }

        // Opening the dialog clears any earlier pick, so the saved hand is never re-sent unless a
        // row is tapped.
        mSelectedHand = null;

        // Highlights the right row, dims the left, and records the right-hand label as the pick.
        View.OnClickListener handClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftHand.setTextColor(getResources().getColor(R.color.fitness_contact_text));
                rightHand.setTextColor(getResources().getColor(R.color.tool_bar_clr));
                rightArrow.setVisibility(View.VISIBLE);
                rightNextArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.INVISIBLE);
                leftNextArrow.setVisibility(View.INVISIBLE);
                mSelectedHand = rightHand.getText().toString();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "wrist mode" + rightHand.getText().toString(), "common setting screen", "dialog");
            }
        };
        rightHand.setOnClickListener(handClick);

        // The mirror of the right-hand handler: highlights the left row and records the left-hand
        // label.
        leftHand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "wrist mode" + leftHand.getText().toString(), "common setting screen", "dialog");
                rightHand.setTextColor(getResources().getColor(R.color.fitness_contact_text));
                leftHand.setTextColor(getResources().getColor(R.color.tool_bar_clr));
                rightArrow.setVisibility(View.INVISIBLE);
                rightNextArrow.setVisibility(View.INVISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
                leftNextArrow.setVisibility(View.VISIBLE);
                mSelectedHand = leftHand.getText().toString();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                configDialog.dismiss();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "wrist mode Cancel", "common setting screen", "dialog");
            }
        });
        // Sends whatever is in mSelectedHand, possibly null, and then closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "wrist mode " + mSelectedHand, "common setting screen", "dialog");
                sendToDevice(mSelectedHand);
                configDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            configDialog.show();
        }
    }

    /*
    * Saves the selected hand, sends the wrist mode to the band and the display settings to the server
    */
    private void sendToDevice(String handtype) {

        // The connection check comes first, so with a disconnected band not even the preference or
        // the on-screen label changes, and only the not-connected toast appears.
        if (MainService.getInstance(this) != null && MainService.getInstance(this).getConnectionState() == 2) {

            if (handtype != null) {

                try {

                    // The preference and label are updated before any band or server call. A later
                    // failure caught below leaves them changed.
                    PreferenceUtils.saveValue(CommonSettingsActivity.this, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, handtype);
                    mHandTypeInput.setText(handtype);

                    // A value matching the right-hand label, ignoring case, sends
                    // WristMode(false); any other value sends WristMode(true).
                    if (handtype.equalsIgnoreCase(getString(R.string.right_hand))) {
                        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "wrist mode " + getString(R.string.right_hand), "common setting screen", "activity");
                        MainService.getInstance(this).setWristMode(new WristMode(false));
                    } else {
                        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "wrist mode " + getString(R.string.left_hand), "common setting screen", "activity");
                        MainService.getInstance(this).setWristMode(new WristMode(true));
                    }


                    // With no stored display set, the wrist mode has already been sent to the band
                    // but nothing goes to the presenter.
                    final DisplaySet displaySet = AppPreferenceHelper.getWatchDisplaySet(this);
                    if (displaySet != null) {

                        ArrayList<String> appsList = new ArrayList<String>();

                        // Display names are added in the fixed order of these checks. With only
                        // calorie and alarm enabled, the array is ["CALORIE","ALARM"].
                        JSONArray appsList2 = new JSONArray();

                        //showing calorie
                        if (displaySet.isShowCala()) {
                            appsList2.put("CALORIE");
                        }

                        //showing distance
                        if (displaySet.isShowDist()) {
                            appsList2.put("DISTANCE");
                        }
                        //sms and missed call
                        if (displaySet.isShowSmsMissedCall()) {
                            appsList2.put("SMS_MISSED_CALL");
                        }
                        //showing sports time
                        if (displaySet.isShowSportTime()) {
                            appsList2.put("SPORT_TIME");
                        }
                        //showing alarm on watch
                        if (displaySet.isShowAlarm()) {
                            appsList2.put("ALARM");
                        }
                        //showing progress on watch
                        if (displaySet.isShowProgress()) {
                            appsList2.put("PROGRESS");
                        }
                        //showing emotion on watch
                        if (displaySet.isShowEmotion()) {
                            appsList2.put("EMOTION");
                        }


                        // The result takes the form
                        // {"deviceSpecificParams":{"activeDisplays":[...],"wearingOn":"RIGHT_HAND_WRIST"}}.
                        // Any hand other than the right-hand label yields "LEFT_HAND_WRIST".
                        JSONObject param = new JSONObject();
                        JSONObject object = new JSONObject();

                        param.put("activeDisplays", appsList2);

                        if (handtype.equalsIgnoreCase(getString(R.string.right_hand))) {
                            param.put("wearingOn", "RIGHT_HAND_WRIST");
                        } else {
                            param.put("wearingOn", "LEFT_HAND_WRIST");
                        }


                        object.put("deviceSpecificParams", param);

                        Log.d("json", param.toString());

                        // The completed object goes to the presenter; its outcome returns through
                        // bandSettingSuccess or bandSettingError.
                        bandSettingPresenter.bandSettingPresenter(object);

                    }


                } catch (Exception e) {

                }


            }
        } else {
            // The tap is logged even though nothing was sent.
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "Band not connected", "common setting screen", "activity");
            AppUtils.showLongToast(this, getString(R.string.band_not_connected));
        }

    }

    @Override
    public void bandSettingSuccess(int statuscode, String message) {
        Log.d("json", message);

        try {
            JSONObject jsonObject = new JSONObject(message);

            // getString throws JSONException when "status" is absent; like a body that is not
            // JSON, this is caught below and the preference stays unchanged.
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("ok")) {
                PreferenceUtils.saveValue(CommonSettingsActivity.this, CloveCommonPreference.BAND_DISPLAY_APP_SETTING, "");


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void bandSettingError(int statuscode, String errormessage) {
        Log.d("json", errormessage);


    }

}
