// Stands in for the band SDK (com.minozo.isportlibrary): answers and requests from the band.
package com.minozo.isportlibrary.services.bleservice;

import com.minozo.isportlibrary.entry.DeviceInfo;

/**
 * Receives the band's answers to setting commands (true = applied) and the requests the band
 * makes on its own (find phone, take photo, battery level).
 */
public abstract class OnDeviceSetting {

    public static final int SYNC_HEART_STATE_SUCCESS = 1;
    public static final int SYNC_HEART_STATE_FAIL = 2;

    public abstract void accessibleySetting(int result);

    public abstract void readRssiCompleted(int rssi);

    public abstract void alarmSetting(boolean result);

    public abstract void alarmDescripSetting(boolean result);

    public abstract void wristSetting(boolean result);

    public abstract void userInfoSetting(boolean result);

    public abstract void sedentarySetting(boolean result);

    public abstract void autoSleepSetting(boolean result);

    public abstract void displaySetting(boolean result);

    public abstract void bleBroadcastNameModify(boolean result);

    public abstract void mutilMediaSetting(boolean result);

    public abstract void findDeviceResult(boolean start);

    public abstract void antiLostSetting(boolean result);

    public abstract void heartTimingSetting(boolean result);

    public abstract void deleteDataSetting(boolean result);

    public abstract void currentUserInfo(int[] userInfo);

    public abstract void deivceTimeZoneMetric24Hour(int[] deviceTimeZoneMetric24Hour);

    public abstract void currentDeviceInfo(DeviceInfo result);

    /**
     * The heart-rate history asked for with queryHeartRateHistoryByDate is stored (or failed).
     */
    public void onHeartRateHistorySynced(int state) {
    }

    public void onSetHeartRateAutoDownSuccess() {
    }

    public void onHourlyRateSetSuccessed() {
    }

    public abstract void findMobilePhone(byte b);

    public abstract void antiLost(int i);

    public abstract void takePhoto();

    public abstract void findMobilePhone();

    public abstract void onBatteryChanged(int level);

    public abstract void isReadySync(boolean ready);
}
