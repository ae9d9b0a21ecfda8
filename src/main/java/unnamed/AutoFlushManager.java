/*
 * Flushes the tracker's stored data on a timer and whenever connectivity changes. A singleton
 * built by initialize() starts a fixed-rate timer and registers a connectivity broadcast receiver,
 * but only when network-state permission is granted. Both triggers call tryFlush, which shares
 * lastFlushTime with them. A flush runs only when about a full interval has passed since the last
 * one and either forceFlush is set or a network is connected.
 */
package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Timer;
import java.util.TimerTask;

public class AutoFlushManager {
	private static AutoFlushManager instance;
	private NetworkChangeReceiver receiver = new NetworkChangeReceiver();
	private long lastFlushTime = 0L;
	private Timer timer = new Timer();
	private TimerTask flushTask = new TimerTask() {
		@Override
		public void run() {
			tryFlush();
		}
	};

	/**
	 * Without an application no instance is made and instance stays null, so a later call can
	 * still create it.
	 */
	static synchronized void initialize() {
		if (instance == null) {
			if (AnalyticsTracker.getApplication() != null) {
				instance = new AutoFlushManager();
			} else {
				if (AnalyticsTracker.debugMode) {
					MintLog.logWarning("Can not initial AutoFlushManager, application is null.");
				}
			}

		}
	}

	private AutoFlushManager() {
		try {
			Application app = AnalyticsTracker.getApplication();
			// If the permission is not granted, neither the timer nor the receiver is set up, so
			// nothing flushes automatically.
			if (app.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, Config.packageName) ==
					PackageManager.PERMISSION_GRANTED) {
				scheduleFlush();
				app.registerReceiver(receiver, new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION));
			}
		} catch (Exception e) {
			if (AnalyticsTracker.debugMode) {
				MintLog.logWarning("Can not register Network Change Receiver.");
				e.printStackTrace();
			}
		}

	}


	private void scheduleFlush() {

		try {
			// The first run comes one interval after construction and then repeats every interval;
			// a non-positive interval makes Timer throw, which lands in the catch below.
			timer.scheduleAtFixedRate(flushTask, Config.flushIntervalMs,
					Config.flushIntervalMs);
		} catch (Exception e) {
			if (AnalyticsTracker.debugMode) {
				e.printStackTrace();
			}
		}

	}

	private boolean canFlush() {
		return Config.forceFlush || isNetworkConnected();
	}

	private Boolean isNetworkConnected() {
		try {
			Application app = AnalyticsTracker.getApplication();
			ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, which counts as not
			// connected.
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			if (AnalyticsTracker.debugMode) {
				MintLog.logWarning("Can not get Network info.");
				e.printStackTrace();
			}
		}
		return false;
	}

	private void tryFlush() {

		long now = System.currentTimeMillis();
		if (isFlushDue(now)) {
			// The time is recorded before flushing, so a flush that throws still counts as done.
			lastFlushTime = now;
			AnalyticsTracker.flush();
		}
	}

	private boolean isFlushDue(Long now) {
		// The 100 ms slack lets a slightly early timer tick qualify: with a 60000 ms interval, a
		// tick 59950 ms after the last flush passes (59950 >= 59900). A connectivity broadcast
		// inside the interval is ignored.
		return ((now - lastFlushTime) >= (Config.flushIntervalMs - 100)) && canFlush();
	}

	class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			tryFlush();
		}
	}

}
