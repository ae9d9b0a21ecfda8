/*
 * Fetches the user's band settings from the app/user/setting endpoint and, on success, unpacks the
 * JSON reply into local storage before telling the caller. getBandSettingsAPI sends request id 2
 * with no body, and AsyncInteractor then calls onApiSuccess or onApiError with that id.
 * onApiSuccess parses the reply with Gson and writes four groups in turn: the sedentary reminder,
 * the alarm list, the watch display and wrist choice, and the sleep targets, each only when its
 * section is present. The callback must be a HomeActivity, which also serves as the Context for
 * every preference write.
 */
package com.minozo.fastrack.allinterfaces.fetchappsettings;

import android.util.Log;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.models.ReflexAutoSleep;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.views.acitvities.HomeActivity;
import com.minozo.fastrack.views.async.AsyncInteractor;
import com.minozo.fastrack.views.async.OnRequestListener;
import com.minozo.isportlibrary.entry.AlarmEntry;
import com.minozo.isportlibrary.entry.DisplaySet;
import com.minozo.isportlibrary.entry.SedentaryRemind;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

public class GetBandSettingsPresenterImpl implements GetBandSettingsPresenter, OnRequestListener {

    GetBandSettings getBandSettings;
    AsyncInteractor asyncInteractor;
    HomeActivity homeActivity;

    public GetBandSettingsPresenterImpl(GetBandSettings getBandSettings) {
        this.getBandSettings = getBandSettings;
        this.homeActivity = (HomeActivity) getBandSettings;
        asyncInteractor = new AsyncInteractor();
    }

    @Override
    public void onApiSuccess(int requestId, String response) {
        Gson gson = new Gson();
        // Collects one AlarmEntry per server alarm, in server order, so the whole list is saved in
        // a single saveAlarmList call.
        ArrayList<AlarmEntry> values = new ArrayList<AlarmEntry>();

        // Gson maps the reply onto BandSettingsModel. A null result, for example from an empty
        // response string, skips all storing, but the success callback at the end still runs.
        BandSettingsModel bandSettingsModel = gson.fromJson(response, BandSettingsModel.class);
        /**
         * Storing data into sharedPreference
         */
        if (bandSettingsModel != null) {
            /**
             * Reminder start
             */
            BandSettingsModel.DataBean.SedentaryAlertBean sedentaryAlertBean = bandSettingsModel.getData().getSedentaryAlert();
            int sedStartTimeHour = 0;
            int sedEndTimeHour = 0;
            int sedStartTimeMinute = 0;
            int sedEndTimeMinute = 0;
            // Passed to storeSedentrySettings as 0; nothing in this method changes it.
            int timebetweenRem = 0;
            if (sedentaryAlertBean != null) {
                // The hour and minute are split out of the start and end time strings by
                // ReflexUtils and become the on/off window of the SedentaryRemind.
                sedStartTimeHour = ReflexUtils.getHourFromTime(sedentaryAlertBean.getStartTime());
                sedStartTimeMinute = ReflexUtils.getMinuteFromTime(sedentaryAlertBean.getStartTime());
                sedEndTimeHour = ReflexUtils.getHourFromTime(sedentaryAlertBean.getEndTime());
                sedEndTimeMinute = ReflexUtils.getMinuteFromTime(sedentaryAlertBean.getEndTime());

                SedentaryRemind sedentaryRemind = new SedentaryRemind(sedentaryAlertBean.isActive(), sedStartTimeHour, sedStartTimeMinute, sedEndTimeHour, sedEndTimeMinute);

                // Stores the interval and the reminder object; see storeSedentrySettings.
                storeSedentrySettings(sedentaryAlertBean, sedentaryRemind, sedStartTimeHour, sedStartTimeMinute, sedEndTimeHour, sedEndTimeMinute, timebetweenRem);


            }

            /**
             * Alarm starts
             */

            BandSettingsModel.DataBean.AlarmBean alarmBean = bandSettingsModel.getData().getAlarm();
            // Declared outside the alarm block because it is set by an ALARM entry in the
            // active-display list further down, not by the alarm section itself. It stays false
            // when no device section arrives.
            boolean activeMode = false;
            if (alarmBean != null) {

                // A missing list leaves the saved alarms untouched, while an empty list saves an
                // empty list.
                if (alarmBean.getList() != null) {

                    for (int x = 0; x < alarmBean.getList().size(); x++) {

                        // Each entry takes its label, the hour and minute from the alarm's time
                        // string, a fixed byte 0, and the active flag.
                        AlarmEntry alarmEntry = new AlarmEntry(alarmBean.getList().get(x).getLabel(), ReflexUtils.getHourFromTime(alarmBean.getList().get(x).getTime()), ReflexUtils.getMinuteFromTime(alarmBean.getList().get(x).getTime()), (byte) 0, alarmBean.getList().get(x).isActive());

                        values.add(alarmEntry);


                    }


                    AppPreferenceHelper.saveAlarmList(homeActivity, values);

                }

            }
            /**
             * Device settings
             */
            BandSettingsModel.DataBean.DeviceSpecificParamsBean deviceSpecificParamsBean = bandSettingsModel.getData().getDeviceSpecificParams();
            String wristBandsetting = "";

            if (deviceSpecificParamsBean != null) {

                boolean calorie = false;
                boolean distance = false;
                boolean sportTime = false;
                boolean progress = false;
                boolean emotion = false;
                boolean smsMissedCall = false;

                // Each recognised display name, matched case-insensitively, turns on its flag.
                // Unknown names are ignored, and a name listed twice has the same effect as once.
                // For example, ["distance", "ALARM"] sets only distance and activeMode.
                for (String s6 : deviceSpecificParamsBean.getActiveDisplays()) {

                    if (s6.equalsIgnoreCase("ALARM")) {
                        activeMode = true;
                    } else if (s6.equalsIgnoreCase("DISTANCE")) {
                        distance = true;
                    } else if (s6.equalsIgnoreCase("CALORIE")) {
                        calorie = true;
                    } else if (s6.equalsIgnoreCase("EMOTION")) {
                        emotion = true;
                    } else if (s6.equalsIgnoreCase("PROGRESS")) {
                        progress = true;
                    } else if (s6.equalsIgnoreCase("SMS_MISSED_CALL")) {
                        smsMissedCall = true;
                    } else if (s6.equalsIgnoreCase("SPORT_TIME")) {
                        sportTime = true;
                    }
                }


                // The first and last two DisplaySet arguments are fixed to true; the rest follow
                // the flags set above.
                DisplaySet displaySet = new DisplaySet(true, calorie, distance, sportTime, progress, emotion, activeMode, smsMissedCall, true, true);
                AppPreferenceHelper.saveWatchDisplaySet(homeActivity, displaySet);


                // A null or empty wearingOn leaves the stored hand untouched. "LEFT_HAND_WRIST" in
                // any letter case selects the left-hand string, and every other value selects the
                // right-hand string.
                if (deviceSpecificParamsBean != null && deviceSpecificParamsBean.getWearingOn() != null && !deviceSpecificParamsBean.getWearingOn().isEmpty()) {
                    wristBandsetting = deviceSpecificParamsBean.getWearingOn();
                    if (wristBandsetting.equalsIgnoreCase("LEFT_HAND_WRIST")) {
                        PreferenceUtils.saveValue(homeActivity, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, homeActivity.getString(R.string.left_hand));

                    } else {
                        PreferenceUtils.saveValue(homeActivity, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE, homeActivity.getString(R.string.right_hand));
                    }

                }
            }


            /**
             * Storing sleep settings
             */

            BandSettingsModel.DataBean.SleepBean sleepBean = bandSettingsModel.getData().getSleep();
            ReflexAutoSleep reflexAutoSleep = new ReflexAutoSleep();

            if (sleepBean != null) {

                // Server sleep values are copied only when no sleep settings are stored yet, so
                // settings already saved on the device are never overwritten by this fetch.
                if (ReflexUtils.getSleepSettings(homeActivity) == null) {
                    reflexAutoSleep.setAutoSleep(sleepBean.isActive());
                    reflexAutoSleep.setSleep(sleepBean.getSleepTime().isActive());
                    reflexAutoSleep.setSleepStartHour(ReflexUtils.getHourFromTime(sleepBean.getSleepTime().getStartTime()));
                    reflexAutoSleep.setSleepStartMin(ReflexUtils.getMinuteFromTime(sleepBean.getSleepTime().getStartTime()));
                    reflexAutoSleep.setSleepEndHour(ReflexUtils.getHourFromTime(sleepBean.getSleepTime().getEndTime()));
                    reflexAutoSleep.setSleepEndMin(ReflexUtils.getMinuteFromTime(sleepBean.getSleepTime().getEndTime()));
                    reflexAutoSleep.setSleepRemind(sleepBean.getSleepTime().isNotifyActive());
                    // Only the minute part of the notify time is kept as the remind time; the same
                    // applies to the nap remind time below.
                    reflexAutoSleep.setSleepRemindTime(ReflexUtils.getMinuteFromTime(sleepBean.getSleepTime().getNotifyTime()));


                    reflexAutoSleep.setNap(sleepBean.getNapTime().isActive());
                    //nap time
                    reflexAutoSleep.setNapStartHour(ReflexUtils.getHourFromTime(sleepBean.getNapTime().getStartTime()));
                    reflexAutoSleep.setNapStartMin(ReflexUtils.getMinuteFromTime(sleepBean.getNapTime().getStartTime()));
                    reflexAutoSleep.setNapEndHour(ReflexUtils.getHourFromTime(sleepBean.getNapTime().getEndTime()));
                    reflexAutoSleep.setNapEndMin(ReflexUtils.getMinuteFromTime(sleepBean.getNapTime().getEndTime()));
                    reflexAutoSleep.setNapRemind(sleepBean.getNapTime().isNotifyActive());
                    reflexAutoSleep.setNapRemindTime(ReflexUtils.getMinuteFromTime(sleepBean.getNapTime().getNotifyTime()));
                    // Duration from start to end, wrapping past midnight; 23:30 to 07:00 gives 7
                    // hours and 30 minutes, while 22:00 to 06:15 gives 8 hours and 15 minutes.
                    int sleepMinAdjuster = (reflexAutoSleep.getSleepEndHour() * 60 + reflexAutoSleep.getSleepEndMin()) - (reflexAutoSleep.getSleepStartHour() * 60 + reflexAutoSleep.getSleepStartMin());
                    // Equal start and end give a target of 0 hours 0 minutes, not 24 hours,
                    // because only a negative difference gets a day added.
                    if (sleepMinAdjuster < 0) {
                        sleepMinAdjuster += 24 * 60;
                    }
                    // Splits the total minutes into whole hours and leftover minutes; for example,
                    // 450 becomes 7 and 30.
                    int sleepHrAdjuster = sleepMinAdjuster / 60;
                    sleepMinAdjuster = sleepMinAdjuster % 60;

                    reflexAutoSleep.setSleepTargetHour(sleepHrAdjuster);
                    reflexAutoSleep.setSleepTargetMin(sleepMinAdjuster);

                    ReflexUtils.saveSleepSettings(homeActivity, reflexAutoSleep);


                }
            }

        }
        // Runs for every successful reply, whether or not anything was stored, and passes on the
        // raw response string.
        getBandSettings.getBandSettingsSuccess(requestId, response);
    }

    /**
     * Writes the sedentary interval and the reminder to preferences. Of its parameters, only the
     * bean and the reminder are read.
     */
    private void storeSedentrySettings(BandSettingsModel.DataBean.SedentaryAlertBean sedentaryAlertBean, SedentaryRemind sedentaryRemind, int sedStartTimeHour, int sedStartTimeMinute, int sedEndTimeHour, int sedEndTimeMinute, int timebetweenRem) {

        // Logs the parsed minute value next to the raw interval string from the server.
        Log.i("SAVE_PREF_REM", ReflexUtils.getMinuteFromTime(sedentaryAlertBean.getInterval()) + ", time from server" + sedentaryAlertBean.getInterval());

        // noExerceseTime is static, so this value is seen through every SedentaryRemind. It is
        // then copied onto this instance before the instance is saved.
        SedentaryRemind.noExerceseTime = ReflexUtils.getMinuteFromTime(sedentaryAlertBean.getInterval());
        sedentaryRemind.setNoExerceseTime(SedentaryRemind.noExerceseTime);

        // The same minute value is also stored on its own as the reminder interval.
        AppPreferenceHelper.saveReminderInterval(homeActivity, ReflexUtils.getMinuteFromTime(sedentaryAlertBean.getInterval()));

        AppPreferenceHelper.saveSedentaryRemind(homeActivity, sedentaryRemind);
    }

    @Override
    public void onApiError(int requestId, String error) {
        // Errors pass straight to the callback; nothing stored earlier is changed or cleared.
        getBandSettings.getBandSettingsError(requestId, error);
    }


    @Override
    public void getBandSettingsAPI() {

        String url = ApiClient.getInstance().buildApiUrl("app/user/setting");
        // Uses request id 2 with a null body, and onApiSuccess and onApiError receive this id
        // back.
        asyncInteractor.RequestApi(this, 2, url, null);

    }
}
