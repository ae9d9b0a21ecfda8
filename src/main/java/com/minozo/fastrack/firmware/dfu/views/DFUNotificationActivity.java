package com.minozo.fastrack.firmware.dfu.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minozo.fastrack.updatefirmware.DFUBeatActivity;

import unnamed.AppPreferenceHelper;

/**
 * When started as the task root, opens the DFU activity that fits the device type,
 * passing the incoming extras on.
 */
public class DFUNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when this activity starts a new task does it open the DFU screen; otherwise the
        // existing task already holds one and this just finishes.
        if (isTaskRoot()) {

            if (AppPreferenceHelper.isBeatDevice(this)) {
                final Intent newIntent = new Intent(this, DFUBeatActivity.class);
                // putExtras assumes the launching intent carried extras.
                newIntent.putExtras(getIntent().getExtras());
                startActivities(new Intent[]{newIntent});
            } else {
                final Intent newIntent = new Intent(this, DFUActivity.class);
                newIntent.putExtras(getIntent().getExtras());
                startActivities(new Intent[]{newIntent});
            }
        }
        // Always finishes, since it is only a trampoline from the notification.
        finish();
    }



}
