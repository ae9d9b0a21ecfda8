/*
 * Requests a new refresh token from the server each time the service is started, with the work
 * done on the IntentService worker thread. It builds a POST body that carries the stored refresh
 * token, or the stored user code when no non-empty refresh token is saved, and queues it through
 * the shared ApiClient with addRetryRequest. A successful response stores the returned refresh
 * token and clears the session-expired flag. When the request reports a new session id, that id
 * replaces the code in the saved user data and ApiClient.resetInstance is called.
 */
package com.minozo.fastrack.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import lanvivel.commons.model.server.UserDataModel;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.AppUtils;

public class SessionRefreshService extends IntentService {

    private static final String TAG = "SessionRefreshService";

    /**
     * IntentService needs a no-argument constructor, and the tag passed up names its worker
     * thread.
     */
    public SessionRefreshService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        getRefreshedSessionId();
    }

    private void getRefreshedSessionId() {
        final String getSessionIdUrl = ApiClient.getInstance().buildSecureUrl("user/session/refresh");
        final JSONObject jsonObject = new JSONObject();
        try {
            // The user code is sent in place of the token when the stored token is null and also
            // when it is an empty string.
            if (AppPreferenceHelper.getRefreshToken(this) != null && !AppUtils.isStringEmpty(AppPreferenceHelper.getRefreshToken(this))) {
                jsonObject.put("refreshToken", AppPreferenceHelper.getRefreshToken(this));
            } else {
                jsonObject.put("refreshToken", AppPreferenceHelper.getUserCode(this));
            }
        } catch (JSONException e) {
            // If building the body fails, the request is still queued with whatever fields were
            // already put.
            e.printStackTrace();
        }

        final ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, getSessionIdUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "session refresh response received");
                if (response != null) {
                    try {
                        // The response must look like {"data":{"refreshToken":"..."}}; if either
                        // key is missing, getJSONObject or getString throws and neither the token
                        // nor the expired flag is updated.
                        JSONObject jsonObject1 = response.getJSONObject("data");
                        String string = jsonObject1.getString("refreshToken");
                        AppPreferenceHelper.saveRefreshToken(SessionRefreshService.this, string);
                        AppPreferenceHelper.setSessionExpired(SessionRefreshService.this, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, new ApiJsonRequest.SessionListener() {
            @Override
            public void onSessionRefreshed(String sessionId) {
                // The received session id becomes the code on the stored user model, which is then
                // saved back before the client singleton is reset.
                Log.d("sam", "sessionId refreshed");
                UserDataModel userDataModel = AppPreferenceHelper.getUserDataModel(SessionRefreshService.this);
                userDataModel.setCode(sessionId);
                AppPreferenceHelper.getUserCode(SessionRefreshService.this);
                AppPreferenceHelper.saveUserData(SessionRefreshService.this, userDataModel);
                ApiClient.resetInstance();
            }
        });

        ApiClient.getInstance().addRetryRequest(request);

    }
}
