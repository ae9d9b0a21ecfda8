package com.minozo.fastrack.allinterfaces.iotdevice;

import android.content.Context;

import com.minozo.fastrack.views.async.AsyncInteractor;
import com.minozo.fastrack.views.async.OnRequestListener;

import org.json.JSONObject;

import unnamed.ApiClient;

/**
 * POST iot/user/device: registers the paired band with the server.
 */
public class IOTDevicePresenterImpl implements IOTPresenter, OnRequestListener {

    IOTDeviceView iotDeviceView;
    AsyncInteractor asyncInteractor;
    Context context;

    public IOTDevicePresenterImpl(Context context, IOTDeviceView iotDeviceView) {
        this.context = context;
        this.iotDeviceView = iotDeviceView;
        asyncInteractor = new AsyncInteractor();
    }

    @Override
    public void iotDeviceAPI(JSONObject device) {
        asyncInteractor.RequestApi(this, 1, ApiClient.getInstance().buildApiUrl("iot/user/device"), device);
    }

    @Override
    public void onApiSuccess(int requestId, String response) {
        iotDeviceView.iotDeviceSuccess(requestId, response);
    }

    @Override
    public void onApiError(int requestId, String error) {
        iotDeviceView.iotDeviceError(requestId, error);
    }
}
