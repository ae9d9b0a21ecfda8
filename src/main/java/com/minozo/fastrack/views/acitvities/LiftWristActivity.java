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
 * Lift the wrist to light the band's screen: all day, and off in the sleep hours. Save sends both
 * to the band.
 */
public class LiftWristActivity extends ToolbarActivity {

    private static final String TAG = "LiftWristActivity";
    private Switch allDaySwitch;
    private Switch offInSleepSwitch;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_wrist);
        Toolbar toolbar = findViewById(R.id.lift_wrist_toolbar);
        setupToolBar(R.string.lift_wrist);
        setupToolBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(Color.parseColor("#FFFFFF"));
        allDaySwitch = findViewById(R.id.lift_wrist_all_day_switch);
        offInSleepSwitch = findViewById(R.id.lift_wrist_off_in_sleep_switch);
        allDaySwitch.setChecked(PreferenceUtils.loadValue(this, CloveCommonPreference.IS_LIFT_WRIST_ALL_DAY, false));
        offInSleepSwitch.setChecked(PreferenceUtils.loadValue(this, CloveCommonPreference.IS_LIFT_WRIST_OFF_IN_SLEEP, false));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainService service = MainService.getInstance(LiftWristActivity.this);
                if (service == null || service.getConnectionState() != 2) {
                    AppUtils.showLongToast(LiftWristActivity.this, getString(R.string.band_not_connected));
                    return;
                }
                CmdController.getInstance(LiftWristActivity.this).setLiftWrist(allDaySwitch.isChecked(), offInSleepSwitch.isChecked());
                PreferenceUtils.saveValue(LiftWristActivity.this, CloveCommonPreference.IS_LIFT_WRIST_ALL_DAY, allDaySwitch.isChecked());
                PreferenceUtils.saveValue(LiftWristActivity.this, CloveCommonPreference.IS_LIFT_WRIST_OFF_IN_SLEEP, offInSleepSwitch.isChecked());
                AppUtils.showLongToast(LiftWristActivity.this, getString(R.string.setting_saved));
                finish();
            }
        });
    }
}
