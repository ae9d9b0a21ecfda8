/*
 * Reads per-sample sport history rows for the paired device from the sport library's database,
 * groups them into per-day hourly step logs and sleep logs, and writes them with each day's totals
 * into the app's fitness database. fetchDataFromDevice builds a date and MAC filter from the last
 * stored update date, then loads the history rows and the day summaries. It inserts or updates
 * step rows, sets the synced flag, posts the last grouped day on the event bus, and then runs the
 * sleep pass. The fields list and sportDayDataList are filled during the step pass and read again
 * by dbOperationOnSleepInBackground, so the sleep pass depends on running after it. Step days are
 * paired with day summaries by list position, while sleep days are paired with them by matching
 * date strings.
 */
package com.minozo.fastrack.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.gson.Gson;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepData;
import com.minozo.fastrack.models.ReflexDataEvent;
import com.minozo.isportlibrary.database.DbHistorySport;
import com.minozo.isportlibrary.database.DbSprotDayData;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.HistorySport;
import com.minozo.isportlibrary.entry.SportDayData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.PreferenceUtils;

/**
 * Each queued intent is handled one at a time on the IntentService worker thread, so all database
 * work here runs off the main thread.
 */
@Deprecated
public class ReflexDataFetchService extends IntentService {

    private static final String TAG = "ReflexDataFetchService";
    /**
     * History rows loaded in fetchDataFromDevice; dbOperationOnSleepInBackground groups these same
     * rows into sleep days.
     */
    private List<HistorySport> list;
    /**
     * Assigned in getSportDayData; the local of the same name in fetchDataFromDevice holds this
     * same list, and the sleep pass reads the field.
     */
    private List<SportDayData> sportDayDataList;
    /**
     * Set for each intent before the fetch; inserts and updates go through it, while several reads
     * call FitnessDbHelper.getInstance() directly.
     */
    private FitnessDbHelper fitnessDB;
    /**
     * Parses the yyyy-MM-dd date stored with sleep rows so days can be compared as Date values.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public ReflexDataFetchService() {
        // The tag also names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing: no fetch, no synced flag and no event.
        if (intent != null) {
            fitnessDB = FitnessDbHelper.getInstance();
            fetchDataFromDevice(ReflexDataFetchService.this);
        }

    }

    private void fetchDataFromDevice(Context context) {

        Gson gson = new Gson();
        // The paired device is kept as JSON in preferences; when none is stored, baseDevice is
        // null and no MAC filter is built.
        BaseDevice baseDevice = gson.fromJson(AppPreferenceHelper.getReflexBaseDevice(this), BaseDevice.class);
        // Stays empty with no stored device, becomes null when a device exists but no update date
        // is stored, and otherwise limits rows to that device from the last update date on; the
        // day summary query reuses it.
        String where = "";
        String lastUpdatedDate = FitnessDbHelper.getInstance().getLastUpdatedDate();

        if (baseDevice != null) {
            if (lastUpdatedDate == null) {
                where = null;
            } else {
                where = DbHistorySport.COLUMN_DATE + " >= date('" + lastUpdatedDate + "') AND " + DbHistorySport.COLUMN_MAC + " = " + "'" + baseDevice.getMac() + "'";
            }
        }
        // Rows come oldest first, and the grouping closes a day only when the date part changes,
        // so this order is required.
        list = DbHistorySport.getInstance(context).findAll(where, null, "dateString ASC");
        Log.i(TAG, " last updated date: " + lastUpdatedDate + ", List_size " + list.size());
        // The day list is built from rows sorted by dateString ASC.
        ArrayList<FitnessData> fitnessDataList = (ArrayList<FitnessData>) getFitnessHistoryData(list);

        ArrayList<FitnessData> dbResponse;
        // With no update date every stored row is read, otherwise only rows from that date; an
        // empty result selects the first-write branch below.
        if (lastUpdatedDate == null) {
            dbResponse = (ArrayList<FitnessData>) FitnessDbHelper.getInstance().getAllFitnessDataList();
        } else {
            dbResponse = (ArrayList<FitnessData>) FitnessDbHelper.getInstance().getFitnessDataListFromLastUpdated(lastUpdatedDate);
        }
        ArrayList<SportDayData> sportDayDataList = (ArrayList<SportDayData>) getSportDayData(context, where);

        // A null result is not treated as empty and falls to the update-then-insert branch.
        if (dbResponse != null && dbResponse.isEmpty()) {

            if (sportDayDataList != null) {
                try {

                    // The i-th summary fills the i-th grouped day by position, not by date, and
                    // indexes past the end of the grouped list are skipped.
                    for (int i = 0; i < sportDayDataList.size(); i++) {
                        if (fitnessDataList != null && fitnessDataList.size() > i) {
                            FitnessData fitnessData = fitnessDataList.get(i);
                            if (fitnessDB != null && fitnessData != null)
                                fitnessDB.insertFitnessData(getFitnessData(sportDayDataList.get(i), fitnessData), false);
                        }
                    }

                } catch (Exception e) {
                    // A failure during the inserts still posts the grouped data here, and the post
                    // at the end of the method runs as well.
                    sendUpdateToActivity(fitnessDataList);
                }

            }
        } else {

            if (sportDayDataList != null) {
                if (fitnessDataList != null && fitnessDataList.size() > 0) {

                    // If a row already exists for lastUpdatedDate, the first pair is taken to be
                    // that day and updated, and inserting starts at index 1; otherwise every pair
                    // is inserted.
                    int index = 0;

                    //update data.
                    if (fitnessDB.isFitnessDataExist(lastUpdatedDate)) {
                        index = 1;
                        fitnessDB.updateFitnessData(getFitnessData(sportDayDataList.get(0), fitnessDataList.get(0)), false);

                    }

                    // The loop runs only when there are day summaries past the updated one.
                    if (fitnessDataList != null && sportDayDataList.size() > index) {

                        for (int i = index; i < sportDayDataList.size(); i++) {
                            if (i < fitnessDataList.size()) {
                                FitnessData fitnessData = fitnessDataList.get(i);
                                if (fitnessDB != null && fitnessData != null)
                                    fitnessDB.insertFitnessData(getFitnessData(sportDayDataList.get(i), fitnessData), false);
                            }
                        }
                    }
                }
            }
        }


        // The flag is set whichever branch ran, including when nothing was written.
        PreferenceUtils.saveValue(ReflexDataFetchService.this, CloveCommonPreference.DATA_SYNCED, true);

        sendUpdateToActivity(fitnessDataList);

        // Must follow the step pass, since it reads the list and sportDayDataList fields filled
        // above.
        dbOperationOnSleepInBackground();
    }


    /**
     * Writes the day totals into the passed object and returns that same object, so the entry in
     * the grouped list changes too; the step total is stored both as steps and as value.
     */
    @NonNull
    private FitnessData getFitnessData(SportDayData sportDayData, FitnessData fitnessData1) {
        FitnessData fitnessData = fitnessData1;
        fitnessData.setSteps(sportDayData.getTotalStep());
        fitnessData.setValue(sportDayData.getTotalStep());
        fitnessData.setCalories(sportDayData.getTotalCaloric());
        fitnessData.setActivityType("WALK");
        fitnessData.setKiloMeters(sportDayData.getTotalDist());
        return fitnessData;
    }


    /**
     * A null or empty list posts an event built with no data.
     */
    private void sendUpdateToActivity(ArrayList<FitnessData> fitnessDataList) {

        if (fitnessDataList != null && fitnessDataList.size() > 0) {
            // Posts the last day in the list. With the ASC history order, that is the newest date
            // grouped.
            FitnessData data = fitnessDataList.get(fitnessDataList.size() - 1);
            Log.i(TAG, "Steps: " + data.getSteps() + ", Calories: " + data.getCalories());

            BusProvider.getInstance().getBus().post(new ReflexDataEvent(data));

        } else {
            BusProvider.getInstance().getBus().post(new ReflexDataEvent());

        }

    }


    private void setFitnessData(ArrayList<FitnessData> fitnessDataList, SportDayData sportDayData, int i) {
        fitnessDataList.get(i).setSteps(sportDayData.getTotalStep());
        fitnessDataList.get(i).setValue(sportDayData.getTotalStep());
        fitnessDataList.get(i).setCalories(sportDayData.getTotalCaloric());
        fitnessDataList.get(i).setActivityType("WALK");
        fitnessDataList.get(i).setKiloMeters(sportDayData.getTotalDist());
    }


    /**
     * Splits each row's date string at the space, groups rows by the date part, and cuts each day
     * into intervals at rows whose string ends in "00"; each interval's step sum becomes one log.
     */
    private ArrayList<FitnessData> getFitnessHistoryData(List<HistorySport> list) {

        ArrayList<FitnessData> fitnessDataList = new ArrayList<>();
        try {
            ArrayList<FitnessData.TimeLogBean.LogsBean> dataFOrDayList = new ArrayList<>();
            // An empty list throws here and the catch returns the still empty result.
            String[] firstEleDateSplit = list.get(0).getDateString().split(" ");
            String tempDate = firstEleDateSplit[0];

            String tempTime = null;
            int tempSteps = 0;

            for (int i = 0; i < list.size(); i++) {
                HistorySport historySport = list.get(i);

                String[] wholeStringSplit = historySport.getDateString().split(" ");
                String nextDate = wholeStringSplit[0];

                // A date change closes the previous day with a copy of its logs, so clearing the
                // working list afterwards leaves the stored day intact.
                if (!tempDate.equalsIgnoreCase(nextDate)) {

                    FitnessData fitnessData = new FitnessData();
                    fitnessData.setDate(tempDate);
                    fitnessData.setActivityType("WALK");


                    FitnessData.TimeLogBean timeLogBean = new FitnessData.TimeLogBean();
                    timeLogBean.setLogs((List<FitnessData.TimeLogBean.LogsBean>) dataFOrDayList.clone());
                    fitnessData.setTimeLog(timeLogBean);
                    fitnessDataList.add(fitnessData);

                    tempDate = historySport.getDateString().split(" ")[0];
                    dataFOrDayList.clear();
                }

                // Example: boundary 10:00 with 5 steps, then 10:30 with 7, then boundary 11:00
                // with 3 gives a log from 10:00:00 to 11:00:00 with value 12, and 11:00 opens the
                // next interval with 3.
                if (historySport.getDateString().endsWith("00")) {


                    // tempTime and tempSteps survive a day change, so an interval still open at
                    // midnight is closed on the next boundary and logged under the new day.
                    if (AppUtils.isStringEmpty(tempTime)) {
                        tempTime = historySport.getDateString().split(" ")[1];
                        // Steps from rows before the first boundary are already in tempSteps and
                        // count toward the first interval.
                        tempSteps = tempSteps + historySport.getStepNum();   // start hour.

                    } else if (!AppUtils.isStringEmpty(tempTime)) {
                        String endTime = historySport.getDateString().split(" ")[1];
                        FitnessData.TimeLogBean.LogsBean logsBean = new FitnessData.TimeLogBean.LogsBean();
                        logsBean.setStartTime(tempTime + ":00");
                        logsBean.setEndTime(endTime + ":00");
                        logsBean.setIntervalValue(tempSteps + "");
                        dataFOrDayList.add(logsBean);
                        tempSteps = 0;

                        tempTime = endTime;   // this will be start time.
                        tempSteps = tempSteps + historySport.getStepNum();
                    }
                } else {
                    tempSteps = tempSteps + historySport.getStepNum();
                }
            }

            // The last day is always appended, even with no closed intervals; steps after its
            // final boundary are in no log.
            FitnessData fitnessData = new FitnessData();
            fitnessData.setDate(tempDate);
            fitnessData.setActivityType("WALK");


            FitnessData.TimeLogBean timeLogBean = new FitnessData.TimeLogBean();
            timeLogBean.setLogs((List<FitnessData.TimeLogBean.LogsBean>) dataFOrDayList.clone());

            fitnessData.setTimeLog(timeLogBean);
            fitnessDataList.add(fitnessData);
            Calendar calendar = Calendar.getInstance();

            int currentHr = calendar.get(Calendar.HOUR_OF_DAY);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fitnessDataList;
    }


    /**
     * Same grouping as the step version, but each interval counts samples by sleep state instead
     * of summing steps.
     */
    private ArrayList<SleepData> getSleepHourlyData(List<HistorySport> list) {

        ArrayList<SleepData> fitnessDataList = new ArrayList<>();
        try {
            ArrayList<SleepData.TimeLogBean.LogsBean> dataFOrDayList = new ArrayList<>();
            String[] firstEleDateSplit = list.get(0).getDateString().split(" ");
            String prevDate = firstEleDateSplit[0]; // first ele

            String startTime = null;
            int deepSleep = 0;
            int lightSleep = 0;
            int awakeTime = 0;

            for (int i = 0; i < list.size(); i++) {
                HistorySport historySport = list.get(i);
                // State 128 counts as deep, 129 and 130 as light, 131 as awake; any other value
                // adds to no counter.
                int sleepType = historySport.getSleepState();
                String[] wholeStringSplit = historySport.getDateString().split(" ");
                String tempDateArrayEle = wholeStringSplit[0];  // curr date


                if (!prevDate.equalsIgnoreCase(tempDateArrayEle)) {

                    SleepData fitnessData = new SleepData();
                    fitnessData.setDate(prevDate);
                    fitnessData.setActivityType("SLEEP");


                    SleepData.TimeLogBean timeLogBean = new SleepData.TimeLogBean();
                    timeLogBean.setLogs((List<SleepData.TimeLogBean.LogsBean>) dataFOrDayList.clone());
                    fitnessData.setTimeLog(timeLogBean);
                    fitnessDataList.add(fitnessData);


                    prevDate = tempDateArrayEle;
                    dataFOrDayList.clear();
                }

                if (historySport.getDateString().endsWith("00")) {


                    if (AppUtils.isStringEmpty(startTime)) {
                        startTime = historySport.getDateString().split(" ")[1];
                        // The first boundary adds its own sample to the counts gathered from
                        // earlier rows rather than resetting them.
                        if (sleepType == 128) {
                            deepSleep = deepSleep + 1;
                        } else if (sleepType == 129) {
                            lightSleep = lightSleep + 1;
                        } else if (sleepType == 130) {
                            lightSleep = lightSleep + 1;
                        } else if (sleepType == 131) {
                            awakeTime = awakeTime + 1;
                        }
                    } else if (!AppUtils.isStringEmpty(startTime)) {
                        String endTime = historySport.getDateString().split(" ")[1];

                        SleepData.TimeLogBean.LogsBean logsBean = new SleepData.TimeLogBean.LogsBean();
                        logsBean.setStartTime(startTime + ":00");
                        logsBean.setEndTime(endTime + ":00");
                        // Each sample counts as 5 in every total. Example: deep 1, light 2, awake
                        // 0 give an interval value of 15, with deep 5, light 10 and awake 0.
                        logsBean.setIntervalValue(String.valueOf((deepSleep + lightSleep + awakeTime) * 5));
                        SleepData.TimeLogBean.LogsBean.OtherData dataItems = new SleepData.TimeLogBean.LogsBean.OtherData();
                        dataItems.setAwakeTime(awakeTime * 5);
                        dataItems.setDeepSleepTime(deepSleep * 5);
                        dataItems.setLightSleepTime(lightSleep * 5);
                        logsBean.setOtherData(dataItems);

                        dataFOrDayList.add(logsBean);

                        // The closing boundary's own sample starts the next interval, so exactly
                        // one counter becomes 1 for a known state and all become 0 otherwise.
                        if (sleepType == 128) {
                            deepSleep = 1;
                        } else {
                            deepSleep = 0;
                        }

                        if (sleepType == 129) {
                            lightSleep = 1;
                        } else if (sleepType == 130) {
                            lightSleep = 1;
                        } else {
                            lightSleep = 0;
                        }

                        if (sleepType == 131) {
                            awakeTime = 1;
                        } else {
                            awakeTime = 0;
                        }


                        startTime = endTime;   // this will be start time.
                    }
                } else {
                    if (sleepType == 128) {
                        deepSleep = deepSleep + 1;
                    } else if (sleepType == 129) {
                        lightSleep = lightSleep + 1;
                    } else if (sleepType == 130) {
                        lightSleep = lightSleep + 1;
                    } else if (sleepType == 131) {
                        awakeTime = awakeTime + 1;
                    }
                }

            }

            // The final day is appended with whatever closed intervals it has; samples after its
            // last boundary are dropped.
            SleepData fitnessData = new SleepData();
            fitnessData.setDate(prevDate);
            fitnessData.setActivityType("SLEEP");


            SleepData.TimeLogBean timeLogBean = new SleepData.TimeLogBean();
            timeLogBean.setLogs((List<SleepData.TimeLogBean.LogsBean>) dataFOrDayList.clone());
            fitnessData.setTimeLog(timeLogBean);
            fitnessDataList.add(fitnessData);
            Calendar.getInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fitnessDataList;
    }


    /**
     * The filter string is passed as the second findAll argument; a null result becomes an empty
     * list, so the caller never gets null.
     */
    private List<SportDayData> getSportDayData(Context context, String where) {
        sportDayDataList = DbSprotDayData.getInstance(context).findAll(null, where, null, null);
        if (sportDayDataList == null)
            sportDayDataList = new ArrayList<>();
        return sportDayDataList;
    }


    /**
     * Turns the history rows into sleep days, fills each day's sleep time from the summary with
     * the same date, and writes only those matched days.
     */
    private void dbOperationOnSleepInBackground() {
        ArrayList<SleepData> fitnessDataList = getSleepHourlyData(list);
        boolean dbResponse;
        ArrayList<SleepData> dbResponseData;
        dbResponseData = (ArrayList<SleepData>) FitnessDbHelper.getInstance().getAllSleepDataList();
        Calendar calendar = Calendar.getInstance();


        if (sportDayDataList == null) {
            sportDayDataList = new ArrayList<>();
        }

        Date dateFromLastSleep = null;
        // Only the first stored sleep row's date, in the order getAllSleepDataList returns them,
        // is used as the reference for inserting or updating.
        dbResponse = (dbResponseData != null && !dbResponseData.isEmpty());

        if (dbResponse) {
            String sleepDBDate = dbResponseData.get(0).getDate();

            try {
                dateFromLastSleep = sdf.parse(sleepDBDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // With no stored sleep rows every matched day is inserted without any date check.
        if (!dbResponse) {
            for (SportDayData sportDayData : sportDayDataList) {
                for (int i = 0; i < fitnessDataList.size(); i++) {
                    // Matching is by equal date strings, ignoring case, so a summary without a
                    // grouped sleep day of the same date writes nothing.
                    if (fitnessDataList.get(i).getDate().equalsIgnoreCase(sportDayData.getDateString())) {
                        fitnessDataList.get(i).setSleepTime(sportDayData.getSleepTime() + "");
                        fitnessDataList.get(i).setActivityType("SLEEP");
                        FitnessDbHelper.getInstance().insertSleepData(fitnessDataList.get(i), false);
                    }

                }
            }

        } else {

            for (SportDayData sportDayData : sportDayDataList) {
                for (int i = 0; i < fitnessDataList.size(); i++) {

                    if (fitnessDataList.get(i).getDate().equalsIgnoreCase(sportDayData.getDateString())) {
                        fitnessDataList.get(i).setActivityType("SLEEP");
                        fitnessDataList.get(i).setSleepTime(sportDayData.getSleepTime() + "");



                        try {
                            if (dbResponseData == null || dbResponseData.isEmpty()) {
                                fitnessDB.insertSleepData(fitnessDataList.get(i), false);

                            } else {
                                // The comparison uses the date of the day being written. So a day
                                // is inserted if it is after the stored date, updated if it is the
                                // same day, and skipped otherwise.
                                String c = fitnessDataList.get(i).getDate();

                                // Parses the grouped day's date with the same format as the stored
                                // date, so both are compared as whole days.
                                Date cDate = sdf.parse(c);
                                if (cDate.after(dateFromLastSleep)) {   // curr date greater than prev date from db.
                                    Log.d(TAG, "Insert");
                                    fitnessDB.insertSleepData(fitnessDataList.get(i), false);

                                } else if (cDate.equals(dateFromLastSleep)) {
                                    Log.d(TAG, "Update");
                                    fitnessDB.updateSleepData(fitnessDataList.get(i), false);
                                } else {
                                    Log.d("data", "old date");

                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }
    }


}
