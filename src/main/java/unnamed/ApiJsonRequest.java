/*
 * Wraps a Volley JSON request so that one response passes through two steps that share the
 * sessionId field. parseNetworkResponse, which Volley runs off the main thread, reads the session
 * header. deliverResponse runs later on the main thread and reports that id to the listener before
 * handing on the parsed JSON. A failed response has its body logged and passed to TxnFormatter
 * before Volley builds the usual error. Only the SessionListener constructor sets a listener, and
 * it chains to the first constructor, so such a request sends no custom headers beyond Volley's
 * own.
 */
package unnamed;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request that logs its URL and body and merges Volley's headers into custom headers. A
 * SessionListener, when given, hears the session id that the server returns in its
 * x-clove-session-id response header.
 */
public class ApiJsonRequest extends JsonObjectRequest {


    private final String tag = ApiJsonRequest.class.getSimpleName();
    String url;

    /**
     * Starts empty; the second constructor replaces it with the caller's map, and getHeaders then
     * writes into that map.
     */
    private Map<String, String> customHeaders = new HashMap<String, String>();

    private SessionListener sessionListener;
    private String sessionId;

    public interface SessionListener {
        void onSessionRefreshed(String sessionId);
    }

    public ApiJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        Log.d(tag, "Url : " + url + " data : " + jsonRequest);
        this.url = url;
    }

    public ApiJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> customHeaders) {
        super(method, url, jsonRequest, listener, errorListener);
        Log.d(tag, "Url : " + url + " data : " + jsonRequest);
        this.url = url;
        this.customHeaders = customHeaders;
    }


    public ApiJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, SessionListener sessionListener) {
        this(method, url, jsonRequest, listener, errorListener);
        this.sessionListener = sessionListener;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        if (response.headers != null) {
            // A missing header leaves sessionId null, and deliverResponse then skips the listener.
            sessionId = response.headers.get("x-clove-session-id");
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (sessionListener != null && sessionId != null && sessionId.length() > 0) {
            sessionListener.onSessionRefreshed(sessionId);
        }
        super.deliverResponse(response);
    }

    @Override
    public VolleyError  parseNetworkError(VolleyError volleyError) {

        // Any exception raised while reading or handling the body is printed and swallowed, so
        // super.parseNetworkError still runs and the error reaches the error listener.
        try {
            String responseBody = new String(volleyError.networkResponse.data );
            Log.e("Error Reason: ", responseBody);

            if (volleyError.networkResponse != null)
                TxnFormatter.handleErrorResponse(responseBody);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.parseNetworkError(volleyError);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = super.getHeaders();
        // Volley's entries overwrite custom ones with the same key, and the returned map is the
        // customHeaders object itself, not a copy.
        customHeaders.putAll(headers);

        return customHeaders;
    }
}
