// Stands in for the band SDK (com.minozo.isportlibrary): the link between the band service and the
// connected (simulated) band.
package com.minozo.isportlibrary.services;

import com.minozo.isportlibrary.database.DbHeartRateHistory;
import com.minozo.isportlibrary.database.DbHistorySport;
import com.minozo.isportlibrary.database.DbSprotDayData;
import com.minozo.isportlibrary.entry.AlarmEntry;
import com.minozo.isportlibrary.entry.AutoSleep;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.HeartData;
import com.minozo.isportlibrary.entry.HeartRateHistory;
import com.minozo.isportlibrary.entry.NotificationMsg;
import com.minozo.isportlibrary.entry.SedentaryRemind;
import com.minozo.isportlibrary.entry.SportDayData;
import com.minozo.isportlibrary.entry.UserInfo;
import com.minozo.isportlibrary.entry.WristMode;
import com.minozo.isportlibrary.services.bleservice.OnDeviceSetting;
import com.minozo.isportlibrary.services.bleservice.OnHeartListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries commands to the connected band and its answers back to the service: settings, sync,
 * battery and heart-rate history. Lives from connect to disconnect.
 */
public class BaseController {

    private static final int ALARM = 1, WRIST = 2, USER_INFO = 3, SEDENTARY = 4, AUTO_SLEEP = 5, DISPLAY = 6,
            FIND_DEVICE = 7, BATTERY = 8, FIND_PHONE = 9, TAKE_PHOTO = 10, HEART_AUTO_DOWN = 11, HEART_HOURLY = 12;

    private final BleService service;
    private final SimulatedBand band;
    /** 0 idle or completed, 1 syncing, 2 error. */
    private int syncState;
    private boolean closed;

    BaseController(BleService service, SimulatedBand band) {
        this.service = service;
        this.band = band;
        band.controller = this;
    }

    /** The link of the running band service, or null when no band is connected. */
    public static BaseController current() {
        BleService running = BleService.sService;
        return running == null ? null : running.baseController;
    }

    public int getSyncState() {
        return syncState;
    }

    SimulatedBand getBand() {
        return band;
    }

    BleService getService() {
        return service;
    }

    void close() {
        closed = true;
        if (band.controller == this) {
            band.controller = null;
        }
        if (syncState == 1) {
            syncState = 2;
            service.post(new Runnable() {
                @Override
                public void run() {
                    service.syncState(2);
                }
            });
        }
    }

    /** syncState(1), then the band's records go into the SDK tables, then syncState(0). */
    void startSync() {
        syncState = 1;
        service.post(new Runnable() {
            @Override
            public void run() {
                service.syncState(1);
            }
        });
        service.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                for (String day : band.days()) {
                    DbSprotDayData.getInstance(service).saveOrUpdate(band.dayData(day));
                    DbHistorySport.getInstance(service).replaceDay(band.getMac(), day, band.history(day));
                }
                syncState = 0;
                service.syncState(0);
            }
        });
    }

    void pushDayData(String day) {
        final SportDayData data = band.dayData(day);
        service.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    service.realTimeDayData(data);
                }
            }
        });
    }

    void pushHeartRate(final HeartData heartData) {
        service.post(new Runnable() {
            @Override
            public void run() {
                OnHeartListener listener = service.getHeartListener();
                if (!closed && listener != null) {
                    listener.onHeartChanged(heartData);
                }
            }
        });
    }

    /**
     * The band sends its heart-rate history from that day ("yyyy-MM-dd") on; it is stored in
     * heartRateHistory and handed to the heart listener.
     */
    public void queryHeartRateHistory(String fromDay) {
        final List<HeartData> readings = new ArrayList<>();
        for (HeartRateHistory history : band.heartHistory(fromDay)) {
            DbHeartRateHistory.getIntance(service).saveOrUpdate(history);
            for (HeartData data : history.getHeartDataList()) {
                if (data.getHeartRate() > 0) {
                    readings.add(data);
                }
            }
        }
        service.post(new Runnable() {
            @Override
            public void run() {
                if (service.getHeartListener() != null) {
                    service.getHeartListener().onHistHeartData(readings);
                }
                if (service.getOnDeviceSetting() != null) {
                    service.getOnDeviceSetting().onHeartRateHistorySynced(OnDeviceSetting.SYNC_HEART_STATE_SUCCESS);
                }
            }
        });
    }

    public void setHeartRateAutoDown(boolean on) {
        band.heartRateAutoDown = on;
        answer(HEART_AUTO_DOWN);
    }

    public void setAutomaticHeartRateAndTime(boolean on, int minutes) {
        band.autoHeartRate = on;
        band.autoHeartRateMinutes = minutes;
        answer(HEART_HOURLY);
    }

    public void setLiftWrist(boolean allDay, boolean offInSleep) {
        band.liftWrist = allDay;
        band.liftWristOffInSleep = offInSleep;
    }

    public void readBattery() {
        answer(BATTERY);
    }

    public void sendNotification(NotificationMsg msg) {
        band.notifications.add(msg);
    }

    void setUserInfo(UserInfo userInfo) {
        band.targetStep = userInfo.getTargetStep();
        band.height = userInfo.getHeight();
        band.weight = userInfo.getWeight();
        band.strideLength = userInfo.getStrideLength();
        answer(USER_INFO);
    }

    void setAutoSleep(AutoSleep autoSleep) {
        band.autoSleep = autoSleep;
        band.sleepTargetHour = autoSleep.getSleepTargetHour();
        answer(AUTO_SLEEP);
    }

    void setDisplay(DisplaySet displaySet) {
        band.displaySet = displaySet;
        answer(DISPLAY);
    }

    void setWristMode(WristMode wristMode) {
        band.wristMode = wristMode;
        answer(WRIST);
    }

    void setAlarms(ArrayList<AlarmEntry> alarms) {
        band.alarms = new ArrayList<>(alarms);
        answer(ALARM);
    }

    void setSedentaryReminds(ArrayList<SedentaryRemind> reminds) {
        band.sedentaryReminds = new ArrayList<>(reminds);
        answer(SEDENTARY);
    }

    void findDevice() {
        band.vibrations++;
        answer(FIND_DEVICE);
    }

    void bandAsksFindPhone() {
        answer(FIND_PHONE);
    }

    void bandAsksTakePhoto() {
        answer(TAKE_PHOTO);
    }

    /** The band's answer (or request) reaches the OnDeviceSetting on the main looper. */
    private void answer(final int what) {
        service.post(new Runnable() {
            @Override
            public void run() {
                OnDeviceSetting setting = service.getOnDeviceSetting();
                if (closed || setting == null) {
                    return;
                }
                switch (what) {
                    case ALARM:
                        setting.alarmSetting(true);
                        break;
                    case WRIST:
                        setting.wristSetting(true);
                        break;
                    case USER_INFO:
                        setting.userInfoSetting(true);
                        break;
                    case SEDENTARY:
                        setting.sedentarySetting(true);
                        break;
                    case AUTO_SLEEP:
                        setting.autoSleepSetting(true);
                        break;
                    case DISPLAY:
                        setting.displaySetting(true);
                        break;
                    case FIND_DEVICE:
                        setting.findDeviceResult(true);
                        break;
                    case BATTERY:
                        setting.onBatteryChanged(band.getBattery());
                        break;
                    case FIND_PHONE:
                        setting.findMobilePhone();
                        break;
                    case TAKE_PHOTO:
                        setting.takePhoto();
                        break;
                    case HEART_AUTO_DOWN:
                        setting.onSetHeartRateAutoDownSuccess();
                        break;
                    case HEART_HOURLY:
                        setting.onHourlyRateSetSuccessed();
                        break;
                }
            }
        });
    }
}
