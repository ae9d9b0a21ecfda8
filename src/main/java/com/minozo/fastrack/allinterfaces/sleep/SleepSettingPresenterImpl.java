package com.minozo.fastrack.allinterfaces.sleep;

import android.content.Context;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.views.async.AsyncInteractor;
import com.minozo.fastrack.views.async.OnRequestListener;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.PreferenceUtils;

/**
 * Sends the sleep settings to app/user/setting. The JSON is kept in SLEEP_APP_SETTING before the
 * request, so a save that does not reach the server is posted again when the screen reopens.
 */
public class SleepSettingPresenterImpl implements SleepSettingPresenter, OnRequestListener {

    SaveSleepSetting saveSleepSetting;
    AsyncInteractor asyncInteractor;
    Context context;

    public SleepSettingPresenterImpl(SaveSleepSetting saveSleepSetting) {
        this.saveSleepSetting = saveSleepSetting;
        // The view is the settings activity, used as the preference context.
        this.context = (Context) saveSleepSetting;
        asyncInteractor = new AsyncInteractor();
    }

    @Override
    public void saveSleepSettingAPI(JSONObject jsonObject) {
        String url = ApiClient.getInstance().buildApiUrl("app/user/setting");
        PreferenceUtils.saveValue(context, CloveCommonPreference.SLEEP_APP_SETTING, jsonObject.toString());
        asyncInteractor.RequestApi(this, 1, url, jsonObject);
    }

    @Override
    public void onApiSuccess(int requestId, String response) {
        saveSleepSetting.saveSleepSettingSuccess(requestId, response);
    }

    @Override
    public void onApiError(int requestId, String error) {
        saveSleepSetting.saveSleepSettingError(requestId, error);
    }
}
