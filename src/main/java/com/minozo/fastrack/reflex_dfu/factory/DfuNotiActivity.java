package com.minozo.fastrack.reflex_dfu.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from the factory DFU service's notification: when it starts a new task, it opens the
 * flasher screen with the notification's extras.
 */
public class DfuNotiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            final Intent intent = new Intent(this, DfuActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        finish();
    }
}
