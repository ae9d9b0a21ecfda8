/*
 * Runs the Nordic DFU library's firmware-update service, and makes its progress notification open
 * DfuNotiActivity when tapped.
 */
package com.minozo.fastrack.reflex_dfu.bluetooth;

import android.app.Activity;

import com.minozo.fastrack.reflex_dfu.factory.DfuNotiActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    public Class<? extends Activity> getNotificationTarget() {
        return DfuNotiActivity.class;
    }
}
