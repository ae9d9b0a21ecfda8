/*
 * Decides whether a ping should be sent and records when one was. A force flag, an empty file that
 * setForcePingFlag creates in the data directory, wins once: shouldSendPing deletes it when it is
 * found. Otherwise the stored last-send time is compared with the configured ping interval, and a
 * positive answer stamps the current time at once. File checks run on the tracker's executor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class PingTracker {
    private static final ExecutorHolder executor = new ExecutorHolder();

    protected static boolean shouldSendPing(Context context) {

        Callable<Boolean> c = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return checkForcePingFlag();
            }

            public Boolean checkForcePingFlag() {
                File forceFlagFile = new File(Config.dataDirectory + "/.setForceSendPingOnNextStart");
                if (forceFlagFile.exists()) {
                    forceFlagFile.delete();
                    return true;
                } else {
                    return false;
                }
            }
        };
        // The caller blocks until the flag check finishes. An interrupt or a failure counts as no
        // flag.
        Future<Boolean> resultOfForceFlag = executor.getExecutor().submit(c);
        Boolean forceSendOnNextStartFlagSet = false;
        try {
            forceSendOnNextStartFlagSet = resultOfForceFlag.get();
        } catch (InterruptedException | ExecutionException ie) {}
        if (forceSendOnNextStartFlagSet)
            return forceSendOnNextStartFlagSet;


        // Without a context the answer is true, and no send time is recorded.
        if (context == null) return true;


        SharedPreferences prefs = context.getSharedPreferences("Mint", Context.MODE_PRIVATE);
        if (prefs == null)
            return true;

        long lastPingSendTime = prefs.getLong("LASTPINGTIME", 0L);
        // For example, with a 3600-second interval the limit is 3,600,000 ms. A stored time of 0
        // (never pinged) or one older than that gives true.
        boolean pingShouldBeSent = System.currentTimeMillis() - lastPingSendTime > Config.pingConfig.pingIntervalSeconds * 1000;
        // Stamping here makes a second call within the interval return false.
        if (pingShouldBeSent)
            updateLastPingTime(context);

        return pingShouldBeSent;
    }

    protected static void setForcePingFlag() {
        executor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                File forceFlagFile = new File(Config.dataDirectory + "/.setForceSendPingOnNextStart");
                if (forceFlagFile.exists() == false) {
                    try {
                        forceFlagFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    protected synchronized static void updateLastPingTime(Context context) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences("Mint", Context.MODE_PRIVATE);
        if (prefs == null)
            return;
        long currentTime = System.currentTimeMillis();
        prefs.edit().putLong("LASTPINGTIME", currentTime).apply();

    }

    /**
     * Returns 0 when there is no context or no time has been recorded yet.
     */
    protected synchronized static long getLastPingTime(Context context) {
        if (context == null) return 0;

        SharedPreferences prefs = context.getSharedPreferences("Mint", Context.MODE_PRIVATE);
        if (prefs == null)
            return 0;

        return prefs.getLong("LASTPINGTIME", 0L);
    }

}
