/*
 * Shows an about screen with the app version, the paired device's firmware version and a set of
 * tappable text rows for website, license, privacy policy, warranty, user manual, app manual and
 * FAQs. Each row first checks the network. With a connection it logs a tap analytics event and
 * starts AboutUsURLActivity with a title resource id, an optional isPdf flag and a URL. Without
 * one it only shows a long toast. onCreate must bind views before calling init, because init
 * writes to the bound TextViews and reads the device agent that three of the URLs append.
 */
package com.minozo.fastrack.views.acitvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.R;
import com.minozo.isportlibrary.entry.DeviceInfo;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.DeviceInfoHelper;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

public class AboutActivity extends ToolbarActivity{

    @BindView(R.id.settings_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.website_tv)
    TextView website;
    @BindView(R.id.license_tv)
    TextView license;
    @BindView(R.id.policy_tv)
    TextView privatePolicy;
    @BindView(R.id.warranty_tv)
    TextView warranty;
    @BindView(R.id.user_manual_tv)
    TextView userManual;
    @BindView(R.id.app_manual_tv)
    TextView appManual;
    @BindView(R.id.faq_tv)
    TextView FAQs;
    @BindView(R.id.build_version)
    TextView buildVersion;
    @BindView(R.id.firmwareversion)
    TextView mFirmwareVersion;
    private static final String TAG = "AboutActivity";
    /**
     * Device agent read once in init, with an empty default, and appended as is to the warranty,
     * user manual and FAQ URLs, e.g. warranty URL + "?deviceAgent=" + value; an empty value gives
     * a URL ending in "?deviceAgent=".
     */
    String deviceAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // Fills the @BindView fields through AboutActivity_ViewBinding, which looks views up in
        // the window's decor view, so it has to run after setContentView or the required-view
        // lookups fail.
        ButterKnife.bind(this);
        setupToolBar(R.string.about_us);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundResource(R.color.tool_bar_clr);
        String versionCode = "4.2.3";
        // Guards only the label text; with the literal above the row reads "Version: 4.2.3".
        if (!versionCode.isEmpty()) {
            buildVersion.setText("Version: " + versionCode);
        }
        // Runs after binding because every row setup below dereferences a bound TextView.
        init();
    }

    private void init() {
        // Stored in the field so each click listener reads the same value loaded at creation
        // rather than re-reading preferences on every tap.
        deviceAgent = PreferenceUtils.loadValue(AppContext.getInstance().getContext(),
                CloveCommonPreference.DEVICE_AGENT, "");

        // DeviceInfo may be null, in which case the firmware row keeps its layout text and gets no
        // listener. Otherwise the text joins high and low parts with a dot, e.g. high 2 and low 15
        // give "Firmware Version: 2.15".
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (deviceInfo != null) {
            mFirmwareVersion.setText("Firmware Version: " + deviceInfo.getFirmwareHighVersion() + "." + deviceInfo.getFirmwareLowVersion());


            mFirmwareVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        website.setText(R.string.visit_website);
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure nothing is launched and no analytics event is logged; every row below
                // follows this same check-then-launch pattern.
                if (DeviceInfoHelper.isNetworkAvailable(AboutActivity.this)) {
                    Intent i = new Intent(AboutActivity.this, AboutUsURLActivity.class);
                    // titleString carries an int resource id, not text, and is read with
                    // getIntExtra. This row sets no isPdf extra, so the receiver's default of
                    // false applies and the URL loads directly.
                    i.putExtra("titleString", R.string.website);
                    i.putExtra("Url", getString(R.string.website_url));
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "Reflex Website", "Reflex about us screen", "activity");
                    startActivity(i);
                } else {
                    AppUtils.showLongToast(AboutActivity.this, AboutActivity.this.getString(R.string.checkyourinternet));
                }

            }
        });

        license.setText(R.string.license);
        license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoHelper.isNetworkAvailable(AboutActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "end user license agreement", "Reflex about us screen", "activity");
                    Intent i = new Intent(AboutActivity.this, AboutUsURLActivity.class);
                    i.putExtra("titleString", R.string.license);
                    // isPdf false makes AboutUsURLActivity load the URL itself rather than
                    // wrapping it in the document viewer prefix.
                    i.putExtra("isPdf", false);
                    i.putExtra("Url", getString(R.string.licence_agreement_url));
                    startActivity(i);
                } else {
                    AppUtils.showLongToast(AboutActivity.this, AboutActivity.this.getString(R.string.checkyourinternet));
                }
            }
        });


        privatePolicy.setText(getString(R.string.privacy_policy));
        privatePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoHelper.isNetworkAvailable(AboutActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "reflex privacy policy", "Reflex about us screen", "activity");
                    Intent i = new Intent(AboutActivity.this, AboutUsURLActivity.class);
                    i.putExtra("titleString", R.string.privacy_policy);
                    i.putExtra("isPdf", false);
                    i.putExtra("Url", getString(R.string.privacy_policy_url));
                    startActivity(i);
                } else {
                    AppUtils.showLongToast(AboutActivity.this, AboutActivity.this.getString(R.string.checkyourinternet));
                }
            }
        });

        warranty.setText(R.string.warranty);

        warranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoHelper.isNetworkAvailable(AboutActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "reflex warranty", "Reflex about us screen", "activity");

                    Intent i = new Intent(AboutActivity.this, AboutUsURLActivity.class);
                    i.putExtra("titleString", R.string.warranty);
                    i.putExtra("isPdf", false);
                    // The device agent is added as a query parameter so the page can depend on the
                    // paired device; the same suffix is built for the user manual and FAQ rows.
                    i.putExtra("Url", getString(R.string.warranty_url_v3) + "?deviceAgent=" + deviceAgent);
                    startActivity(i);
                } else {
                    AppUtils.showLongToast(AboutActivity.this, AboutActivity.this.getString(R.string.checkyourinternet));
                }
            }
        });

        userManual.setText(R.string.user_manual);
        userManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoHelper.isNetworkAvailable(AboutActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "user manual", "Reflex about us screen", "activity");
                    Intent i = new Intent(AboutActivity.this, AboutUsURLActivity.class);
                    i.putExtra("titleString", R.string.user_manual);
                    i.putExtra("isPdf", false);
                    i.putExtra("Url", getString(R.string.user_manual_url_v3) + "?deviceAgent=" + deviceAgent);
                    startActivity(i);
                } else {
                    AppUtils.showLongToast(AboutActivity.this, AboutActivity.this.getString(R.string.checkyourinternet));
                }
            }
        });
        appManual.setText(getString(R.string.app_manual));
        appManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoHelper.isNetworkAvailable(AboutActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "app manual", "Reflex about us screen", "activity");
                    Intent i = new Intent(AboutActivity.this, AboutUsURLActivity.class);
                    i.putExtra("titleString", R.string.app_manual);
                    i.putExtra("isPdf", false);
                    // Unlike the warranty, user manual and FAQ rows, this URL carries no device
                    // agent suffix.
                    i.putExtra("Url", getString(R.string.app_manual_url));
                    startActivity(i);
                } else {
                    AppUtils.showLongToast(AboutActivity.this, AboutActivity.this.getString(R.string.checkyourinternet));
                }


            }
        });
        FAQs.setText(getString(R.string.faqs));
        FAQs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfoHelper.isNetworkAvailable(AboutActivity.this)) {
                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "faq", "Reflex about us screen", "activity");
                    Intent i = new Intent(AboutActivity.this, AboutUsURLActivity.class);
                    i.putExtra("titleString", R.string.faqs);
                    i.putExtra("isPdf", false);
                    i.putExtra("Url", getString(R.string.faq_url_v3) + "?deviceAgent=" + deviceAgent);
                    startActivity(i);
                } else {
                    AppUtils.showLongToast(AboutActivity.this, AboutActivity.this.getString(R.string.checkyourinternet));
                }
            }
        });

    }

    /**
     * Fixed screen name this activity supplies to its ToolbarActivity base.
     */
    @Override
    public String getScreenName() {
        return "about_us";
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
