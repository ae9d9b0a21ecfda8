/*
 * Plays the same role as ApiJsonRequest for plain-text responses: it logs each request's URL and
 * method, hands a failed response's body to TxnFormatter before Volley builds the error, and sends
 * custom headers merged with Volley's. It has no session handling, and parseNetworkResponse only
 * delegates.
 */
package unnamed;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiStringRequest extends StringRequest {


    private final String tag = ApiStringRequest.class.getSimpleName();
    private String url;
    private Map<String, String> customHeaders = new HashMap<String, String>();

    public ApiStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        Log.d(tag, "Url : " + url + " method : " + method);
        this.url = url;
    }

    public ApiStringRequest(int httpMethod, String url, HashMap<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(httpMethod, url, listener, errorListener);
        Log.d(tag, "Url : " + url + " method : " + httpMethod);
        this.url = url;
        // The caller's map is kept, not copied, so getHeaders writes Volley's headers into it.
        this.customHeaders = headers;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
    public VolleyError  parseNetworkError(VolleyError volleyError) {

        try {
            // The body is decoded with the platform default charset; any exception here is printed
            // and swallowed so the error still reaches super.parseNetworkError.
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
        // On a duplicate key, Volley's value replaces the custom one.
        customHeaders.putAll(headers);

        return customHeaders;
    }
}
