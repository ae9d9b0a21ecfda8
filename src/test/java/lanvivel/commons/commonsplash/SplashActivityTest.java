package lanvivel.commons.commonsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.acitvities.CommonSettingsActivity;
import com.minozo.fastrack.views.acitvities.SwapDeviceActivity;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.services.SimulatedBand;
import com.renvaria.android.permissionsandsettings.ConfigureSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lanvivel.commons.leaderboardonboarding.activities.ReflexOnBoardingActivity;
import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.social.server.SignUpType;
import unnamed.AppPreferenceHelper;

/** The launcher's routing by the saved state and by the results of the steps it opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signedUpUserWithABandAndSettingsDoneGoesHome() {
        UserDataModel user = new UserDataModel();
        user.setId("u1");
        AppPreferenceHelper.saveUserData(app, user);
        AppPreferenceHelper.setSignupDone(app, true);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(new BaseDevice("REFLEX_3", "C1:22:33:44:55:66", 0, 0, 1, 3)));
        AppPreferenceHelper.setBtPairingDone(app, true);
        app.getSharedPreferences("Configuration", 0).edit().putBoolean("isConfigurationScreendone", true).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("reflexHomeActivity", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newPhoneOfAnExistingUserLeadsThroughPairingToTheReturningSignUpThenSettingsAndOnboarding() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        ShadowActivity.IntentForResult phone = shadow.getNextStartedActivityForResult();
        assertEquals(SplashActivity.REQUEST_PHONE_VALIDATION, phone.requestCode);
        shadow.receiveResult(phone.intent, Activity.RESULT_OK, new Intent()
                .putExtra("phone-verification-code-key", "123456").putExtra("is-existing-user-key", true));

        ShadowActivity.IntentForResult pairing = shadow.getNextStartedActivityForResult();
        assertEquals("ReflexOnlyBluetoothActivityIF", pairing.intent.getAction());
        shadow.receiveResult(pairing.intent, Activity.RESULT_CANCELED, null);

        ShadowActivity.IntentForResult signUp = shadow.getNextStartedActivityForResult();
        assertEquals("ReflexSignupActionIF", signUp.intent.getAction());
        assertEquals(SignUpType.EDIT_PROFILE, SignUpType.detachFrom(signUp.intent));
        assertEquals("123456", signUp.intent.getStringExtra("phone-verification-code-key"));
        assertTrue(signUp.intent.getBooleanExtra("is-existing-user-key", false));

        // The sign-up screen saves the user before it answers OK.
        UserDataModel user = new UserDataModel();
        user.setId("u1");
        AppPreferenceHelper.saveUserData(app, user);
        AppPreferenceHelper.setSignupDone(app, true);
        shadow.receiveResult(signUp.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(ConfigureSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The settings screen marks itself done before it answers OK.
        app.getSharedPreferences("Configuration", 0).edit().putBoolean("isConfigurationScreendone", true).commit();
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);

        assertEquals(ReflexOnBoardingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewUsersPairingRequestOpensTheSwapScreenWhichPairsTheTappedBand() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.IntentForResult phone = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(phone.intent, Activity.RESULT_OK, new Intent().putExtra("phone-verification-code-key", "123456"));
        Intent pairing = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SwapDeviceActivity.class.getName(), app.getPackageManager().resolveActivity(pairing, 0).activityInfo.name);

        // The band service the application started, and a band in reach.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        SimulatedBand band = new SimulatedBand("REFLEX_3", "C1:22:33:44:55:66");
        band.switchOn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            SwapDeviceActivity swap = Robolectric.buildActivity(SwapDeviceActivity.class, new Intent(pairing).setClass(app, SwapDeviceActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = swap.findViewById(R.id.swap_recycler);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 2000);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swap_item).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            assertTrue(swap.isFinishing());
            shadow.receiveResult(pairing, shadowOf(swap).getResultCode(), null);
            Intent signUp = shadow.getNextStartedActivityForResult().intent;
            assertEquals("C1:22:33:44:55:66", signUp.getStringExtra("ble-device-address"));
        } finally {
            service.destroy();
            SimulatedBand.switchAllOff();
        }
    }

    @Test
    public void aUserWhoSkippedPairingOpensBandSettingsWithoutTheLiftWristRowAndReachesSwapBand() {
        UserDataModel user = new UserDataModel();
        user.setId("u1");
        AppPreferenceHelper.saveUserData(app, user);
        AppPreferenceHelper.setSignupDone(app, true);

        Intent settings = new Intent("ReflexBandSettingIF").setClass(app, CommonSettingsActivity.class);
        CommonSettingsActivity screen = Robolectric.buildActivity(CommonSettingsActivity.class, settings).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.liftwrist).getVisibility());
        screen.findViewById(R.id.swap_band).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(SwapDeviceActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void leavingPhoneValidationClosesTheLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult phone = shadowOf(splash).getNextStartedActivityForResult();

        shadowOf(splash).receiveResult(phone.intent, Activity.RESULT_CANCELED, null);

        assertTrue(splash.isFinishing());
    }
}
