package lanvivel.commons.phonevalid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minozo.fastrack.R;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import lanvivel.commons.commonsplash.SplashActivity;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;

/** Job: from the launcher, a number with its country code gets an OTP; a wrong OTP is refused, the right one signs in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneValidationTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void freshClient() {
        ApiClient.resetInstance();
    }

    @Test
    public void newUserPicksCountryGetsOtpIsRefusedAWrongOneAndSignsInWithTheRightOne() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult step = shadowOf(splash).getNextStartedActivityForResult();
        PhoneValidationActivity phone = open(step.intent);
        // The screen asks for the permissions the app needs.
        assertTrue(Arrays.asList(shadowOf(phone).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECEIVE_SMS));

        // The country comes from the picker.
        phone.findViewById(R.id.country_flag_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
        ChooseCountryCodeActivity chooser = Robolectric.buildActivity(ChooseCountryCodeActivity.class, pick.intent).setup().get();
        ((SearchView) chooser.findViewById(R.id.search_countries)).setQuery("India", false);
        RecyclerView list = chooser.findViewById(R.id.countryList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.getChildAt(0).findViewById(R.id.root_layout).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(200, shadowOf(chooser).getResultCode());
        shadowOf(phone).receiveResult(pick.intent, 200, shadowOf(chooser).getResultIntent());
        assertEquals("91", ((EditText) phone.findViewById(R.id.phone_valid_isdcode)).getText().toString());

        String number = "98" + String.format("%08d", System.nanoTime() % 100000000L);
        enterNumberAndConfirm(phone, number);
        final String full = "+91" + number;
        waitFor(() -> server.backend.otps.containsKey(full) && phone.findViewById(R.id.phone_verify_code) != null);
        String otp = server.backend.otps.get(full);
        assertEquals("Resend OTP", ((TextView) phone.findViewById(R.id.phone_verification_resend_otp_button)).getText().toString());

        // A wrong code: the server refuses the lookup and the user stays on the OTP step.
        String wrong = otp.equals("000000") ? "111111" : "000000";
        submitOtp(phone, wrong);
        waitFor(() -> phone.getString(R.string.invalid_otp).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());

        // The OTP SMS arrives and fills the code; the user submits it.
        app.sendBroadcast(sms(server.backend.otpSms.get(full)));
        waitFor(() -> otp.equals(((EditText) phone.findViewById(R.id.phone_verify_code)).getText().toString()));
        phone.findViewById(R.id.phone_verification_submit).performClick();
        waitFor(phone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        Intent result = shadowOf(phone).getResultIntent();
        assertEquals(otp, result.getStringExtra("phone-verification-code-key"));
        assertFalse(result.getBooleanExtra("is-existing-user-key", true));
        assertEquals(full, AppPreferenceHelper.getUserPhoneNo(app));

        // The launcher goes on to sign-up (past pairing) with the verified code.
        shadowOf(splash).receiveResult(step.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult pairing = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(pairing.intent, Activity.RESULT_CANCELED, null);
        Intent signUp = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("ReflexSignupActionIF", signUp.getAction());
        assertEquals(otp, signUp.getStringExtra("phone-verification-code-key"));
    }

    @Test
    public void existingUserKeepsTheAccount() throws Exception {
        String number = existingUser("Asha");
        PhoneValidationActivity phone = verify(number);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Asha", ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_yes_button).performClick();

        assertTrue(phone.isFinishing());
        assertTrue(shadowOf(phone).getResultIntent().getBooleanExtra("is-existing-user-key", false));
        assertEquals("Asha", AppPreferenceHelper.getUserDataModel(app).getName());
    }

    @Test
    public void existingUserRemovesTheAccountAndStartsAsNew() throws Exception {
        final String number = existingUser("Ravi");
        PhoneValidationActivity phone = verify(number);

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(phone::isFinishing);
        assertNull(userWith("+91" + number));
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertFalse(shadowOf(phone).getResultIntent().getBooleanExtra("is-existing-user-key", true));
    }

    @Test
    public void modifyModeMovesTheAccountToTheNewNumber() throws Exception {
        String old = existingUser("Meera");
        JsonObject user = userWith("+91" + old);
        AppPreferenceHelper.saveUserPhoneNo(app, "+91" + old);
        lanvivel.commons.model.server.UserDataModel model = new lanvivel.commons.model.server.UserDataModel();
        model.setId(user.get("id").getAsString());
        AppPreferenceHelper.saveUserData(app, model);

        PhoneValidationActivity phone = open(new Intent(app, PhoneValidationActivity.class)
                .putExtra("is-modify-phone-number-scenario-key", true));
        ((EditText) phone.findViewById(R.id.phone_valid_isdcode)).setText("91");
        String number = "97" + old.substring(2);
        enterNumberAndConfirm(phone, number);
        final String full = "+91" + number;
        waitFor(() -> server.backend.otps.containsKey(full) && phone.findViewById(R.id.phone_verify_code) != null);
        submitOtp(phone, server.backend.otps.get(full));

        waitFor(phone::isFinishing);
        assertEquals(500, shadowOf(phone).getResultCode());
        assertEquals(full, shadowOf(phone).getResultIntent().getStringExtra("CLovePhoneNumnber"));
        synchronized (server) {
            assertEquals(full, user.get("mobileNumber").getAsString());
        }
    }

    @Test
    public void termsScreenShowsTheBundledAgreement() throws Exception {
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();

        assertEquals("file:///android_asset/eula.html",
                shadowOf((WebView) terms.findViewById(R.id.terms_webview)).getLastLoadedUrl());
        try (InputStream eula = app.getAssets().open("eula.html")) {
            assertTrue(new String(eula.readAllBytes(), "UTF-8").contains("End User License Agreement"));
        }
    }

    /** An SMS_RECEIVED broadcast carrying the text as one GSM deliver PDU (UCS-2). */
    private static Intent sms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, 0x0A, (byte) 0x81, 0x19, 0x32, 0x54, 0x76, (byte) 0x98, 0x00, 0x08,
                0x62, 0x21, 0x21, 0x12, 0x00, 0x00, 0x00});
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    /** Runs the phone and OTP steps for the number with code 91, up to the lookup's answer. */
    private PhoneValidationActivity verify(String number) throws Exception {
        PhoneValidationActivity phone = open(new Intent("ReflexAppPhoneValidation"));
        ((EditText) phone.findViewById(R.id.phone_valid_isdcode)).setText("91");
        enterNumberAndConfirm(phone, number);
        final String full = "+91" + number;
        waitFor(() -> server.backend.otps.containsKey(full) && phone.findViewById(R.id.phone_verify_code) != null);
        final Dialog before = ShadowDialog.getLatestDialog();
        submitOtp(phone, server.backend.otps.get(full));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.name_tv) != null);
        return phone;
    }

    private String existingUser(String name) {
        String number = "99" + String.format("%08d", System.nanoTime() % 100000000L);
        JsonObject user = new JsonObject();
        String id = "p" + System.nanoTime();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("mobileNumber", "+91" + number);
        user.addProperty("isCloveUser", "1");
        user.addProperty("updateCount", "0");
        synchronized (server) {
            server.backend.users.put(id, user);
        }
        return number;
    }

    private JsonObject userWith(String phone) {
        synchronized (server) {
            for (JsonObject u : server.backend.users.values()) {
                if (phone.equals(u.get("mobileNumber").getAsString())) return u;
            }
        }
        return null;
    }

    private PhoneValidationActivity open(Intent intent) {
        Intent explicit = new Intent(intent).setClass(app, PhoneValidationActivity.class);
        PhoneValidationActivity phone = Robolectric.buildActivity(PhoneValidationActivity.class, explicit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return phone;
    }

    private void enterNumberAndConfirm(PhoneValidationActivity phone, String number) {
        ((EditText) phone.findViewById(R.id.phone_valid_editText)).setText(number);
        CheckBox terms = phone.findViewById(R.id.checkbox_terms);
        if (terms.getVisibility() == android.view.View.VISIBLE) terms.setChecked(true);
        phone.findViewById(R.id.phone_valid_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.dialog_yes_button).performClick();
    }

    private void submitOtp(PhoneValidationActivity phone, String otp) {
        ((EditText) phone.findViewById(R.id.phone_verify_code)).setText(otp);
        phone.findViewById(R.id.phone_verification_submit).performClick();
    }

    /** Runs the main looper (Volley answers there) until the condition holds, at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
