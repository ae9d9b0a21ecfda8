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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import com.belretec.api.UpiTestPhone;
import com.lorveren.payment.upi.SendMoneyActivity;
import com.lorveren.payment.upi.VerifyVpaActivity;
import com.lorveren.payment.upi.activities.MainActivity;
import com.lorveren.payment.upi.preferences.UpiPreference;
import android.widget.EditText;

import stubserver.Gateway;
import stubserver.ReplacementServer;
import unnamed.PreferenceHelper;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/** Job: on a fresh device the SIM is bound by the verification SMS, then the VPA registration opens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceBindingTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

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
        assertTrue(server.gateway.inboundSms.get(0).toString().contains(sms.getText().substring(0, 10)));
    }

    /** From the UPI home, a first payment on a phone the gateway doesn't know opens the verification screen. */
    @Test public void aPaymentFromTheUpiHomeOnAFreshDeviceOpensVerification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        UpiTestPhone.customer(server, "9000000157", "Mira Das", "123456", "90.00");
        UpiTestPhone.customer(server, "9000000158", "Ravi Sen", "654321", "10.00");
        UpiTestPhone.signedIn(server, "9000000157");
        PreferenceHelper.savePreference(app, UpiPreference.UPI_VPA, "9000000157@yesbank");

        MainActivity home = UpiTestPhone.openHome(server);
        home.findViewById(R.id.upi_home_send).performClick();
        SendMoneyActivity send = Robolectric.buildActivity(SendMoneyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        EditText payee = send.findViewById(R.id.payee);
        payee.requestFocus();
        payee.setText("9000000158@yesbank");
        send.findViewById(R.id.amount).requestFocus();
        UpiTestPhone.runChild(send, VerifyVpaActivity.class);
        ((EditText) send.findViewById(R.id.amount)).setText("20");
        send.findViewById(R.id.submit).performClick();
        Intent[] handOver = new Intent[1];
        UpiTestPhone.waitFor(() -> (handOver[0] = shadowOf(send).getNextStartedActivity()) != null);

        com.belretec.modules.initial.appselection.TransactionActivity sdk = Robolectric.buildActivity(
                com.belretec.modules.initial.appselection.TransactionActivity.class, handOver[0]).setup().get();
        assertEquals("DN", GatewayFlow.runChild(sdk, CheckDevice.class).getString("deviceStatus"));
        VerifyActivity verify = GatewayFlow.next(sdk, VerifyActivity.class);
        assertEquals("transaction", verify.getIntent().getStringExtra("apiType"));
    }
}
