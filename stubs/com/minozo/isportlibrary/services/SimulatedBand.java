// Stands in for the band SDK (com.minozo.isportlibrary): the band itself, simulated, so that a test or
// a run can make one appear in a scan, connect it, feed it and read back what the app sent it.
package com.minozo.isportlibrary.services;

import com.minozo.isportlibrary.entry.AlarmEntry;
import com.minozo.isportlibrary.entry.AutoSleep;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.CallEntry;
import com.minozo.isportlibrary.entry.DeviceInfo;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.HeartData;
import com.minozo.isportlibrary.entry.HeartRateHistory;
import com.minozo.isportlibrary.entry.HistorySport;
import com.minozo.isportlibrary.entry.NotificationMsg;
import com.minozo.isportlibrary.entry.SedentaryRemind;
import com.minozo.isportlibrary.entry.SportDayData;
import com.minozo.isportlibrary.entry.WristMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * A band in 5-minute slots (288 a day) of steps, sleep state (128 deep, 129/130 light, 131
 * awake) and heart rate. switchOn puts it in range of the band service (a scan reports it and
 * connect reaches it); the add and live methods feed it; the getters give what the app sent to it.
 */
public class SimulatedBand {

    private static final List<SimulatedBand> IN_RANGE = new ArrayList<>();
    static final int SLOTS = 288;
    private static final long SLOT_MS = 5 * 60 * 1000L;
    private static final int STEPS = 0, SLEEP = 1, HEART = 2;

    private final String name;
    private final String mac;
    private int firmwareHigh = 91;
    private int firmwareLow = 60;
    private int hardwareVersion = 1;
    private int battery = 100;
    /** Day "yyyy-MM-dd" to [steps, sleep state, heart rate][slot]. */
    private final TreeMap<String, int[][]> records = new TreeMap<>();
    BaseController controller;

    // What the app sent to the band.
    int targetStep;
    float height;
    float weight = 60;
    float strideLength = 70;
    ArrayList<AlarmEntry> alarms = new ArrayList<>();
    ArrayList<SedentaryRemind> sedentaryReminds = new ArrayList<>();
    AutoSleep autoSleep;
    int sleepTargetHour;
    DisplaySet displaySet;
    WristMode wristMode;
    byte[] infoRemind;
    int vibrateTime;
    boolean showHook;
    int vibrations;
    boolean heartRateAutoDown;
    boolean autoHeartRate;
    int autoHeartRateMinutes;
    boolean liftWrist;
    boolean liftWristOffInSleep;
    int unreadSms;
    int missedCalls;
    final ArrayList<NotificationMsg> notifications = new ArrayList<>();
    final ArrayList<CallEntry> calls = new ArrayList<>();
    final ArrayList<byte[]> customCommands = new ArrayList<>();

    /**
     * @param name advertised name, e.g. "REFLEX_3" or "BEAT_1"
     * @param mac  Bluetooth address, e.g. "C1:22:33:44:55:66"
     */
    public SimulatedBand(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    // ---- range ----

    /** Brings the band in range; a running scan reports it. */
    public void switchOn() {
        synchronized (IN_RANGE) {
            if (!IN_RANGE.contains(this)) {
                IN_RANGE.add(this);
            }
        }
        if (BleService.sService != null) {
            BleService.sService.bandAppeared(this);
        }
    }

    /** Takes the band out of range; a connected service loses it. */
    public void switchOff() {
        synchronized (IN_RANGE) {
            IN_RANGE.remove(this);
        }
        if (controller != null) {
            controller.getService().linkLost();
        }
    }

    /** Takes every band out of range and forgets the last band's DeviceInfo (between tests). */
    public static void switchAllOff() {
        for (SimulatedBand band : inRange()) {
            band.switchOff();
        }
        DeviceInfo.setInstance(null);
    }

    static List<SimulatedBand> inRange() {
        synchronized (IN_RANGE) {
            return new ArrayList<>(IN_RANGE);
        }
    }

    static SimulatedBand find(String mac) {
        for (SimulatedBand band : inRange()) {
            if (band.mac.equalsIgnoreCase(mac)) {
                return band;
            }
        }
        return null;
    }

    BaseDevice advert() {
        return new BaseDevice(name, mac, -60, new byte[0]);
    }

    DeviceInfo deviceInfo() {
        return new DeviceInfo(firmwareHigh, firmwareLow, hardwareVersion);
    }

    public boolean isConnected() {
        return controller != null;
    }

    public void setFirmware(int high, int low, int hardware) {
        firmwareHigh = high;
        firmwareLow = low;
        hardwareVersion = hardware;
    }

    public void setBattery(int level) {
        battery = level;
    }

    // ---- feeding ----

    /** Steps counted in the 5-minute slot of dateTime "yyyy-MM-dd HH:mm". */
    public void addSteps(String dateTime, int steps) {
        slots(dateTime)[STEPS][slot(dateTime)] += steps;
    }

    /** Sleep state for the given minutes from dateTime on (may run into the next day). */
    public void addSleep(String dateTime, int minutes, int sleepState) {
        long start = parse(dateTime);
        for (long t = start; t < start + minutes * 60 * 1000L; t += SLOT_MS) {
            String at = format(t);
            slots(at)[SLEEP][slot(at)] = sleepState;
        }
    }

    /** A heart-rate reading kept in the history, in the slot of dateTime. */
    public void addHeartRate(String dateTime, int bpm) {
        slots(dateTime)[HEART][slot(dateTime)] = bpm;
    }

    /** Steps walked now; a connected band sends the day's totals live (realTimeDayData). */
    public void walk(int steps) {
        String now = format(System.currentTimeMillis());
        addSteps(now, steps);
        if (controller != null) {
            controller.pushDayData(now.substring(0, 10));
        }
    }

    /** A reading taken now; a connected band sends it live to the heart listener. */
    public void measureHeartRate(int bpm) {
        long now = System.currentTimeMillis();
        addHeartRate(format(now), bpm);
        if (controller != null) {
            controller.pushHeartRate(new HeartData(bpm, now));
        }
    }

    /** The wearer asks the band to ring the phone. */
    public void findPhone() {
        if (controller != null) {
            controller.bandAsksFindPhone();
        }
    }

    /** The wearer presses the band's camera shutter. */
    public void takePhoto() {
        if (controller != null) {
            controller.bandAsksTakePhoto();
        }
    }

    // ---- what a sync reads ----

    List<String> days() {
        return new ArrayList<>(records.keySet());
    }

    /** Day totals: km from the stride, kcal from km and weight, minutes walked and slept. */
    SportDayData dayData(String day) {
        int[][] slots = records.containsKey(day) ? records.get(day) : new int[3][SLOTS];
        int steps = 0;
        int walkTime = 0;
        int sleepTime = 0;
        for (int i = 0; i < SLOTS; i++) {
            steps += slots[STEPS][i];
            if (slots[STEPS][i] > 0) {
                walkTime += 5;
            }
            if (slots[SLEEP][i] >= 128 && slots[SLEEP][i] <= 130) {
                sleepTime += 5;
            }
        }
        float km = steps * strideLength / 100000f;
        return new SportDayData(day, mac, steps, Math.round(km * weight * 1.036f), km, walkTime, sleepTime);
    }

    /** The day's slots that hold steps or sleep. */
    List<HistorySport> history(String day) {
        List<HistorySport> list = new ArrayList<>();
        int[][] slots = records.get(day);
        for (int i = 0; i < SLOTS; i++) {
            if (slots[STEPS][i] > 0 || slots[SLEEP][i] > 0) {
                String time = String.format(Locale.US, "%s %02d:%02d", day, i / 12, (i % 12) * 5);
                list.add(new HistorySport(time, mac, slots[STEPS][i], slots[SLEEP][i]));
            }
        }
        return list;
    }

    /** Heart-rate history of the days from fromDay ("yyyy-MM-dd") on that have readings. */
    List<HeartRateHistory> heartHistory(String fromDay) {
        List<HeartRateHistory> list = new ArrayList<>();
        for (String day : records.tailMap(fromDay, true).keySet()) {
            int[] rates = records.get(day)[HEART];
            long start = parse(day + " 00:00");
            List<HeartData> data = new ArrayList<>();
            int min = 0;
            int max = 0;
            int sum = 0;
            int count = 0;
            for (int i = 0; i < SLOTS; i++) {
                data.add(new HeartData(rates[i], start + i * SLOT_MS));
                if (rates[i] > 0) {
                    min = count == 0 ? rates[i] : Math.min(min, rates[i]);
                    max = Math.max(max, rates[i]);
                    sum += rates[i];
                    count++;
                }
            }
            if (count > 0) {
                list.add(new HeartRateHistory(mac, day, min, max, sum / count, data));
            }
        }
        return list;
    }

    private int[][] slots(String dateTime) {
        String day = dateTime.substring(0, 10);
        if (!records.containsKey(day)) {
            records.put(day, new int[3][SLOTS]);
        }
        return records.get(day);
    }

    private static int slot(String dateTime) {
        String[] hm = dateTime.substring(11, 16).split(":");
        return (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) / 5;
    }

    private static long parse(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not yyyy-MM-dd HH:mm: " + dateTime);
        }
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    // ---- what the app sent ----

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getBattery() {
        return battery;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public float getStrideLength() {
        return strideLength;
    }

    public ArrayList<AlarmEntry> getAlarms() {
        return alarms;
    }

    public ArrayList<SedentaryRemind> getSedentaryReminds() {
        return sedentaryReminds;
    }

    public AutoSleep getAutoSleep() {
        return autoSleep;
    }

    /** The sleep target of the last sleep settings sent (the band keeps the value, not the app's object). */
    public int getSleepTargetHour() {
        return sleepTargetHour;
    }

    public DisplaySet getDisplaySet() {
        return displaySet;
    }

    public WristMode getWristMode() {
        return wristMode;
    }

    public byte[] getInfoRemind() {
        return infoRemind;
    }

    public int getVibrateTime() {
        return vibrateTime;
    }

    public boolean isShowHook() {
        return showHook;
    }

    /** How many times findDevice made the band vibrate. */
    public int getVibrations() {
        return vibrations;
    }

    public boolean isHeartRateAutoDown() {
        return heartRateAutoDown;
    }

    public boolean isAutoHeartRate() {
        return autoHeartRate;
    }

    public int getAutoHeartRateMinutes() {
        return autoHeartRateMinutes;
    }

    /** Screen lights up when the wrist is lifted, all day. */
    public boolean isLiftWrist() {
        return liftWrist;
    }

    public boolean isLiftWristOffInSleep() {
        return liftWristOffInSleep;
    }

    public int getUnreadSms() {
        return unreadSms;
    }

    public int getMissedCalls() {
        return missedCalls;
    }

    public List<NotificationMsg> getNotifications() {
        return notifications;
    }

    public List<CallEntry> getCalls() {
        return calls;
    }

    public List<byte[]> getCustomCommands() {
        return customCommands;
    }
}
