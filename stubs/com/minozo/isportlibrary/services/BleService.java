// Stands in for the band SDK (com.minozo.isportlibrary): the band service, talking to SimulatedBand
// instead of a Bluetooth LE radio.
package com.minozo.isportlibrary.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.minozo.isportlibrary.database.DatabaseHelper;
import com.minozo.isportlibrary.entry.AlarmEntry;
import com.minozo.isportlibrary.entry.AutoSleep;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.CallEntry;
import com.minozo.isportlibrary.entry.DeviceInfo;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.NotificationMsg;
import com.minozo.isportlibrary.entry.SedentaryRemind;
import com.minozo.isportlibrary.entry.SportDayData;
import com.minozo.isportlibrary.entry.UserInfo;
import com.minozo.isportlibrary.entry.WristMode;
import com.minozo.isportlibrary.services.bleservice.OnDeviceSetting;
import com.minozo.isportlibrary.services.bleservice.OnHeartListener;

import java.util.ArrayList;

/**
 * Scans for, connects to and commands one band. Answers come back on the main looper, the way
 * Bluetooth callbacks would: connectState, connectionError, syncState, realTimeDayData and the
 * OnDeviceSetting / OnHeartListener callbacks. Commands to a band that is not connected are
 * dropped. The bound band (saveOrUpdate) is kept in the preference file "ble_config_path".
 */
public class BleService extends Service {

    public static final String ACTION_FOUND = "com.minozo.ble.ACTION_FOUND";
    public static final String EXTRA_DEVICE_LIST_FOUND = "com.minozo.ble.EXTRA_DEVICE_LIST_FOUNT";
    public static final String EXTRA_DEVICE_FOUND = "com.minozo.ble.EXTRA_DEVICE_FOUND";
    public static final String DEVICE_CONFIG_PATH = "ble_config_path";
    /** A band that does not answer a connect within this time gives connectionError 0. */
    public static final long CONNECT_TIMEOUT = 10000;
    public static final long SCAN_PERIOD = 10000;

    /** The running service, for the managers and the simulated bands. */
    static BleService sService;

    /** The link to the connected band; null while none is connected. */
    protected BaseController baseController;

    private final Handler bleHandler = new Handler(Looper.getMainLooper());
    private BaseDevice currentDevice;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private boolean scanning;
    private String discByUserMac;
    private OnDeviceSetting onDeviceSetting;
    private OnHeartListener heartListener;

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
        currentDevice = loadBoundDevice();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sService = this;
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (baseController != null) {
            baseController.close();
            baseController = null;
        }
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        bleHandler.removeCallbacksAndMessages(null);
        if (sService == this) {
            sService = null;
        }
        super.onDestroy();
    }

    /** Opens (and on first use creates) the SDK database. */
    public void initDb() {
        DatabaseHelper.getInstance(this).getWritableDatabase();
    }

    // ---- callbacks for a subclass ----

    /** The link state changed: BluetoothProfile.STATE_CONNECTED (2) or STATE_DISCONNECTED (0). */
    public void connectState(BluetoothDevice device, int state) {
    }

    /** A connect failed; 0 = the band did not answer in time, or the link was lost. */
    public void connectionError(BluetoothDevice device, int error) {
    }

    /** Sync progress: 1 syncing, 0 completed (tables filled), 2 error, 3 timeout. */
    public void syncState(int state) {
    }

    /** Today's totals, sent by the band while it counts. */
    public void realTimeDayData(SportDayData dayData) {
    }

    // ---- listeners ----

    public void setOnDeviceSetting(OnDeviceSetting onDeviceSetting) {
        this.onDeviceSetting = onDeviceSetting;
    }

    public void setHeartListener(OnHeartListener heartListener) {
        this.heartListener = heartListener;
    }

    OnDeviceSetting getOnDeviceSetting() {
        return onDeviceSetting;
    }

    OnHeartListener getHeartListener() {
        return heartListener;
    }

    void post(Runnable runnable) {
        bleHandler.post(runnable);
    }

    // ---- scan and connection ----

    /** Reports the bands in range with ACTION_FOUND (local broadcast) for SCAN_PERIOD. */
    public void startLeScan() {
        scanning = true;
        bleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = false;
            }
        }, SCAN_PERIOD);
        ArrayList<BaseDevice> found = new ArrayList<>();
        for (SimulatedBand band : SimulatedBand.inRange()) {
            found.add(band.advert());
        }
        if (!found.isEmpty()) {
            Intent intent = new Intent(ACTION_FOUND);
            intent.putExtra(EXTRA_DEVICE_LIST_FOUND, found);
            sendFound(intent);
        }
    }

    public void cancelLeScan() {
        scanning = false;
    }

    /** A band switched on while a scan runs is reported on its own. */
    void bandAppeared(SimulatedBand band) {
        if (scanning) {
            Intent intent = new Intent(ACTION_FOUND);
            intent.putExtra(EXTRA_DEVICE_FOUND, band.advert());
            sendFound(intent);
        }
    }

    private void sendFound(final Intent intent) {
        bleHandler.post(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(BleService.this).sendBroadcast(intent);
            }
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    public BaseDevice getCurrentDevice() {
        return currentDevice;
    }

    public BluetoothDevice getDeviceWithAdress(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    /**
     * Connects to the band with the device's MAC. A band in range answers at once; otherwise
     * connectionError(device, 0) follows after CONNECT_TIMEOUT.
     */
    public void connect(final BaseDevice device, boolean autoConnect) {
        if (device == null) {
            return;
        }
        if (baseController != null) {
            if (baseController.getBand().getMac().equalsIgnoreCase(device.getMac())) {
                return;
            }
            disconnectDevice(currentDevice);
        }
        currentDevice = device;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        final SimulatedBand band = SimulatedBand.find(device.getMac());
        if (band != null) {
            bleHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentDevice == device && connectionState == BluetoothProfile.STATE_CONNECTING) {
                        linkUp(device, band);
                    }
                }
            });
        } else {
            bleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentDevice == device && connectionState == BluetoothProfile.STATE_CONNECTING) {
                        connectionState = BluetoothProfile.STATE_DISCONNECTED;
                        connectionError(getDeviceWithAdress(device.getMac()), 0);
                    }
                }
            }, CONNECT_TIMEOUT);
        }
    }

    private void linkUp(BaseDevice device, SimulatedBand band) {
        baseController = new BaseController(this, band);
        connectionState = BluetoothProfile.STATE_CONNECTED;
        device.setConnected(true);
        DeviceInfo.setInstance(band.deviceInfo());
        connectState(getDeviceWithAdress(device.getMac()), BluetoothProfile.STATE_CONNECTED);
        if (onDeviceSetting != null) {
            onDeviceSetting.currentDeviceInfo(DeviceInfo.getInstance());
        }
    }

    /** The band went out of range or was switched off while connected. */
    void linkLost() {
        if (baseController == null) {
            return;
        }
        final String mac = baseController.getBand().getMac();
        final boolean byUser = mac.equalsIgnoreCase(discByUserMac);
        linkDown();
        bleHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = getDeviceWithAdress(mac);
                connectState(device, BluetoothProfile.STATE_DISCONNECTED);
                if (!byUser) {
                    connectionError(device, 0);
                }
            }
        });
    }

    private void linkDown() {
        if (baseController != null) {
            baseController.close();
            baseController = null;
        }
        if (currentDevice != null) {
            currentDevice.setConnected(false);
        }
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    public void disconnectDevice(BaseDevice device) {
        if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }
        final String mac = currentDevice.getMac();
        boolean wasConnected = baseController != null;
        linkDown();
        if (wasConnected) {
            bleHandler.post(new Runnable() {
                @Override
                public void run() {
                    connectState(getDeviceWithAdress(mac), BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }
    }

    /** Disconnects and forgets the bound band. */
    public void unBind(BaseDevice device) {
        disconnectDevice(device);
        currentDevice = null;
        getSharedPreferences(DEVICE_CONFIG_PATH, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Keeps the device as the bound band. */
    public void saveOrUpdate(BaseDevice device) {
        if (device == null) {
            return;
        }
        getSharedPreferences(DEVICE_CONFIG_PATH, Context.MODE_PRIVATE).edit()
                .putString("name", device.getName())
                .putString("mac", device.getMac())
                .putInt("profileType", device.getProfileType())
                .putInt("deviceType", device.getDeviceType())
                .apply();
    }

    private BaseDevice loadBoundDevice() {
        SharedPreferences prefs = getSharedPreferences(DEVICE_CONFIG_PATH, Context.MODE_PRIVATE);
        String mac = prefs.getString("mac", null);
        if (mac == null) {
            return null;
        }
        return new BaseDevice(prefs.getString("name", ""), mac, 0, 0, prefs.getInt("profileType", 0), prefs.getInt("deviceType", 0));
    }

    /** While set for a MAC, losing that band is not reported as a connection error. */
    public void setBleDiscByUser(boolean byUser, String mac) {
        discByUserMac = byUser ? mac : null;
    }

    // ---- data ----

    /** Starts a sync; false when no band is connected or a sync is running. */
    public boolean startSyncData() {
        if (baseController == null || baseController.getSyncState() == 1) {
            return false;
        }
        baseController.startSync();
        return true;
    }

    // ---- settings and messages, applied on the connected band ----

    public void syncUserInfo() {
        if (baseController != null) {
            baseController.setUserInfo(UserInfo.getInstance(this));
        }
    }

    public void setAutoSleep(AutoSleep autoSleep) {
        if (baseController != null) {
            baseController.setAutoSleep(autoSleep);
        }
    }

    public void setDisplay(DisplaySet displaySet) {
        if (baseController != null) {
            baseController.setDisplay(displaySet);
        }
    }

    public void setWristMode(WristMode wristMode) {
        if (baseController != null) {
            baseController.setWristMode(wristMode);
        }
    }

    public void setAlarm(ArrayList<AlarmEntry> alarms) {
        if (baseController != null) {
            baseController.setAlarms(alarms);
        }
    }

    public void setSedentaryRemind(ArrayList<SedentaryRemind> reminds) {
        if (baseController != null) {
            baseController.setSedentaryReminds(reminds);
        }
    }

    /** Makes the band vibrate. */
    public void findDevice() {
        if (baseController != null) {
            baseController.findDevice();
        }
    }

    /** Per-source reminder switches: {0, call, SMS, four app flags}. */
    public void setInfoRemind(byte[] command) {
        if (baseController != null) {
            baseController.getBand().infoRemind = command;
        }
    }

    public void setVibrateTimeAndShowHook(int vibrateTime, boolean showHook) {
        if (baseController != null) {
            baseController.getBand().vibrateTime = vibrateTime;
            baseController.getBand().showHook = showHook;
        }
    }

    public void sendCustomCmd(byte[] command) {
        if (baseController != null) {
            baseController.getBand().customCommands.add(command);
        }
    }

    public void sendNotiCmd(NotificationMsg msg) {
        if (baseController != null) {
            baseController.sendNotification(msg);
        }
    }

    public void sendCommingPhoneNumber(CallEntry callEntry) {
        if (baseController != null) {
            baseController.getBand().calls.add(callEntry);
        }
    }

    public void sendCommingPhoneNumber(int type, String name, String number) {
        sendCommingPhoneNumber(new CallEntry(type, name, number));
    }

    public void sendUnreadSmsCount(int count) {
        if (baseController != null) {
            baseController.getBand().unreadSms = count;
        }
    }

    public void sendUnreadPhoneCount(int count) {
        if (baseController != null) {
            baseController.getBand().missedCalls = count;
        }
    }
}
