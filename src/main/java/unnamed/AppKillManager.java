package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Finds the phone's settings screens that keep the app alive in the background: the battery
 * optimization exemption, and the maker's auto-start and power-management screens. Each getter
 * gives null when the phone has no such screen (or nothing is left to allow).
 */
public class AppKillManager {

    private static AppKillManager instance;

    /** Makers' auto-start screens, as package/activity. */
    private static final String[][] AUTO_START = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"}};
    /** Makers' power-management screens, as package/activity. */
    private static final String[][] POWER_MANAGEMENT = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"}};

    private final Context context;
    private Intent autoStartIntent;
    private Intent powerManagementIntent;

    private AppKillManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppKillManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppKillManager(context);
        }
        return instance;
    }

    /** Looks the maker's screens up once. */
    public void init() {
        autoStartIntent = firstResolving(AUTO_START);
        powerManagementIntent = firstResolving(POWER_MANAGEMENT);
    }

    private Intent firstResolving(String[][] components) {
        PackageManager pm = context.getPackageManager();
        for (String[] component : components) {
            Intent intent = new Intent().setComponent(new ComponentName(component[0], component[1]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }

    /** The request to exempt the app from battery optimization; null when it already is. */
    public Intent getBatteryOptimizationIntent() {
        if (Build.VERSION.SDK_INT < 23) return null;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null || pm.isIgnoringBatteryOptimizations(context.getPackageName())) return null;
        return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public Intent getAutoStartIntent() {
        return autoStartIntent;
    }

    public Intent getPowerManagementIntent() {
        return powerManagementIntent;
    }
}
