package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pay requests are sealed under the signed-in session's key; replies open only under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionStoreTest {

    @Test public void aPayloadSealedInTheSessionOpensOnlyWithThatSessionsKey() {
        SessionHolder.setSecondValue("session-1");
        String sealed = SessionStore.getInstance().encrypt("{\"amount\":\"10.00\"}");
        assertTrue(sealed.matches("[0-9A-F]+"));
        assertEquals("{\"amount\":\"10.00\"}", SessionStore.decryptData(sealed));
        String key = SessionStore.deriveKey("YOUR_UPI_SALT_KEY" + "session-1");
        assertEquals("{\"amount\":\"10.00\"}", new SessionStore().decryptWithKey(sealed, key));

        SessionHolder.setSecondValue("session-2");
        assertNotEquals("{\"amount\":\"10.00\"}", SessionStore.decryptData(sealed));
    }
}
