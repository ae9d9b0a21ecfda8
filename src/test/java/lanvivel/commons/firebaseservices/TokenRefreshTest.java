package lanvivel.commons.firebaseservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.belretec.api.UpiTestPhone;
import com.lorveren.payment.upi.services.UpiFirebaseInstanceIDService;
import com.minozo.fastrack.firebaseservices.CloveFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import lanvivel.commons.preferences.CloveCommonPreference;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.PreferenceUtils;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/** A token refresh uploads the token to the app backend and to the pay host. */
@RunWith(UpiTestPhone.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TokenRefreshTest {

    private static ReplacementServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void signedInUser() {
        ApiClient.resetInstance();
        userId = String.valueOf(200000 + (int) (System.nanoTime() % 700000));
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "Token Tester");
        user.addProperty("mobileNumber", "+91970" + userId);
        synchronized (server) {
            server.backend.users.put(userId, user);
        }
    }

    @Test
    public void tokenRefreshUploadsTheTokenOfTheSignedInUser() throws Exception {
        PreferenceUtils.saveValue(app, CloveCommonPreference.USER_ID, userId);
        refresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> token.equals(tokenOnServer()));
        waitFor(() -> PreferenceUtils.loadValue(app, CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, false));
    }

    @Test
    public void theTokenMadeAfterATokenResetReplacesTheOldOneOnTheServer() throws Exception {
        PreferenceUtils.saveValue(app, CloveCommonPreference.USER_ID, userId);
        refresh();
        String first = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> first.equals(tokenOnServer()));

        Robolectric.buildService(DeleteTokenService.class).create().get().onHandleIntent(new Intent());
        refresh();

        String second = FirebaseInstanceId.getInstance().getToken();
        assertNotEquals(first, second);
        waitFor(() -> second.equals(tokenOnServer()));
    }

    @Test
    public void withoutASignedInUserTheTokenIsOnlyKept() throws Exception {
        PreferenceUtils.saveValue(app, CloveCommonPreference.USER_ID, "");
        int before = server.requests.size();
        refresh();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                PreferenceUtils.loadValue(app, CloveCommonPreference.FCM_REGISTRATION_ID, ""));
        assertFalse(PreferenceUtils.loadValue(app, CloveCommonPreference.FCM_REGISTRATION_TO_SERVER_OK, true));
        for (ReplacementServer.Recorded request : server.requests.subList(before, server.requests.size())) {
            assertFalse(request.path.contains("usersgcmupdate"));
        }
    }

    @Test
    public void upiTokenRefreshReachesThePayHostUnderTheVirtualAddress() throws Exception {
        // The user registered as asha<userId>@yesbank through a first payment.
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        server.gateway.addBankAccount("9000000401", "HDFC", "50109000000401", "Asha Rao", "500.00").pin = "123456";
        UpiTestPhone.customer(server, "9000000402", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.registerByAFirstPayment(server, "9000000401", "asha" + userId, "123456", "9000000402@yesbank", "1");
        Robolectric.buildService(UpiFirebaseInstanceIDService.class).create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> {
            synchronized (server) {
                return token.equals(server.pay.fcmTokens.get("asha" + userId + "@yesbank"));
            }
        });
    }

    /** The platform tells the app its token changed. */
    private void refresh() {
        Robolectric.buildService(CloveFirebaseInstanceIDService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String tokenOnServer() {
        synchronized (server) {
            return server.backend.fcmTokens.get(userId);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
