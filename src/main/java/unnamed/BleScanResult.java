/*
 * Pairs a scanned Bluetooth device with its raw scan record. Equality and hash use only the
 * device, so two results from the same device with different records are equal, and a hash-based
 * set keeps just one per device.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public class BleScanResult {

    private BluetoothDevice device;
    private byte[] scanRecord;

    public BleScanResult(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BleScanResult that = (BleScanResult) o;

        return device != null ? device.equals(that.device) : that.device == null;

    }

    @Override
    public int hashCode() {
        return device != null ? device.hashCode() : 0;
    }
}
