package com.belretec.modules.initial.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.EditText;

import com.belretec.GatewayFlow;
import com.belretec.api.CheckDevice;
import com.belretec.api.SecretDetails;
import com.belretec.api.UpdateDevice;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.register.RegistrationActivity;
import com.minozo.fastrack.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Rule: a registered profile on a new SIM is bound again only after the SMS and the secret answer. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SimChangeTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test public void aNewSimIsReverifiedWithTheSecretAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a15sim");
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(6).setSimSlotIndex(0).setCarrierName("Airtel")
                        .setIccId("8991000000000000156").buildSubscriptionInfo());
        Gateway.Customer c = new Gateway.Customer();
        c.mobile = "9000000156";
        c.name = "Nila Roy";
        c.vpas.add("nila156@yesbank");
        c.androidId = "a15sim";
        c.iccid = "8991000000000000999"; // the SIM it was registered with
        c.appGenId = "GEN156";
        server.gateway.customers.put(c.mobile, c);
        Gateway.Account a = server.gateway.addBankAccount(c.mobile, "SBIN", "30009998887", "Nila Roy", "50.00");
        a.cardLast6 = "445566";
        a.cardExpiry = "0829";
        c.accounts.add(a);
        Gateway.Device d = new Gateway.Device();
        d.androidId = "a15sim";
        d.mobile = c.mobile;
        server.gateway.devices.put(d.androidId, d);
        SharedPreferenceHelper.getInstance().saveAppGenId(Gateway.DEFAULT_MERCHANT_ID, "GEN156");

        Bundle extras = new Bundle();
        extras.putString("mid", Gateway.DEFAULT_MERCHANT_ID);
        extras.putString("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("merchantTxnID", "ORD156");
        RegistrationActivity entry = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent(app, RegistrationActivity.class).putExtras(extras)).setup().get();
        assertEquals("SNN", GatewayFlow.runChild(entry, CheckDevice.class).getString("simStatus"));

        // the new SIM sends the verification SMS
        VerifyActivity verify = GatewayFlow.next(entry, VerifyActivity.class);
        verify.findViewById(R.id.submitImageView).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(6)).getLastSentTextMessageParams();
        server.gateway.receiveSms("+91" + c.mobile, sms.getText());
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("DR", GatewayFlow.runChild(verify, CheckDevice.class).getString("deviceStatus"));
        assertEquals("S", GatewayFlow.runChild(verify, SecretDetails.class).getString("status"));

        // the question asked is the card's expiry, with its field and Submit on the screen
        assertTrue(verify.findViewById(R.id.securityAnswerEditText).getGlobalVisibleRect(new Rect()));
        assertTrue(verify.findViewById(R.id.submitUpdateButton).getGlobalVisibleRect(new Rect()));
        ((EditText) verify.findViewById(R.id.mobileNumberEditText)).setText(c.mobile);
        ((EditText) verify.findViewById(R.id.securityAnswerEditText)).setText("0829");
        verify.findViewById(R.id.submitUpdateButton).performClick();
        assertEquals("S", GatewayFlow.runChild(verify, UpdateDevice.class).getString("status"));
        assertEquals("8991000000000000156", c.iccid.substring(0, 19));
        assertEquals("GEN156", SharedPreferenceHelper.getInstance().getAppGenId(Gateway.DEFAULT_MERCHANT_ID));

        assertEquals("SNM", GatewayFlow.runChild(verify, CheckDevice.class).getString("simStatus"));
        assertTrue(verify.isFinishing());
        GatewayFlow.giveBack(entry, verify);
        assertEquals("S", shadowOf(entry).getResultIntent().getStringExtra("status"));
    }
}
