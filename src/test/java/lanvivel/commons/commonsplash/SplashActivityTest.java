package lanvivel.commons.commonsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.renvaria.android.permissionsandsettings.ConfigureSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
    public void leavingPhoneValidationClosesTheLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult phone = shadowOf(splash).getNextStartedActivityForResult();

        shadowOf(splash).receiveResult(phone.intent, Activity.RESULT_CANCELED, null);

        assertTrue(splash.isFinishing());
    }
}
