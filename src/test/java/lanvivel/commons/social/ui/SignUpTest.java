package lanvivel.commons.social.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.minozo.fastrack.R;
import com.renvaria.android.permissionsandsettings.ConfigureSettingsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.social.server.SignUpEmailErrorTypes;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;

/** Job: after the OTP, a new user fills the sign-up form; a bad field is refused, then the account exists on the server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String phone;
    private String otp;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void verifiedPhone() throws Exception {
        // An installed app is signed; the screen logs the key hash of the signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        ApiClient.resetInstance();
        phone = "+9196" + String.format("%08d", System.nanoTime() % 100000000L);
        otp = "246810";
        synchronized (server) {
            server.backend.otps.put(phone, otp);
        }
        // What the phone step leaves behind.
        AppPreferenceHelper.saveUserPhoneNo(app, phone);
        AppPreferenceHelper.saveAuthToken(app, android.util.Base64.encodeToString((phone + ":" + otp).getBytes("UTF-8"), android.util.Base64.DEFAULT).trim());
    }

    @Test
    public void newUserIsRefusedABadFormThenSignsUpAndTheLauncherGoesOn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.IntentForResult step = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(step.intent, Activity.RESULT_OK, new Intent()
                .putExtra("phone-verification-code-key", otp).putExtra("is-existing-user-key", false));
        step = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(step.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult signUpStep = shadow.getNextStartedActivityForResult();

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(signUpStep.intent).setClass(app, SignUpActivity.class)).setup().get();
        idle();

        // Nothing filled in: the name is asked for first, and nothing reaches the server.
        signUp.findViewById(R.id.save).performClick();
        assertEquals(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.NOT_VALID_NAME), ShadowToast.getTextOfLatestToast());

        text(signUp, R.id.sign_up_name, "Kavya Rao");
        text(signUp, R.id.user_age, "05/03/1990");
        signUp.findViewById(R.id.female_layout).performClick();
        pick(signUp, R.id.user_height, "168");
        pick(signUp, R.id.user_weight, "60");
        assertEquals("168", ((EditText) signUp.findViewById(R.id.user_height)).getText().toString());

        text(signUp, R.id.sign_up_email, "kavya.example");
        signUp.findViewById(R.id.save).performClick();
        assertEquals(SignUpEmailErrorTypes.getErrorReason(SignUpEmailErrorTypes.NOT_VALID_EMAIL_ID), ShadowToast.getTextOfLatestToast());
        assertNull(user());

        text(signUp, R.id.sign_up_email, "kavya@example.com");
        signUp.findViewById(R.id.save).performClick();
        waitFor(signUp::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        JsonObject user = user();
        assertNotNull(user);
        synchronized (server) {
            assertEquals("Kavya Rao", user.get("name").getAsString());
            assertEquals("kavya@example.com", user.get("emailId").getAsString());
            assertEquals("1990-03-05", user.get("birthDate").getAsString());
            assertEquals("FEMALE", user.get("gender").getAsString());
        }
        assertEquals(user.get("id").getAsString(), AppPreferenceHelper.getUserDataModel(app).getId());
        assertTrue(AppPreferenceHelper.isSignupDone(app));
        final String id = user.get("id").getAsString();
        waitFor(() -> { synchronized (server) { return server.fitness.configs.containsKey(id); } });
        synchronized (server) {
            assertEquals("168", server.fitness.configs.get(id).get("height").getAsString());
        }

        // The launcher goes on to the phone settings screen.
        shadow.receiveResult(signUpStep.intent, Activity.RESULT_OK, null);
        assertEquals(ConfigureSettingsActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void returningUserKeepsTheProfileAndGetsANewSession() throws Exception {
        String id = "r" + System.nanoTime();
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("name", "Arjun");
        account.addProperty("gender", "MALE");
        account.addProperty("birthDate", "1988-07-21");
        account.addProperty("mobileNumber", phone);
        account.addProperty("updateCount", "0");
        JsonObject config = new JsonObject();
        config.addProperty("height", "175");
        config.addProperty("weight", "70");
        synchronized (server) {
            server.backend.users.put(id, account);
            server.fitness.configs.put(id, config);
        }
        // The phone step kept the account: the user is saved, sign-up is not done on this phone.
        AppPreferenceHelper.saveUserData(app, new com.google.gson.Gson().fromJson(account, lanvivel.commons.model.server.UserDataModel.class));
        Intent intent = new Intent("ReflexSignupActionIF").setClass(app, SignUpActivity.class)
                .putExtra("phone-verification-code-key", otp).putExtra("is-existing-user-key", true);
        lanvivel.commons.social.server.SignUpType.EDIT_PROFILE.attachTo(intent);

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        assertEquals("Arjun", ((EditText) signUp.findViewById(R.id.sign_up_name)).getText().toString());
        assertEquals("21/07/1988", ((EditText) signUp.findViewById(R.id.user_age)).getText().toString());
        waitFor(() -> "175".equals(((EditText) signUp.findViewById(R.id.user_height)).getText().toString()));

        signUp.findViewById(R.id.save).performClick();
        waitFor(signUp::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        synchronized (server) {
            assertEquals(account.get("code").getAsString(), AppPreferenceHelper.getUserDataModel(app).getCode());
            assertEquals("1", account.get("updateCount").getAsString());
        }
    }

    @Test
    public void weightPickerOpensOnTheWeightTheFormSaved() {
        // A sign-up that passed the form but not the server leaves the weight saved as a decimal.
        unnamed.PreferenceUtils.saveValue(app, lanvivel.commons.preferences.CloveCommonPreference.USER_WEIGHT, "60.0");
        Intent intent = new Intent("ReflexSignupActionIF").setClass(app, SignUpActivity.class);
        lanvivel.commons.social.server.SignUpType.NEW_PROFILE.attachTo(intent);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();

        signUp.findViewById(R.id.user_weight).performClick();
        assertEquals("Cancel", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.save_button).performClick();

        assertEquals("60", ((EditText) signUp.findViewById(R.id.user_weight)).getText().toString());
    }

    private JsonObject user() {
        synchronized (server) {
            for (JsonObject u : server.backend.users.values()) {
                if (phone.equals(u.get("mobileNumber").getAsString())) return u;
            }
        }
        return null;
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Opens the field's wheel picker, turns it to the value and saves. */
    private static void pick(Activity activity, int field, String value) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker wheel = dialog.findViewById(R.id.pickerView);
        wheel.setSelectedItemPosition(wheel.getData().indexOf(value));
        dialog.findViewById(R.id.save_button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper (Volley answers there, the screen waits half a second twice) until the condition holds, at most 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
    }
}
