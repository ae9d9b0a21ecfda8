package com.belretec.modules.initial.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import com.belretec.GatewayFlow;
import com.belretec.api.CheckDevice;
import com.belretec.modules.accounts.addvpa.RegisterVPAActivity;
import com.belretec.modules.register.RegistrationActivity;
import com.minozo.fastrack.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import com.belretec.api.UpiTestPhone;
import com.lorveren.payment.upi.QrGenerator;
import com.lorveren.payment.upi.activities.MainActivity;
import android.widget.TextView;

import stubserver.Gateway;
import stubserver.ReplacementServer;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/**
 * Job: on a fresh device the SIM is bound by the verification SMS, then the VPA registration opens; from the
 * UPI home, that is a new user's first payment (NPCILib fetches its token, as on a new install).
 */
@RunWith(UpiTestPhone.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceBindingTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test public void theVerificationSmsBindsTheSimAndOpensVpaRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a15bind");
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setCarrierName("Jio")
                        .setIccId("8991000000000000153").buildSubscriptionInfo());

        // A host app starts the SDK's registration entry.
        Bundle extras = new Bundle();
        extras.putString("mid", Gateway.DEFAULT_MERCHANT_ID);
        extras.putString("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("merchantTxnID", "ORD153");
        Intent intent = new Intent(app, RegistrationActivity.class).putExtras(extras);
        RegistrationActivity entry = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        assertEquals("SN", GatewayFlow.runChild(entry, CheckDevice.class).getString("smsStatus"));

        VerifyActivity verify = GatewayFlow.next(entry, VerifyActivity.class);
        assertTrue(verify.findViewById(R.id.submitImageView).getGlobalVisibleRect(new Rect()));
        verify.findViewById(R.id.submitImageView).performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(3)).getLastSentTextMessageParams();
        assertEquals(Gateway.SMS_GATEWAY_NUMBER, sms.getDestinationAddress());
        server.gateway.receiveSms("+919000000153", sms.getText());
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Bundle check = GatewayFlow.runChild(verify, CheckDevice.class);
        assertEquals("SS", check.getString("smsStatus"));
        assertEquals("9000000153", check.getString("mobileNo"));
        AlertDialog accept = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(accept);
        accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent register = shadowOf(verify).peekNextStartedActivity();
        assertEquals(RegisterVPAActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("9000000153", register.getStringExtra("mobileNo"));
        assertTrue(server.gateway.inboundSms.get(server.gateway.inboundSms.size() - 1).toString().contains(sms.getText().substring(0, 10)));
    }

    /**
     * A new UPI user (signed in to the app, with a bank account but no UPI ID) pays from the UPI home:
     * the phone is verified by SMS, a UPI ID registered, the payment made, and the UPI home and My QR
     * then show the UPI ID.
     */
    @Test public void aNewUserRegistersThroughAFirstPaymentAndThenSeesTheUpiId() throws Exception {
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        server.gateway.addBankAccount("9000000157", "HDFC", "50100015700001", "Mira Das", "90.00").pin = "123456";
        UpiTestPhone.customer(server, "9000000158", "Ravi Sen", "654321", "10.00");

        ActivityController<MainActivity> homeScreen = UpiTestPhone.registerByAFirstPayment(server, "9000000157",
                "mira157", "123456", "9000000158@yesbank", "20");
        MainActivity home = homeScreen.get();
        homeScreen.pause().resume();
        assertEquals("mira157@yesbank", ((TextView) home.findViewById(R.id.upi_home_vpa)).getText().toString());
        home.findViewById(R.id.upi_home_qr).performClick();
        QrGenerator qr = Robolectric.buildActivity(QrGenerator.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("mira157@yesbank", ((TextView) qr.findViewById(R.id.payee_vpa)).getText().toString());
    }
}
