package lanvivel.commons.phonevalid.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.minozo.fastrack.R;
import unnamed.ToolbarActivity;

/**
 * Shows the bundled end user licence agreement in a WebView.
 */
public class TermsAndConditionsActivity extends ToolbarActivity{

    private final String screenName = TermsAndConditionsActivity.class.getSimpleName();
    private WebView webView;

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        setupToolBar(R.string.terms_conditions_title);


        webView = (WebView) findViewById(R.id.terms_webview);
        // Loads from the app's assets folder, so no network connection is needed.
        webView.loadUrl("file:///android_asset/eula.html");
    }

}
