package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import lanvivel.commons.model.server.UserDataModel;
import stubserver.ReplacementServer;

/** ApiClient against the replacement backend: the signed-in user's request, the refusal of an unknown one, and requests after many refusals. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @Before
    public void start() {
        server = ReplacementServer.start();
    }

    private void signIn(String userId) {
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        AppPreferenceHelper.saveUserData(app, model);
        ApiClient.resetInstance();
    }

    private void send(String path, AtomicReference<JSONObject> ok, AtomicReference<VolleyError> failed) throws Exception {
        ApiClient client = ApiClient.getInstance();
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, client.buildApiUrl(path), null,
                ok::set, failed::set, client.getHeaders());
        request.setRetryPolicy(ApiClient.shortRetryPolicy); // as the app's callers set it
        client.addRequest(request);
        for (int i = 0; i < 200 && ok.get() == null && failed.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signedInRequestCarriesTheUserAndGetsTheAnswer() throws Exception {
        String id = "u" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("mobileNumber", "9812345678");
        synchronized (server) {
            server.backend.users.put(id, user);
        }
        signIn(id);
        AtomicReference<JSONObject> ok = new AtomicReference<>();
        AtomicReference<VolleyError> failed = new AtomicReference<>();
        send("users/" + id, ok, failed);
        assertNull(failed.get());
        assertEquals("9812345678", ok.get().getJSONObject("data").getString("mobileNumber"));
        assertEquals(id, server.lastRequest("api/users/" + id).headers.get("x-clove-user-id"));
    }

    /**
     * An unknown user is refused through the error listener; the short policy is one object that many requests
     * share, so the refusals (each a retry attempt) must not wear it out for the requests after them.
     */
    @Test
    public void unknownUserIsRefusedAndRequestsStillGoOutAfterManyRefusals() throws Exception {
        signIn("nobody" + System.nanoTime());
        for (int i = 0; i < 20; i++) {
            AtomicReference<JSONObject> refused = new AtomicReference<>();
            AtomicReference<VolleyError> failed = new AtomicReference<>();
            send("app/user/setting", refused, failed);
            assertNull(refused.get());
            assertEquals(401, failed.get().networkResponse.statusCode);
        }
        String id = "u" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        synchronized (server) {
            server.backend.users.put(id, user);
        }
        signIn(id);
        AtomicReference<JSONObject> ok = new AtomicReference<>();
        send("users/" + id, ok, new AtomicReference<>());
        assertNotNull(ok.get());
    }
}
