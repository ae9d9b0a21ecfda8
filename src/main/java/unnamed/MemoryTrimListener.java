/*
 * Reports memory-trim callbacks as memory reports. One shared instance is registered with the
 * Application. Each onTrimMemory call saves the session timestamp when the UI is hidden, turns the
 * current and last trim levels into readable names, measures the runtime heap in MiB and sends all
 * three values through MemoryReport. Failures during reporting are swallowed so the callback never
 * throws.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import java.text.DecimalFormat;

/**
 * Class listening memory trim event
 */
class MemoryTrimListener implements ComponentCallbacks2 {

    /**
     * A single instance lets register remove an earlier registration of the same object before
     * adding it again.
     */
    private static MemoryTrimListener instance = new MemoryTrimListener();

    private MemoryTrimListener() {
    }

    /**
     * Calling register more than once still leaves exactly one registration, because the old one
     * is removed first.
     */
    public static void register(Application application) {
        try {
            //prevent reference duplication
            application.unregisterComponentCallbacks(instance);
        } catch (Exception e) {
            //do not fail if there is an exception
        }
        application.registerComponentCallbacks(instance);
    }

    @Override
    public void onTrimMemory(int level) {

        // Any exception in the reporting is ignored, so a report failure cannot propagate out of
        // the system callback.
        try {
            //flush session timestamp
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
                SessionTracker.saveTimestampAsync();

            //Get memory information
            int lastTrimLevel = -1;
            // Below that release the value stays -1, which getTrimLevelName maps to "NA".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                lastTrimLevel = new ActivityManager.RunningAppProcessInfo().lastTrimLevel;

            String trimLevel = getTrimLevelName(level);
            String lastTrimLevelName = getTrimLevelName(lastTrimLevel);


            DecimalFormat df = new DecimalFormat("#.##");
            // totalMemory is the heap the runtime has reserved, not the part in use.
            double memoryUsage = Runtime.getRuntime().totalMemory();
            // Bytes become MiB with up to two decimals. For example, 26738688 / 1024 / 1024 = 25.5
            // gives "25.5", and 25165824 gives "24".
            String memoryUsed = String.valueOf(df.format(memoryUsage / 1024 / 1024));


            //send information to Mint
            MemoryReport memoryReport = MemoryReport.create(trimLevel, lastTrimLevelName, memoryUsed);
            memoryReport.send();

        } catch (Exception e) {
            //ignore any failure while reporting
        }

    }

    /**
     * Make memory trim level readable
     *
     * @param value value to convert
     * @return trim level readable
     */
    String getTrimLevelName(int value) {
        // Any unrecognized level, including -1, yields "NA". The default label's position first in
        // the switch does not change which case matches.
        String levelName = "NA";
        switch (value) {
            default:
                levelName = "NA";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                levelName = "TRIM_MEMORY_RUNNING_MODERATE";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                levelName = "TRIM_MEMORY_RUNNING_LOW";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                levelName = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                levelName = "TRIM_MEMORY_UI_HIDDEN";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                levelName = "TRIM_MEMORY_BACKGROUND";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                levelName = "TRIM_MEMORY_MODERATE";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                levelName = "TRIM_MEMORY_COMPLETE";
                break;
        }
        return levelName;
    }

    /**
     * Required by the interface. Only onTrimMemory acts.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
