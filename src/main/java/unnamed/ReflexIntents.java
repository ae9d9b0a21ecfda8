/*
 * Static helpers that start the app's screens. Each builds an Intent, either from an action string
 * or from a target class, and starts it. startActivityForResult is used wherever the caller passes
 * a request code, so the result returns to that Activity's onActivityResult with the same code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.leaderboardonboarding.activities.ReflexOnBoardingActivity;
import lanvivel.commons.social.server.SignUpType;

import com.renvaria.android.permissionsandsettings.ConfigureSettingsActivity;

public class ReflexIntents {

  public static void launchPhoneValidation(Activity activity, int requestCode) {
    Intent intentVerificationPage = new Intent();

    // Resolved by action string only, so whichever activity declares this action handles the
    // request.
    intentVerificationPage.setAction("ReflexAppPhoneValidation");

    activity.startActivityForResult(intentVerificationPage, requestCode);
  }

  public static void launchHome(Context context) {
    context.startActivity(new Intent("reflexHomeActivity"));
  }

  public static void launchOnBoarding(Context context) {
    Intent intent = new Intent(context, ReflexOnBoardingActivity.class);
    context.startActivity(intent);
  }

  public static void launchBluetoothOnly(Activity activity, int bluetoothConnectionRequestCode, boolean onlyForLogging) {
    Intent intentBluetooth = new Intent();
    intentBluetooth.setAction("ReflexOnlyBluetoothActivityIF");
    activity.startActivityForResult(intentBluetooth, bluetoothConnectionRequestCode);
  }

  public static void launchSignUp(
      SplashActivity activity,
      SignUpType type,
      String phoneVerificationCode,
      boolean isExistingUser,
      String bleDeviceAddress,
      int signUpRequestCode)
  {
    Intent intentSignup = new Intent();
    intentSignup.setAction("ReflexSignupActionIF");
    // The sign-up type is attached to the intent first, then the extras below are added under
    // fixed keys; is-clove-user is always true here.
    type.attachTo(intentSignup);

    intentSignup.putExtra("phone-verification-code-key", phoneVerificationCode);
    intentSignup.putExtra("ble-device-address", bleDeviceAddress);
    intentSignup.putExtra("is-existing-user-key", isExistingUser);
    intentSignup.putExtra("is-clove-user", true);
    activity.startActivityForResult(intentSignup, signUpRequestCode);
  }

  public static void openAppSettings(final Activity context) {
    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
        .putExtra("extra_pkgname", context.getApplication().getPackageName());
    intent = new Intent();
    // Opens the system details page for this app's own package, built as a package: URI from the
    // application's package name.
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setData(Uri.parse("package:" + context.getApplication().getPackageName()));
    // NEW_TASK starts the page in its own task, while NO_HISTORY and EXCLUDE_FROM_RECENTS keep it
    // off the back stack and out of the recents list.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    context.startActivity(intent);
  }

  public static void launchConfigureSettings(final Activity activity, final int requestCode) {
    // Explicit intent by class, unlike the action-string launches above.
    final Intent launchSettingsIntent = new Intent(activity, ConfigureSettingsActivity.class);
    activity.startActivityForResult(launchSettingsIntent, requestCode);
  }

}
