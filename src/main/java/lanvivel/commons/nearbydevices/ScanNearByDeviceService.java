/*
 * Runs as a foreground service that, while a panic code is available, repeatedly collects nearby
 * Wi-Fi access points and Bluetooth devices and posts them with the phone's last GPS fix to the
 * "panic/nearByDevice" endpoint. onStartCommand resolves the panic code, starts a Wi-Fi scan whose
 * results arrive through wifiReceiver, and starts a Bluetooth scan that runs classic discovery and
 * an LE scan for 10 seconds before sendBluetoothDevices reports what nearbyDevices holds. Each
 * report goes through postNearbyDevices, whose response schedules the next scan of the same kind 5
 * minutes later or tears the whole service down. The shared handler drives every delay, and once a
 * stop path sets it to null no further rescans are scheduled.
 */
package lanvivel.commons.nearbydevices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.nearbydevices.NearByDevicesRequestBean.DeviceInfo2;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import com.minozo.fastrack.R;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.BleAdvertisementParser;
import unnamed.BleScanResult;
import unnamed.PreferenceUtils;

public class ScanNearByDeviceService extends Service
{
    /**
     * Log tag for most messages here; a few calls use literal tags instead.
     */
    private static String logTag = "ScanNearByDeviceService";
    private BluetoothAdapter bluetoothAdapter;
    private WifiManager wifiManager;
    private BluetoothLeScanner leScanner;
    private ScanCallback scanCallback;
    private boolean scanning;
    LocationManager locationManager;
    /**
     * Highest RSSI seen so far, starting at 0 and never reset, so it persists across Bluetooth
     * scans and decides which new LE result goes to the front of nearbyDevices.
     */
    private int bestRssi;
    /**
     * Bluetooth results for the current scan, filled by leScanCallback and mReceiver and read by
     * sendBluetoothDevices on an executor thread; it is cleared at the start of each Bluetooth
     * scan.
     */
    private ArrayList<BleScanResult> nearbyDevices = new ArrayList<>();
    WifiBroadcastReciever wifiReceiver = new WifiBroadcastReciever();
    /**
     * Runs the report-building tasks off the main thread; once shut down after the server's stop
     * code, both report methods drop their tasks.
     */
    ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * Created with the service on its constructing thread and used for every delayed scan and
     * timeout; onDestroy and startBluetoothScan(false) set it to null, and every post checks for
     * null, so after that no further cycle is scheduled.
     */
    private Handler handler = new Handler();
    /**
     * Latest 10-second LE timeout task, kept so the Lollipop path can cancel the first one when it
     * falls back to the legacy scan API.
     */
    private Runnable scanTimeoutTask;
    /**
     * Sent in every report and in fetchAllLocations; an empty value stops the service at start.
     */
    String panicCode = "";

    public ScanNearByDeviceService() {
    }


    /**
     * The intent extra takes priority over the stored preference, and a null intent falls back to
     * the preference; with no code at all the service stops before any scan or notification
     * starts.
     */
    @SuppressLint("WifiManagerLeak")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager= (LocationManager)getSystemService(LOCATION_SERVICE);
        BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
        // Receivers are registered on every start command, before the panic-code check, so a
        // service that stops for an empty code still unregisters them in onDestroy.
        registerReceivers();
        if(intent!=null){
            if(intent.hasExtra("panic_code_extra")){
                Log.d( ScanNearByDeviceService.class.getSimpleName(),"Panic code recieved");
                panicCode = intent.getStringExtra("panic_code_extra");
            }else{
                Log.d( ScanNearByDeviceService.class.getSimpleName(),"Panic code Taken fromPref");
                panicCode = PreferenceUtils.loadValue(this, CloveCommonPreference.PANIC_CODE,"");
            }
        }else{
            Log.d( ScanNearByDeviceService.class.getSimpleName(),"Panic code Taken fromPref");
            panicCode = PreferenceUtils.loadValue(this, CloveCommonPreference.PANIC_CODE,"");
        }

        // START_NOT_STICKY here and at the end means the system does not recreate the service with
        // a null intent after killing it.
        if(AppUtils.isStringEmpty(panicCode)){
            stopSelf();
            return START_NOT_STICKY;
        }
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // A scan is only requested when Wi-Fi is on; its results come back through the
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast that wifiReceiver handles.
        if ( wifiManager.isWifiEnabled())
        {
            wifiManager.startScan();
        }

        wifiManager.getConnectionInfo();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // With the adapter already on, the scan starts at once.
        if (bluetoothAdapter.isEnabled() )
        {
            startBluetoothScan(true);
            Log.d( logTag, "onStartCmd starting scasn" );
        } else
        {
            // After enable(), the scan is delayed 200 ms to give the adapter time to come up; if
            // it is still off then, startBluetoothScan returns at its isEnabled check and no
            // Bluetooth scan runs for this start.
            bluetoothAdapter.enable();
            // A handler that a stop path has set to null is recreated before the delayed start is
            // posted.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startBluetoothScan(true);
                }
            }, 200);
            Log.d( logTag, "onStartCmd starting scasn" );
        }
        // Called on every start command that has a panic code, after the scans are requested.
        startForegroundNotification();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            unregisterReceivers();
            try{
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            handler = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Wi-Fi scan results go to wifiReceiver and classic discovery results go to mReceiver.
     */
    public void registerReceivers() {
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        IntentFilter f = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, f);
    }

    public void unregisterReceivers() {
        // Both unregisters share one try, so if the first throws (for example when it is already
        // unregistered) the second is skipped.
        try {
            unregisterReceiver(wifiReceiver);
            unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        try {
            unregisterReceiver(wifiReceiver);
            unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a Wi-Fi report on the executor and posts it with isWifi true.
     */
    private void processWifiScanResults(final List<ScanResult> results)
    {
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (this)
                {
                    NearByDevicesRequestBean nearByDevicesRequestBean = new NearByDevicesRequestBean();

                    // With neither location permission granted the task returns without posting or
                    // rescheduling, which ends the Wi-Fi cycle.
                    if (ActivityCompat.checkSelfPermission(ScanNearByDeviceService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ScanNearByDeviceService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        return;
                    }

                    // Only the GPS provider's cached fix is used; no fresh location is requested.
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    // Without a fix, nothing is posted and a new Wi-Fi scan is requested in 300000
                    // ms, which is 5 minutes.
                    if (location == null)
                    {
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    wifiManager.startScan();
                                }
                            }, 300000);
                        }
                        return;
                    }

                    nearByDevicesRequestBean.setLatitude(location.getLatitude() + "");
                    nearByDevicesRequestBean.setLongitude(location.getLongitude() + "");
                    nearByDevicesRequestBean.setPanicCode(panicCode);

                    ArrayList<DeviceInfo2> deviceList = null;
                    try {
                        deviceList = new ArrayList<>();

                        // Each access point becomes one entry with its SSID as name and BSSID as
                        // address.
                        for (ListIterator<ScanResult> deviceItr = results.listIterator(); deviceItr.hasNext(); ) {
                            ScanResult scanResult = deviceItr.next();
                            DeviceInfo2 deviceInfo = new DeviceInfo2();
                            deviceInfo.setDeviceName(scanResult.SSID);
                            deviceInfo.setMacAddress(scanResult.BSSID);
                            deviceInfo.setDeviceType("WIFI");
                            deviceList.add(deviceInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The phone's own connection is appended last and marked with isUserDevice 1,
                    // so the list always holds at least this entry even when the scan found
                    // nothing.
                    DeviceInfo2 deviceitem = new DeviceInfo2();
                    deviceitem.setDeviceName(wifiManager.getConnectionInfo().getSSID());
                    deviceitem.setMacAddress(wifiManager.getConnectionInfo().getMacAddress());
                    deviceitem.setManufactureInfo(Build.MANUFACTURER);
                    deviceitem.setDeviceType("WIFI");
                    deviceitem.setUserDeviceType("PHONE");
                    deviceitem.setIsUserDevice(1);
                    deviceList.add(deviceitem);

                    nearByDevicesRequestBean.setDeviceDetails(deviceList);
                    JSONObject reqObj = nearByDevicesRequestBean.toJsonObject();
                    Log.i(ScanNearByDeviceService.class.getSimpleName(), reqObj.toString());
                    postNearbyDevices(reqObj,true);
                }
            }
        };

        // After the executor is shut down the task is dropped silently.
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    /**
     * With true, clears the previous results and starts classic discovery plus an LE scan whose
     * timeout task reports after 10 seconds; with false, stops every scan, clears all pending
     * handler work, nulls the handler and unregisters the receivers.
     */
    private void startBluetoothScan(boolean startScanning)
    {
        try {
            // Clearing happens before the enabled check, so even a call that returns early empties
            // the previous results.
            nearbyDevices.clear();

            if (!bluetoothAdapter.isEnabled())
                return;

            if (startScanning) {
                // Classic discovery results arrive as ACTION_FOUND broadcasts in mReceiver;
                // sendBluetoothDevices cancels discovery when the timeout fires.
                bluetoothAdapter.startDiscovery();
                Settings.Secure.getString(this.getContentResolver(), "bluetooth_address");
                Log.e(logTag, "My Device" + wifiManager.getConnectionInfo().getMacAddress());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leScanner = bluetoothAdapter.getBluetoothLeScanner();

                    // Each LE result is passed to leScanCallback and the LE scan is then stopped,
                    // so on this path the first result reported by the scanner ends the LE scan.
                    scanCallback = new ScanCallback() {
                        @Override
                        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                leScanCallback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                                Log.d("Robin","BT > 5");
                                if (bluetoothAdapter.isEnabled()) {
                                    leScanner.stopScan(scanCallback);
                                }
                            }
                        }
                    };

                    // After 10 seconds this stops the LE scan if the adapter is still on, then
                    // reports whatever nearbyDevices holds.
                    scanTimeoutTask = new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (bluetoothAdapter.isEnabled()) {
                                        leScanner.stopScan(scanCallback);
                                    }
                                    Log.d(logTag, "Stop Scan");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            scanning = false;

                            sendBluetoothDevices();
                        }
                    };

                    if (handler != null) {
                        // 10000 ms is the length of one Bluetooth scan window.
                        handler.postDelayed(scanTimeoutTask, 10000);
                    }

                    // When getBluetoothLeScanner returns null, the timeout task is replaced and
                    // the legacy startLeScan API is used instead. The first timeout task is
                    // removed before its replacement is posted.
                    if (leScanner != null) {
                        leScanner.startScan(scanCallback);
                    } else {
                        if (handler != null) {
                            handler.removeCallbacks(scanTimeoutTask);
                        }
                        scanTimeoutTask = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (bluetoothAdapter.isEnabled()) {
                                        if (leScanner != null) {
                                            leScanner.stopScan(scanCallback);
                                        } else {
                                            bluetoothAdapter.stopLeScan(leScanCallback);
                                        }
                                    }
                                    Log.d(logTag, "Stop Scan");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                scanning = false;
                                sendBluetoothDevices();
                            }
                        };

                        if (handler != null) {
                            handler.postDelayed(scanTimeoutTask, 10000);
                        }
                        // The legacy scan feeds leScanCallback directly, and the replacement
                        // timeout stops it with stopLeScan because leScanner is null.
                        bluetoothAdapter.startLeScan(leScanCallback);
                    }
                } else {
                    // Before Lollipop only the legacy LE API exists, with the same 10-second
                    // window and report.
                    scanTimeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (bluetoothAdapter.isEnabled()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        leScanner.stopScan(scanCallback);
                                    } else {
                                        bluetoothAdapter.stopLeScan(leScanCallback);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            scanning = false;
                            sendBluetoothDevices();
                        }
                    };

                    if (handler != null) {
                        handler.postDelayed(scanTimeoutTask, 10000);
                    }

                    bluetoothAdapter.startLeScan(leScanCallback);
                }
            } else {
                // Stop path used by handleLocationResponse and by the server's stop code.
                scanning = false;
                try {
                    if (bluetoothAdapter.isEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            leScanner.stopScan(scanCallback);
                        } else {
                            bluetoothAdapter.stopLeScan(leScanCallback);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && bluetoothAdapter.isEnabled()) {
                        leScanner.stopScan(scanCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Nulling the handler here stops every later post, including the 5-minute rescans.
                try {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    handler = null;
                    bluetoothAdapter.cancelDiscovery();
                    unregisterReceivers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the panic code and user id to "getalllocation"; the response decides in
     * handleLocationResponse whether Bluetooth scanning resumes or stops, and request errors are
     * only logged.
     */
    protected void fetchAllLocations() {

        JSONObject jsonObject = new JSONObject();
        final String url;
        try {
            jsonObject.put("panicCode", panicCode);
            jsonObject.put("userID", AppPreferenceHelper.getUserId(this));
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
        url = ApiClient.getInstance().buildApiUrl("getalllocation");
        Response.Listener responseListener = new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response)
            {
                if (response != null)
                {
                    handleLocationResponse(response.toString());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.d(logTag, "volley Error : " + error.toString());
            }
        };

        ApiJsonRequest apiJsonRequest = new ApiJsonRequest(Request.Method.POST, url, jsonObject, responseListener, errorListener);
        ApiClient.getInstance().addRequest(apiJsonRequest);
    }

    /**
     * Gson's toString of a string element keeps its quotes, so "OK" arrives as "\"OK\"", which is
     * why contains is used rather than equals. Status OK restarts the Bluetooth scan; status ERROR
     * with a message containing "is not active" stops it; any other reply leaves the Bluetooth
     * cycle ended.
     */
    protected void handleLocationResponse(String response) {
        JsonParser jsonParser = new JsonParser();
        new Gson();
        try {

            if (jsonParser.parse(response).getAsJsonObject().get("status").toString().contains("OK")) {
                startBluetoothScan(true);
            }else if(jsonParser.parse(response).getAsJsonObject().get("status").toString().contains("ERROR")
                    && jsonParser.parse(response).getAsJsonObject().get("message").toString().contains("is not active")){
                Log.e(logTag,"Error processing locations of users "+ jsonParser.parse(response).getAsJsonObject().get("message"));
                startBluetoothScan(false);
            }
        } catch(Exception e) {
            Log.e(logTag, "Exception caught while processing location data" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Called when an LE timeout fires; builds the Bluetooth report on the executor and posts it
     * with isWifi false.
     */
    private void sendBluetoothDevices() {
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // Classic discovery is stopped here, so it runs at most for the length of the LE
                // scan window.
                bluetoothAdapter.cancelDiscovery();
                NearByDevicesRequestBean nearByDevicesRequestBean = new NearByDevicesRequestBean();

                // Without location permission the task returns and no later Bluetooth scan is
                // scheduled.
                if (ActivityCompat.checkSelfPermission(ScanNearByDeviceService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ScanNearByDeviceService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return;
                }

                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // Without a GPS fix, the retry in 5 minutes goes through fetchAllLocations, whose
                // server reply decides whether the next scan starts, unlike the Wi-Fi path, which
                // rescans directly.
                if (location == null)
                {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchAllLocations();
                                Log.d( logTag, "No Location starting scasn" );
                            }
                        }, 300000);
                    }
                    return;
                }
                else{
                    nearByDevicesRequestBean.setLatitude(location.getLatitude() + "");
                    nearByDevicesRequestBean.setLongitude(location.getLongitude() + "");
                }
                nearByDevicesRequestBean.setPanicCode(panicCode);

                ArrayList<DeviceInfo2> deviceList = new ArrayList<>();
                try {
                    ListIterator<BleScanResult> deviceItr = nearbyDevices.listIterator();
                    synchronized (deviceItr) {
                        while (deviceItr.hasNext()) {
                            BleScanResult result = deviceItr.next();

                            DeviceInfo2 deviceInfo = new DeviceInfo2();
                            deviceInfo.setDeviceName(result.getDevice().getName());
                            deviceInfo.setMacAddress(result.getDevice().getAddress());
                            deviceInfo.setDeviceType("BLUETOOTH");

                            // Only LE results carry a scan record, so classic results added by
                            // mReceiver with a null record fall through to the "PHONE" label.
                            if (result.getScanRecord() != null) {
                                try {
                                    // The advertisement fields are read from the parser's JSON by
                                    // key; optString gives an empty string for any key it lacks.
                                    JSONObject jsonObject = new JSONObject(BleAdvertisementParser.buildAdvertisementJson(result.getScanRecord(), result.getDevice()));
                                    deviceInfo.setManufactureInfo(jsonObject.optString("manufacturer_info"));
                                    deviceInfo.setSignalStrength(jsonObject.optString("ble_tx_power"));
                                    deviceInfo.setServiceUuids(jsonObject.optString("service_uuid"));
                                    // Only the desktop and smartphone device classes get their own
                                    // label; every other class gets the third label.
                                    if(result.getDevice().getBluetoothClass().getDeviceClass() == BluetoothClass.Device.COMPUTER_DESKTOP){
                                        deviceInfo.setUserDeviceType("LAPTOP");
                                    }else if(result.getDevice().getBluetoothClass().getDeviceClass() == BluetoothClass.Device.PHONE_SMART){
                                        deviceInfo.setUserDeviceType("PHONE");
                                    }else{
                                        deviceInfo.setUserDeviceType("CLOVE");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                deviceInfo.setUserDeviceType("PHONE");
                            }
                            // Repeats the device type set above.
                            deviceInfo.setDeviceType("BLUETOOTH");
                            deviceList.add(deviceInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The phone's own adapter is appended last with isUserDevice 1, so a scan that
                // found nothing still posts one entry.
                DeviceInfo2 deviceitem = new DeviceInfo2();
                deviceitem.setDeviceName(bluetoothAdapter.getName());
                deviceitem.setMacAddress(bluetoothAdapter.getAddress());
                deviceitem.setManufactureInfo(Build.MANUFACTURER);
                deviceitem.setDeviceType("BLUETOOTH");
                deviceitem.setUserDeviceType("PHONE");
                deviceitem.setIsUserDevice(1);
                deviceList.add(deviceitem);

                nearByDevicesRequestBean.setDeviceDetails(deviceList);
                JSONObject reqObj = nearByDevicesRequestBean.toJsonObject();
                Log.i(ScanNearByDeviceService.class.getSimpleName(), reqObj.toString());
                postNearbyDevices(reqObj,false);
            }
        };

        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    /**
     * isWifi only selects which scan is repeated after a post that succeeded or did not get
     * through. The payload is the same shape for both kinds.
     */
    private void postNearbyDevices(JSONObject reqObj,final boolean isWifi) {
        // The response and error handlers capture isWifi so each kind of scan schedules only its
        // own next round.
        Log.d("Robin","server call with isWifi"+isWifi);
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiClient.getInstance().buildApiUrl("panic/nearByDevice"), reqObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        Log.d("Robin","server returned isWifi"+isWifi);
                        // With status OK the next scan of the same kind runs 300000 ms, or 5
                        // minutes, later, provided the handler still exists.
                        if (response.getString("status").equals("OK")) {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isWifi)
                                            wifiManager.startScan();
                                        else{
                                            startBluetoothScan(true);
                                            Log.d( logTag, "Panic action starting scasn" );
                                        }


                                    }
                                }, 300000);
                            }
                        }else {
                            // This server code ends everything: receivers are unregistered,
                            // Bluetooth scanning and handler work stop, the executor stops taking
                            // tasks and the service stops itself.
                            if (response.has("code")
                                    && response.getString("code").equalsIgnoreCase("ERROR_PANIC_100498")) {
                                unregisterReceivers();
                                startBluetoothScan(false);
                                if (!executor.isShutdown()) {
                                    executor.shutdown();
                                }
                                stopSelf();

                            } else {
                                // Any other error is only logged and no rescan is scheduled, so
                                // that kind of scan stops cycling until the service starts again.
                                Log.d(logTag,"Error msg : "+ response.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        Log.d(logTag,"Json exception error parsing response "+ e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(logTag, error.toString());
                    if(error.getClass().equals(NoConnectionError.class)){
                    }
                    // A report that did not get through is tried again with the next scan of the
                    // same kind, 5 minutes on, as after a successful one.
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isWifi)
                                    wifiManager.startScan();
                                else
                                    startBluetoothScan(true);
                            }
                        }, 300000);
                    }
                }
            });
        ApiClient.getInstance().addRequest(request);
    }




    /**
     * Shared sink for both LE paths: any earlier entry for the same device is removed first so
     * each LE device appears once, then the new result goes to the front only when its RSSI beats
     * bestRssi. For example, with bestRssi still 0 a result at -60 is appended at the end and
     * bestRssi stays 0.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
        {
            device.getName();

            Log.d(logTag, "Found Device : \nName: " +device.getName()  + ", Address: " + device.getAddress() + ", Type: " + device.getType() + ", Bond State: "+ device.getBondState() + ", UUIDS: " + device.getUuids()+" , Rssi is "+rssi);

            try {
                for (ListIterator<BleScanResult> itr = nearbyDevices.listIterator(); itr.hasNext(); )
                {
                    BleScanResult result = itr.next();
                    // The removal runs through the list iterator, so deleting while iterating does
                    // not throw.
                    if (result.getDevice().equals(device))
                    {
                        itr.remove();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // A result that goes to the front raises bestRssi, so a later result has to beat it to
            // take the front position.
            if (rssi > bestRssi)
            {
                nearbyDevices.add(0, new BleScanResult(device, scanRecord));
                bestRssi = rssi;
            }
            else
            {
                nearbyDevices.add(new BleScanResult(device, scanRecord));
            }

            Log.e("Device data",BleAdvertisementParser.buildAdvertisementJson(scanRecord,device).toString() );
            Log.e("Device Service UUID",BleAdvertisementParser.getServiceUuid(BleAdvertisementParser.parseAdStructures(scanRecord)));

        }
    };

    /**
     * Classic discovery results are added with a null scan record and only when the device type is
     * classic or dual; LE-only devices are left to leScanCallback. Unlike the LE path, repeats of
     * the same device are not removed here, and before JELLY_BEAN_MR2 nothing is added at all.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e("ClassicDevice",device.getName()+" "+device.getAddress()+" Type"+
                        device.getType()+"");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if(device.getType()==BluetoothDevice.DEVICE_TYPE_CLASSIC
                            || device.getType()==BluetoothDevice.DEVICE_TYPE_DUAL) {
                        nearbyDevices.add(new BleScanResult(device, null));
                    }
                }

            }
        }
    };

    /**
     * The service cannot be bound; it is only started.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }



    /**
     * Hands each scan-results broadcast to processWifiScanResults using the manager's current
     * result list.
     */
    public class WifiBroadcastReciever extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<ScanResult> results = wifiManager.getScanResults();
            processWifiScanResults(results);
            Log.d("Robin","wifi");
        }
    }

    private void startForegroundNotification() {
        // The notification opens the splash activity when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);
        Notification notification = null;
        // From Android O a notification channel is required, so a low-importance channel is
        // created first; creating an existing channel again has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID = "Reflex";// The id of the channel.
            CharSequence name = "Reflex Background Service";// The user-visible name of the channel.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(false);
            mNotificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.BLUE)
                    .build();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification = new Notification.Builder(this)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.BLUE)
                    .build();
        }else {
            notification = new Notification.Builder(this)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        // Notification id 111 is reused on every start command, so the same notification is
        // updated in place.
        startForeground(111,
                notification);
    }
}
