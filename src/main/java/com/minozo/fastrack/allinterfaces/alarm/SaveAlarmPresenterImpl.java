/*
 * Saves alarm settings in two steps. The JSON is first written to the ALARM_APP_SETTING
 * preference, then sent to the app/user/setting endpoint as request 1. The outcome is passed on to
 * the SaveAlarm callback.
 */
package com.minozo.fastrack.allinterfaces.alarm;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.views.acitvities.AlarmActivity;
import com.minozo.fastrack.views.async.AsyncInteractor;
import com.minozo.fastrack.views.async.OnRequestListener;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.PreferenceUtils;

public class SaveAlarmPresenterImpl implements SaveAlarmPresenter, OnRequestListener {

    SaveAlarm saveAlarm;
    AsyncInteractor asyncInteractor;
    AlarmActivity alarmActivity;

    public SaveAlarmPresenterImpl(SaveAlarm saveAlarm) {
        this.saveAlarm = saveAlarm;
        // The callback must be an AlarmActivity, because it supplies the Context for the
        // preference write; any other type throws ClassCastException here.
        this.alarmActivity = (AlarmActivity) saveAlarm;
        asyncInteractor = new AsyncInteractor();
    }

    @Override
    public void saveAlarmAPI(JSONObject json) {
        String url = ApiClient.getInstance().buildApiUrl("app/user/setting");
        // The JSON is written before the request goes out, so the local copy is kept even when the
        // call fails.
        PreferenceUtils.saveValue(alarmActivity, CloveCommonPreference.ALARM_APP_SETTING, json.toString());
        asyncInteractor.RequestApi(this, 1, url, json);
    }

    @Override
    public void onApiSuccess(int requestId, String response) {
        saveAlarm.saveAlarmSuccess(requestId, response);
    }

    @Override
    public void onApiError(int requestId, String error) {
        saveAlarm.saveAlarmError(requestId, error);
    }
}
