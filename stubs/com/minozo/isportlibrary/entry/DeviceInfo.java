// Stands in for the band SDK (com.minozo.isportlibrary): what the connected band reports of itself.
package com.minozo.isportlibrary.entry;

/**
 * Firmware and hardware versions of the connected band. getInstance is null until a band has
 * reported them on connecting.
 */
public class DeviceInfo {

    private static DeviceInfo sInstance;

    private int firmwareHighVersion;
    private int firmwareLowVersion;
    private int hardwareVersion;

    public DeviceInfo(int firmwareHighVersion, int firmwareLowVersion, int hardwareVersion) {
        this.firmwareHighVersion = firmwareHighVersion;
        this.firmwareLowVersion = firmwareLowVersion;
        this.hardwareVersion = hardwareVersion;
    }

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public static void setInstance(DeviceInfo deviceInfo) {
        sInstance = deviceInfo;
    }

    public int getFirmwareHighVersion() {
        return firmwareHighVersion;
    }

    public int getFirmwareLowVersion() {
        return firmwareLowVersion;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }
}
