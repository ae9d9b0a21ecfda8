package com.belretec.modules.deregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belretec.api.DeregisterProfile;
import com.belretec.api.SecretDetails;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.minozo.fastrack.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Job: the profile is deregistered after the secret answer; a wrong answer is refused as the gateway answers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeRegisterActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    /** Runs the headless activity the screen started, hands its result back, returns that result. */
    private static Bundle runChild(Activity parent, Class<?> expected, int requestCode) throws InterruptedException {
        Intent started = shadowOf(parent).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity child = Robolectric.buildActivity((Class<Activity>) expected, started).setup().get();
        for (int i = 0; i < 200 && !child.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent result = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return result.getExtras();
    }

    @Test public void theRightAnswerDeregistersAndAWrongOneIsRefused() throws Exception {
        Gateway.Customer c = new Gateway.Customer();
        c.mobile = "9000000151";
        c.name = "Ravi Kumar";
        c.vpas.add("9000000151@yesbank");
        c.appGenId = "GEN15";
        server.gateway.customers.put(c.mobile, c);
        Gateway.Account a = server.gateway.addBankAccount(c.mobile, "HDFC", "50100012345678", "Ravi Kumar", "2500.00");
        a.cardLast6 = "654321";
        c.accounts.add(a);
        SharedPreferenceHelper.getInstance().saveAppGenId(Gateway.DEFAULT_MERCHANT_ID, "GEN15");

        // As AccountManagementActivity sends its local data.
        Bundle extras = new Bundle();
        extras.putString("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        extras.putString("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("virtualAddress", "9000000151@yesbank");
        extras.putString("mobileNo", "9000000151");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeRegisterActivity.class).putExtras(extras);
        DeRegisterActivity screen = Robolectric.buildActivity(DeRegisterActivity.class, intent).setup().get();

        assertEquals("S", runChild(screen, SecretDetails.class, 102).getString("status"));
        EditText answer = screen.findViewById(R.id.securityAnswerEditText);
        answer.setText("111111");
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals("F", runChild(screen, DeregisterProfile.class, 101).getString("status"));
        assertFalse(screen.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("GEN15", c.appGenId);

        answer.setText("654321");
        screen.findViewById(R.id.proceedButton).performClick();
        assertEquals("S", runChild(screen, DeregisterProfile.class, 101).getString("status"));
        assertTrue(screen.isFinishing());
        assertEquals("S", shadowOf(screen).getResultIntent().getStringExtra("status"));
        assertNull(c.appGenId);
    }
}
