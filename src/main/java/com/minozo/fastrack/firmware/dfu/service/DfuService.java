package com.minozo.fastrack.firmware.dfu.service;

import android.app.Activity;

import com.minozo.fastrack.firmware.dfu.views.DFUNotificationActivity;

/**
 * DFU service that sends its progress notification to the app's own activity.
 */
public class DfuService extends no.nordicsemi.android.dfu.DfuBaseService {
	@Override
	public Class<? extends Activity> getNotificationTarget() {

		return DFUNotificationActivity.class; // to display the DFUNotificationActivity instead of creating new one
	}

	/**
	 * Returning false keeps the library's debug logging off.
	 */
	@Override
	public boolean isDebug() {
		// Disable Debug logs
		return false;
	}
}
