package com.minozo.fastrack.views.acitvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorveren.payment.upi.activities.MainActivity;
import com.minozo.fastrack.R;
import com.minozo.fastrack.sports.CoveJsInterface;

import org.json.JSONObject;

import java.util.Iterator;

import unnamed.BusProvider;

/**
 * The sports / leaderboard web page (extra "url", else the sports_web_url setting). With extra
 * "coveJsInterface" the page gets the CoveJsInterface bridge: it answers on the page's
 * CoveJsInterface.appOut, and a pay request goes to the UPI send-money screen, whose outcome is
 * answered to the page.
 */
public class LeaderboardWebActivity extends AppCompatActivity {

    public static final int UPI_PAY_REQUEST = 4001;

    /** The page's WebView; CoveJsInterface answers through it. */
    public static WebView mWebView;

    private JSONObject mPendingPayResponse;
    private boolean mBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_web);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        mBridge = getIntent().getBooleanExtra("coveJsInterface", false) || this instanceof PaymentTestWebviewActivity;
        if (mBridge) {
            mWebView.addJavascriptInterface(jsBridge(), "CoveJsInterface");
        }
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url == null || url.isEmpty() ? getString(defaultUrl()) : url);
    }

    /** The object the page reaches as CoveJsInterface. */
    protected Object jsBridge() {
        return new CoveJsInterface(this);
    }

    protected int defaultUrl() {
        return R.string.sports_web_url;
    }

    /**
     * A PAY_REQUEST of the page: its data (payeePayAddress, payeeName, amount, remarks) become the
     * extras of the UPI send-money screen; response is completed and sent when that screen ends.
     */
    public void requestMoneyUpi(JSONObject response, JSONObject request) {
        mPendingPayResponse = response;
        Intent intent = new Intent();
        intent.setClassName(this, "com.lorveren.payment.upi.SendMoneyActivity");
        JSONObject data = request.optJSONObject("data");
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, data.optString(key));
            }
        }
        startActivityForResult(intent, UPI_PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UPI_PAY_REQUEST || mPendingPayResponse == null) return;
        try {
            // the send screen sets no result; a payment that went through sets MainActivity.paymentSent
            mPendingPayResponse.put("status", MainActivity.paymentSent ? "OK" : "FAILED");
            JSONObject result = new JSONObject();
            if (data != null && data.getExtras() != null) {
                for (String key : data.getExtras().keySet()) {
                    result.put(key, String.valueOf(data.getExtras().get(key)));
                }
            }
            mPendingPayResponse.put("data", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.evaluateJavascript("javascript:CoveJsInterface.appOut(" + mPendingPayResponse + ")", null);
        mPendingPayResponse = null;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // CoveJsInterface registered this screen on the bus
        if (mBridge) {
            try {
                BusProvider.getInstance().getBus().unregister(this);
            } catch (IllegalArgumentException ignored) {
            }
        }
        super.onDestroy();
    }
}
