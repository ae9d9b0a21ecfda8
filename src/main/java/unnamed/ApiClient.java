package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import lanvivel.commons.model.server.ServerApiParams;
import lanvivel.commons.model.server.UserDataModel;

/**
 * The app backend: builds its URLs from the backend_base_url setting and queues Volley requests
 * on one queue. The signed-in user's id and session go with each request that asks for
 * getHeaders(); resetInstance() makes the next getInstance() read them again (after sign-up or a
 * session refresh).
 */
public class ApiClient {

    /** 10 s, no retry. Shared by many requests, so it keeps no per-request state (see FixedTimeout). */
    public static final RetryPolicy shortRetryPolicy = new FixedTimeout(10000);
    /** 30 s, no retry: multipart uploads that must not be sent twice. */
    public static final RetryPolicy DEFAULT_RETRY_POLICY = new FixedTimeout(30000);

    /**
     * A policy that one field hands to every request: a DefaultRetryPolicy there would add each
     * failure's backoff (a 401 counts) to the one timeout that all of them use, until it overflows
     * and no request can be sent.
     */
    private static final class FixedTimeout implements RetryPolicy {
        private final int timeoutMs;

        FixedTimeout(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        @Override
        public int getCurrentTimeout() {
            return timeoutMs;
        }

        @Override
        public int getCurrentRetryCount() {
            return 0;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            throw error;
        }
    }

    private static ApiClient instance;
    private static RequestQueue requestQueue;

    private final String baseUrl;
    private final HashMap<String, String> headers = new HashMap<>();

    private ApiClient(Context context) {
        baseUrl = context.getString(R.string.backend_base_url);
        UserDataModel user = AppPreferenceHelper.getUserDataModel(context);
        String userId = AppPreferenceHelper.getUserId(context);
        if (AppUtils.isStringEmpty(userId) && user != null) {
            userId = user.getId();
        }
        if (!AppUtils.isStringEmpty(userId)) {
            headers.put(ServerApiParams.X_CLOVE_USER_ID, userId);
        }
        String session = AppPreferenceHelper.getUserCode(context);
        if (!AppUtils.isStringEmpty(session)) {
            headers.put(ServerApiParams.CLOVE_SESSION_ID, session);
        }
        String authToken = AppPreferenceHelper.getAuthToken(context);
        if (!AppUtils.isStringEmpty(authToken)) {
            headers.put("x-clove-auth-token", authToken);
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(AppContext.getInstance().getContext());
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public String buildApiUrl(String path) {
        return baseUrl + path;
    }

    public String buildSecureUrl(String path) {
        return baseUrl + path;
    }

    public String getUrl(String path) {
        return buildSecureUrl(path);
    }

    /** The session headers; a new map each call, so callers may add their own. */
    public HashMap<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    public HashMap<String, String> getAuthToken() {
        return getHeaders();
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }

    public void addToRequestQueue(Request<?> request) {
        addRequest(request);
    }

    public void addRetryRequest(Request<?> request) {
        // 20 s, up to 3 retries with the timeout growing by half each time; its own, as it counts them.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 3, 1.5f));
        addRequest(request);
    }

    public void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public void cancelPendingRequests(Object tag) {
        cancelRequests(tag);
    }
}
