/*
 * Copies step and sleep history from the device SDK's SQLite tables (sportDayData for days,
 * historySport for detailed rows) into the app's own FitnessDbHelper store. Each intent runs
 * fetchDataFromDevice, which builds one FitnessData per day with hourly step totals and then
 * updates or inserts each one by date. It then sets the DATA_SYNCED preference, posts the newest
 * day on the event bus, and repeats the copy for sleep. Both copy passes read the saved device and
 * a last-updated date; when both are present, only days on or after that date for that device's
 * mac are read again.
 */
package com.minozo.fastrack.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepData;
import com.minozo.fastrack.models.ReflexDataEvent;
import com.minozo.isportlibrary.database.DatabaseHelper;
import com.minozo.isportlibrary.database.DbHistorySport;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.HistorySport;
import com.minozo.isportlibrary.entry.SportDayData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferenceHelper;
import unnamed.BusProvider;
import unnamed.PreferenceUtils;

/**
 * IntentService handles each intent on one worker thread, one at a time, so all database reads and
 * writes below run off the main thread and never overlap with each other.
 */
public class ReflexDataCopy extends IntentService {
    /**
     * Set on each fetch from DbHistorySport.findAll; it is read here only for the size in the log
     * line.
     */
    private List<HistorySport> list;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static final String TAG = "ReflexDataCopy";
    /**
     * Assigned in onHandleIntent before fetchDataFromDevice runs; both update-or-insert loops
     * depend on that order.
     */
    private FitnessDbHelper fitnessDB;
    Handler handler;
    private List<SportDayData> sportDayDataList;

    public ReflexDataCopy() {
        super(TAG);
    }

    /**
     * The service is promoted to the foreground as soon as it is created, before any intent is
     * handled.
     */
    @Override
    public void onCreate() {
        handler = new Handler(getMainLooper());
        createForegroundNotification();
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does no work, and no sync is started for it.
        if (intent != null) {
            fitnessDB = FitnessDbHelper.getInstance();
            fetchDataFromDevice();
        }
    }

    /**
     * Builds the ongoing notification, which opens SplashActivity when tapped, and passes it to
     * startForeground under the fixed id 111. From API 26, a notification must name a channel, so
     * the "Reflex" channel is registered first at low importance with lights off. Registering an
     * id that already exists does not create a second channel.
     */
    private void createForegroundNotification() {
        Intent intent1 = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, 0);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("Reflex", "Reflex Background Service",
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, "Reflex")
                    .setContentTitle("Reflex is running").setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent).setColor(Color.BLUE)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle("Reflex is running").setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        startForeground(111, notification);
    }

    /**
     * Runs the whole sync: query setup, fitness copy and update-or-insert, sync flag, bus event,
     * then the sleep copy.
     */
    private void fetchDataFromDevice() {
        BaseDevice baseDevice = null;
        // If the device preference is absent, Gson returns null here, and that selects the
        // empty-query branch below.
        baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);

        String query = null;
        String lastUpdatedDate = FitnessDbHelper.getInstance().getLastUpdatedDate();
        // There are three outcomes: with no device the query is "", with a device but no last date
        // it is null, and with both it filters by date and mac.
        if (baseDevice != null) {
            if (lastUpdatedDate == null) {
                query = null;
            } else {
                query = DbHistorySport.COLUMN_DATE + " >= date('" + lastUpdatedDate + "') AND " + DbHistorySport.COLUMN_MAC + " = '" + baseDevice.getMac() + "'";
            }
        } else {
            query = "";
        }

        // Results come newest first because of the dateString DESC order.
        this.list = DbHistorySport.getInstance(this).findAll(query, null, "dateString DESC");

        android.util.Log.i(TAG, " last updated date: " + lastUpdatedDate + ", List_size " + this.list.size());

        // copySdkDbFitnessData builds its own query with the same rules; the query above is not
        // passed to it.
        ArrayList<FitnessData> fitnessDataList = copySdkDbFitnessData(this);
        if (lastUpdatedDate == null) {
            FitnessDbHelper.getInstance().getAllFitnessDataList();
        } else {
            FitnessDbHelper.getInstance().getFitnessDataListFromLastUpdated(lastUpdatedDate);
        }


        // Days are matched by date: an existing day is updated in place, and a new day is
        // inserted, so running the sync again over the same dates adds no duplicates.
        if (fitnessDataList != null && fitnessDataList.size() > 0) {
            for (int i = 0; i < fitnessDataList.size(); i++) {
                if (fitnessDB.isFitnessDataExist(fitnessDataList.get(i).getDate())) {
                    FitnessData fitnessData = fitnessDataList.get(i);
                    fitnessDB.updateFitnessData(fitnessData, false);
                } else {
                    FitnessData fitnessData = fitnessDataList.get(i);
                    fitnessDB.insertFitnessData(fitnessData, false);
                }
            }
        }
        // The flag is set even when no days were copied, and it is set before the sleep copy runs.
        PreferenceUtils.saveValue(this, CloveCommonPreference.DATA_SYNCED, true);

        // Index 0 is the newest day, because the copy query orders by dateString DESC.
        sendUpdateToActivity(fitnessDataList);

        dbOperationOnSleepInBackground();


    }

    /**
     * Reads one sportDayData row per day, then runs an hourly step query for each day. Any
     * exception stops the scan in the outer catch, and the days collected up to that point are
     * still returned, so callers get a list that may be partial but is never null.
     */
    private ArrayList<FitnessData> copySdkDbFitnessData(Context context) {
        ArrayList<FitnessData> fitnessDataList = new ArrayList<>();

        try {

            BaseDevice baseDevice = null;
            FitnessData.TimeLogBean timeLogBean;
            List<FitnessData.TimeLogBean.LogsBean> listOfHourlyData;

            DatabaseHelper sdkdbHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = sdkdbHelper.getWritableDatabase();

            final StringBuilder queryBuilderForFitnessData = new StringBuilder();

            String lastUpdatedDate;
            String query;

            baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
            lastUpdatedDate = FitnessDbHelper.getInstance().getLastUpdatedDate();
            if (baseDevice != null) {
                if (lastUpdatedDate == null) {
                    query = null;
                } else {
                    query = DbHistorySport.COLUMN_DATE + " >= date('" + lastUpdatedDate + "') AND " + DbHistorySport.COLUMN_MAC + " = '" + baseDevice.getMac() + "'";
                }
            } else {
                query = "";
            }
            // A null or empty query leaves out the WHERE clause, so every day in sportDayData is
            // read, whatever the device.
            if (query == null || query.isEmpty()) {
                queryBuilderForFitnessData.append("SELECT * FROM sportDayData  ORDER BY dateString DESC ");
            } else {
                queryBuilderForFitnessData.append("SELECT * FROM sportDayData WHERE ").append(query).append(" ORDER BY dateString DESC ");
            }

            Cursor cursor = db.rawQuery(queryBuilderForFitnessData.toString(), null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // FitnessData takes its day fields straight from the current sportDayData row.
                    while (cursor.moveToNext()) {
                        FitnessData fitnessData = new FitnessData(cursor, true);

                        final StringBuilder queryBuilder = new StringBuilder();
                        // Groups historySport rows by hour and sums stepNum. For example, a row at
                        // 14:35 falls into start_time 14:00:00 and end_time 15:00:00. For a row at
                        // 23:10, adding one hour moves DATETIME to the next day, and %H keeps only
                        // "00", so end_time is 00:00:00.
                        queryBuilder.append("SELECT sum(stepNum) as interval_value, strftime(\"%Y-%m-%d\", dateString) as date, \n");
                        queryBuilder.append("strftime(\"%H\",dateString)  || \":00:00\" as start_time,\n");
                        queryBuilder.append("strftime(\"%H\", DATETIME(dateString, '+1 hours'))  || \":00:00\" as end_time\n");
                        queryBuilder.append("FROM historySport \n");
                        // baseDevice must be non-null here; otherwise the outer catch ends the
                        // scan.
                        queryBuilder.append("Where date = '").append(fitnessData.getDate()).append("'\n")
                                .append("AND mac = '").append(baseDevice.getMac()).append("'GROUP BY date, start_time");

                        Cursor cursor1 = db.rawQuery(queryBuilder.toString(), null);

                        timeLogBean = new FitnessData.TimeLogBean();
                        listOfHourlyData = new ArrayList<>();

                        // Hours with no rows get no entry, and a day with no history rows gets an
                        // empty logs list rather than null.
                        if (cursor1 != null && cursor1.getCount() > 0) {
                            while (cursor1.moveToNext()) {
                                FitnessData.TimeLogBean.LogsBean logsBean1 = new FitnessData.TimeLogBean.LogsBean(cursor1);
                                listOfHourlyData.add(logsBean1);
                            }
                        }

                        timeLogBean.setLogs(listOfHourlyData);
                        fitnessData.setTimeLog(timeLogBean);

                        // Each day's hourly cursor is closed inside the loop, so cursors don't
                        // pile up across days.
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                        fitnessDataList.add(fitnessData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fitnessDataList;
    }


    /**
     * Follows the same day selection as the fitness copy but takes its cut-off from
     * getLastSleepUpdatedDate. For each day it runs one query that splits sleep into hourly deep,
     * light and awake totals. Errors behave the same way: the outer catch returns the days
     * gathered so far.
     */
    private ArrayList<SleepData> copySdkDbSleepData(Context context) {
        ArrayList<SleepData> sleepDataList = new ArrayList<>();

        try {

            BaseDevice baseDevice = null;

            // These first instances are only placeholders. If a day has no matching sleep rows,
            // this method never calls setTimeLog for that day.
            SleepData.TimeLogBean timeLogBean = new SleepData.TimeLogBean();
            List<SleepData.TimeLogBean.LogsBean> listOfHourlyData = new ArrayList<>();

            DatabaseHelper sdkdbHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = sdkdbHelper.getWritableDatabase();

            String lastUpdatedDate;
            String query = "";

            final StringBuilder queryBuilderForSleepData = new StringBuilder();

            baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
            lastUpdatedDate = FitnessDbHelper.getInstance().getLastSleepUpdatedDate();
            if (baseDevice != null) {
                if (lastUpdatedDate == null) {
                    query = null;
                } else {
                    query = DbHistorySport.COLUMN_DATE + " >= date('" + lastUpdatedDate + "') AND " + DbHistorySport.COLUMN_MAC + " = '" + baseDevice.getMac() + "'";
                }
            } else {
                query = "";
            }
            if (query == null || query.isEmpty()) {
                queryBuilderForSleepData.append("SELECT * FROM sportDayData  ORDER BY dateString DESC ");
            } else {
                queryBuilderForSleepData.append("SELECT * FROM sportDayData WHERE ").append(query).append(" ORDER BY dateString DESC ");
            }

            Cursor cursor = db.rawQuery(queryBuilderForSleepData.toString(), null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        SleepData sleepData = new SleepData(cursor, true);

                        Log.i("sleep cursor", sleepData.toString());

                        final StringBuilder queryBuilder = new StringBuilder();
                        // The innermost query counts rows per hour and sleepState and multiplies
                        // each count by 5, leaving out state 0. The middle query spreads each
                        // total into one column by state: 129 or 130 go to light_sleep, 131 to
                        // awake and 128 to deep_sleep, and the other two columns get NULL. The
                        // outer query sums per hour, and the CASE turns missing sums into 0. For
                        // example, four rows of 128 and two of 131 in hour 02 give deep_sleep 20,
                        // awake 10 and light_sleep 0.
                        queryBuilder.append(
                                "SELECT date, startHour,endHour,\n" +
                                        "CASE WHEN sum(deep_sleep) IS NULL THEN 0 ELSE sum(deep_sleep) END deep_sleep,\n" +
                                        "CASE WHEN sum(light_sleep) IS NULL THEN 0 ELSE sum(light_sleep) END light_sleep, \n" +
                                        "CASE WHEN sum(awake) IS NULL THEN 0 ELSE sum(awake) END awake\n" +
                                        "FROM (\n" +
                                        "    SELECT date, startHour, endHour,\n" +
                                        "    CASE WHEN sleepState = 129 OR sleepState = 130 THEN total END light_sleep,\n" +
                                        "    CASE WHEN sleepState = 131 THEN total END awake,\n" +
                                        "    CASE WHEN sleepState = 128 THEN total END deep_sleep\n" +
                                        "    FROM (\n" +
                                        "        SELECT strftime(\"%Y-%m-%d\",dateString) as date, \n" +
                                        "        strftime(\"%H\",dateString)  || \":00:00\" as startHour,\n" +
                                        "        strftime(\"%H\", DATETIME(dateString, '+1 hours'))  || \":00:00\" as endHour, \n" +
                                        "        sleepState, count(sleepState) * 5 as total \n" +
                                        "        FROM historySport\n" +
                                        "        WHERE strftime(\"%Y-%m-%d\",dateString) = '").append(sleepData.getDate()).append("' AND ")
                                .append(" mac = '").append(baseDevice.getMac()).append("' AND sleepState <> 0\n")
                                .append("        GROUP BY date, startHour, sleepState)\n")
                                .append(")\n")
                                .append("GROUP BY date, startHour");


                        Cursor cursor1 = db.rawQuery(queryBuilder.toString(), null);

                        SleepData.TimeLogBean.LogsBean logsBean = new SleepData.TimeLogBean.LogsBean();
                        SleepData.TimeLogBean.LogsBean.OtherData otherData = new SleepData.TimeLogBean.LogsBean.OtherData();
                        // The list is reset for every day, so one day's hours never carry over
                        // into the next day's time log.
                        listOfHourlyData = new ArrayList<>();

                        if (cursor1 != null && cursor1.getCount() > 0) {
                            while (cursor1.moveToNext()) {
                                try {
                                    // New beans are made for each hour so that every log entry is
                                    // a separate object. Each new timeLogBean wraps the same
                                    // growing list, so after the loop the day's time log holds all
                                    // of its hours.
                                    timeLogBean = new SleepData.TimeLogBean();
                                    logsBean = new SleepData.TimeLogBean.LogsBean();
                                    otherData = new SleepData.TimeLogBean.LogsBean.OtherData();

                                    logsBean.setStartTime(cursor1.getString(cursor1.getColumnIndex("startHour")));
                                    logsBean.setEndTime(cursor1.getString(cursor1.getColumnIndex("endHour")));
                                    int lightSleep = cursor1.getInt(cursor1.getColumnIndex("light_sleep"));
                                    int deepSleep = cursor1.getInt(cursor1.getColumnIndex("deep_sleep"));
                                    int awakeTime = cursor1.getInt(cursor1.getColumnIndex("awake"));
                                    // The interval value is the hour's total as a string; in the
                                    // example above, 0 + 20 + 10 gives "30".
                                    String interval_value = "" + (lightSleep + deepSleep + awakeTime);

                                    logsBean.setIntervalValue(interval_value);

                                    otherData.setAwakeTime(awakeTime);
                                    otherData.setDeepSleepTime(deepSleep);
                                    otherData.setLightSleepTime(lightSleep);

                                    logsBean.setOtherData(otherData);
                                    listOfHourlyData.add(logsBean);
                                    timeLogBean.setLogs(listOfHourlyData);
                                    sleepData.setTimeLog(timeLogBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        if (cursor1 != null) {
                            cursor1.close();
                        }

                        sleepDataList.add(sleepData);
                        Log.i("sleep added in list", "Size " + sleepDataList.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sleepDataList;
    }


    /**
     * When nothing was copied, an empty event is still posted, so subscribers are notified on
     * every run.
     */
    private void sendUpdateToActivity(ArrayList<FitnessData> fitnessDataList) {
        if (fitnessDataList != null && fitnessDataList.size() > 0) {
            FitnessData fitnessData = fitnessDataList.get(0);
            android.util.Log.i(TAG, "Steps: " + fitnessData.getSteps() + ", Calories: " + fitnessData.getCalories());
            BusProvider.getInstance().getBus().post(new ReflexDataEvent(fitnessData));
        } else {
            BusProvider.getInstance().getBus().post(new ReflexDataEvent());
        }
    }

    /**
     * Copies sleep days and then updates or inserts each by date through isSleepDataExist, the
     * same way the fitness loop does. It runs on the service's worker thread, after the sync flag
     * and the bus event.
     */
    private void dbOperationOnSleepInBackground() {
        ArrayList<SleepData> listSleepData;
        listSleepData = copySdkDbSleepData(this);
        if (listSleepData != null && listSleepData.size() > 0) {
            for (int i = 0; i < listSleepData.size(); i++) {
                if (fitnessDB.isSleepDataExist(listSleepData.get(i).getDate())) {
                    SleepData fitnessData = listSleepData.get(i);
                    Log.i("sleep update data db", fitnessData.toString());
                    fitnessDB.updateSleepData(fitnessData, false);
                } else {
                    SleepData fitnessData = listSleepData.get(i);
                    Log.i("sleep new data db", fitnessData.toString());
                    fitnessDB.insertSleepData(fitnessData, false);
                }
            }
        }
    }
}
