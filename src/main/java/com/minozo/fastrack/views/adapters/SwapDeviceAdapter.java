/*
 * Lists nearby wristband devices and switches the app's connection to the one the user taps.
 * Binding reads the saved device from preferences to colour the row that matches it. A tap runs
 * swapBand, which unbinds the current device through the MainService singleton, starts a connect,
 * saves the new device and shows a blocking progress dialog. A 25-second timer then checks whether
 * that dialog is still up. If so, it treats the swap as failed and offers a retry, or after
 * repeated failures a snackbar linking to connection help.
 */
package com.minozo.fastrack.views.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.models.ReflexNavigator;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.utils.UiUtils;
import com.minozo.fastrack.views.acitvities.TroubleshootActivity;
import com.minozo.fastrack.views.viewholders.SwapDeviceVHolder;
import com.minozo.isportlibrary.entry.BaseDevice;

import java.util.List;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;

public class SwapDeviceAdapter extends RecyclerView.Adapter<SwapDeviceVHolder> {
    private static final String TAG = "SwapDeviceAdapter";
    private final Context context;
    /**
     * Replaced on every swapBand call. The timeout runnable reads this field, so it checks
     * whichever dialog is current when it fires. It is exposed through getProgressDialog so other
     * code can dismiss it once a connection succeeds.
     */
    private ProgressDialog progressDialog = null;
    private List<BaseDevice> devices;
    /**
     * Counts swap timeouts across all swaps made through this adapter instance. It is reset to 0
     * when it reaches 2, so timeouts alternate between the retry dialog (count 1) and the help
     * snackbar (count 2, then back to 0).
     */
    int CONNECT_FAILURE_COUNT=0;

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }


    public SwapDeviceAdapter(Context context, List<BaseDevice> devices) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public SwapDeviceVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.swap_device_item, parent, false);
        return new SwapDeviceVHolder(v);
    }

    @Override
    public void onBindViewHolder(SwapDeviceVHolder holder, int position) {
        // When the list is empty, the else branch hides both text views instead of reading an
        // item.
        if (devices.size() > 0) {
            holder.deviceName.setVisibility(View.VISIBLE);
            holder.pairedText.setVisibility(View.INVISIBLE);
            BaseDevice device = devices.get(position);
            // Label is name and MAC joined by an underscore, e.g. "Band" and "AA:BB" give
            // "Band_AA:BB".
            holder.deviceName.setText(device.getName() + "_" + device.getMac());
            Gson gson = new Gson();
            // The saved device is stored as JSON and parsed on every bind. Gson returns null for
            // null input, which falls to the not-saved branch.
            String temp = AppPreferenceHelper.getReflexBaseDevice(context);
            BaseDevice savedDevice = gson.fromJson(temp, BaseDevice.class);
            // Matching is by MAC only, ignoring case, so "aa:bb" matches "AA:BB" and that row gets
            // the primary colour.
            if (savedDevice != null && savedDevice.getMac().equalsIgnoreCase(device.getMac())) {
                holder.deviceName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.pairedText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.pairedText.setVisibility(View.INVISIBLE);
            } else {
                holder.deviceName.setTextColor(context.getResources().getColor(R.color.fitness_contact_text));
                holder.pairedText.setVisibility(View.GONE);
            }

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A normal tap passes false, so swapBand uses the plain connect path rather
                    // than the retry path.
                    swapBand(device, false);
                }
            });
        } else {
            holder.deviceName.setVisibility(View.GONE);
            holder.pairedText.setVisibility(View.GONE);
        }
    }

    private void swapBand(BaseDevice device, boolean isOnConnectFailure) {
        if (device != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(context.getResources().getString(
                    R.string.pairing_device));
            progressDialog.setCancelable(false);
            try {
                // Unbinding the current device and stopping the scan come before the connect. The
                // connect itself is posted 1000 ms later on the calling thread's Handler.
                if (MainService.getInstance(context) != null) {
                    MainService.getInstance(context).unBind(MainService.getInstance(context).getCurrentDevice());
                    MainService.getInstance(context).cancelLeScan();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainService.getInstance(context).connect(device, true);
                        }
                    }, 1000);
                }
                // The cast assumes the adapter's context is an Activity. With any other Context
                // this throws, and the catch below abandons the swap.
                if (context != null && !((Activity) context).isFinishing())
                    progressDialog.show();
                // A device with a null name skips the connect, the save and the timeout check.
                if (device != null && device.getName() != null) {
                    if (isOnConnectFailure) {
                        // The retry flag is raised only around the retryOnConnectionFailure call
                        // and cleared right after. It stays false whichever branch runs.
                        MainService.setShouldRetryConnection(true);
                        if (MainService.getInstance(this.context) != null)
                            MainService.getInstance(this.context).retryOnConnectionFailure(device);
                        MainService.setShouldRetryConnection(false);
                    } else {
                        if (MainService.getInstance(context) != null)
                            MainService.getInstance(context).connect(device, true);
                        MainService.setShouldRetryConnection(false);
                    }
                    // The device is saved even when the instance checks above skipped the connect.
                    // A null service instance here throws and is handled by the catch.
                    MainService.getInstance(context).saveOrUpdate(device);
                    // If still pairing after the timeout, treat the swap as failed
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 25 000 ms after the swap on the main looper. It does nothing if
                            // the activity is finishing or the progress dialog was already
                            // dismissed.
                            if (context != null && !((Activity) context).isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(context.getString(R.string.swap_band_failed));
                                    builder.setPositiveButton(context.getString(R.string.try_again), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Clears the same list object passed in by the caller,
                                            // refreshes the rows, then swaps again with
                                            // isOnConnectFailure set to true so the service's
                                            // retry path is used.
                                            devices.clear();
                                            notifyDataSetChanged();
                                            swapBand(device, true);
                                        }
                                    });
                                    builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });

                                    // Not cancelable, so the user must pick Try again or Cancel.
                                    builder.setCancelable(false);
                                    final AlertDialog dialog = builder.create();

                                    // The count is raised before the branch. The first timeout
                                    // gives count 1 and shows the dialog. The second gives 2,
                                    // resets it to 0 and shows the snackbar instead.
                                    CONNECT_FAILURE_COUNT++;

                                    if (CONNECT_FAILURE_COUNT >= 2) {
                                        CONNECT_FAILURE_COUNT=0;
                                        UiUtils.showSnackBar((Activity) context, "RESOLVE","Connection Failed.", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The RESOLVE action opens the help screen for the
                                                // device-connection topic, passed as the string
                                                // value of that enum constant.
                                                ReflexNavigator.navigateToSettingHelp((Activity) context, String.valueOf(TroubleshootActivity.SETTING_TAGS.DVC_CONNECT));
                                            }
                                        });
                                    } else {
                                        dialog.show();
                                    }


                                }
                            }
                        }
                    }, 25000L);
                }
            } catch (Exception e) {
                // Any exception in the swap, including a null service or a non-Activity context,
                // closes the progress dialog and shows a try-again toast.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                AppUtils.showLongToast(context, context.getResources().getString(R.string.try_again));
            }
        } else {
            // A null device shows the same toast without touching the service.
            AppUtils.showLongToast(context, context.getResources().getString(R.string.try_again));
        }
    }

    /**
     * Only swaps the list reference. Callers must call notifyDataSetChanged themselves for the
     * rows to update.
     */
    public void setDevices(List<BaseDevice> devices) {
        this.devices = devices;
    }


    @Override
    public int getItemCount() {

        return devices.size();
    }


    /**
     * Callback type that receives a device. The adapter handles row taps itself through swapBand.
     */
    public interface OnDeviceClick {

        void OnDeviceClick(BaseDevice device);
    }

}
