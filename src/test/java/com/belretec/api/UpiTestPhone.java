package com.belretec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.npci.upi.security.services.GetCredentialActivity;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.belretec.GatewayFlow;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.accounts.accountlist.SubmitRegistrationActivity;
import com.belretec.modules.accounts.addvpa.RegisterVPAActivity;
import com.belretec.modules.accounts.addvpa.SuccessVpaActivity;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;
import com.belretec.modules.initial.appselection.TransactionActivity;
import com.belretec.modules.initial.verify.VerifyActivity;
import com.lorveren.payment.upi.SendMoneyActivity;
import com.lorveren.payment.upi.VerifyVpaActivity;
import com.lorveren.payment.upi.activities.MainActivity;
import com.minozo.fastrack.R;

import stubserver.Gateway;
import stubserver.Pay;
import stubserver.ReplacementServer;
import unnamed.AppPreferenceHelper;
import unnamed.ClServicesHolder;

/** Test support for the UPI SDK's flows: the phone, registered customers, a new user's registration, the NPCI library's PIN screen. */
public final class UpiTestPhone {

    /** This test's phone: a new Android id each time, so no binding left by another test names it. */
    public static String androidId;
    private static final String TOKEN = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";

    private UpiTestPhone() {
    }

    /**
     * Binds this phone to the customer at the gateway, as SMS verification and registration leave
     * it: a device check makes the gateway learn the phone, which is then bound to the number.
     */
    public static void bind(ReplacementServer server, String mobile) throws InterruptedException {
        Gateway.Customer c = server.gateway.customers.get(mobile);
        c.appGenId = "GEN" + mobile;
        SharedPreferenceHelper.getInstance().saveAppGenId(Gateway.DEFAULT_MERCHANT_ID, c.appGenId);
        Intent check = new Intent(RuntimeEnvironment.getApplication(), CheckDevice.class);
        check.putExtra("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        check.putExtra("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        check.putExtra("merchantTxnId", "BIND" + mobile);
        check.putExtra("gcmId", "test");
        Activity device = Robolectric.buildActivity(CheckDevice.class, check).setup().get();
        waitFor(device::isFinishing);
        Gateway.Device d = server.gateway.devices.get(androidId);
        d.mobile = mobile;
        c.androidId = d.androidId;
        c.iccid = d.iccid;
        // The token the list-keys answer gave this phone (the first device check asked for one).
        d.appToken = java.util.Base64.getEncoder().encodeToString(fromHex(TOKEN));
        storeToken();
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    /**
     * The phone: its IMEI is the device id the payloads and the NPCI library carry, and the NPCI
     * library's token from an earlier list-keys answer is stored (a test that removes it and runs
     * with {@link Runner} has the library fetch one from the gateway).
     */
    public static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SEND_SMS, Manifest.permission.CAMERA);
        androidId = String.format("%016x", new java.util.Random().nextLong());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        ClServicesHolder.clServices = null; // bound afresh to this test's application
        storeToken();
    }

    private static void storeToken() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Token", 0).edit()
                .putString("tokenapi", TOKEN).commit();
    }

    /**
     * Runs the tests where NPCILib fetches its token itself with Apache's DefaultHttpClient. The
     * Android jar Robolectric loads carries the platform's own few org.apache.http.conn classes
     * (an SSLSocketFactory without SchemeSocketFactory), which break httpclient 4.5's connection
     * code: org.apache.http is left to the test class path. The gateway stand-in's self-signed
     * certificate (the one the app pins, res/raw/yes_uat_der) is the JVM's trust while they run.
     */
    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // The class named too: Robolectric's sandbox cache compares configurations without the
            // packages, and would hand these tests a sandbox that acquires org.apache.http.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.")
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
        }

        @Override
        public void run(RunNotifier notifier) {
            try {
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                try (InputStream in = new FileInputStream("src/main/res/raw/yes_uat_der")) {
                    trust.setCertificateEntry("gateway", CertificateFactory.getInstance("X.509").generateCertificate(in));
                }
                File file = File.createTempFile("gateway-trust", ".p12");
                file.deleteOnExit();
                try (OutputStream out = new FileOutputStream(file)) {
                    trust.store(out, "changeit".toCharArray());
                }
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            try {
                super.run(notifier);
            } finally {
                System.clearProperty("javax.net.ssl.trustStore");
                System.clearProperty("javax.net.ssl.trustStorePassword");
                System.clearProperty("javax.net.ssl.trustStoreType");
            }
        }
    }

    /** The app's user, signed in with this number as phone validation leaves it: the backend's OTP and the app's token of it. */
    public static void signedIn(ReplacementServer server, String mobile) {
        synchronized (server) {
            server.backend.otps.put(mobile, "123456");
        }
        AppPreferenceHelper.saveAuthToken(RuntimeEnvironment.getApplication(),
                java.util.Base64.getEncoder().encodeToString((mobile + ":123456").getBytes()));
    }

    /** The UPI home as the dashboard's UPI card opens it, once it has signed in to the pay server. */
    public static MainActivity openHome(ReplacementServer server) throws InterruptedException {
        int before;
        synchronized (server) {
            before = server.pay.sessions.size();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            synchronized (server) {
                return server.pay.sessions.size() > before && new java.util.ArrayList<>(server.pay.sessions.keySet())
                        .get(server.pay.sessions.size() - 1).equals(unnamed.SessionHolder.getFirstValue());
            }
        });
        return home;
    }

    /**
     * A new UPI user's first payment from the UPI home, as the app registers the user: signed in to the
     * app with this number, the user pays the amount to payeeVpa from send money; the SDK binds the SIM
     * by the verification SMS, registers handle@yesbank on the user's bank account (added by the caller,
     * with the PIN) and the payment is made with the PIN. Returns the UPI home, signed in with the UPI ID.
     */
    public static ActivityController<MainActivity> registerByAFirstPayment(ReplacementServer server, String mobile,
            String handle, String pin, String payeeVpa, String amount) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(4).setSimSlotIndex(0).setCarrierName("Jio")
                        .setIccId("899100000" + mobile).buildSubscriptionInfo());
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(0, "356938035643809");
        signedIn(server, mobile);

        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        home.findViewById(R.id.upi_home_send).performClick();
        SendMoneyActivity send = Robolectric.buildActivity(SendMoneyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        EditText payee = send.findViewById(R.id.payee);
        payee.requestFocus();
        payee.setText(payeeVpa);
        send.findViewById(R.id.amount).requestFocus();
        runChild(send, VerifyVpaActivity.class);
        ((EditText) send.findViewById(R.id.amount)).setText(amount);
        send.findViewById(R.id.submit).performClick();
        Intent[] handOver = new Intent[1];
        waitFor(() -> (handOver[0] = shadowOf(send).getNextStartedActivity()) != null);

        TransactionActivity sdk = Robolectric.buildActivity(TransactionActivity.class, handOver[0]).setup().get();
        assertEquals("DN", GatewayFlow.runChild(sdk, CheckDevice.class).getString("deviceStatus"));
        VerifyActivity verify = GatewayFlow.next(sdk, VerifyActivity.class);
        assertEquals("transaction", verify.getIntent().getStringExtra("apiType"));
        verify.findViewById(R.id.submitImageView).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(4)).getLastSentTextMessageParams();
        server.gateway.receiveSms("+91" + mobile, sms.getText());
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("SS", GatewayFlow.runChild(verify, CheckDevice.class).getString("smsStatus"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RegisterVPAActivity register = GatewayFlow.next(verify, RegisterVPAActivity.class);
        GatewayFlow.runChild(register, BankList.class);
        ((EditText) register.findViewById(R.id.vpaEditText)).setText(handle);
        RecyclerView banks = register.findViewById(R.id.bankRecyclerView);
        layOut(banks);
        for (int i = 0; i < banks.getChildCount(); i++) {
            View row = banks.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nameTextView)).getText().toString().equals("HDFC Bank")) {
                row.findViewById(R.id.itemLayout).performClick();
            }
        }
        assertEquals("VN", GatewayFlow.runChild(register, CheckVirtualAddress.class).getString("status"));
        SubmitRegistrationActivity submit = GatewayFlow.next(register, SubmitRegistrationActivity.class);
        GatewayFlow.runChild(submit, RegistrationAccountList.class);
        GatewayFlow.runChild(submit, SecretDetails.class);
        ((ListView) submit.findViewById(R.id.accountsListView)).performItemClick(null, 0, 0);
        ((EditText) submit.findViewById(R.id.securityAnswerEditText)).setText("Kolkata");
        submit.findViewById(R.id.proceedButton).performClick();
        assertEquals("S", GatewayFlow.runChild(submit, SubmitRegisterAccount.class).getString("status"));
        SuccessVpaActivity success = GatewayFlow.next(submit, SuccessVpaActivity.class);
        success.findViewById(R.id.proceedButton).performClick();

        AccountSelectionActivity accounts = GatewayFlow.next(success, AccountSelectionActivity.class);
        GatewayFlow.runChild(accounts, RegistrationAccountList.class);
        RecyclerView list = accounts.findViewById(R.id.accountsRecyclerView);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemRootLayout).performClick();
        accounts.findViewById(R.id.proceedButton).performClick();
        PayActivity pay = GatewayFlow.next(accounts, PayActivity.class);
        typePin("MPIN", pin);
        waitFor(pay::isFinishing);
        GatewayFlow.giveBack(accounts, pay);
        GatewayFlow.giveBack(success, accounts);
        GatewayFlow.giveBack(submit, success);
        GatewayFlow.giveBack(register, submit);
        GatewayFlow.giveBack(verify, register);
        GatewayFlow.giveBack(sdk, verify);
        shadowOf(send).receiveResult(handOver[0], shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertTrue(send.isFinishing());
        // send money signs in again with the UPI ID
        waitFor(() -> {
            synchronized (server) {
                Pay.Session last = new java.util.ArrayList<>(server.pay.sessions.values()).get(server.pay.sessions.size() - 1);
                return (handle + "@yesbank").equals(last.vpa) && last.token.equals(unnamed.SessionHolder.getFirstValue());
            }
        });
        return homeScreen;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** A registered customer with VPA mobile@yesbank and one HDFC account (pin may be null). */
    public static Gateway.Account customer(ReplacementServer server, String mobile, String name, String pin, String balance) {
        Gateway.Customer c = new Gateway.Customer();
        c.mobile = mobile;
        c.name = name;
        c.vpas.add(mobile + "@yesbank");
        server.gateway.customers.put(mobile, c);
        Gateway.Account a = server.gateway.addBankAccount(mobile, "HDFC", "5010" + mobile, name, balance);
        a.pin = pin;
        c.accounts.add(a);
        return a;
    }

    /** Idles the main looper until the condition holds (bounded). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the credentials (subtype, value, ...) into the NPCI library's screen, once it opens, and submits them. */
    public static void typePin(String... values) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(GetCredentialActivity.class.getName())) started[0] = next;
            return started[0] != null;
        });
        assertNotNull("the PIN screen opens", started[0]);
        GetCredentialActivity screen = Robolectric.buildActivity(GetCredentialActivity.class, started[0]).setup().get();
        View root = screen.findViewById(android.R.id.content);
        for (int i = 0; i + 1 < values.length; i += 2) {
            ((EditText) root.findViewWithTag(values[i])).setText(values[i + 1]);
        }
        root.findViewWithTag(GetCredentialActivity.TAG_SUBMIT).performClick();
    }

    /** Runs the activity the parent started (checking its class) to its end and hands its result back. */
    public static Activity runChild(Activity parent, Class<? extends Activity> expected) throws InterruptedException {
        Intent started = shadowOf(parent).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        org.junit.Assert.assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(expected, started).setup().get();
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return child;
    }
}
