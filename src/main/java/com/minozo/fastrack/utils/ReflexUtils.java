/*
 * Static helpers for a fitness-band app. They store settings, goals, summaries and fitness or
 * sleep logs as Gson JSON in preferences, and they start the background services that fetch data.
 * They push stored settings to the connected band through MainService on a staggered timer,
 * writing defaults first where none are stored. They also parse BLE advertising records and map
 * scanned device names to BaseDevice objects, and they format dates, times and durations and
 * validate user input. Shared state is one static Gson and a static baseDevice that initBaseDevice
 * fills for sessionExpired to disconnect.
 */
package com.minozo.fastrack.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.fitnesscommons.model.FitnessDefaultData;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepData;
import com.minozo.fastrack.gamification.services.LeaderBoardApiIntentService;
import com.minozo.fastrack.models.ReflexAutoSleep;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.service.ReflexDataCopy;
import com.minozo.fastrack.service.ReflexFitnessIntentService;
import com.minozo.fastrack.service.ReflexSleepIntentService;
import com.minozo.isportlibrary.controller.CmdController;
import com.minozo.isportlibrary.entry.AlarmEntry;
import com.minozo.isportlibrary.entry.AutoSleep;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.DeviceInfo;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.SedentaryRemind;
import com.minozo.isportlibrary.entry.UserInfo;
import com.minozo.isportlibrary.entry.WristMode;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PreferenceUtils;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;

public class ReflexUtils {


    /**
     * AD type values from the Bluetooth Generic Access Profile assigned numbers: 0x09 marks a
     * complete local name and 0x08 a shortened one. getNameFromScanRecord accepts either.
     */
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    /**
     * Set only by initBaseDevice from the stored device JSON, and read by the session-expired
     * handler to disconnect that device. clearDevices declares its own local of the same name, so
     * it does not touch this field.
     */
    private static BaseDevice baseDevice;
    /**
     * Anchored at both ends and case-insensitive. It requires one or more local-part characters
     * from letters, digits and ._%+-, then an @, then a domain of letters, digits, dots and
     * hyphens, then a dot and a final label of two to six letters.
     */
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    private static final String TAG = ReflexUtils.class.getSimpleName();


    /**
     * One Gson instance serves every save and load below. Gson instances are thread-safe, so code
     * on other threads can share it.
     */
    static Gson gson = new Gson();

    /**
     * Serialises the whole ReflexAutoSleep to JSON under SLEEP_SETTINGS, replacing any previous
     * value; getSleepSettings reads it back.
     */
    public static void saveSleepSettings(final Context context, final ReflexAutoSleep sleepSettings) {
        PreferenceUtils.saveValue(context, CloveCommonPreference.SLEEP_SETTINGS, gson.toJson(sleepSettings));
    }

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when Gson fails to
     * parse it, since the exception is swallowed. syncAutoSleepSettings relies on that null to
     * decide whether to write defaults first.
     */
    public static ReflexAutoSleep getSleepSettings(final Context context) {
        final String sleepSettingsString = PreferenceUtils.loadValue(context.getApplicationContext(), CloveCommonPreference.SLEEP_SETTINGS, "");
        ReflexAutoSleep sleepSettings = null;
        if (!AppUtils.isStringEmpty(sleepSettingsString)) {
            try {
                sleepSettings = gson.fromJson(sleepSettingsString, ReflexAutoSleep.class);
            } catch (Exception e) {
            }
        }
        return sleepSettings;
    }


    /**
     * Unbonds bonded Bluetooth devices in two cases. The first is the stored device, matched by
     * name ignoring case, but only while pairing is not marked done. The second is any other
     * bonded device whose name starts with one of the listed model prefixes, with no check of that
     * flag.
     */
    public static void clearDevices() {
        // The stored device JSON is read once up front. If it is null or empty Gson yields null,
        // and then only the prefix branch below can remove bonds.
        final BaseDevice baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(FacebookSdk.getApplicationContext()), BaseDevice.class);
        final BluetoothManager bluetoothManager = (BluetoothManager) FacebookSdk.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Each step falls through to null when a service or adapter is missing, so on hardware
        // without Bluetooth the method returns without doing anything.
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        Set<BluetoothDevice> mpairedDevices = mBluetoothAdapter != null ? mBluetoothAdapter.getBondedDevices() : null;
        if (mpairedDevices != null && mpairedDevices.size() > 0) {
            for (BluetoothDevice device : mpairedDevices) {
                // The try sits inside the loop, so a failure on one device, such as a missing name
                // or a reflective call that throws, is printed and the remaining devices are still
                // processed.
                try {
                    // equalsIgnoreCase compares the whole name, so the stored device matches a
                    // bonded one only when the two names are identical apart from case.
                    if (baseDevice != null && baseDevice.getName() != null && device != null && device.getName() != null && baseDevice.getName().equalsIgnoreCase(device.getName())) {
                        // When IS_DEVICE_PAIRED is already true the matching device keeps its
                        // bond, and the else-if branch is not tried for it either.
                        if (!PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.IS_DEVICE_PAIRED, false)) {
                            // removeBond is a hidden BluetoothDevice method, so it is looked up by
                            // reflection and invoked with no arguments.
                            final Method m = device.getClass()
                                    .getMethod("removeBond", (Class[]) null);
                            if (m != null) {
                                m.invoke(device, (Object[]) null);
                            }
                            // After unbonding, the "ble_config_path" preferences held by
                            // MainService are wiped with a synchronous commit, so that
                            // configuration is gone before the loop moves on.
                            MainService.getInstance(FacebookSdk.getApplicationContext()).getSharedPreferences("ble_config_path", Context.MODE_PRIVATE).edit().clear().commit();
                        }
                    } else if (device.getName().startsWith("W311N") || device.getName().startsWith("W307S") || device.getName().startsWith("W307N") || device.getName().startsWith("W301N") || device.getName().startsWith("W301S") || device.getName().startsWith("W285S") || device.getName().startsWith("W194")) {
                        // Reached for any bonded device that is not the stored one and whose name
                        // starts with one of seven model prefixes, such as W311N or W194. These
                        // are unbonded whatever the paired flag says.
                        final Method m = device.getClass()
                                .getMethod("removeBond", (Class[]) null);
                        if (m != null) {
                            m.invoke(device, (Object[]) null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * save and get fitness data
     */
    public static void saveFitnessGoalData(final Context context, final FitnessData fitnessData) {
        // Stored as JSON under FITNESS_GOAL_DATA and logged at debug level; getFitnessGoalData
        // reverses it.
        final String goalData = gson.toJson(fitnessData);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_GOAL_DATA, goalData);
        Log.d(TAG, "goal data before saving :" + goalData);
    }

    /**
     * Same contract as getSleepSettings: null on a missing, empty or unparseable value. The
     * anonymous TypeToken gives Gson the exact target type.
     */
    public static FitnessData getFitnessGoalData(final Context context) {
        final String goalData = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.FITNESS_GOAL_DATA, "");
        Log.d(TAG, "goal after saving :" + goalData);
        FitnessData fitnessData = null;
        if (!AppUtils.isStringEmpty(goalData)) {
            try {
                fitnessData = gson.fromJson(goalData, new TypeToken<FitnessData>() {
                }.getType());
                Log.d(TAG, "goal after saving :" + fitnessData);
            } catch (Exception e) {
            }
        }
        return fitnessData;
    }

    /**
     * save and get fitness target list
     */
    public static void saveFitnessGoalList(final Context context, final ArrayList<FitnessData> fitnessList) {
        // The whole list is serialised as one JSON array under FITNESS_GOAL_LIST. syncFitnessGoal
        // later reads only its first element.
        final String goalData = gson.toJson(fitnessList);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_GOAL_LIST, goalData);
        Log.d(TAG, "fitness Log before saving :" + goalData);
    }

    /**
     * Returns null rather than an empty list when nothing is stored or parsing fails, so callers
     * need to check before indexing. The TypeToken subclass keeps the FitnessData element type,
     * which a plain ArrayList class would lose.
     */
    public static ArrayList<FitnessData> getFitnessGoalList(final Context context) {
        final String goalData = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.FITNESS_GOAL_LIST, "");
        ArrayList<FitnessData> fitnessData = null;
        if (!AppUtils.isStringEmpty(goalData)) {
            try {
                fitnessData = gson.fromJson(goalData, new TypeToken<ArrayList<FitnessData>>() {
                }.getType());
                Log.d(TAG, "fitness goal list after saving :" + fitnessData);
            } catch (Exception e) {
            }
        }
        return fitnessData;
    }

    /**
     * Stored under its own FITNESS_DEFAULT_DATA key as JSON, separate from the goal entries.
     */
    public static void saveFitnessDefaultData(final Context context, final FitnessDefaultData fitnessDefaultData) {
        final String defaultData = gson.toJson(fitnessDefaultData);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_DEFAULT_DATA, defaultData);
        Log.d(TAG, "default data before saving :" + defaultData);
    }

    /**
     * Returns null when the key is empty or its JSON cannot be read as FitnessDefaultData.
     */
    public static FitnessDefaultData getFitnessDefaultData(final Context context) {
        final String defaultData = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.FITNESS_DEFAULT_DATA, "");
        Log.d(TAG, "my buddies_overlay after sonal saving :" + defaultData);
        FitnessDefaultData fitnessDefaultData = null;
        if (!AppUtils.isStringEmpty(defaultData)) {
            try {
                fitnessDefaultData = gson.fromJson(defaultData, new TypeToken<FitnessDefaultData>() {
                }.getType());
                Log.d(TAG, "my buddies_overlay after saving :" + fitnessDefaultData);
            } catch (Exception e) {
            }
        }
        return fitnessDefaultData;
    }

    /**
     * save and get fitness summary
     */

    public static void saveFitnessSummary(final Context context, final FitnessData fitnessData) {
        // Kept under its own FITNESS_SUMMARY key, so it does not overwrite the goal data even
        // though both hold a FitnessData.
        final String fitnessSummary = gson.toJson(fitnessData);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_SUMMARY, fitnessSummary);
        Log.d(TAG, "fitness summary before saving :" + fitnessSummary);
    }

    /**
     * Null on missing or unreadable JSON, like the other getters here.
     */
    public static FitnessData getFitnessSummary(final Context context) {
        final String fitnessSummary = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.FITNESS_SUMMARY, "");
        Log.d(TAG, "my accepted clovers after sonal saving :" + fitnessSummary);
        FitnessData fitnessData = null;
        if (!AppUtils.isStringEmpty(fitnessSummary)) {
            try {
                fitnessData = gson.fromJson(fitnessSummary, new TypeToken<FitnessData>() {
                }.getType());
                Log.d(TAG, "fitness summary after saving :" + fitnessData);
            } catch (Exception e) {
            }
        }
        return fitnessData;
    }

    /**
     * Replaces the whole stored log with the given list. Entries are not merged with what was
     * stored before.
     */
    public static void saveFitnessLog(final Context context, final ArrayList<FitnessData> fitnessLog, String logExtra) {
        final String fitnessLogJson = gson.toJson(fitnessLog);
        PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_LOG, fitnessLogJson);
        Log.d(TAG, "fitness Log before saving :" + fitnessLogJson);
    }

    /**
     * Reads back the array written by saveFitnessLog, or null if it is absent or unparseable.
     */
    public static ArrayList<FitnessData> getFitnessLog(final Context context) {
        final String fitnessLogJson = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.FITNESS_LOG, "");
        ArrayList<FitnessData> fitnessLog = null;
        if (!AppUtils.isStringEmpty(fitnessLogJson)) {
            try {
                fitnessLog = gson.fromJson(fitnessLogJson, new TypeToken<ArrayList<FitnessData>>() {
                }.getType());
                Log.d(TAG, "fitness log after saving :" + fitnessLog);
            } catch (Exception e) {
            }
        }
        return fitnessLog;
    }

    /**
     * Start intent service to fetch fitness or sleep data
     */
    public static void fetchFitnessDataInBackground(final Context context, final String activityType) {
        // The intent is built and sent from a fresh thread, so the call returns at once. A
        // case-insensitive "WALK" goes to ReflexFitnessIntentService, and every other value goes
        // to ReflexSleepIntentService; both carry the type as the "activity_type" extra. A null
        // activityType throws inside that thread, not in the caller.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (activityType.equalsIgnoreCase("WALK")) {
                    // From Android O onward the system can refuse a plain service start from the
                    // background, so startForegroundService is used there. The started service
                    // must then call startForeground promptly, or the system stops the app with an
                    // error.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Intent intentReflexFitnessAPIIntentService = new Intent(context, ReflexFitnessIntentService.class);
                        intentReflexFitnessAPIIntentService.putExtra("activity_type", activityType);
                        context.startService(intentReflexFitnessAPIIntentService);
                    } else {
                        Intent intentReflexFitnessAPIIntentService = new Intent(context, ReflexFitnessIntentService.class);
                        intentReflexFitnessAPIIntentService.putExtra("activity_type", activityType);
                        context.startForegroundService(intentReflexFitnessAPIIntentService);
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Intent intentReflexFitnessAPIIntentService = new Intent(context, ReflexSleepIntentService.class);
                        intentReflexFitnessAPIIntentService.putExtra("activity_type", activityType);
                        context.startService(intentReflexFitnessAPIIntentService);
                    } else {
                        Intent intentReflexFitnessAPIIntentService = new Intent(context, ReflexSleepIntentService.class);
                        intentReflexFitnessAPIIntentService.putExtra("activity_type", activityType);
                        context.startForegroundService(intentReflexFitnessAPIIntentService);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Start intent service to fetch data from leaderboard API
     */
    public static void fetchBadgesInBackground(final Context context) {
        // Same pattern for LeaderBoardApiIntentService with no extras: a new thread, startService
        // below O and startForegroundService from O on.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent intentGetBadges = new Intent(context, LeaderBoardApiIntentService.class);
                    context.startService(intentGetBadges);
                } else {
                    Intent intentGetBadges = new Intent(context, LeaderBoardApiIntentService.class);
                    context.startForegroundService(intentGetBadges);
                }

            }
        });
        thread.start();
    }

    /**
     * Starts ReflexDataCopy the same way as the other fetch helpers, off the calling thread and
     * with no extras.
     */
    public static void fetchReflexDataInBackground(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent intnetReflex = new Intent(context, ReflexDataCopy.class);
                    context.startService(intnetReflex);
                } else {
                    Intent intnetReflex = new Intent(context, ReflexDataCopy.class);
                    context.startForegroundService(intnetReflex);
                }

            }
        });
        thread.start();
    }

    /**
     * Mutates each element first, copying its numeric value into the sleepTime string (a value of
     * 420 becomes "420"), so the caller's objects change too. The list is then written as one JSON
     * array under SLEEP_LOG. A null list throws before anything is saved.
     */
    public static void saveSleepLogs(final Context context, final ArrayList<SleepData> sleepData) {
        for (SleepData sleepObj : sleepData) {
            sleepObj.setSleepTime(String.valueOf(sleepObj.getValue()));
        }
        final String sleepValue = gson.toJson(sleepData);
        PreferenceUtils.saveValue(context, CloveCommonPreference.SLEEP_LOG, sleepValue);
        Log.d(TAG, "fitness Log before saving :" + sleepValue);
    }

    /**
     * Null when nothing is stored or when the JSON cannot be read as a list of SleepData.
     */
    public static ArrayList<SleepData> getSleepLog(final Context context) {
        final String sleepLog = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.SLEEP_LOG, "");
        ArrayList<SleepData> sleepLogData = null;
        if (!AppUtils.isStringEmpty(sleepLog)) {
            try {
                sleepLogData = gson.fromJson(sleepLog, new TypeToken<ArrayList<SleepData>>() {
                }.getType());
                Log.d(TAG, "fitness log after saving :" + sleepLogData);
            } catch (Exception e) {
            }
        }
        return sleepLogData;
    }


    /**
     * Utility methods
     */
    public static String[] getWeekStartEndDate(final String weekNumber, final String pattern) {
        // Returns {"", ""} untouched when weekNumber is not an integer. The number is treated as
        // zero-based, so "9" selects week 10 of the current year under the default locale's week
        // rules. Both dates use the caller's pattern.
        final String[] startEndDate = {"", ""};
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            int week = Integer.parseInt(weekNumber) + 1;
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.WEEK_OF_YEAR, week);
            // Writing the time back makes Calendar resolve the new week into a concrete date. The
            // following DAY_OF_WEEK set then lands inside that week instead of being combined with
            // stale fields.
            cal.setTime(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            startEndDate[0] = dateFormat.format(cal.getTime());
            // Six days after the Monday is a Sunday, and pinning SUNDAY then keeps that same day
            // whether the locale's weeks start on Sunday or Monday. The end date is therefore the
            // Sunday closing the Monday-based week.
            cal.add(Calendar.DATE, 6);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            startEndDate[1] = dateFormat.format(cal.getTime());
        } catch (NumberFormatException exp) {
            exp.printStackTrace();
        }
        return startEndDate;
    }

    /**
     * Parses a month number with "MM" and formats it with "MMMM" in the default locale, so "3" or
     * "03" gives that locale's full name for March. Lenient parsing rolls "13" over to January,
     * and unparseable input returns null.
     */
    public static String formatMonth(String monthNumber) {
        SimpleDateFormat inputDate = new SimpleDateFormat("MM");
        SimpleDateFormat outputDateStr = new SimpleDateFormat("MMMM");
        Date date;
        String str = null;

        try {
            date = inputDate.parse(monthNumber);
            str = outputDateStr.format(date);
        } catch (ParseException e) {
        }
        return str;
    }

    /**
     * Reorders a yyyy-MM-dd string into dd/MM/yyyy. On a parse failure the input is returned
     * unchanged rather than null.
     */
    public static String formatChange(String sDate) {
        DateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date oneWayTripDate = input.parse(sDate);
            sDate = output.format(oneWayTripDate);
        } catch (ParseException e) {
        }
        return sDate;
    }

    /**
     * find() on the fully anchored pattern behaves as a whole-string match, so a trailing space or
     * a one-letter final label fails. A null argument throws.
     */
    public static boolean validateEmailAddress(String emailAddress) {
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(emailAddress);
        return matcher.find();
    }

    /**
     * Accepts only ASCII letters and whitespace, and because of the *, an empty string also
     * passes. The pattern is compiled on every call.
     */
    public static boolean validateUserName(String name) {
        Pattern p = Pattern.compile("^[a-zA-Z\\s]*$");
        Matcher m = p.matcher(name);

        return m.matches();

    }

    /**
     * Must be called on a thread with a Looper, since each new Handler() binds to the caller's
     * looper and runs its task there. Eight sync tasks are posted at 500, 700, 900, 1100, 1300 and
     * 1500 ms, then at 3000 and 4000 ms, so they run in that fixed order. Each task checks the
     * connection only when it fires.
     */
    public static void syncDeviceSettings(final Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncStepSettings(context);
            }
        }, 500);
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncReminderSettings(context);
            }
        }, 700);

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncAlarmSettings(context);
            }
        }, 900);

        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncWristSettings(context);
            }
        }, 1100);

        Handler handler4 = new Handler();
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncWatchDisplaySettings(context);
            }
        }, 1300);

        Handler handler5 = new Handler();
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncAutoSleepSettings(context);
            }
        }, 1500);
        Handler handler6 = new Handler();
        handler6.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncFitnessGoal(context);
            }
        }, 3000);

        Handler handler7 = new Handler();
        handler7.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncAutoHRSettings(context);
            }
        }, 4000);
        // This flag is cleared at once, before any posted task has run or checked the connection.
        // It records that a sync was scheduled, not that one succeeded.
        PreferenceUtils.saveValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.FIRST_TIME_SYNC, false);
    }

    /**
     * Does nothing unless MainService reports connection state 2. It first seeds default sleep
     * settings when none are stored. It then copies the stored ReflexAutoSleep into the library's
     * AutoSleep singleton, converting the remind offsets into clock times, and sends it through
     * MainService.
     */
    private static void syncAutoSleepSettings(final Context context) {
        if (MainService.getInstance(context).getConnectionState() == 2) {
            try {
                // Defaults written here: auto sleep, sleep and nap all off; sleep from 21:00 to
                // 09:00 with a 20-minute reminder; nap from 02:00 to 02:30 with a 5-minute
                // reminder.
                if (getSleepSettings(context) == null) {
                    ReflexAutoSleep autoSleep = new ReflexAutoSleep();
                    autoSleep.setAutoSleep(false);
                    autoSleep.setSleep(false);
                    autoSleep.setSleepStartHour(21);
                    autoSleep.setSleepStartMin(00);
                    autoSleep.setSleepEndHour(9);
                    autoSleep.setSleepEndMin(00);
                    autoSleep.setSleepRemind(false);
                    autoSleep.setSleepRemindTime(20);
                    autoSleep.setNap(false);
                    autoSleep.setNapStartHour(2);
                    autoSleep.setNapStartMin(0);
                    autoSleep.setNapEndHour(2);
                    autoSleep.setNapEndMin(30);
                    autoSleep.setNapRemind(false);
                    autoSleep.setNapRemindTime(5);
                    // The target is the span from start to end, wrapping past midnight: with the
                    // defaults 21:00 to 09:00 gives 12 hours and 0 minutes.
                    int sleepTarMin = (autoSleep.getSleepEndHour() * 60 + autoSleep.getSleepEndMin() - autoSleep.getSleepStartHour() * 60 - autoSleep.getSleepStartMin() + 24 * 60) % (24 * 60);
                    autoSleep.setSleepTargetHour(sleepTarMin / 60);
                    autoSleep.setSleepTargetMin(sleepTarMin % 60);
                    saveSleepSettings(context, autoSleep);
                }
                // Read back from preferences rather than taken from the local object, so the
                // freshly seeded case and the previously saved case follow one path.
                final ReflexAutoSleep reflexAutoSleep = getSleepSettings(context);
                AutoSleep autoSleep = AutoSleep.getInstance(context);
                autoSleep.setAutoSleep(reflexAutoSleep.isAutoSleep());
                autoSleep.setSleepStartHour(reflexAutoSleep.getSleepStartHour());
                autoSleep.setSleepStartMin(reflexAutoSleep.getSleepStartMin());
                autoSleep.setSleepEndHour(reflexAutoSleep.getSleepEndHour());
                autoSleep.setSleepEndMin(reflexAutoSleep.getSleepEndMin());
                autoSleep.setSleep(reflexAutoSleep.isSleep());
                autoSleep.setSleepRemind(reflexAutoSleep.isSleepRemind());
                // The device takes the reminder as a clock time packed into an int. For example,
                // start 21:00 with a 20-minute offset builds "21:0", parses as 21:00, steps back
                // to 20:40 and is sent as 2040.
                if (reflexAutoSleep.isSleepRemind()) {
                    String sleepTime = reflexAutoSleep.getSleepStartHour() + ":" + reflexAutoSleep.getSleepStartMin();
                    SimpleDateFormat displayFormat = new SimpleDateFormat("kk:mm");
                    Date date = displayFormat.parse(sleepTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.MINUTE, -reflexAutoSleep.getSleepRemindTime());
                    autoSleep.setSleepRemindTime(Integer.parseInt(displayFormat.format(calendar.getTime()).replace(":", "")));
                }
                autoSleep.setNap(reflexAutoSleep.isNap());
                autoSleep.setNaoStartMin(reflexAutoSleep.getNapStartMin());
                autoSleep.setNapStartHour(reflexAutoSleep.getNapStartHour());
                autoSleep.setNapEndHour(reflexAutoSleep.getNapEndHour());
                autoSleep.setNapEndMin(reflexAutoSleep.getNapEndMin());
                autoSleep.setNapRemind(reflexAutoSleep.isNapRemind());
                // Same conversion for the nap: start 2:00 with a 5-minute offset becomes 01:55 and
                // is sent as 155.
                if (reflexAutoSleep.isNapRemind()) {
                    String sleepTime = reflexAutoSleep.getNapStartHour() + ":" + reflexAutoSleep.getNapStartMin();
                    SimpleDateFormat displayFormat = new SimpleDateFormat("kk:mm");
                    Date date = displayFormat.parse(sleepTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 24);
                    calendar.setTime(date);
                    calendar.add(Calendar.MINUTE, -reflexAutoSleep.getNapRemindTime());
                    autoSleep.setNapRemindTime(Integer.parseInt(displayFormat.format(calendar.getTime()).replace(":", "")));
                }
                MainService.getInstance(context).setAutoSleep(autoSleep);
            } catch (ParseException e) {
                // A parse failure in either reminder conversion jumps here before setAutoSleep, so
                // nothing is sent to the device on that attempt.
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeds a display set with all ten flags true when none is stored, then sends the stored set
     * to MainService; this happens only while the connection state is 2.
     */
    private static void syncWatchDisplaySettings(final Context context) {
        if (MainService.getInstance(context).getConnectionState() == 2) {
            DisplaySet displaySet;
            if (AppPreferenceHelper.getWatchDisplaySet(context) == null) {
                displaySet = new DisplaySet(true, true, true, true, true, true, true, true, true, true);
                AppPreferenceHelper.saveWatchDisplaySet(context, displaySet);
            }
            displaySet = AppPreferenceHelper.getWatchDisplaySet(context);
            MainService.getInstance(context).setDisplay(displaySet);
        }
    }

    /**
     * Marks SETTINGS_APPLY_TO_DEVICE true first. It then pushes the target of the first stored
     * goal entry as the user's step target, syncs user info and starts a data sync. If the goal
     * list is null or empty, the exception is caught and printed, and the flag stays set.
     */
    public static void syncFitnessGoal(final Context context) {
        if (MainService.getInstance(context) != null && MainService.getInstance(context).getConnectionState() == 2) {
            try {
                PreferenceUtils.saveValue(context, CloveCommonPreference.SETTINGS_APPLY_TO_DEVICE, true);
                ArrayList<FitnessData> fitnessLogList = new ArrayList<>();
                fitnessLogList = getFitnessGoalList(FacebookSdk.getApplicationContext());
                UserInfo.getInstance(context).setTargetStep(fitnessLogList.get(0).getTarget());
                MainService.getInstance(context).syncUserInfo();
                MainService.getInstance(context).startSyncData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The default depends on device type: a beat device falls back to "Left hand" and others to
     * "Right hand". Only "Right hand" (ignoring case) sends WristMode(false); every other stored
     * value sends WristMode(true).
     */
    private static void syncWristSettings(final Context context) {
        if (MainService.getInstance(context) != null && MainService.getInstance(context).getConnectionState() == 2) {
            String handType;
            if (AppPreferenceHelper.isBeatDevice(context)) {
                handType = PreferenceUtils.loadValue(context, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, "Left hand");
            } else {
                handType = PreferenceUtils.loadValue(context, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, "Right hand");
            }
            if (handType.equalsIgnoreCase("Right hand")) {
                MainService.getInstance(context).setWristMode(new WristMode(false));
            } else {
                MainService.getInstance(context).setWristMode(new WristMode(true));
            }
        }
    }

    /**
     * When no alarm list is stored, three disabled alarms are saved first, at 06:00, 17:00 and
     * 21:00, labelled Gym, Coffee and Party, with a zero byte as the fourth argument. The stored
     * list is then sent whole.
     */
    private static void syncAlarmSettings(final Context context) {
        if (MainService.getInstance(context).getConnectionState() == 2) {
            final ArrayList<AlarmEntry> alarmEntries = new ArrayList<>();
            if (AppPreferenceHelper.getAlarmList(context) == null) {
                AlarmEntry afternoon = new AlarmEntry("Gym", 06, 00, (byte) 0, false);
                AlarmEntry evening = new AlarmEntry("Coffee", 17, 00, (byte) 0, false);
                AlarmEntry night = new AlarmEntry("Party", 21, 00, (byte) 0, false);
                alarmEntries.add(afternoon);
                alarmEntries.add(evening);
                alarmEntries.add(night);
                AppPreferenceHelper.saveAlarmList(context, alarmEntries);
            }
            final ArrayList<AlarmEntry> entries = AppPreferenceHelper.getAlarmList(context);
            MainService.getInstance(context).setAlarm(entries);
        }
    }

    /**
     * Default reminder: off, 09:00 to 18:00, with a 15-minute interval written to both the static
     * noExerceseTime and the instance, and the interval also saved on its own. The stored reminder
     * is sent wrapped in a one-element list.
     */
    private static void syncReminderSettings(final Context context) {
        if (MainService.getInstance(context) != null && MainService.getInstance(context).getConnectionState() == 2) {
            SedentaryRemind sedentaryRemind;

            if (AppPreferenceHelper.getSedentaryRemind(context) == null) {
                sedentaryRemind = new SedentaryRemind(false, 9, 00, 18, 00);
                SedentaryRemind.noExerceseTime = 15;
                sedentaryRemind.setNoExerceseTime(15);
                sedentaryRemind.setOn(false);
                AppPreferenceHelper.saveSedentaryRemind(context, sedentaryRemind);
                AppPreferenceHelper.saveReminderInterval(context, 15);
            }
            sedentaryRemind = AppPreferenceHelper.getSedentaryRemind(context);

            ArrayList<SedentaryRemind> sedentaryRemindArrayList = new ArrayList<>();
            sedentaryRemindArrayList.add(sedentaryRemind);
            MainService.getInstance(context).setSedentaryRemind(sedentaryRemindArrayList);
        }
    }


    /**
     * Sync step goal to device
     */
    private static void syncStepSettings(final Context context) {
        // Sends the FITNESS_TARGET_SET value as the step target, or 10000 when it is unset, then
        // syncs user info. Any exception, including a stored value that is not an Integer, is
        // swallowed without a log.
        if (MainService.getInstance(context) != null && MainService.getInstance(context).getConnectionState() == 2) {
            try {
                UserInfo.getInstance(context).setTargetStep((Integer) PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.FITNESS_TARGET_SET, 10000));
                MainService.getInstance(context).syncUserInfo();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sync AutoHR settings
     *
     * @param context: Context
     */
    private static void syncAutoHRSettings(final Context context) {
        // Sends the stored IS_MASTER_SWITCH_ON_AUTO_HR flag, false when unset, to CmdController
        // with 5 as the second argument. Errors are swallowed.
        if (MainService.getInstance(context) != null && MainService.getInstance(context).getConnectionState() == 2) {
            try {
                boolean isChecked = (boolean) PreferenceUtils.loadValue(context, CloveCommonPreference.IS_MASTER_SWITCH_ON_AUTO_HR, false);
                CmdController.getInstance(context).setAutomaticHeartRateAndTime(isChecked, 5);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The result comes from the current clock: today minus three calendar months, as yyyy-MM-dd.
     * Calendar clamps the day when the target month is shorter, so the 31st steps back to the 30th
     * in a 30-day month.
     */
    public static String getPast3MonthsDate(final String currentDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        return sdf.format(cal.getTime());
    }

    /**
     * Shows a non-cancelable dialog, so the user must press OK, and the logout work runs only in
     * its click handler on the UI thread. context must be an Activity context for the dialog to
     * show.
     */
    public static void sessionExpired(final Context context) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.session_expired);
        alertDialogBuilder.setMessage(context.getString(R.string.session_expired_message)).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Order here: preferences are wiped and the database helper closed. Then
                        // the static baseDevice is reloaded from the stored device JSON and
                        // disconnected if present. Finally the signup and pairing flags are
                        // cleared, the stored device is blanked and the "ReflexFitnessDataManager"
                        // database is deleted.
                        PreferenceUtils.clearAll(FacebookSdk.getApplicationContext());
                        FitnessDbHelper.getInstance().close();
                        initBaseDevice(context);
                        if (baseDevice != null) {
                            MainService.getInstance(context).disconnectDevice(baseDevice);
                        }
                        AppPreferenceHelper.setSignupDone(context, false);
                        AppPreferenceHelper.setBtPairingDone(context, false);
                        AppPreferenceHelper.saveReflexBaseDevice(context, "");
                        FacebookSdk.getApplicationContext().deleteDatabase("ReflexFitnessDataManager");
                        final Intent intent = new Intent(context, SplashActivity.class);
                        // CLEAR_TOP removes any activities above an existing SplashActivity in the
                        // task, so the user starts over from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Replaces the static field on each call. An empty or missing stored value yields null, which
     * sessionExpired checks before disconnecting.
     */
    private static void initBaseDevice(final Context context) {
        baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(context), BaseDevice.class);
    }

    /**
     * Walks the advertising payload as length-type-value structures and returns the first complete
     * or shortened local name, decoded with the platform default charset. Null input, a
     * zero-length structure or reaching the end without a name returns null.
     */
    public static String getNameFromScanRecord(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }

        // Check all the data by AD structure type.(type obtained from Generic Access of the Bluetooth specification.)
        int fieldLength, fieldName;
        int packetLength = 0;
        try {
            while (packetLength < scanRecord.length) {

                // The first byte is a data length that indicating the total length of the length and type.
                fieldLength = scanRecord[packetLength++] & 0xFF;
                // A zero length byte ends the meaningful data, and any rest is padding, so the
                // search stops with null.
                if (fieldLength == 0) {
                    return null;

                }

                // The next one byte is field type.
                fieldName = scanRecord[packetLength] & 0xFF;

                // Check if it's an complete or shortened local name.
                if ((fieldName == DATA_TYPE_LOCAL_NAME_COMPLETE) || (fieldName == DATA_TYPE_LOCAL_NAME_SHORT)) {
                    // The length byte also counts the type byte, hence the minus one. Example: the
                    // bytes 05 09 'A' 'B' 'C' 'D' give fieldLength 5 and type 0x09, so four bytes
                    // from index 2 are copied and "ABCD" is returned.
                    int nameLength = fieldLength - 1;
                    // Extract name from raw scan record.
                    final byte[] nameBytes = extractBytes(scanRecord, packetLength + 1, nameLength);
                    return new String(nameBytes);
                }

                // packetLength already points at the type byte, and fieldLength covers the type
                // plus the data, so adding it lands on the next structure's length byte.
                packetLength += fieldLength;
            }
        } catch (Exception e) {
            // A structure that claims more bytes than remain makes extractBytes throw; the whole
            // record is then logged and null returned.
            Log.e(TAG, "Unable to parse scan record: " + Arrays.toString(scanRecord));
            return null;
        }
        return null;
    }

    /**
     * Copies length bytes starting at start into a new array. It throws if that range runs past
     * the source, which getNameFromScanRecord catches.
     */
    private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }


    /**
     * Parses "HH:mm:ss" and rebuilds the 24-hour hour: "14:05:30" gives HOUR 2 and PM, so 12 + 2 =
     * 14. Null, empty or unparseable input returns 0, the same value a midnight time gives.
     */
    public static int getHourFromTime(final String timeStamp) {
        int hour = 0;
        if (null != timeStamp && !timeStamp.isEmpty()) {
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
            try {
                Date d = parser.parse(timeStamp);
                Calendar calendar;
                calendar = Calendar.getInstance();
                calendar.setTime(d);
                hour = calendar.get(Calendar.HOUR);
                hour = calendar.get(Calendar.AM_PM) == Calendar.PM ? 12 + hour : hour;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return hour;
    }

    /**
     * Same parsing, returning the minute field: "14:05:30" gives 5. Null, empty or unparseable
     * input returns 0.
     */
    public static int getMinuteFromTime(final String timeStamp) {
        int minute = 0;
        if (null != timeStamp && !timeStamp.isEmpty()) {
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
            try {
                Date d = parser.parse(timeStamp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                minute = calendar.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return minute;
    }


    /**
     * Builds the device description from MainService's current device. With no service or no
     * current device the JSON object is returned empty.
     */
    public static JSONObject getIotDevice(final Context context) {
        JSONObject iotDeviceObj = new JSONObject();
        if (MainService.getInstance(context) != null) {
            final BaseDevice baseDevice = MainService.getInstance(context).getCurrentDevice();
            if (baseDevice != null) {
                try {
                    iotDeviceObj.put("btMacAddress", baseDevice.getMac());
                    iotDeviceObj.put("customerId", "1");
                    // deviceName and serialNumber both get the device name, an underscore and the
                    // MAC with its colons stripped.
                    final String newMacAdress = baseDevice.getMac().replaceAll(":", "");
                    Log.d("newMacAdress", "deviceAgent: " + newMacAdress);
                    final String deviceAgent = baseDevice.getName() + "_" + newMacAdress;
                    Log.d("displayname", "deviceAgent: " + deviceAgent);
                    iotDeviceObj.put("deviceName", deviceAgent);
                    DeviceInfo deviceInfo = DeviceInfo.getInstance();
                    if (deviceInfo != null) {
                        // When the live version info has a zero low firmware or hardware version,
                        // the stored full firmware string is used, or "0" if that is empty.
                        // Otherwise high and low are joined, so 1 and 25 give "1.25".
                        if (deviceInfo.getFirmwareLowVersion() == 0 || deviceInfo.getHardwareVersion() == 0) {
                            iotDeviceObj.put("firmwareVersion", (!AppUtils.isStringEmpty(AppPreferenceHelper.getFirmwareFullVersion(context))) ? AppPreferenceHelper.getFirmwareFullVersion(context) : "0");
                        } else {
                            iotDeviceObj.put("firmwareVersion", deviceInfo.getFirmwareHighVersion() + "." + deviceInfo.getFirmwareLowVersion());
                        }
                    } else {
                        iotDeviceObj.put("firmwareVersion", (!AppUtils.isStringEmpty(AppPreferenceHelper.getFirmwareFullVersion(context))) ? AppPreferenceHelper.getFirmwareFullVersion(context) : "0");
                    }
                    // modelNumber keeps only the text before the first underscore; a name without
                    // an underscore is used whole.
                    final String[] words = baseDevice.getName().split("_");
                    iotDeviceObj.put("modelNumber", words[0]);
                    iotDeviceObj.put("hardwareVersion", "");
                    iotDeviceObj.put("serialNumber", deviceAgent);
                    iotDeviceObj.put("manufactureDate", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return iotDeviceObj;
    }

    /**
     * An instance method, unlike the rest, that returns null when the name's first
     * underscore-separated token is not supported. setName renames the passed device itself, so
     * the caller's object loses its suffix. For example, "W307S_1A2B" becomes "W307S", and its
     * lowercase token "w307s" picks the branch.
     */
    public BaseDevice handleActionFound(BaseDevice bleDevice) {
        BaseDevice baseDevice = null;
        final String rawDeviceName = bleDevice.getName();
        Log.e("DevicesActivity", "devicename = " + rawDeviceName);
        String deviceName = rawDeviceName.toLowerCase().split("_")[0];
        String displayName = rawDeviceName.split("_")[0];
        baseDevice = bleDevice;
        baseDevice.setName(displayName);
        // "w311" is matched as a prefix and every other name exactly, ignoring case. A listed name
        // with no branch below, such as "w285" or a "w311" model other than W311N, keeps the
        // renamed input object.
        if (deviceName.startsWith("w311") || deviceName.equalsIgnoreCase("w301s")
                || deviceName.equalsIgnoreCase("w307s") || deviceName.equalsIgnoreCase("w285")
                || deviceName.equalsIgnoreCase("w285s")
                || deviceName.equalsIgnoreCase("sadp 4 a1") || deviceName.equalsIgnoreCase("w194")
                || deviceName.equalsIgnoreCase("w240n") || deviceName.equalsIgnoreCase("w240s")
                || deviceName.equalsIgnoreCase("w240") || deviceName.equalsIgnoreCase("p118")
                || deviceName.equalsIgnoreCase("MillionPedometer") || deviceName.equalsIgnoreCase("P118S")
                || deviceName.equalsIgnoreCase("activitytracker")
                || deviceName.equalsIgnoreCase("at200") || deviceName.equalsIgnoreCase("w301n")
                || deviceName.equalsIgnoreCase("w337B") || deviceName.equalsIgnoreCase("RBR100")
                || deviceName.equalsIgnoreCase("w307n") || deviceName.equalsIgnoreCase("sas80")
                || deviceName.equalsIgnoreCase("AT100") || deviceName.equalsIgnoreCase("AS97")
                || deviceName.equalsIgnoreCase("reflex") || deviceName.equalsIgnoreCase("as87")
                || deviceName.equalsIgnoreCase("beat")) {
            // Each branch rebuilds the device from the stripped name, MAC and RSSI plus three
            // fixed numbers per model. The first matching branch wins.
            if (deviceName.equalsIgnoreCase("AT100")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 33);
            } else if (deviceName.equalsIgnoreCase("W311N") || deviceName.equalsIgnoreCase("SADP 4 A1")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 0);
            } else if (deviceName.equalsIgnoreCase("W301N")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 10);
            } else if (deviceName.equalsIgnoreCase("W301S")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 11);
            } else if (deviceName.equalsIgnoreCase("W307N")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 5);
            } else if (deviceName.equalsIgnoreCase("W307S") || deviceName.equalsIgnoreCase("REFLEX")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 6);
            } else if (deviceName.equalsIgnoreCase("W285S")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 16);
            } else if (deviceName.equalsIgnoreCase("W240n") || deviceName.equalsIgnoreCase("W240s")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 16);
            } else if (deviceName.equalsIgnoreCase("W194")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 2, 20);
            } else if (deviceName.equalsIgnoreCase("W240")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 2, 21);
            } else if (deviceName.equalsIgnoreCase("MillionPedometer")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 2, 27);
            } else if (deviceName.equalsIgnoreCase("P118")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 2, 24);
            } else if (deviceName.equalsIgnoreCase("activitytracker")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 2, 25);
            } else if (deviceName.equalsIgnoreCase("P118S")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 2, 26);
            } else if (deviceName.equalsIgnoreCase("sas80")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 32);
            } else if (deviceName.equalsIgnoreCase("at100")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 33);
            } else if (deviceName.equalsIgnoreCase("at200")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 34);
            } else if (deviceName.equalsIgnoreCase("w337B")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 3, 31);
            } else if (deviceName.equalsIgnoreCase("AS97")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 36);
            } else if (deviceName.equalsIgnoreCase("RBR100")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 0);
            } else if (deviceName.equalsIgnoreCase("AS87")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 32);
            } else if (deviceName.equalsIgnoreCase("BEAT")) {
                baseDevice = new BaseDevice(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi(), 0, 1, 0);
            }
        } else {
            return null;
        }
        // The original scan record is copied onto whichever object is returned, so rebuilt devices
        // carry it too.
        baseDevice.setScanRecord(bleDevice.getScanRecord());
        return baseDevice;
    }

    /**
     * Moves back byDay days from now, keeping the time of day; a negative value moves forward.
     */
    public static Date getPreviousDateBy(int byDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -byDay);
        return calendar.getTime();
    }

    /**
     * Formats as yyyy-MM-dd in the default time zone.
     */
    public static String formate(Date date) {
        String strDate;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        strDate = dateFormat.format(date);
        return strDate;
    }

    /**
     * Parses yyyy-MM-dd into local midnight of that day, or returns null when parsing fails.
     */
    public static Date formate(String date) {
        Date strDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            strDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * A string of digits is read as epoch milliseconds and shown as "Today 09:15 AM", "Yesterday
     * 09:15 AM" or a full "yyyy-MM-dd hh:mm a". Any other string is taken as yyyy-MM-dd and
     * replaced by "Today" or "Yesterday" when it matches; otherwise it is returned unchanged.
     */
    public static String getTimeLineDateFormatFrom(String dateTime) {

        SimpleDateFormat displayFormat = null;
        try {
            Long.parseLong(dateTime);
            Date date = new Date(Long.parseLong(dateTime));
            displayFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = displayFormat.format(date);
            String currentDateString = displayFormat.format(new Date());
            displayFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            // The 12-hour format splits on spaces into date, time and AM/PM, so parts 1 and 2 are
            // the clock time and its marker.
            if(getDateDifference(dateString, currentDateString)==0){
                 dateTime = "Today "+displayFormat.format(date).split(" ")[1]+" "+displayFormat.format(date).split(" ")[2];
            }else if(getDateDifference(dateString, currentDateString)==1){
                dateTime = "Yesterday "+displayFormat.format(date).split(" ")[1]+" "+displayFormat.format(date).split(" ")[2];
            }else {
                dateTime= displayFormat.format(date);
            }
            String timeString = displayFormat.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            displayFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateString = displayFormat.format(new Date());
            if (getDateDifference(dateTime, currentDateString) == 0) {
                dateTime = "Today";
            } else if (getDateDifference(dateTime, currentDateString) == 1) {
                dateTime = "Yesterday";
            }
        }
        return dateTime;
    }


    /**
     * Parses both yyyy-MM-dd strings and returns the whole days from startDate to stopDate,
     * truncated toward zero. A stopDate before startDate gives a negative count.
     * getTimeLineDateFormatFrom passes today as stopDate, so 1 means yesterday.
     */
    public static int getDateDifference(String startDate, String stopDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(startDate);
            date2 = format.parse(stopDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = date2.getTime() - date1.getTime();

        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
        return diffDays;
    }

    /**
     * Takes total minutes as a decimal string: "135" gives 2 hours and 15 minutes, returned as
     * "2hr 15m", while "45" returns "45m". Non-numeric input throws NumberFormatException.
     */
    public static String getSleepInHoursAndMinuteFormate(String totalSleep) {
        int total = Integer.parseInt(totalSleep);
        int hours = total / 60; //since both are ints, you get an int
        if (hours != 0) {
            int minutes = total % 60;
            return hours + "hr " + minutes + "m";
        } else {
            return total % 60 + "m";
        }
    }

    /**
     * Text made only of whitespace counts as non-empty here.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Start intent service for Heart rate
     */

    public static void fetchHeartRateDataInBackground(final Context context) {
        // Starts ReflexFitnessIntentService the same way fetchFitnessDataInBackground does for
        // "WALK", but without an activity_type extra.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Intent intentReflexFitnessAPIIntentService = new Intent(context, ReflexFitnessIntentService.class);
                    context.startService(intentReflexFitnessAPIIntentService);
                } else {
                    Intent intentReflexFitnessAPIIntentService = new Intent(context, ReflexFitnessIntentService.class);
                    context.startForegroundService(intentReflexFitnessAPIIntentService);
                }

            }
        });
        thread.start();
    }

    /**
     * Matches the fully qualified class name exactly and counts a service only if it was started,
     * not merely bound. From Android O on, getRunningServices reports only the calling app's own
     * services.
     */
    public static boolean isServiceRunning(String serviceName, final Context context) {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                if (service.started) {
                    isRunning = true;
                }
            }
        }
        return isRunning;
    }


    /**
     * Zero passes, as do 30 to 272 inclusive, so 29 and 273 fail.
     */
    public static boolean validateHeight(final int cmsHeightVal) {
        return cmsHeightVal == 0 || (cmsHeightVal >= 30 && cmsHeightVal <= 272);
    }

    /**
     * Zero passes along with 1 to 450 inclusive, so every value from 0 to 450 is accepted and
     * negatives fail.
     */
    public static boolean validateWeight(final int kgsWeightVal) {
        return kgsWeightVal == 0 || (kgsWeightVal >= 1 && kgsWeightVal <= 450);
    }

}
