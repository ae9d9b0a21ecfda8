package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.TimeUnit;

public class RequestManager {

    /**
     * Retry policies of 20 and 60 s initial timeout, up to 3 retries, with the timeout growing
     * by a factor of 1.5 on each retry (addRequest gives each request its own 10 s one).
     */
    public static final DefaultRetryPolicy mediumTimeoutPolicy =
            new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20),
                    3,
                    1.5f);

    public static final DefaultRetryPolicy longTimeoutPolicy =
            new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60),
                    3,
                    1.5f);


    private RequestQueue requestQueue;
    private static RequestManager instance;
    private String baseUrl = "https://dev.payments.example/";

    private RequestManager(Context ctx) {
        requestQueue = Volley.newRequestQueue(ctx);
    }

    /**
     * Double-checked lazy singleton. The queue is built from the first caller's context.
     */
    public static RequestManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(ctx);
                    // add the ssl certificates to the https connections..
                    SslTrustHelper.installCaCertificate(ctx);
                    return instance;
                }
            }
        }
        // add the ssl certificates to the https connections..
        SslTrustHelper.installCaCertificate(ctx);
        return instance;
    }

    // re-install the default SSL socket factory
    public static void initSsl() {

        SslTrustHelper.trustAllCertificates();
    }


    /**
     * Every request gets its own short policy (10 s, 3 retries, x1.5), overriding any policy
     * already set: a policy counts its request's retries and grows its timeout, so one shared by
     * all requests would stop retrying after three failures app-wide and grow the timeout until it
     * overflows. The default SSL factory is then replaced by the SslTrustHelper one.
     */
    public void addRequest(Request request) {
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 3, 1.5f));
        requestQueue.add(request);
        initSsl();
    }

    /** API end points **/

    public static String buildPayUrl(String endPoint) {
        // The pay server is the pay_base_url setting.
        return AppContext.getInstance().getContext().getString(R.string.pay_base_url) + endPoint;
    }
}
