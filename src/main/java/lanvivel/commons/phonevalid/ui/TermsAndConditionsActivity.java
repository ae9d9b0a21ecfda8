package lanvivel.commons.phonevalid.ui;

import android.os.Bundle;
import android.webkit.WebView;

import unnamed.AppResources2;
import unnamed.BaseActivity2;

/**
 * Shows the bundled end user licence agreement in a WebView.
 */
public class TermsAndConditionsActivity extends BaseActivity2{

    private final String screenName = TermsAndConditionsActivity.class.getSimpleName();
    private WebView webView;

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources2.LayoutResources.activity_terms_and_conditions);
        setupToolBar(AppResources2.StringResources.terms_conditions_title);


        webView = (WebView) findViewById(AppResources2.IdResources.terms_webview);
        // Loads from the app's assets folder, so no network connection is needed.
        webView.loadUrl("file:///android_asset/eula.html");
    }

}
