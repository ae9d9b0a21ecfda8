/*
 * Started service that runs a BLE factory test. It scans for a fixed period and queues bands that
 * pass the RSSI, name-prefix, target-address and not-yet-tested filters, then connects to each in
 * turn and writes either a two-command sequence or an OTA command, chosen by a stored operation
 * type. Control moves through Handler messages: the scan timeout calls startTest, testHandler
 * connects and arms a per-device timeout, and the GATT callback discovers services and queues
 * writes on commandHandler. Failures and finished writes post to connectHandler, whose test()
 * picks the next device or ends the run with stopTest. All settings come from one
 * SharedPreferences file, which also stores the addresses already tested so that later scans skip
 * them.
 */
package com.minozo.fastrack.reflex_dfu.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.minozo.fastrack.reflex_dfu.factory.DfuMainActivity;
import com.minozo.fastrack.reflex_dfu.scanner.ScanManager;
import com.minozo.fastrack.reflex_dfu.scanner.ScanResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleService extends Service implements ScanManager.OnScanManagerListener {

    /**
     * Sent through Context.sendBroadcast on each connection callback, with EXTRA_STATE holding one
     * of the three STATE_ values below when the state is known.
     */
    public static final String ACTION_STATE_CHANGE = "com.sys.isporttest.ACTION_STATE_CHANGE";
    public static final String EXTRA_STATE = "com.sys.isporttest.EXTRA_STATE";
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;
    public static final int STATE_ERROR = 3;
    /**
     * Service lookup tries MAIN_SERVICE_ANCS first and falls back to MAIN_SERVICE_DEFAULT; ff01 is
     * the characteristic written under whichever one was found.
     */
    public static final UUID MAIN_SERVICE_DEFAULT = UUID.fromString("d0a2ff00-2996-d38b-e214-86515df5a1df");
    public static final UUID MAIN_SERVICE_ANCS = UUID.fromString("d0a2ff00-2996-d38b-0e14-86515df5a1df");
    public static final UUID ff01 = UUID.fromString("7905FF01-B5CE-4E99-A40F-4B1E122D00D0");
    /**
     * Local broadcast of scan matches; EXTRA_DEVICE_LIST_FOUND carries the ScanResult list from
     * one batch.
     */
    public static final String ACTION_FOUND = "com.sys.isporttest.ACTION_FOUND";
    public static final String EXTRA_DEVICE_LIST_FOUND = "com.sys.isporttest.EXTRA_DEVICE_LIST_FOUNT";
    public static final String EXTRA_DEVICE = "com.sys.isporttest.EXTRA_DEVICE";
    /**
     * Set in onCreate and onStartCommand and not cleared here, so getInstance returns null only
     * until the service has been created.
     */
    private static BleService sInstance;
    private static String DEVICE_CONFIG_PATH = "ble_config_path";
    private static String TAG = BleService.class.getSimpleName();
    /**
     * Service UUID picked in onServicesDiscovered and reused by sendCommand for every write.
     */
    private UUID MAIN_UUID;
    private String currentDeviceTypeName;
    private BluetoothDevice currentDevice;
    /**
     * Addresses already accepted in the current scan, so each device is queued at most once per
     * scan; cleared in startLeScan.
     */
    private Map<String, BluetoothDevice> macCache = new HashMap<>();
    /**
     * Operation type 1 writes cmdFirst, then cmdSec after cmdFirst's write succeeds; operation
     * type 2 writes cmdOTA alone.
     */
    private byte[] cmdFirst = new byte[]{(byte) 0xff, (byte) 0xfa, (byte) 0xfc, (byte) 0xf7, (byte) 0x00, (byte) 0x01, (byte) 0x02, (byte) 0x07, (byte) 0x55, (byte) 0x33, (byte) 0x66, (byte) 0x31, (byte) 0x18, (byte) 0x89, (byte) 0x60, (byte) 0x00};
    private byte[] cmdSec = new byte[]{(byte) 0x86, (byte) 0x00, (byte) 0x01, (byte) 0x03, (byte) 0xed};
    private byte[] cmdOTA = new byte[]{(byte) 0xbe, (byte) 0xfe, (byte) 0x44, (byte) 0x46, (byte) 0x55, (byte) 0x01, (byte) 0x02, (byte) 0x00, (byte) 0xf0, (byte) 0x02};
    private boolean mIsScanning = false;
    private boolean mIsTesting = false;
    /**
     * Scan length in milliseconds (10 s), used as the delay before cancelRunnabble stops the scan
     * and starts testing.
     */
    private int SCAN_DURATION = 10 * 1000;
    private Runnable cancelRunnabble = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the scan was already cancelled, for example by stopTest, so testing
            // only starts from a scan that ran its full period.
            if (mIsScanning) {
                cancelLeScan();
                startTest();
            }
        }
    };
    /**
     * Devices waiting to be tested, in discovery order; both startTest and test() take index 0.
     */
    private ArrayList<BluetoothDevice> listDevices = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler connectHandler = new Handler() {
        // Any message here means the current device finished or failed; test() moves to the next
        // one, and when none is left the whole run ends.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!test()) {
                stopTest();
            }

        }
    };
    /**
     * currentHasTested holds addresses handled in this run; historyHasTested holds those from
     * earlier runs and is loaded and saved as JSON.
     */
    private ArrayList<String> currentHasTested = new ArrayList<>();
    private ArrayList<String> historyHasTested = new ArrayList<>();
    /**
     * Devices whose connection, service lookup or repeated OTA write failed. A device is added on
     * its first failure and removed on the next, so it gets one more attempt through test() before
     * being dropped.
     */
    private ArrayList<BluetoothDevice> errorlistDevices = new ArrayList<>();
    private SharedPreferences factorySharedPreferences;
    private SharedPreferences.Editor factoryEditor;
    private SharedPreferences sharedPreferences;
    /**
     * Seconds a device may stay connected before testHandler's timeout moves on; read from
     * preferences with a default of 10.
     */
    private int testTime = 0;
    private Handler testHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 connects the device in msg.obj and arms message 3 as a timeout of testTime
            // seconds. Message 3 tears down the GATT link and starts the next device. Message 2
            // ends the run.
            switch (msg.what) {
                case 1:
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    connect(device);

                    testHandler.sendEmptyMessageDelayed(3, testTime * 1000);
                    break;
                case 2:
                    stopTest();
                    break;
                case 3:
                    disconnect();
                    // Closes and clears the handle under mLock, the same way the error branch of
                    // the GATT callback does.
                    synchronized (mLock) {
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                            mBluetoothGatt = null;
                        }
                    }
                    test();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Told when a run starts or stops and which device is being tested; may be null, so every call
     * site checks it.
     */
    private OnTestCallBack onTestCallBack;
    private Handler commandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Writes one command to ff01 on the current connection: 1 is cmdFirst, 2 is cmdSec, 3
            // resends the last failed command, and 4 is cmdOTA.
            switch (msg.what) {
                case 1:
                    sendCommand(ff01, mBluetoothGatt, cmdFirst);
                    break;
                case 2:
                    sendCommand(ff01, mBluetoothGatt, cmdSec);
                    break;
                case 3:
                    sendCommand(ff01, mBluetoothGatt, failCmd);
                    break;
                case 4:
                    sendCommand(ff01, mBluetoothGatt, cmdOTA);
                    break;
            }
        }
    };
    /**
     * Last command whose write failed; a second failure of the same array is not sent again.
     */
    private byte[] failCmd = null;
    private MyGattCallback myGattCallback = new MyGattCallback();
    private BluetoothGatt mBluetoothGatt;
    private Handler mHandler = new Handler();
    private Object mLock = new Object();

    /**
     * startService runs asynchronously, so on the first call, before onCreate has run, this still
     * returns null.
     */
    public static BleService getInstance(Context context) {
        if (sInstance == null) {
            if (!isServiceStart(context)) {
                context.startService(new Intent(context,
                        BleService.class));
            }
        }
        return sInstance;
    }

    /**
     * Looks through at most 250 running services for one in this package whose class name is
     * BleService's.
     */
    public static boolean isServiceStart(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am
                .getRunningServices(250);
        boolean iscontain = false;
        if (services != null && services.size() > 0) {
            for (int i = 0, isize = services.size(); i < isize; i++) {
                ActivityManager.RunningServiceInfo si = services.get(i);
                if (context.getPackageName().equals(
                        si.service.getPackageName())) {
                    if (si.service.getClassName().equals(
                            new ComponentName(context,
                                    BleService.class).getClassName())) {
                        iscontain = true;

                        break;
                    }
                }
            }
        }
        return iscontain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One preferences file holds every test setting (device type, RSSI floor, connect time,
        // operation type) plus the tested-address history.
        factorySharedPreferences = getSharedPreferences(
                "com.sys.isporttest.CONFIG_TEST", Context.MODE_PRIVATE);
        factoryEditor = factorySharedPreferences.edit();
        sInstance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void connect(BluetoothDevice device) {
        this.currentDevice = device;
        // autoConnect is false, so this is a direct connection attempt; every outcome arrives in
        // myGattCallback.
        mBluetoothGatt = device.connectGatt(this, false, myGattCallback);
    }

    /**
     * Only requests the disconnect; the handle is closed later, in the disconnected callback or in
     * testHandler's message 3.
     */
    public void disconnect() {
        currentDevice = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command begins a new scan; START_STICKY asks the system to recreate the
        // service if it is killed.
        sInstance = this;
        // Started by the factory main screen: scan for the band under test, then test it.
        startLeScan(SCAN_DURATION);
        return START_STICKY;
    }

    public boolean ismIsScanning() {
        return mIsScanning;
    }

    public boolean ismIsTesting() {
        return mIsTesting;
    }

    /**
     * Returns false without scanning in three cases: on Android 6 and later when either location
     * permission is missing, when the device has no BLE, or when the adapter is absent or off.
     */
    public boolean startLeScan(long SCAN_DURATION) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean coarse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean fine = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            if (!coarse || !fine) {
                Log.e(TAG, "request permission:" + Manifest.permission_group.LOCATION);
                return false;
            }
        }
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothAdapter bleAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (bleAdapter != null && bleAdapter.isEnabled()) {
            // Classic discovery is stopped first because it competes with the LE scan for the
            // radio.
            if (bleAdapter.isDiscovering()) {
                bleAdapter.cancelDiscovery();
            }

            // Each scan starts a fresh run by resetting seen addresses, the queue, this run's
            // tested list and the error list.
            macCache.clear();
            listDevices.clear();
            currentHasTested.clear();
            errorlistDevices.clear();
            // The key is the stored type number as text, so type 3 reads the string under "3".
            // With no type stored the key is "-1"; if that key is absent too the name is empty and
            // every device fails the name filter.
            currentDeviceTypeName = factorySharedPreferences
                    .getString(factorySharedPreferences.getInt(
                            "com.sys.isporttest.KEY_DEVICE_TYPE", -1) + "", "");
            Gson gson = new Gson();
            String historyHasTestedList = factorySharedPreferences.getString(
                    "com.sys.isporttest.KEY_HIST_TEST_LIST", "");
            // The history is stored as a JSON array of address strings; a null result, meaning
            // nothing was stored, becomes an empty list.
            historyHasTested = gson.fromJson(historyHasTestedList,
                    ArrayList.class);
            if (historyHasTested == null) {
                historyHasTested = new ArrayList<String>();
            }
            testTime = factorySharedPreferences.getInt("com.sys.isporttest.KEY_CONNECT_TIME", 10);

            // A scan already running is cancelled first, which also registers this service as the
            // scan listener.
            if (mIsScanning) {
                cancelLeScan();
            }
            ScanManager.getInstance(this).startLeScan();
            mIsScanning = true;

            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(cancelRunnabble, SCAN_DURATION);
            return true;
        }
        return false;
    }

    /**
     * Ends the run: stops scanning, drops pending timeouts and connect and command messages, and
     * reports that testing is off. It then adds this run's addresses to the history, saves it, and
     * disconnects.
     */
    public void stopTest() {

        if (mIsScanning) {
            cancelLeScan();
        }
        mHandler.removeCallbacks(cancelRunnabble);


        if (testHandler.hasMessages(1)) {
            testHandler.removeMessages(1);
        }
        if (testHandler.hasMessages(2)) {
            testHandler.removeMessages(2);

        }
        testHandler.removeMessages(3);
        connectHandler.removeMessages(1);
        commandHandler.removeCallbacksAndMessages(null);
        mIsTesting = false;
        if (onTestCallBack != null) {
            onTestCallBack.onTestChanged(mIsTesting);
        }
        historyHasTested.addAll(currentHasTested);

        //保存已经测试的设备
        factoryEditor.putString("com.sys.isporttest.KEY_HIST_TEST_LIST",
                (new Gson()).toJson(historyHasTested).toString())
                .commit();
        disconnect();
    }

    /**
     * Called when the scan period ends. It begins with the first queued device, or only reports
     * that testing has stopped if the scan queued nothing.
     */
    public void startTest() {

        if (listDevices.size() > 0) {
            mIsTesting = true;
            if (onTestCallBack != null) {
                onTestCallBack.onTestChanged(mIsTesting);
            }
            BluetoothDevice device = listDevices.get(0);

            currentHasTested.add(device.getAddress());
            // Removing the device from the queue here keeps test() from choosing it again.
            listDevices.remove(0);
            if (onTestCallBack != null) {
                onTestCallBack.onTestDevice(device);
            }
            Message message = Message.obtain();
            message.what = 1;
            message.obj = device;
            // Sent at once, whereas test() waits 100 ms before connecting.
            testHandler.sendMessage(message);
        } else {
            mIsTesting = false;
            if (onTestCallBack != null) {
                onTestCallBack.onTestChanged(mIsTesting);
            }
        }
    }


    /**
     * Picks the next device and schedules its connect 100 ms later, returning false when neither
     * queue has one. Removing message 3 keeps the previous device's timeout from firing into the
     * new attempt.
     */
    public boolean test() {
        if (connectHandler.hasMessages(1)) {
            connectHandler.removeMessages(1);
        }

        if (listDevices.size() > 0) {

            if (testHandler.hasMessages(3)) {
                testHandler.removeMessages(3);
            }
            BluetoothDevice device = (BluetoothDevice) listDevices.get(0);
            if (!currentHasTested.contains(device.getAddress())) {
                currentHasTested.add(device.getAddress());
            }

            listDevices.remove(device);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = device;
            testHandler.sendMessageDelayed(message, 100);

            if (onTestCallBack != null) {
                onTestCallBack.onTestDevice(device);
            }
            return true;
        } else if (errorlistDevices.size() > 0) {
            if (testHandler.hasMessages(3)) {
                testHandler.removeMessages(3);
            }
            BluetoothDevice device = (BluetoothDevice) errorlistDevices.get(0);

            if (!currentHasTested.contains(device.getAddress())) {
                currentHasTested.add(device.getAddress());
            }
            Message message = Message.obtain();
            message.what = 1;
            message.obj = device;
            testHandler.sendMessageDelayed(message, 100);

            if (onTestCallBack != null) {
                onTestCallBack.onTestDevice(device);
            }
            return true;
        }

        return false;
    }

    public void setOnTestCallBack(OnTestCallBack onTestCallBack) {
        this.onTestCallBack = onTestCallBack;
    }

    /**
     * Also registers this service as the ScanManager listener, which startLeScan does not do
     * itself.
     */
    public void cancelLeScan() {

        ScanManager.getInstance(this).cancelLeScan();
        ScanManager.getInstance(this).setScanListener(this);

        mIsScanning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the instance through getInstance.
        return null;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        if (results == null) {
            results = new ArrayList<ScanResult>();
        }
        ArrayList<ScanResult> resultArrayList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            ScanResult result = results.get(i);
            BluetoothDevice device = result.getDevice();
            String deviceName = device.getName();
            Log.e(TAG, "devicename 1 = " + deviceName + " address  = " + device.getAddress() + "  rssi = " + factorySharedPreferences.getInt("com.sys.isporttest.KEY_RSSI", -80));
            // Needs an address new to this scan and an RSSI at or above the stored floor (default
            // -80: -75 passes, -85 does not). A device below the floor is not cached, so a
            // stronger advertisement later in the same scan can still admit it.
            if (macCache.get(device.getAddress()) == null
                    && result.getRssi() >= factorySharedPreferences.getInt("com.sys.isporttest.KEY_RSSI",
                    -80)) {
                Log.e(TAG, "devicename 2 = " + deviceName + " address  = " + device.getAddress());
                macCache.put(device.getAddress(), device);
                // The prefix is the lower-cased name up to the first underscore, compared ignoring
                // case: "Band_01" gives "band", which matches a type name of "BAND". The address
                // must also equal DfuMainActivity.deviceMac and be absent from the history.
                if (!historyHasTested.contains(device.getAddress())
                        && currentDeviceTypeName != null
                        && !currentDeviceTypeName.equals("") && deviceName != null
                        && deviceName.toLowerCase().split("_")[0].equalsIgnoreCase(currentDeviceTypeName)
                        && device != null && DfuMainActivity.deviceMac !=null && device.getAddress().equalsIgnoreCase(DfuMainActivity.deviceMac)) {
                    resultArrayList.add(result);
                    listDevices.add(device);
                }

            }
        }
        // Only batches that queued at least one device are broadcast, and each broadcast carries
        // just that batch's matches.
        if (resultArrayList.size() > 0) {
            Intent intent = new Intent(ACTION_FOUND);
            intent.putParcelableArrayListExtra(EXTRA_DEVICE_LIST_FOUND, resultArrayList);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }


    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onScanFailed(int errorCode) {

    }


    public interface OnTestCallBack {
        void onTestChanged(boolean isTesting);

        void onTestDevice(BluetoothDevice device);
    }

    /**
     * Moves each device through connect, service discovery and command writes. Failure and
     * completion paths post connectHandler message 1 after a delay so that the run continues with
     * the next device.
     */
    class MyGattCallback extends BluetoothGattCallback {


        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status,
                                            int newState) {

            Intent intent = new Intent(ACTION_STATE_CHANGE);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.e(TAG, "onConnectionStateChange STATE_CONNECTED");
                    intent.putExtra(EXTRA_STATE, STATE_CONNECTED);
                    // Service discovery is started 100 ms after the connect callback instead of
                    // inside it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gatt.discoverServices();
                        }
                    }, 100);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e(TAG, "onConnectionStateChange STATE_DISCONNECTED");
                    intent.putExtra(EXTRA_STATE, STATE_DISCONNECTED);

                    // Both the callback's gatt and the stored handle are closed, then the field is
                    // cleared so later sends see null.
                    gatt.close();
                    if (mBluetoothGatt != null) {

                        mBluetoothGatt.close();
                    }
                    mBluetoothGatt = null;
                }
            } else if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                }
            } else {

                // Any non-success status counts as a connection failure: the handle is dropped,
                // the device's error-list entry is toggled, and the next device is tried after 1
                // s.
                synchronized (mLock) {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                }
                Log.e(TAG, "onConnectionStateChange STATE_ERROR");
                if (!errorlistDevices.contains(gatt.getDevice())) {
                    errorlistDevices.add(gatt.getDevice());
                } else {
                    errorlistDevices.remove(gatt.getDevice());
                }
                intent.putExtra(EXTRA_STATE, STATE_ERROR);

                if (connectHandler.hasMessages(1)) {
                    connectHandler.removeMessages(1);
                }
                connectHandler.sendEmptyMessageDelayed(1, 1000);

            }

            // Sent for every callback, including states that set no EXTRA_STATE.
            sendBroadcast(intent);
            super.onConnectionStateChange(gatt, status, newState);

        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            Log.e(TAG, "onServicesDiscovered");

            // Looks up services on mBluetoothGatt, not the gatt argument, and stores the chosen
            // UUID in MAIN_UUID for sendCommand.
            BluetoothGattService service = mBluetoothGatt.getService(MAIN_SERVICE_ANCS);
            MAIN_UUID = MAIN_SERVICE_ANCS;
            if (service == null) {
                service = mBluetoothGatt.getService(MAIN_SERVICE_DEFAULT);
                MAIN_UUID = MAIN_SERVICE_DEFAULT;
            }
            // Type 1 starts the cmdFirst/cmdSec pair and type 2 sends cmdOTA, each 300 ms after
            // discovery. Any other value sends nothing, leaving the device to testHandler's
            // timeout.
            int operate = factorySharedPreferences.getInt("com.sys.isporttest.KEY_OPERATE_TYPE", -1);
            if (service != null) {
                if (operate == 1) {
                    commandHandler.sendEmptyMessageDelayed(1, 300);
                } else if (operate == 2) {
                    commandHandler.sendEmptyMessageDelayed(4, 300);
                }

            } else {
                // With neither service present the device counts as failed, with the same
                // error-list toggle and 1 s retry as a connection error.
                if (!errorlistDevices.contains(gatt.getDevice())) {
                    errorlistDevices.add(gatt.getDevice());
                } else {
                    errorlistDevices.remove(gatt.getDevice());
                }
                disconnect();
                if (connectHandler.hasMessages(1)) {
                    connectHandler.removeMessages(1);
                }
                connectHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Arrays are compared by reference with equals, so each branch below matches only when
            // getValue returns the same array object that sendCommand wrote.
            byte[] cmd = characteristic.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharacteristicWrite success " + byteToString(cmd));

                // A successful write clears any earlier failure recorded for this device.
                if (errorlistDevices.contains(gatt.getDevice())) {
                    errorlistDevices.remove(gatt.getDevice());
                }
                // After cmdFirst, cmdSec follows 150 ms later. After cmdSec or cmdOTA the device
                // is disconnected and the next one is tried after 1 s or 1.5 s.
                if (cmd.equals(cmdFirst)) {
                    commandHandler.sendEmptyMessageDelayed(2, 150);
                } else if (cmd.equals(cmdSec)) {
                    disconnect();
                    if (connectHandler.hasMessages(1)) {
                        connectHandler.removeMessages(1);
                    }
                    connectHandler.sendEmptyMessageDelayed(1, 1000);
                } else if (cmd.equals(cmdOTA)) {
                    disconnect();
                    if (connectHandler.hasMessages(1)) {
                        connectHandler.removeMessages(1);
                    }
                    connectHandler.sendEmptyMessageDelayed(1, 1500);
                }
            } else {
                Log.e(TAG, "onCharacteristicWrite failure " + byteToString(cmd));
                // The first failure of a command remembers it and resends it after 150 ms. A
                // second failure of the same array gives up on this device, toggling its
                // error-list entry only for cmdOTA.
                if (failCmd != cmd) {
                    failCmd = cmd;
                    commandHandler.sendEmptyMessageDelayed(3, 150);
                } else {
                    if (cmdOTA.equals(cmd)) {
                        if (!errorlistDevices.contains(gatt.getDevice())) {
                            errorlistDevices.add(gatt.getDevice());
                        } else {
                            errorlistDevices.remove(gatt.getDevice());
                        }
                    }
                    disconnect();
                    if (connectHandler.hasMessages(1)) {
                        connectHandler.removeMessages(1);
                    }
                    connectHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }


    }

    /**
     * BluetoothGatt refuses a new write while its private mDeviceBusy flag is set. Forcing the
     * flag to false lets this write go out without waiting for the previous operation's callback;
     * any reflection error is only logged.
     */
    private void setDeviceBusy(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt != null) {
            Field field;
            try {
                field = bluetoothGatt.getClass().getDeclaredField("mDeviceBusy");
                if (field != null) {
                    field.setAccessible(true);
                    if (((boolean) field.get(bluetoothGatt)))
                        field.set(bluetoothGatt, false);
                }
            } catch (Exception e) {
                Log.e("parserGatt()", e.getMessage());
            }
        }
    }

    /**
     * Writes params to the characteristic uuid under MAIN_UUID, or under MAIN_SERVICE_ANCS if that
     * service is absent, without waiting for a response. It returns false when the connection,
     * bytes, service or characteristic is missing, otherwise whatever writeCharacteristic reports.
     */
    public synchronized boolean sendCommand(UUID uuid, BluetoothGatt gatt,
                                            byte[] params) {

        if (gatt == null) {
            return false;
        }

        if (params == null) {
            return false;
        }

        StringBuilder temp = new StringBuilder();

        for (int i = 0; i < params.length; i++) {

            temp.append(String.format("%02X ", params[i]));
        }

        String value = temp.toString();

        BluetoothGattService service = gatt
                .getService(MAIN_UUID);
        if (service == null) {
            service = gatt.getService(MAIN_SERVICE_ANCS);
        }
        if (service == null) {
            return false;
        }

        final BluetoothGattCharacteristic charact = service
                .getCharacteristic(uuid);
        boolean writeState = false;

        if (gatt != null && charact != null) {

            // The sequence only continues from onCharacteristicWrite, so a write that never
            // reports back leaves the device to the testTime timeout.
            charact.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            charact.setValue(params);


            setDeviceBusy(gatt);
            writeState = gatt.writeCharacteristic(charact);

        }

        Log.e(TAG, "sendCommand writeState = " + writeState);

        return writeState;
    }

    /**
     * Formats bytes as upper-case hex pairs, each followed by a space: {0x86, 0x00} gives "86 00
     * ", and null gives an empty string.
     */
    private String byteToString(byte[] cmd) {
        if (cmd == null)
            return "";
        String content = "";
        StringBuilder temp = new StringBuilder();

        for (int i = 0; i < cmd.length; i++) {

            temp.append(String.format("%02X", cmd[i]) + " ");
        }

        content = temp.toString();
        return content;
    }


}
