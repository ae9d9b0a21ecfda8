/*
 * Runs a firmware update of the band through the Nordic DFU library and shows its progress on
 * screen. onCreate leaves at once unless the IS_DFU_STARTED preference is set. Otherwise it picks
 * the device from the intent's address or from the band MainService has connected, registers
 * mDfuProgressListener and sends a fixed command to the band. A tap on the update button waits two
 * seconds, then shows mProgressDialog and starts DfuService with a firmware zip packaged in the
 * app's resources. The listener callbacks drive the progress bar, the percentage text and the
 * dialog title. Completion shows a success dialog, clears the preference and starts MainService
 * again, while abort or error returns to HomeActivity.
 */
package com.minozo.fastrack.firmware.dfu.views;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.minozo.fastrack.R;
import com.minozo.fastrack.firmware.dfu.service.DfuService;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.acitvities.HomeActivity;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

/**
 * DFU Activity
 */
public class DFUActivity extends ToolbarActivity {

    private static final int MESSAGE_SUCCESS = 1;
    /**
     * Band to update. It stays null when neither the intent's address nor a connected band yields
     * a device.
     */
    private BluetoothDevice mSelectedDevice;
    /**
     * Built lazily by showProgressDialog and then reused, so every call shows the same dialog
     * instance. The listener callbacks rewrite its title and dismiss it when the update ends.
     */
    ProgressDialog mProgressDialog;

    @BindView(R.id.new_firmware_available_layout)
    RelativeLayout mNewFirmwareAvailable;
    @BindView(R.id.firmware_up_to_date_layout)
    RelativeLayout mFirmwareUpToDateLayout;
    @BindView(R.id.tick_animate)
    ImageView mTickAnimate;

    /**
     * Indeterminate during the connect, start, mode-switch, validation and disconnect phases, and
     * determinate with the percent value while uploading.
     */
    @BindView(R.id.dfu_progress)
    public ProgressBar mProgressBar;
    int duration;
    @BindView(R.id.dfu_per)
    public TextView mTextPercentage;
    /**
     * Chooses how completion and error are finished. When true, the final step runs after 200 ms
     * and the DFU notification is then cancelled. When false, it runs at once.
     */
    private boolean mResumed;
    /**
     * Set only on the non-resumed completion path in onDfuCompleted.
     */
    private boolean mDfuCompleted;
    /**
     * Holds the message kept by onError on its non-resumed path.
     */
    private String mDfuError ;
    private String mFilePath;
    private Handler handler = new Handler();
    /**
     * Receives DFU service events through DfuServiceListenerHelper while registered between
     * onCreate and onDestroy. Each phase callback makes the bar indeterminate and writes the same
     * status string to the dialog title and the percentage text.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            // mProgressDialog is created by the update button, or on opening while the update's
            // service is running.
            mProgressDialog.setTitle(getResources().
                    getString(R.string.dfu_status_connecting));
            mTextPercentage.setText(R.string.dfu_status_connecting);

        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mProgressDialog.setTitle(getResources().
                    getString(R.string.dfu_status_starting));
            mTextPercentage.setText(R.string.dfu_status_starting);

        }


        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mProgressDialog.setTitle(getResources().
                    getString(R.string.dfu_status_switching_to_dfu));
            mTextPercentage.setText(R.string.dfu_status_switching_to_dfu);

        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mProgressDialog.setTitle(getResources().
                    getString(R.string.dfu_status_validating));
            mTextPercentage.setText(R.string.dfu_status_validating);

        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mProgressDialog.setTitle(getResources().
                    getString(R.string.dfu_status_disconnecting));
            mTextPercentage.setText(R.string.dfu_status_disconnecting);

        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            mTextPercentage.setText(R.string.dfu_status_completed);
            // The progress dialog closes before the success screen is shown, in both branches
            // below.
            mProgressDialog.dismiss();
            if (mResumed) {
                // wait a bit before cancelling the notification
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTransferCompleted();

                        // if this activity is still open and upload process was completed, cancel the notification
                        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(DfuService.NOTIFICATION_ID);
                    }
                }, 200);
            } else {
                // This branch shows the success screen at once and does not cancel the DFU
                // notification.
                mDfuCompleted = true;
                onTransferCompleted();
            }
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // The views are null after the binding's unbind, so the text and the dialog are
            // touched only while the views are bound.
            if (mProgressBar != null && mTextPercentage != null) {
                mTextPercentage.setText(R.string.dfu_status_aborted);
                mProgressDialog.dismiss();
            }
            // wait a bit before cancelling the notification
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUploadCanceled();

                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(DfuService.NOTIFICATION_ID);
                    finishActivity();
                }
            }, 200);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent,
                                      final float speed, final float avgSpeed,
                                      final int currentPart, final int partsTotal) {
            // The percent is passed straight to the bar and both strings. For example, 42 sets
            // progress 42 and formats 42 into the dfu_uploading_percentage title and text.
            if (mProgressBar != null) {
                mProgressBar.setIndeterminate(false);
                mProgressBar.setProgress(percent);
                mProgressDialog.setTitle(getResources().getString(R.string.dfu_uploading_percentage, percent));
                mTextPercentage.setText(getString(R.string.dfu_uploading_percentage, percent));
            }
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType,
                            final String message) {
            // Whichever branch follows, the screen then hands over to HomeActivity.
            if (mProgressBar != null) {
                mProgressDialog.dismiss();
            }
            if (mResumed) {
                showErrorMessage(message);
                // wait a bit before cancelling the notification
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(DfuService.NOTIFICATION_ID);
                        finishActivity();
                    }
                }, 200);
            } else {
                // On this path the error toast and the exit happen immediately, with no delay and
                // no cancelling of the notification.
                mDfuError = message;
                showErrorMessage(message);
                finishActivity();

            }
        }

    };
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @OnClick(R.id.update)
    public void OnUpdateFirmwareClicked(View v) {
        // Each tap schedules its own run on the main looper. After 2000 ms the run shows the
        // dialog first and only then starts the transfer, so the callbacks find mProgressDialog
        // already created.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                initiateDFU();
            }
        }, 2000);

    }

    private void showProgressDialog() {
        // Only the first call builds the dialog with the connecting title. Later calls reuse it
        // with whatever title the last callback set.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(DFUActivity.this);
            mProgressDialog.setTitle(getResources().
                    getString(R.string.dfu_status_connecting));
        }
        // The dialog cannot be cancelled by back or by an outside touch. It stays up until a
        // completion, abort or error callback dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Skipped while the activity is finishing, when its window can no longer host a dialog.
        if (!isFinishing())
            mProgressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dfu_activity);
        ButterKnife.bind(this);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundResource(R.color.tool_bar_clr);
        mTitle.setText(getString(R.string.firmware_update_title));
        mTitle.setTextColor(getResources().getColor(R.color.white_color));
        // Without the flag the screen closes before registering the listener or sending the
        // command. showUpdateSuccess clears the flag once an update finishes.
        if(!PreferenceUtils.loadValue(this, CloveCommonPreference.IS_DFU_STARTED, false)){
            finish();
            return;
        }

        if(getIntent()!=null && getIntent().getExtras()!=null)
        {
            // The notification passes the address of the band being updated.
            mSelectedDevice=MainService.getInstance(this).getDeviceWithAdress(getIntent().getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
            // Reopened from the notification mid-update, the screen shows the update's progress.
            if (getIntent().hasExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS)) showProgressDialog();
        }
        // Covers openings without an address extra while DfuService is still running, so the
        // progress dialog is shown again.
        if (mProgressDialog == null && isDfuServiceRunning()) showProgressDialog();
        // Home and the band settings start this screen without an address: the band connected now is the one to update.
        if (mSelectedDevice == null && MainService.getInstance(this).getConnectionState() == 2) {
            mSelectedDevice = MainService.getInstance(this).getDeviceWithAdress(MainService.getInstance(this).getCurrentDevice().getMac());
        }

        // Events sent before this registration or after the unregister in onDestroy do not reach
        // this screen.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        /*
         *  First call when opened DFU page
         * */
        MainService.getInstance(this).
                sendCustomCmd(new byte[]{(byte) 0xbe,
                        (byte) 0xfe, (byte) 0x44,
                        (byte) 0x46, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x00, (byte) 0xf0, (byte) 0x02});

    }

    /**
     * Hides the up-to-date layout and shows the success dialog and tick animation after a
     * completed transfer.
     */
    private void showUpdateSuccess() {
        mFirmwareUpToDateLayout.setVisibility(View.GONE);
        mNewFirmwareAvailable.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(this, R.style.GenericDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.firmware_update_success);

        TextView okBtn = dialog.findViewById(R.id.ok);

        // Clearing the flag means a later opening of this screen finishes immediately in onCreate.
        PreferenceUtils.saveValue(this, CloveCommonPreference.IS_DFU_STARTED, false);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the tap, removes the DFU notification and replaces this screen with
                // HomeActivity.
                if (dialog != null && dialog.isShowing()) {
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP).setScreenNameText("firmware_update_success_screen").setUiElementValue("ok_button").setDescriptionText("open_device_setting"));
                    dialog.dismiss();
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(DfuService.NOTIFICATION_ID);
                    startActivity(new Intent(DFUActivity.this, HomeActivity.class));
                    DFUActivity.this.finish();
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }

        // Loads the check animation with disk caching turned off and sets it on mTickAnimate when
        // it is ready. The other Target methods do nothing.
        Glide.with(this).load(R.drawable.check_animation)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(new Target<Drawable>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mTickAnimate.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void setRequest(@Nullable Request request) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is handled the same as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishActivity() {
        // Used by the abort and error paths. It opens HomeActivity before finishing this screen.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void initiateDFU() {
        // Returns without starting a transfer when onCreate resolved no device.
        if (mSelectedDevice != null) {
            // The bond is not kept and DFU is not forced. The device returns a packet receipt
            // after every 12 packets, and buttonless entry into Secure DFU is allowed.
            final DfuServiceInitiator starter = new DfuServiceInitiator(mSelectedDevice.getAddress())
                    .setDeviceName(mSelectedDevice.getName())
                    .setKeepBond(false)
                    .setForceDfu(false)
                    .setPacketsReceiptNotificationsEnabled(true)
                    .setPacketsReceiptNotificationsValue(12)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            // The firmware comes from a zip bundled as a raw resource. start hands the work to
            // DfuService, which reports back through mDfuProgressListener.
            starter.setZip(R.raw.w307s_reflex_v9089);
            starter.start(this, DfuService.class);
        }

    }


    public void stopBleService() {
        Intent bleIntent = new Intent(getApplicationContext(), MainService.class);
        stopService(bleIntent);
    }

    public void startBleService() {
        Intent bleIntent = new Intent(getApplicationContext(), MainService.class);
        // From Android O, a background start of a service has to use startForegroundService, and
        // the service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(bleIntent);
        } else {
            startService(bleIntent);

        }
    }


    private void showErrorMessage(final String message) {
        Toast.makeText(this, "Error occured" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached from both completion branches. It shows the success dialog and a toast, then starts
     * MainService again.
     */
    private void onTransferCompleted() {
        showUpdateSuccess();
        Toast.makeText(this, "Transfer completed", Toast.LENGTH_SHORT).show();
        startBleService();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
    }

    private void onUploadCanceled() {
        Toast.makeText(this, "Upload canceled", Toast.LENGTH_SHORT).show();
    }

    private boolean isDfuServiceRunning() {
        final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is made by DfuService's
        // class name. On newer Android versions only the caller's own services are listed, and
        // DfuService belongs to this app's package.
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
