package com.minozo.fastrack.reflex_dfu.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * One Bluetooth LE scan shared by the factory tool; every band seen goes to the listener as a
 * ScanResult.
 */
public class ScanManager {

    private static ScanManager instance;
    private OnScanManagerListener listener;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (listener != null) {
                List<ScanResult> results = Collections.singletonList(new ScanResult(device, rssi));
                listener.onBatchScanResults(results);
            }
        }
    };

    private ScanManager() {
    }

    public static synchronized ScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanManager();
        }
        // The scanning service asks with itself as the context: it is the listener (a service created
        // again replaces the one before it).
        if (context instanceof OnScanManagerListener) {
            instance.listener = (OnScanManagerListener) context;
        }
        return instance;
    }

    public void setScanListener(OnScanManagerListener listener) {
        this.listener = listener;
    }

    public void startLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !adapter.startLeScan(callback)) {
            if (listener != null) {
                listener.onScanFailed(1);
            }
            return;
        }
        scanning = true;
    }

    public void cancelLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!scanning || adapter == null) {
            return;
        }
        adapter.stopLeScan(callback);
        scanning = false;
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    public interface OnScanManagerListener {
        void onBatchScanResults(List<ScanResult> results);

        void onScanFinished();

        void onScanFailed(int errorCode);
    }
}
