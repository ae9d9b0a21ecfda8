package com.minozo.fastrack.views.acitvities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.R;
import com.minozo.fastrack.service.MainService;
import com.minozo.isportlibrary.controller.CmdController;

import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

/**
 * Automatic heart-rate tracking every AUTO_HR_TIME minutes (5 by default). Save sends it to the
 * band; turning it off marks it as turned off by the user, so the home screen does not turn it on
 * again.
 */
public class AutoHRTrackerActivity extends ToolbarActivity {

    private static final String TAG = "AutoHRTrackerActivity";
    private Switch autoHrSwitch;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_hr_tracker);
        Toolbar toolbar = findViewById(R.id.auto_hr_toolbar);
        setupToolBar(R.string.auto_hr_tracker);
        setupToolBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(Color.parseColor("#FFFFFF"));
        autoHrSwitch = findViewById(R.id.auto_hr_switch);
        autoHrSwitch.setChecked(PreferenceUtils.loadValue(this, CloveCommonPreference.IS_MASTER_SWITCH_ON_AUTO_HR, false));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainService service = MainService.getInstance(AutoHRTrackerActivity.this);
                if (service == null || service.getConnectionState() != 2) {
                    AppUtils.showLongToast(AutoHRTrackerActivity.this, getString(R.string.band_not_connected));
                    return;
                }
                boolean on = autoHrSwitch.isChecked();
                int minutes = PreferenceUtils.loadValue(AutoHRTrackerActivity.this, CloveCommonPreference.AUTO_HR_TIME, 5);
                CmdController.getInstance(AutoHRTrackerActivity.this).setAutomaticHeartRateAndTime(on, minutes);
                PreferenceUtils.saveValue(AutoHRTrackerActivity.this, CloveCommonPreference.IS_MASTER_SWITCH_ON_AUTO_HR, on);
                PreferenceUtils.saveValue(AutoHRTrackerActivity.this, CloveCommonPreference.IS_AUTO_HR_TURNED_OFF_BY_USER, !on);
                PreferenceUtils.saveValue(AutoHRTrackerActivity.this, CloveCommonPreference.AUTO_HR_TIME, minutes);
                AppUtils.showLongToast(AutoHRTrackerActivity.this, getString(R.string.setting_saved));
                finish();
            }
        });
    }
}
