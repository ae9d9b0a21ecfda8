package com.minozo.fastrack.reflex_dfu.factory;

import android.app.Activity;

/**
 * Main screen of the factory tool: holds the address of the band to test, which the factory
 * BleService matches against the scanned bands.
 */
public class DfuMainActivity extends Activity {

    /** Address of the band under test; null until one is chosen. */
    public static String deviceMac;
}
