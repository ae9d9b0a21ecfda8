package com.minozo.fastrack.reflex_dfu.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.minozo.fastrack.R;
import com.minozo.fastrack.reflex_dfu.bluetooth.BleService;

/**
 * Main screen of the factory tool: holds the address of the band to test, which the factory
 * BleService matches against the scanned bands. One button starts the tester for the typed
 * address, the other opens the flasher.
 */
public class DfuMainActivity extends Activity implements View.OnClickListener {

    /** Address of the band under test; null until one is chosen. */
    public static String deviceMac;

    private EditText address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu_main);
        address = findViewById(R.id.dfu_main_address);
        findViewById(R.id.dfu_main_test).setOnClickListener(this);
        findViewById(R.id.dfu_main_flasher).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dfu_main_test) {
            deviceMac = address.getText().toString().trim();
            startService(new Intent(this, BleService.class));
        } else {
            startActivity(new Intent(this, DfuActivity.class));
        }
    }
}
