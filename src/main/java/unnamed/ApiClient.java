package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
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

    /** 10 s, one retry. */
    public static final RetryPolicy shortRetryPolicy = new DefaultRetryPolicy(10000, 1, 1f);
    /** 30 s, no retry: multipart uploads that must not be sent twice. */
    public static final RetryPolicy DEFAULT_RETRY_POLICY = new DefaultRetryPolicy(30000, 0, 1f);
    /** 20 s, up to 3 retries with the timeout growing by half each time. */
    private static final RetryPolicy RETRY_POLICY = new DefaultRetryPolicy(20000, 3, 1.5f);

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
        request.setRetryPolicy(RETRY_POLICY);
        addRequest(request);
    }

    public void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

    public void cancelPendingRequests(Object tag) {
        cancelRequests(tag);
    }
}
