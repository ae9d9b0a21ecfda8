package com.minozo.fastrack.allinterfaces.getlistofdevices;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.minozo.fastrack.views.async.AsyncInteractor;
import com.minozo.fastrack.views.async.OnRequestListener;

import unnamed.ApiClient;

/**
 * GET iot/user/device for the user's registered devices of a kind; the view gets the first one
 * whose name starts with the prefix, or null when the server has none.
 */
public class GetListOfDevicesPresenterImpl implements GetListOfDevicesPresenter, OnRequestListener {

    GetListOfDevicesView getListOfDevicesView;
    AsyncInteractor asyncInteractor;
    Context context;

    public GetListOfDevicesPresenterImpl(Context context, GetListOfDevicesView getListOfDevicesView) {
        this.context = context;
        this.getListOfDevicesView = getListOfDevicesView;
        asyncInteractor = new AsyncInteractor();
    }

    @Override
    public void getListOfDevicesApi(String deviceType, String namePrefix) {
        String url = Uri.parse(ApiClient.getInstance().buildApiUrl("iot/user/device")).buildUpon()
                .appendQueryParameter("deviceType", deviceType)
                .appendQueryParameter("namePrefix", namePrefix).build().toString();
        asyncInteractor.RequestApi(this, 1, url, null);
    }

    @Override
    public void onApiSuccess(int requestId, String response) {
        DeviceModel deviceModel;
        try {
            deviceModel = new Gson().fromJson(response, DeviceModel.class);
        } catch (RuntimeException e) {
            getListOfDevicesView.getListOfDevicesError(requestId, response);
            return;
        }
        if (deviceModel == null || deviceModel.getStatus() == null || !deviceModel.getStatus().contains("OK")) {
            getListOfDevicesView.getListOfDevicesError(requestId, response);
        } else if (deviceModel.getData() == null || deviceModel.getData().isEmpty()) {
            getListOfDevicesView.getListOfDevicesSuccess(requestId, null);
        } else {
            getListOfDevicesView.getListOfDevicesSuccess(requestId, deviceModel.getData().get(0));
        }
    }

    @Override
    public void onApiError(int requestId, String error) {
        getListOfDevicesView.getListOfDevicesError(requestId, error);
    }
}
