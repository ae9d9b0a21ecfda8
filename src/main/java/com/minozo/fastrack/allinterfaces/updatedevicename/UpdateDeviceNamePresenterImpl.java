package com.minozo.fastrack.allinterfaces.updatedevicename;

import android.content.Context;

import com.minozo.fastrack.views.async.AsyncInteractor;
import com.minozo.fastrack.views.async.OnRequestListener;

import org.json.JSONObject;

import unnamed.ApiClient;

/**
 * PUT iot/user/device/{userDeviceId}: updates the registered band's name and details.
 */
public class UpdateDeviceNamePresenterImpl implements UpdateDeviceNamePresenter, OnRequestListener {

    UpdateDeviceNameView updateDeviceNameView;
    AsyncInteractor asyncInteractor;
    Context context;

    public UpdateDeviceNamePresenterImpl(Context context, UpdateDeviceNameView updateDeviceNameView) {
        this.context = context;
        this.updateDeviceNameView = updateDeviceNameView;
        asyncInteractor = new AsyncInteractor();
    }

    @Override
    public void updateDeviceName(String userDeviceId, JSONObject device) {
        String url = ApiClient.getInstance().buildApiUrl("iot/user/device/" + userDeviceId);
        asyncInteractor.RequestApi(this, 1, url, device, com.android.volley.Request.Method.PUT);
    }

    @Override
    public void onApiSuccess(int requestId, String response) {
        updateDeviceNameView.updateDeviceNameSuccess(requestId, response);
    }

    @Override
    public void onApiError(int requestId, String error) {
        updateDeviceNameView.updateDeviceNameError(requestId, error);
    }
}
