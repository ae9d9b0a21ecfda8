/*
 * Saves band settings. bandSettingPresenter stores the JSON under the ALARM_APP_SETTING
 * preference, the same key SaveAlarmPresenterImpl uses, then posts it to app/user/setting as
 * request 1. AsyncInteractor's result is passed on to the BandSetting callback.
 */
package com.minozo.fastrack.allinterfaces.bandsetting;

import android.content.Context;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.views.async.AsyncInteractor;
import com.minozo.fastrack.views.async.OnRequestListener;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.PreferenceUtils;

public class BandSettingPresenterImpl implements BandSettingPresenter, OnRequestListener {

    BandSetting bandSetting;
    AsyncInteractor asyncInteractor;
    Context context;

    /**
     * The Context is passed in separately rather than cast from the callback, so the callback can
     * be any BandSetting.
     */
    public BandSettingPresenterImpl(BandSetting bandSetting, Context context) {
        this.bandSetting = bandSetting;
        asyncInteractor = new AsyncInteractor();
        this.context = context;
    }

    @Override
    public void onApiSuccess(int requestId, String result) {

        bandSetting.bandSettingSuccess(requestId, result);
    }

    @Override
    public void onApiError(int requestId, String error) {
        bandSetting.bandSettingError(requestId, error);
    }

    @Override
    public void bandSettingPresenter(JSONObject jsonObject) {
        String url = ApiClient.getInstance().buildApiUrl("app/user/setting");
        // The JSON is stored before the request is sent, so it stays even if the call fails.
        PreferenceUtils.saveValue(context, CloveCommonPreference.ALARM_APP_SETTING, jsonObject.toString());
        asyncInteractor.RequestApi(this, 1, url, jsonObject);
    }
}
