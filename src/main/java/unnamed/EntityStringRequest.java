package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.HttpEntity;
import lanvivel.commons.social.server.SignUpHeaderCallBack;

/**
 * A request whose body is an HttpEntity (the multipart sign-up and profile-picture forms) and
 * whose answer is read as a String. The response headers go to the header callback, if any.
 */
public class EntityStringRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final HttpEntity entity;
    private final SignUpHeaderCallBack headerCallBack;
    private final Map<String, String> headers;

    public EntityStringRequest(String url, Response.ErrorListener errorListener, HttpEntity entity,
                               SignUpHeaderCallBack headerCallBack, Map<String, String> headers,
                               Response.Listener<String> listener, int method) {
        super(method, url, errorListener);
        this.entity = entity;
        this.headerCallBack = headerCallBack;
        this.headers = headers;
        this.listener = listener;
    }

    public EntityStringRequest(String url, Response.ErrorListener errorListener, HttpEntity entity,
                               Response.Listener<String> listener, int method) {
        this(url, errorListener, entity, null, null, listener, method);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : new HashMap<String, String>();
    }

    @Override
    public String getBodyContentType() {
        if (entity != null && entity.getContentType() != null) {
            return entity.getContentType().getValue();
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (entity == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
        } catch (IOException e) {
            throw new AuthFailureError("Could not write the request body", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (headerCallBack != null) {
            headerCallBack.onSignUpResponseHeaders(response.headers);
        }
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
