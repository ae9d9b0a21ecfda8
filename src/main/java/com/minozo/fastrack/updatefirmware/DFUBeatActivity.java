/*
 * Runs an over-the-air firmware update of the current band from a zip bundled as a raw resource,
 * with a retry path and a recovery path for a device already advertising in DFU mode. The update
 * button checks the connection and firmware version, unbinds the band and passes its address
 * straight to the DFU library service. The recovery button instead scans for any advertiser whose
 * name contains "DFU". Progress, completion, abort and error callbacks from the library drive the
 * dialogs; each failure rescans after 5 seconds and uploads again through loadHandler until
 * dfu_count reaches 5. The fields state and dfu_count are shared by the buttons, the scan
 * callbacks, the handler and the DFU listener to gate attempts and count them.
 */
package com.minozo.fastrack.updatefirmware;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;

import com.minozo.fastrack.R;
import com.minozo.fastrack.firmware.dfu.service.DfuService;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.acitvities.HomeActivity;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DeviceInfo;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;

public class DFUBeatActivity extends ToolbarActivity implements View.OnClickListener {

    private String TAG = "DfuBeatActivity";
    private String mac = "";
    private String name = "";
    /**
     * Set by the two buttons; a failed attempt reads it to choose the retry scan: the DFU-name
     * scan (message 3) when true, the saved-address scan (message 2) when false.
     */
    boolean isRecoveryMode = false;
    public static final String IDIL = "IDIL";
    /**
     * Either IDIL or UPLOADING. Scan callbacks schedule an upload only while it is IDIL and switch
     * it to UPLOADING first, so later scan results in the same window cannot queue a second
     * upload.
     */
    private String state;
    public static final String UPLOADING = "uploading";
    /**
     * Set by handler message 1 to the scanned device whose address and name were passed to
     * upload().
     */
    private BluetoothDevice mBluetoothDevice;
    ProgressBar mProgressBarDFU;
    TextView mTextViewDfUProgress;
    /**
     * Built on the first progress callback and reused afterwards; once it is non-null, progress
     * goes to this dialog instead of progressDialog.
     */
    Dialog updateProgressDialog;

    private String DFU_SERVICE_UUID = "00001530-1212-EFDE-1523-785FEABCD123";
    private BaseDevice mCurrentDevice;
    /**
     * Counts upload() calls in one update run. Each button resets it to 0, each upload() adds 1,
     * and completion sets it to -1 so later abort or error callbacks are ignored. A failure at 5
     * or more stops retrying.
     */
    private int dfu_count;
    /**
     * One spinner dialog reused for the scanning, uploading and connecting messages; scans make it
     * cancelable, while upload() makes it non-cancelable again.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible, so the display does not turn off
        // during a long transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dfu_noti);
        final Toolbar toolbar =  findViewById(R.id.toolbar);
        setupToolBar(R.string.firmware_update_title);
        hideToolBarBackArrow();
        setupToolBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        progressDialog = new ProgressDialog(DFUBeatActivity.this);
        progressDialog.setCancelable(false);
        // Saves the current band's address and name for the address-matching scan and for
        // onDestroy. With no service or no device, mac stays "" and that scan can match nothing.
        // setBleDiscByUser(true, mac) is undone by setBleDiscByUser(false, mac) in onDestroy.
        MainService mainService = MainService.getInstance(this);
        if (mainService != null && mainService.getCurrentDevice() != null) {
            mac = mainService.getCurrentDevice().getMac();
            name = mainService.getCurrentDevice().getName();
            mCurrentDevice = mainService.getCurrentDevice();
            mainService.setBleDiscByUser(true, mac);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fresh:
                isRecoveryMode = false;
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenNameText("firmware_update_screen")
                        .setUiElementValue("firmware_update_now_button")
                        .setDescriptionText("open_firmware_progress_screen"));
                MainService mainService = MainService.getInstance(DFUBeatActivity.this);
                // Continues only when getConnectionState() returns 2; any other value shows the
                // not-connected toast and starts nothing.
                if (mainService.getConnectionState() == 2){
                    // Both version parts must pass. For example, high 91 and low 60 starts the
                    // update, high 91 and low 61 shows the up-to-date dialog, and high 90 with any
                    // low value also shows that dialog.
                    if (DeviceInfo.getInstance().getFirmwareHighVersion() >= 91
                            && DeviceInfo.getInstance().getFirmwareLowVersion() < 61){
                        state = IDIL;
                        // Resets the retry count; the upload() call below raises it to 1 for the
                        // first attempt.
                        dfu_count = 0;
                        mac = mainService.getCurrentDevice().getMac();
                        name = mainService.getCurrentDevice().getName();
                        // Unbinds the band from MainService and posts the string "Miss" to
                        // EventBus subscribers. The transfer then starts at once with the stored
                        // address and name, without a scan.
                        mainService.unBind(mainService.getCurrentDevice());
                        EventBus.getDefault().post("Miss");
                        upload(mac, name);
                    }else {
                        // Cannot be cancelled by back or an outside touch; only its OK view closes
                        // it.
                        final Dialog dialog = new Dialog(DFUBeatActivity.this, R.style.GenericDialog);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.firmware_up_to_date);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        TextView ok = (TextView) dialog.findViewById(R.id.ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    // Skips logging and dismissing when the activity is already
                                    // finishing.
                                    if(!isFinishing()) {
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
                }else {
                    Toast.makeText(DFUBeatActivity.this, getString(R.string.band_not_connected), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_recover_from_ota:
                // Recovery needs no live connection; it scans for a device whose advertised name
                // contains "DFU" and uploads to the first one found.
                isRecoveryMode = true;
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenNameText("firmware_update_screen")
                        .setUiElementValue("firmware_recover_now_button")
                        .setDescriptionText("open_firmware_progress_screen"));
                Log.e(TAG, "非连接状态再次点击，直接scanDfu");
                state = IDIL;
                dfu_count = 0;
                scanDfu();
                break;

        }
    }
    /**
     * Marks the attempt as UPLOADING and counts it before any other step. Any scan callback still
     * running then sees a non-IDIL state, and cancelScan stops both scans. Always returns true.
     */
    public boolean upload(String mac, String name) {
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenNameText("firmware_update_screen")
                .setUiElementValue("update_now_button")
                .setDescriptionText("open_firmware_progress_screen"));
        state = UPLOADING;
        // Example: a tap sets 0 and this makes 1; four failed retries bring it to 5, and the next
        // failure shows the failure dialog instead of retrying, so there are at most five
        // attempts.
        dfu_count ++;
        cancelScan();
        Log.e(TAG, "upload Operation display popup mac == " + mac + " name == " + name);
        progressDialog.setMessage(getString(R.string.ota_updating) + "...");
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // On API 26 and above the library's notification needs a channel, which the library
        // creates here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            DfuServiceInitiator.createDfuNotificationChannel(this);

        // Keeps no bond and does not force DFU. It asks for a packet receipt notification after
        // every 6 data packets and allows the experimental buttonless Secure DFU service.
        final DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                .setDeviceName(name)
                        .setKeepBond(false)
                        .setForceDfu(false)
                        .setPacketsReceiptNotificationsEnabled(true)
                        .setPacketsReceiptNotificationsValue(6)
                        .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        // The firmware image always comes from this one raw resource, whatever the device's
        // current version.
        starter.setZip(R.raw.w311n_beat_v9161);
        Log.e(TAG, "Go to start DfuService");
        // The library service runs the transfer on its own; results come back only through
        // mDfuProgressListener while that listener is registered.
        starter.start(this, DfuService.class);
        return true;
    }

    /**
     * Needs fine location to scan. Without it, this only requests the permission with request code
     * 1 and returns, and no scan starts during this call.
     */
    public void scanDfu() {
        Log.e(TAG, "\nExecute scanDfu operation");
        BluetoothAdapter mBluetoothAdapter;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                progressDialog.setMessage(getString(R.string.msg_scan));
                progressDialog.show();
                // The scan spinner can be cancelled, and cancelling stops both scans, which ends
                // the retry chain until the user taps again.
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelScan();
                    }
                });
                // A null UUID filter lets every advertiser reach the callback, which filters by
                // name itself.
                mBluetoothAdapter.startLeScan(null, bleScanCallBackDFU);
            }else {
                Toast.makeText(this, R.string.bluetooth_hint, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Same flow as scanDfu, but the callback matches the saved band address instead of a "DFU"
     * name; uploadOnFailure uses it for retries of a normal update.
     */
    public void scanDevice() {
        Log.e(TAG, "\nExecute scanDevice operation");
        BluetoothAdapter mBluetoothAdapter;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                progressDialog.setMessage(getString(R.string.msg_scan));
                progressDialog.show();
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelScan();
                    }
                });
                mBluetoothAdapter.startLeScan(null, bleScanCallBack);
            } else {
                Toast.makeText(this, R.string.bluetooth_hint, Toast.LENGTH_LONG).show();
            }
        }

    }


    // 1: upload to the scanned device, 2: rescan for the band, 3: rescan for a device in DFU mode
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Uses the scanned device's own address and name, which in recovery mode can
                    // differ from the saved mac and name.
                    mBluetoothDevice = (BluetoothDevice) msg.obj;
                    upload(mBluetoothDevice.getAddress(), mBluetoothDevice.getName());
                    break;
                case 2:
                    scanDevice();
                    break;

                case 3:
                    scanDfu();
                    break;
                default:
            }
        }
    };

    /**
     * Used only by scanDevice; it ignores every device whose address is not exactly equal to mac.
     */
    private BluetoothAdapter.LeScanCallback bleScanCallBack = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            String deviceName = bluetoothDevice.getName();
            String deviceAdd = bluetoothDevice.getAddress();
            Log.e(TAG, "Scan to device, deviceName == " + deviceName);
            if (deviceAdd.equals(mac)) {
                Log.e(TAG, "Scan to device，mac == " + mac + " And" + " wait for 4s to perform the upload operation" + state);
                // The first match stops scanning and sets UPLOADING. The upload runs 4000 ms later
                // through loadHandler, which calls it on the main thread.
                if (state.equals(IDIL)) {
                    state = UPLOADING;
                    cancelScan();
                    Message message = Message.obtain();
                    message.obj = bluetoothDevice;
                    message.what = 1;
                    loadHandler.sendMessageDelayed(message, 4000);
                }
            }
        }
    };

    /**
     * Used only by scanDfu; it accepts any device with a non-null name containing "DFU". The IDIL
     * check makes the first such device win.
     */
    private BluetoothAdapter.LeScanCallback bleScanCallBackDFU = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            String deviceName = bluetoothDevice.getName();
            String deviceAdd = bluetoothDevice.getAddress();
            Log.e(TAG, "Scan to device, deviceName == " + deviceName);
            if (deviceName != null && deviceName.contains("DFU")) {
                Log.e(TAG, "Scan to device，mac == " + mac + " And" + " wait for 4s to perform the upload operation" + state);
                if (state.equals(IDIL)) {
                    state = UPLOADING;
                    cancelScan();
                    Message message = Message.obtain();
                    message.obj = bluetoothDevice;
                    message.what = 1;
                    loadHandler.sendMessageDelayed(message, 4000);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any delayed upload or rescan still queued, so none runs after the activity is
        // gone.
        loadHandler.removeCallbacksAndMessages(null);
        // cancelScan uses the default adapter without a null check, so it is called only when an
        // adapter exists.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            cancelScan();
        }
        // Dismisses the spinner if it is still showing when the activity is destroyed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (MainService.getInstance(this) != null) {
            // Reverses the setBleDiscByUser(true, mac) call from onCreate, using the same address.
            MainService.getInstance(this).setBleDiscByUser(false, mac);
        }
    }


    /**
     * Stops both callbacks, since callers do not track which scan is running; upload() calls it
     * even when no scan was started.
     */
    public void cancelScan() {
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothAdapter.stopLeScan(bleScanCallBack);
        mBluetoothAdapter.stopLeScan(bleScanCallBackDFU);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so DFU events sent while
        // the activity is paused do not reach it.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }


    /**
     * Receives DFU library events for the running transfer and drives the dialogs, the retry logic
     * and the completion flow.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.e(TAG, "onDeviceConnecting deviceAddress = " + deviceAddress);
            progressDialog.setMessage(getString(R.string.ota_connecting));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Log.e(TAG, "onDfuProcessStarting deviceAddress = " + deviceAddress);
            // A retry can arrive after the spinner was dismissed, so this shows it again if
            // needed.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setMessage(getString(R.string.ota_startsoon));

        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Log.e(TAG, "onEnablingDfuMode deviceAddress = " + deviceAddress);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {

            Log.e(TAG, "onFirmwareValidating deviceAddress = " + deviceAddress);
        }


        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Log.e(TAG, "onDeviceDisconnecting deviceAddress = " + deviceAddress);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // The value -1 marks success; uploadOnFailure returns at once for it, so a later abort
            // or error does not restart the upload.
            state = IDIL;
            dfu_count = -1;
            Log.e(TAG, "OTA update completed = " + deviceAddress);
            progressDialog.setMessage(getString(R.string.ota_updating) + " 100%");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showToast();
            // Clears notification 283 one second later on the main thread, in addition to the
            // success dialog shown just above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(283);
                }
            }, 1000);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.e(TAG, "OTA Terminated = ");
            // An abort takes the same retry-or-give-up path as an error.
            uploadOnFailure();
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.e(TAG, "OTA Progress change = " + percent);
            // A percentage of 100 also runs the completion handling directly here, so that
            // handling can run from this call as well as from the library's own completion event.
            onProgressUpdated(percent);
            if (percent == 100) {
                onDfuCompleted(deviceAddress);
            }
        }


        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Log.e(TAG, "OTA onError error = " + error + " errorType =  message = " + message);
            uploadOnFailure();
        }
    };

    /**
     * Closes the percentage dialog and shows the success dialog. Its OK view logs the tap, clears
     * notification 283, opens HomeActivity and finishes this activity.
     */
    private void showToast() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DFUBeatActivity.this);
        builder.setMessage(getString(R.string.go_to_pair_mode));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(283);
                Intent intent = new Intent(DFUBeatActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
            updateProgressDialog.dismiss();
        }
        final Dialog dialog = new Dialog(DFUBeatActivity.this, R.style.GenericDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.firmware_update_success);

        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenNameText("firmware_update_success_screen")
                            .setUiElementValue("ok_button")
                            .setDescriptionText("open_device_setting"));
                    dialog.dismiss();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(283);
                    Intent intent = new Intent(DFUBeatActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The first call replaces the spinner with a custom dialog and shows the starting value; later
     * calls update the bar and the text only while that dialog is showing. Example: a first value
     * of 3 creates the dialog and shows "3%", and a later 47 sets the bar to 47 and the text to
     * "47%".
     */
    private void onProgressUpdated(int progress) {
        if (updateProgressDialog == null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Skips the dismiss while the activity is finishing; the custom dialog is still
                // created but shown only if the activity is not finishing.
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            updateProgressDialog = new Dialog(DFUBeatActivity.this, R.style.GenericDialog);
            updateProgressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            updateProgressDialog.setContentView(R.layout.firmware_update_progress);
            updateProgressDialog.setCancelable(false);

            mProgressBarDFU = (ProgressBar) updateProgressDialog.findViewById(R.id.progress_bar);
            mTextViewDfUProgress = (TextView) updateProgressDialog.findViewById(R.id.tv_progress);
            mProgressBarDFU.setProgress(progress);
            mTextViewDfUProgress.setText(progress + "%");
            if (!updateProgressDialog.isShowing() && updateProgressDialog != null) {
                if (!isFinishing()) {
                    updateProgressDialog.show();
                }
            }
        } else {
            if (updateProgressDialog.isShowing()) {
                mProgressBarDFU.setProgress(progress);
                mTextViewDfUProgress.setText(progress + "%");
            }
        }
    }

    /**
     * Gives up when the count is 5 or more, ignores the call when the count is -1, and otherwise
     * schedules a rescan that ends in another upload.
     */
    private void uploadOnFailure() {
        if (dfu_count != -1) {
            if (dfu_count >= 5) {
                Log.e(TAG, "OTA Retrying 5 times failed");
                // Resets to IDIL so a later tap can start a new run, hides both progress dialogs,
                // and clears notification 283 after one second.
                state = IDIL;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(283);
                    }
                }, 1000);
                if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                    updateProgressDialog.dismiss();
                }
                // The failure dialog's OK view logs the tap, clears the notification, opens
                // HomeActivity and finishes this activity; the dialog is shown only if the
                // activity is not finishing.
                final Dialog dialog = new Dialog(DFUBeatActivity.this, R.style.GenericDialog);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.firmware_update_failed);
                final TextView ok = (TextView) dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenNameText("firmware_update_failure_screen")
                                    .setUiElementValue("ok_button")
                                    .setDescriptionText("open_device_setting_screen"));
                            dialog.dismiss();
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(283);
                            Intent intent = new Intent(DFUBeatActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                Log.e(TAG, "OTA Current number of retries = " + dfu_count);
                // Resets the state to IDIL so the next scan match can schedule an upload. Example:
                // the third attempt fails with dfu_count 3, and after 5000 ms a new scan runs;
                // recovery uses message 3 to find a "DFU" name, while a normal update uses message
                // 2 to find the saved address.
                state = IDIL;
                if (isRecoveryMode){
                    loadHandler.sendEmptyMessageDelayed(3, 5000);
                }else {
                    loadHandler.sendEmptyMessageDelayed(2, 5000);
                }
            }
        }
    }

    /**
     * Returns null as this screen's name.
     */
    @Override
    public String getScreenName() {
        return null;
    }
}
