// Stands in for the band SDK (com.minozo.isportlibrary): a band found in a scan.
package com.minozo.isportlibrary.entry;

import java.io.Serializable;

/**
 * A band as the scan reports it: name, MAC, signal and advert bytes; the app's model list adds
 * the profile (1, 2 or 3) and the device type code.
 */
public class BaseDevice implements Serializable {

    private String name;
    private String mac;
    private int rssi;
    private byte[] scanRecord;
    private int bindState;
    private int profileType;
    private int deviceType;
    private boolean connected;

    public BaseDevice(String name, String mac, int rssi, byte[] scanRecord) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BaseDevice(String name, String mac, int rssi, int bindState, int profileType, int deviceType) {
        this(name, mac, rssi, null);
        this.bindState = bindState;
        this.profileType = profileType;
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getProfileType() {
        return profileType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
