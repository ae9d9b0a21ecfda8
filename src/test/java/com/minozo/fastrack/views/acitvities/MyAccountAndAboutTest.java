package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.minozo.fastrack.R;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lanvivel.commons.model.server.UserDataModel;
import lanvivel.commons.preferences.CloveCommonPreference;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.PreferenceUtils;

/** The drawer's My account (profile saved to the server) and About (its pages in the in-app viewer). */
@RunWith(RobolectricTestRunner.class)
public class MyAccountAndAboutTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void signedUpUser() {
        userId = "u" + System.nanoTime();
        // A number of its own: the server finds the caller by the number in its token, and the
        // server lives on through the other tests, whose users may hold another number.
        String phone = "9" + String.format("%09d", System.nanoTime() % 1000000000L);
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "Asha");
        user.addProperty("mobileNumber", phone);
        synchronized (server) {
            server.backend.users.put(userId, user);
            server.backend.otps.put(phone, "123456");
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        model.setName("Asha");
        model.setGender("Female");
        model.setEmail("asha@example.com");
        model.setAge("1990-03-05");
        model.setDpUrl(ReplacementServer.HTTP_BASE + "api/user/dp/" + userId);
        model.setMobileNumber(phone);
        model.setIsCloveUser("1");
        AppPreferenceHelper.saveUserData(app, model);
        AppPreferenceHelper.setSignupDone(app, true);
        // The token that phone validation leaves: the number and its OTP.
        AppPreferenceHelper.saveAuthToken(app, Base64.encodeToString((phone + ":123456").getBytes(), Base64.NO_WRAP));
        PreferenceUtils.saveValue(app, CloveCommonPreference.USER_HEIGHT, "160");
        PreferenceUtils.saveValue(app, CloveCommonPreference.USER_WEIGHT, "55.0");
        PreferenceUtils.saveValue(app, CloveCommonPreference.STRIDE_LENGTH, "65");
        ApiClient.resetInstance();
    }

    private MyAccountActivity editName(String name, String email) {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(app, MyAccountActivity.class)).setup().get();
        ((EditText) account.findViewById(R.id.account_name)).setText(name);
        ((EditText) account.findViewById(R.id.account_email)).setText(email);
        account.findViewById(R.id.save).performClick();
        return account;
    }

    @Test
    public void anEditedProfileIsSavedToTheServer() throws Exception {
        editName("Asha Rao", "asha.rao@example.com");

        long end = System.currentTimeMillis() + 10000;
        while (!"Asha Rao".equals(serverName()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Asha Rao", serverName());
        synchronized (server) {
            assertEquals("asha.rao@example.com", server.backend.users.get(userId).get("emailId").getAsString());
        }
    }

    @Test
    public void aBadEmailIsRefused() throws Exception {
        editName("Asha Rao", "asha@example");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Asha", serverName());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void aboutOpensItsPagesInTheViewer() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        about.findViewById(R.id.policy_tv).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutUsURLActivity.class.getName(), page.getComponent().getClassName());

        AboutUsURLActivity viewer = Robolectric.buildActivity(AboutUsURLActivity.class, page).setup().get();
        WebView web = viewer.findViewById(R.id.webview);
        assertEquals(app.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
    }

    private String serverName() {
        synchronized (server) {
            return server.backend.users.get(userId).get("name").getAsString();
        }
    }
}
