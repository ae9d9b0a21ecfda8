package com.minozo.fastrack.views.async;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import unnamed.ApiClient;

/**
 * Runs one backend request for a presenter: a GET when there is no body, else a POST (or the
 * given method) of the JSON body. The reply body, or the error text, goes to the listener with
 * the caller's id.
 */
public class AsyncInteractor {

    public void RequestApi(final OnRequestListener listener, final int requestId, String url, final JSONObject body) {
        RequestApi(listener, requestId, url, body, body == null ? Request.Method.GET : Request.Method.POST);
    }

    public void RequestApi(final OnRequestListener listener, final int requestId, String url, final JSONObject body, int method) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onApiSuccess(requestId, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String text = error.networkResponse != null && error.networkResponse.data != null
                        ? new String(error.networkResponse.data, StandardCharsets.UTF_8)
                        : String.valueOf(error);
                listener.onApiError(requestId, text);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return ApiClient.getInstance().getHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        ApiClient.getInstance().addRequest(request);
    }
}
