/*
 * Shows one web page, described by intent extras, in a WebView under a toolbar, with a blocking
 * "Loading..." dialog that stays up until a page finishes. The Url extra is loaded directly, or,
 * when isPdf is true, appended to the Google Docs embedded viewer address. The WebViewClient keeps
 * link navigation inside the WebView, dismisses the dialog when a page finishes and reports load
 * errors with a log entry, an analytics event and a toast. onPause dismisses the dialog and drops
 * the reference to it.
 */
package com.minozo.fastrack.views.acitvities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;

import com.minozo.fastrack.R;

import unnamed.AppUtils;
import unnamed.ToolbarActivity;

public class AboutUsURLActivity extends ToolbarActivity {

    @BindView(R.id.settings_toolbar)
    Toolbar mToolbar;
    private ProgressDialog progressBar;
    @BindView(R.id.webview)
    WebView mWebView;
    private final String TAG = AboutUsURLActivity.class.getSimpleName();

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_url);
        ButterKnife.bind(this);
        int title = getIntent().getIntExtra("titleString", 0);
        // Defaults to false, so callers that omit the extra get the URL loaded as given.
        boolean isPDF = getIntent().getBooleanExtra("isPdf", false);
        String url = getIntent().getStringExtra("Url");
        setupToolBar(R.string.reflex);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.fitness_color));
        TextView titleTv = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        titleTv.setTextColor(Color.parseColor("#ffffff"));
        // Passing true also clears disk-cached files, so each opening fetches the page again.
        mWebView.clearCache(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (isPDF) {
            // The PDF address is appended to the viewer prefix as is, with no encoding.
            String googleDocs = "https://docs.google.com/gview?embedded=true&url=";
            String pdfPathAppend = url;
            String finalURL = googleDocs + pdfPathAppend;
            Log.i(TAG, finalURL);
            mWebView.loadUrl(finalURL);
        } else {
            Log.i(TAG, url);
            mWebView.loadUrl(url);
        }

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        progressBar = ProgressDialog.show(AboutUsURLActivity.this, "",
                "Loading...");
        mWebView.setWebViewClient(new WebViewClient() {

            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView instead of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, and the field is null after onPause, so
                // both checks make later calls harmless.
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            // Errors only log, record an analytics event and show a short toast; the dialog is
            // left to onPageFinished or onPause.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.ERROR, "reflex about us url activity", "Reflex about us url screen", "activity");
                Toast.makeText(AboutUsURLActivity.this, "Error: " + description, Toast.LENGTH_SHORT).show();
            }
        });
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OPEN, "about us url error", "Reflex about us url screen", "activity");

    }

    @Override
    public void onPause() {

        super.onPause();

        // Dismissing here keeps the dialog from outliving the paused window. Nulling the field
        // means it is not shown again on resume, and later finish callbacks skip it.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        progressBar = null;
    }
}
