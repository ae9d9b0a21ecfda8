/*
 * Scans for nearby Bluetooth LE bands, lists them, and closes once one of them connects. Scan
 * results arrive as broadcasts on mReceiver and are filtered through
 * ReflexUtils.handleActionFound. They are then posted to handler as message 1 (one device) or 2 (a
 * batch), and the handler merges them into devices, keeping the previously saved device, read back
 * from preferences as JSON, at the top. A connection broadcast with state 2 stores that device in
 * preferences and MainService, syncs settings and goal, and finishes with result 3000.
 * requestPermissonForScan gates its scan on location services and, on Android M and later, on
 * fine-location permission, while startDeviceScan gates on Bluetooth being enabled.
 */
package com.minozo.fastrack.views.acitvities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.models.UpdateEvent;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.views.adapters.SwapDeviceAdapter;
import com.minozo.isportlibrary.entry.BaseDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PreferenceUtils;
import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.AppUtils;

/**
 * The adapter is built over the same devices list that the handler appends to, and after each
 * merge the handler hands that list to the adapter again through setDevices.
 */
public class SwapDeviceActivity extends ToolbarActivity {

    /**
     * The simple class name, returned by getScreenName as this screen's name.
     */
    private static final String TAG = SwapDeviceActivity.class.getSimpleName();
    /**
     * Request code sent with the system Bluetooth-enable prompt in startDeviceScan.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    @BindView(R.id.swap_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.swap_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_btn)
    ImageView refreshBtn;
    @BindView(R.id.noDevice)
    TextView noDevice;
    /**
     * Rows shown by the adapter: the refresh button clears it, the handler appends to it, and the
     * saved device is inserted at index 0 when it is absent.
     */
    private List<BaseDevice> devices;
    private SwapDeviceAdapter deviceAdapter;
    private MainService mainService;
    private FrameLayout progressFrameLayout;
    private RotateAnimation rotateAnim;
    private boolean devicePresent;
    private BaseDevice baseDevice;
    public static boolean status;
    /**
     * Keyed by MAC. A scanned device whose MAC is already a key is not appended; instead its value
     * is set to an empty string.
     */
    HashMap<String, String> deviceMap = new HashMap<String, String>();
    /**
     * Created with the looper of the thread that builds the activity, the main thread here, so
     * every merge into devices and every adapter refresh runs on that thread in message order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            // Re-read for each message, so a device saved by a connection during the scan is taken
            // into account. When fromJson yields null, the branches below act as if no device is
            // saved.
            BaseDevice reflectDevice = gson.fromJson(AppPreferenceHelper.getReflexBaseDevice(SwapDeviceActivity.this), BaseDevice.class);
            switch (msg.what) {
                case 1:
                    BaseDevice device = (BaseDevice) msg.obj;
                    if (reflectDevice != null) {
                        // The saved device is skipped here because it is reinserted at index 0
                        // below. The comparison ignores case, so a saved AA:BB:CC:DD:EE:FF matches
                        // a scanned aa:bb:cc:dd:ee:ff.
                        if (!reflectDevice.getMac().equalsIgnoreCase(device.getMac())) {
                            if (!deviceMap.containsKey(device.getMac())) {
                                devices.add(device);
                            } else {
                                deviceMap.put(device.getMac(), "");
                            }
                        }
                    } else if (!deviceMap.containsKey(device.getMac())) {
                        devices.add(device);
                    }
                    // If the saved device is not already in the list, it goes first, so for
                    // example [X, Y] becomes [saved, X, Y]. isDevicePresent reads the preference
                    // again on its own.
                    if (reflectDevice != null) {
                        if (!isDevicePresent(devices)) {
                            devices.add(0, reflectDevice);
                        }
                    }
                    deviceAdapter.setDevices(devices);
                    // The adapter refresh and the empty-state toggle are wrapped so that an
                    // exception from the adapter is logged instead of escaping handleMessage.
                    try {
                        deviceAdapter.notifyDataSetChanged();
                        deviceNotFound();
                    } catch (Exception e) {
                        Log.d("Error", e.toString());
                    }

                    break;
                case 2:
                    // Batch path. When a saved device exists, null entries and entries with its
                    // MAC are dropped and deviceMap is not consulted; otherwise deviceMap decides,
                    // as in case 1.
                    ArrayList<BaseDevice> deviceList = (ArrayList<BaseDevice>) msg.obj;
                    for (int i = 0; i < deviceList.size(); i++) {
                        BaseDevice deviceData = (BaseDevice) deviceList.get(i);
                        if (reflectDevice != null) {
                            if (deviceData != null && !deviceData.getMac().equalsIgnoreCase(reflectDevice.getMac())) {
                                devices.add(deviceList.get(i));
                            }
                        } else {
                            if (!deviceMap.containsKey(deviceData.getMac())) {
                                devices.add(deviceData);
                            } else {
                                deviceMap.put(deviceData.getMac(), "");
                            }
                        }

                    }

                    // Same step as in case 1: the saved device is put at index 0 if the merged
                    // list lacks its MAC.
                    if (reflectDevice != null) {
                        if (!isDevicePresent(devices)) {
                            devices.add(0, reflectDevice);
                        }
                    }

                    deviceAdapter.setDevices(devices);
                    try {
                        deviceAdapter.notifyDataSetChanged();
                        deviceNotFound();
                    } catch (Exception e) {
                        Log.d("Error", e.toString());
                    }

                    break;
            }
        }
    };

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Order matters here: ButterKnife.bind fills the view fields before they are used, devices
     * exists before initViews gives it to the adapter, and mReceiver is registered before
     * initViews starts a scan.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swap_device_activity);
        ButterKnife.bind(this);
        MainService.setShouldRetryConnection(false);
        devices = new ArrayList<>();
        refreshBtn.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainService.ACTION_CONNECTE_CHANGE);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("com.minozo.ble.ACTION_FOUND");
        // The same receiver and filter are registered both with the context and with
        // LocalBroadcastManager, so these actions arrive whether they are sent globally or
        // locally. onDestroy removes both registrations.
        registerReceiver(mReceiver, filter);
        refreshBtn.setImageResource(R.drawable.ic_refresh_reflex_white);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        ReflexUtils.clearDevices();
        initViews();
        requestPermissonForScan();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        // The adapter's progress dialog is dismissed if it is showing so that it does not outlive
        // the activity's window. The LE scan is then cancelled before the receivers are removed.
        ProgressDialog progressDialog = deviceAdapter.getProgressDialog();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        MainService.getInstance(this).cancelLeScan();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        unregisterReceiver(mReceiver);

    }

    /**
     * Disables refresh and the list and shows the progress overlay for 10000 ms (10 s). The posted
     * runnable then restores them and cancels rotateAnim, so rotateAnim must already exist. A
     * second call within those 10 s posts a second runnable, and the controls come back 10 s after
     * the first call.
     */
    private void animationAndClickControlOfButton() {
        refreshBtn.setEnabled(false);
        mRecycler.setClickable(false);
        mRecycler.setEnabled(false);
        progressFrameLayout.setVisibility(View.VISIBLE);

        refreshBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressFrameLayout.setVisibility(View.GONE);
                mRecycler.setEnabled(true);
                mRecycler.setClickable(true);
                rotateAnim.cancel();
                refreshBtn.setEnabled(true);
            }
        }, 10000);
    }

    /**
     * 3000 is the result code the calling screen receives after a successful pairing. finish
     * closes this screen right after the toast is queued.
     */
    private void showSuccessfullyPairedDialog() {
        AppUtils.showLongToast(this, getString(R.string.paired_successfully));
        setResult(3000);
        finish();
    }

    /**
     * Handles three actions: connection state changes, found devices (one device or a list), and
     * bond state changes.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MainService.ACTION_CONNECTE_CHANGE)) {
                // A missing extra defaults to 0, which is not the connected value, so such intents
                // are ignored.
                int cState = intent.getIntExtra(MainService.EXTRA_CONNECTION_STATE, 0x00);
                // 2 is the connected state
                if (cState == 2) {
                    try {
                        BaseDevice mDevice = ((BaseDevice) intent.getSerializableExtra(MainService.EXTRA_CONNECT_DEVICE));
                        if (mDevice != null) {
                            mDevice.setConnected(true);
                        }

                        // The device is saved as JSON so that later handler messages and
                        // isDevicePresent can read it back. Pairing flags are recorded next, the
                        // device goes to MainService and UpdateEvent is posted, and only then do
                        // the settings and goal syncs run.
                        PreferenceUtils.saveValue(SwapDeviceActivity.this, CloveCommonPreference.IS_FROM_SWAP_BAND, true);
                        deviceAdapter.notifyDataSetChanged();
                        deviceNotFound();
                        Gson gson = new Gson();
                        String connectedDevice = gson.toJson(mDevice);
                        Log.i(TAG, connectedDevice);
                        AppPreferenceHelper.saveReflexBaseDevice(SwapDeviceActivity.this, connectedDevice);
                        AppPreferenceHelper.setBtPairingDone(SwapDeviceActivity.this, true);
                        AppPreferenceHelper.saveDeviceAgent(SwapDeviceActivity.this);
                        MainService.getInstance(SwapDeviceActivity.this).saveOrUpdate(mDevice);
                        BusProvider.getInstance().getBus().post(new UpdateEvent());
                        AppPreferenceHelper.setRetrieveData(SwapDeviceActivity.this, false);
                        ReflexUtils.syncDeviceSettings(SwapDeviceActivity.this); //syncing with device settings values
                        ReflexUtils.syncFitnessGoal(SwapDeviceActivity.this);  //syncing with device fitness goal values
                        // Finishing is the last step, so if any earlier step throws, the catch
                        // logs the exception and the screen stays open.
                        showSuccessfullyPairedDialog();
                    } catch (Exception e) {
                        Log.d("exception ", e.toString());
                    }
                }

            } else if (action.equals("com.minozo.ble.ACTION_FOUND")) {
                // A list extra marks a batch broadcast; when it is absent, the single-device extra
                // is read instead.
                ArrayList<BaseDevice> listDevice = (ArrayList<BaseDevice>) intent.getSerializableExtra("com.minozo.ble.EXTRA_DEVICE_LIST_FOUNT");
                if (listDevice == null) {
                    BaseDevice device = (BaseDevice) intent.getSerializableExtra("com.minozo.ble.EXTRA_DEVICE_FOUND");
                    // handleActionFound can return null, and a null result is not posted to the
                    // handler.
                    BaseDevice deviceData = new ReflexUtils().handleActionFound(device);
                    if (deviceData != null) {
                        Message msgs = Message.obtain();
                        msgs.obj = deviceData;
                        msgs.what = 1;
                        Log.i("Broad sing device_info", "Name: " + deviceData.getName() + " mac address: " + deviceData.getMac());
                        handler.sendMessage(msgs);
                    }

                } else {
                    ArrayList<BaseDevice> dataList = new ArrayList();

                    for (int k = 0; k < listDevice.size(); k++) {
                        BaseDevice bleDevice = (BaseDevice) listDevice.get(k);
                        String name;
                        // A null name becomes an empty string. The device is then rebuilt with the
                        // same MAC, RSSI and scan record before it is filtered.
                        if (bleDevice.getName() == null) {
                            name = "";
                        } else {
                            name = bleDevice.getName();
                        }

                        BaseDevice bleDevice2 = new BaseDevice(name, bleDevice.getMac(), bleDevice.getRssi(), bleDevice.getScanRecord());
                        BaseDevice deviceData = new ReflexUtils().handleActionFound(bleDevice2);
                        if (deviceData != null) {
                            Log.i("Broad multi device_info", " Name: " + deviceData.getName() + " mac address: " + deviceData.getMac());
                            dataList.add(deviceData);
                        }

                    }
                    // The batch is posted even when every entry was rejected, so the handler can
                    // receive an empty list; it then just refreshes the empty state.
                    Message msgs = Message.obtain();
                    msgs.obj = dataList;
                    msgs.what = 2;
                    handler.sendMessage(msgs);

                }

            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Bond state changes are only logged; they do not change the device list.
                int mState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                int mPrState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                Log.e("DeviceActivity", "bondstate = " + mState + " , pristate = " + mPrState);
            }
        }
    };

    public void onResume() {
        super.onResume();
    }

    /**
     * With the GPS provider off, a non-cancelable dialog offers the location settings screen and
     * this call starts no scan. Below Android M no runtime permission is checked, and the scan
     * starts whenever MainService.getInstance returns an instance.
     */
    public void requestPermissonForScan() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "request permissionlocation permission enabled", "swap Band screen", "activity");
                int permissionCheck = ActivityCompat.checkSelfPermission(SwapDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    if (MainService.getInstance(SwapDeviceActivity.this) != null) {
                        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "location permission enabled", "swap Band screen", "activity");
                        MainService.getInstance(SwapDeviceActivity.this).startLeScan();
                        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "start ble scan", "swap Band screen", "activity");
                    }
                } else {
                    // Stored in a field so onRequestPermissionsResult can match the answer against
                    // it. Request code 1 is the case handled there.
                    requestPer = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    ActivityCompat.requestPermissions(SwapDeviceActivity.this, requestPer, 1);
                }
            } else {
                if (MainService.getInstance(SwapDeviceActivity.this) != null) {
                    MainService.getInstance(SwapDeviceActivity.this).startLeScan();
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "start ble scan", "swap Band screen", "activity");
                }
            }
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SwapDeviceActivity.this);
            builder.setMessage(getString(R.string.enable_location_services))
                    .setTitle(getString(R.string.location_service));
            builder.setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.setCancelable(false);
            AlertDialog instance = builder.create();
            instance.show();
        }

    }

    private String[] requestPer;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // requestPer is set only just before the permission request, so when it is null
                // this activity did not ask and the result is ignored.
                if (requestPer == null) {
                    return;
                }

                // The scan starts only when the first returned permission is the one requested and
                // it was granted.
                if (permissions.length > 0 && permissions[0].equals(requestPer[0]) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MainService.getInstance(SwapDeviceActivity.this).startLeScan();
                } else {
                    // After a denial, if Android says no rationale should be shown (for example
                    // after "don't ask again"), a dialog offers the app's system settings page.
                    // Otherwise nothing further happens.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SwapDeviceActivity.this, requestPer[0])) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SwapDeviceActivity.this);
                        builder.setCancelable(true);
                        builder.setTitle("Location permission necessary");
                        builder.setMessage("Reflex need Location permission to scan Reflex Band.");
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        builder.create().show();

                    }
                }
                break;
            }
        }
    }

    /**
     * Scans only when an adapter exists and is enabled. Otherwise the system is asked to turn
     * Bluetooth on and this call starts no scan.
     */
    public void startDeviceScan() {
        BluetoothAdapter mBluetoothAdapter;
        if (mainService == null)
            mainService = MainService.getInstance(this);
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if ((mBluetoothAdapter == null) || (!mBluetoothAdapter.isEnabled())) {
            Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(btIntent, REQUEST_ENABLE_BT);

        } else if (MainService.getInstance(this) != null) {
            MainService.getInstance(this).startLeScan();
        }
    }


    /**
     * rotateAnim is built before animationAndClickControlOfButton because the delayed runnable
     * cancels it. The adapter is created after startDeviceScan, but receiver callbacks and handler
     * messages are dispatched on the main thread only after onCreate returns, so the adapter
     * exists by the time results arrive.
     */
    private void initViews() {
        setupToolBar(R.string.swap_band);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(getResources().getColor(R.color.white_color));
        progressFrameLayout = (FrameLayout) findViewById(R.id.progress_layout);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mainService = MainService.getInstance(this);
        rotateAnim = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(2000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        animationAndClickControlOfButton();
        startDeviceScan();
        deviceAdapter = new SwapDeviceAdapter(SwapDeviceActivity.this, devices);
        mRecycler.setAdapter(deviceAdapter);
        deviceNotFound();
        // Empties the list and shows the empty state right away, then restarts the
        // permission-gated scan and the 10 s lockout.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "refresh device list", "swap Band screen", "activity");
                devices.clear();
                requestPermissonForScan();
                deviceNotFound();
                deviceAdapter.notifyDataSetChanged();
                deviceNotFound();
                animationAndClickControlOfButton();
                requestPermissonForScan();
            }
        });
    }

    /**
     * Shows the list when it has at least one entry and the no-device text when it has 0.
     */
    private void deviceNotFound() {
        if (devices.size() > 0) {
            mRecycler.setVisibility(View.VISIBLE);
            noDevice.setVisibility(View.GONE);
        } else {
            mRecycler.setVisibility(View.GONE);
            noDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the saved device again and returns true when any entry has the same MAC, ignoring
     * case. An empty list returns false without reading a MAC, and any exception, such as one from
     * a null saved device, also yields false.
     */
    public boolean isDevicePresent(List<BaseDevice> devices) {

        try {

            Gson gson = new Gson();
            BaseDevice reflectDevice = gson.fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);

            for (BaseDevice data : devices) {
                if (data.getMac().equalsIgnoreCase(reflectDevice.getMac())) {
                    return true;
                }

            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

}
