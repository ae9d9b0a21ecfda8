package com.lorveren.payment.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belretec.Tap;
import com.belretec.api.CheckDevice;
import com.belretec.api.CheckVirtualAddress;
import com.belretec.api.DeregisterProfile;
import com.belretec.api.PayActivity;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.SecretDetails;
import com.belretec.api.UpiTestPhone;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;
import com.belretec.modules.checkvpa.PayUsingOtherAppActivity;
import com.belretec.modules.collect.request.CollectRequestActivity;
import com.belretec.modules.deregister.DeRegisterActivity;
import com.belretec.modules.initial.appselection.TransactionActivity;
import com.google.gson.JsonObject;
import com.lorveren.payment.upi.activities.MainActivity;
import com.minozo.fastrack.R;
import com.minozo.fastrack.sports.PayTestJsInterface;
import com.minozo.fastrack.views.acitvities.PaymentTestWebviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Gateway;
import stubserver.ReplacementServer;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/** Money sent from the UPI home to a VPA goes through the UPI SDK and is recorded on the pay server. */
@RunWith(UpiTestPhone.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SendMoneyTest {

    private static ReplacementServer server;
    private Gateway.Account from;
    private Gateway.Account to;

    /**
     * The app's user, who registered as 9000000171@yesbank through a first payment of 1 to Ravi Kumar
     * (on a fresh gateway each time); that payment's record is set aside.
     */
    @Before
    public void registeredPhone() throws Exception {
        server = ReplacementServer.start();
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        from = server.gateway.addBankAccount("9000000171", "HDFC", "50109000000171", "Asha Rao", "501.00");
        from.pin = "123456";
        to = UpiTestPhone.customer(server, "9000000172", "Ravi Kumar", "654321", "9.00");
        UpiTestPhone.registerByAFirstPayment(server, "9000000171", "9000000171", "123456", "9000000172@yesbank", "1");
        server.pay.transactions.clear();
        server.pay.amountLimit = new java.math.BigDecimal("100000");
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** Send money opened from the UPI home (once it has signed in). */
    private SendMoneyActivity openSend() throws Exception {
        MainActivity home = UpiTestPhone.openHome(server);
        home.findViewById(R.id.upi_home_send).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SendMoneyActivity.class, open).setup().get();
    }

    /** Send money opened from the UPI home, the payee typed and checked as the field is left. */
    private SendMoneyActivity sendTo(String vpa) throws Exception {
        SendMoneyActivity send = openSend();
        EditText payee = send.findViewById(R.id.payee);
        payee.requestFocus();
        payee.setText(vpa);
        send.findViewById(R.id.amount).requestFocus();
        UpiTestPhone.runChild(send, VerifyVpaActivity.class);
        return send;
    }

    private static void submit(SendMoneyActivity send, String amount) {
        ((EditText) send.findViewById(R.id.amount)).setText(amount);
        send.findViewById(R.id.submit).performClick();
    }

    @Test
    public void aPaymentToAVerifiedVpaIsAuthorisedWithThePinAndRecorded() throws Exception {
        SendMoneyActivity send = sendTo("9000000172@yesbank");
        assertEquals("R*** K****", ((android.widget.TextView) send.findViewById(R.id.personName)).getText().toString());
        submit(send, "120");
        Intent[] handOver = new Intent[1];
        UpiTestPhone.waitFor(() -> (handOver[0] = shadowOf(send).peekNextStartedActivity()) != null);
        assertEquals(TransactionActivity.class.getName(), handOver[0].getComponent().getClassName());
        payFrom(accountChoice(send), "123456");

        assertEquals("380.00", from.balance.toPlainString());
        assertEquals("130.00", to.balance.toPlainString());
        JsonObject[] recorded = new JsonObject[1];
        UpiTestPhone.waitFor(() -> {
            for (JsonObject t : server.pay.transactions.values()) if (t.has("reportedAt")) recorded[0] = t;
            return recorded[0] != null;
        });
        assertEquals("S", recorded[0].get("statusCode").getAsString());
        assertEquals("9000000172@yesbank", recorded[0].get("payeeVa").getAsString());
        assertEquals("120.00", recorded[0].get("txnAmount").getAsString());
        assertTrue(send.isFinishing());
        assertTrue(MainActivity.paymentSent);
    }

    @Test
    public void aPaymentToAnAccountAndIfscReachesTheAccountsHolder() throws Exception {
        SendMoneyActivity send = openSend();
        ((RadioButton) send.findViewById(R.id.radio_ac)).setChecked(true);
        ((EditText) send.findViewById(R.id.payee_ac_no)).setText(to.accountNumber);
        ((EditText) send.findViewById(R.id.payee_ac_no_cnf)).setText(to.accountNumber);
        ((EditText) send.findViewById(R.id.payee_ifsc)).setText(to.ifsc);
        ((EditText) send.findViewById(R.id.payee_name)).setText("Ravi Kumar");
        submit(send, "45");
        payFrom(accountChoice(send), "123456");

        assertEquals("455.00", from.balance.toPlainString());
        assertEquals("55.00", to.balance.toPlainString());
        assertTrue(MainActivity.paymentSent);
    }

    @Test
    public void thePayTestPageIsAnsweredOkForAPaidRequestAndFailedForAFailedOne() throws Exception {
        Activity page = Robolectric.buildActivity(PaymentTestWebviewActivity.class).setup().get();
        assertEquals("FAILED", payRequestFromThePage(page, "000000"));
        assertEquals("500.00", from.balance.toPlainString());
        assertEquals("OK", payRequestFromThePage(page, "123456"));
        assertEquals("470.00", from.balance.toPlainString());
    }

    /** The page's pay() asks for 30 to 9000000172@yesbank, paid with this PIN; returns the status the page is answered. */
    private String payRequestFromThePage(Activity page, String pin) throws Exception {
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        ((PayTestJsInterface) web.getJavascriptInterface("CoveJsInterface")).appIn("{\"reqType\":\"PAY_REQUEST\",\"reqVer\":1,"
                + "\"reqId\":\"P1\",\"data\":{\"payeePayAddress\":\"9000000172@yesbank\",\"amount\":\"30\"}}");
        SendMoneyActivity send = (SendMoneyActivity) runUntilStarted(page, SendMoneyActivity.class);
        UpiTestPhone.runChild(send, CheckVirtualAddress.class);
        send.findViewById(R.id.submit).performClick();
        payFrom(accountChoice(send), pin);
        String js = web.getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1)).getString("status");
    }

    @Test
    public void aDeRegisterFromTheAccountChoiceEndsThePaymentUnpaid() throws Exception {
        from.cardLast6 = "654321";
        SendMoneyActivity send = sendTo("9000000172@yesbank");
        submit(send, "120");
        AccountSelectionActivity accounts = accountChoice(send);
        Tap.text(accounts.getWindow().getDecorView(), "De-register");
        DeRegisterActivity deregister = (DeRegisterActivity) runUntilStarted(accounts, DeRegisterActivity.class);
        UpiTestPhone.runChild(deregister, SecretDetails.class);
        ((EditText) deregister.findViewById(R.id.securityAnswerEditText)).setText("654321");
        deregister.findViewById(R.id.proceedButton).performClick();
        UpiTestPhone.runChild(deregister, DeregisterProfile.class);
        handBackUp(deregister);

        assertTrue(send.isFinishing());
        assertEquals(send.getString(R.string.yes_sdk_deregister_success_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", from.balance.toPlainString());
        assertNull(server.gateway.customers.get("9000000171").appGenId);
    }

    @Test
    public void payUsingAnotherAppSendsTheCollectToTheTypedVpaForThePayee() throws Exception {
        server.gateway.externalVpas.put("asha@okbank", "Asha Rao");
        SendMoneyActivity send = sendTo("9000000172@yesbank");
        PayUsingOtherAppActivity other = otherAppWithTheVpaChecked(send);
        other.findViewById(R.id.bottomButton).performClick();
        UpiTestPhone.runChild(other, CollectRequestActivity.class);

        Gateway.Txn collect = null;
        for (Gateway.Txn t : server.gateway.transactions.values()) if ("COLLECT".equals(t.type)) collect = t;
        assertEquals("asha@okbank", collect.payerVpa);
        assertEquals("9000000172@yesbank", collect.payeeVpa);
        assertEquals("P", collect.status);
        assertTrue(other.isFinishing());
        assertEquals(collect.orderNo, shadowOf(other).getResultIntent().getStringExtra("orderNo"));
        assertEquals("S", shadowOf(other).getResultIntent().getStringExtra("status"));
        handBackUp(other);
        assertTrue(send.isFinishing());
    }

    @Test
    public void anotherUpiAppsAnswerIsReadByItsFieldNames() throws Exception {
        // a UPI app on the phone takes upi:// links
        ComponentName upiApp = new ComponentName("in.example.upi", "in.example.upi.PayActivity");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(upiApp);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("upi");
        apps.addIntentFilterForActivity(upiApp, links);
        server.gateway.externalVpas.put("asha@okbank", "Asha Rao");
        SendMoneyActivity send = sendTo("9000000172@yesbank");
        PayUsingOtherAppActivity other = otherAppWithTheVpaChecked(send);
        other.findViewById(R.id.openAnotherUpiAppButton).performClick();

        // its answer in the linking spec's plain form: four fields, no approval number
        Intent chooser = shadowOf(other).getNextStartedActivityForResult().intent;
        shadowOf(other).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=OKB0042&responseCode=00&Status=SUCCESS&txnRef=ORD42"));
        Intent result = shadowOf(other).getResultIntent();
        assertEquals("SUCCESS", result.getStringExtra("status"));
        assertEquals("00", result.getStringExtra("responsecode"));
        assertEquals("ORD42", result.getStringExtra("refId"));
    }

    /** Submitted for 120, pay using another app chosen in the account list, and the payer's VPA asha@okbank checked. */
    private PayUsingOtherAppActivity otherAppWithTheVpaChecked(SendMoneyActivity send) throws Exception {
        submit(send, "120");
        AccountSelectionActivity accounts = accountChoice(send);
        Tap.text(accounts.findViewById(R.id.accountsRecyclerView), send.getString(R.string.yes_sdk_payusingotherapp));
        PayUsingOtherAppActivity other = (PayUsingOtherAppActivity) runUntilStarted(accounts, PayUsingOtherAppActivity.class);
        ((EditText) other.findViewById(R.id.vpaToValidateEditText)).setText("asha@okbank");
        other.findViewById(R.id.bottomButton).performClick();
        UpiTestPhone.runChild(other, CheckVirtualAddress.class);
        return other;
    }

    /** Submitted: the UPI SDK checks the phone and lists the user's accounts to pay from. */
    private AccountSelectionActivity accountChoice(SendMoneyActivity send) throws Exception {
        TransactionActivity sdk = (TransactionActivity) runUntilStarted(send, TransactionActivity.class);
        UpiTestPhone.runChild(sdk, CheckDevice.class);
        AccountSelectionActivity accounts = (AccountSelectionActivity) runUntilStarted(sdk, AccountSelectionActivity.class);
        UpiTestPhone.runChild(accounts, RegistrationAccountList.class);
        RecyclerView list = accounts.findViewById(R.id.accountsRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return accounts;
    }

    /** The user's account tapped by its number, the payment authorised with the PIN, the results handed back to send money. */
    private void payFrom(AccountSelectionActivity accounts, String pin) throws Exception {
        Tap.text(accounts.findViewById(R.id.accountsRecyclerView), "XXXXXX0171");
        accounts.findViewById(R.id.proceedButton).performClick();
        PayActivity pay = (PayActivity) runUntilStarted(accounts, PayActivity.class);
        UpiTestPhone.typePin("MPIN", pin);
        UpiTestPhone.waitFor(pay::isFinishing);
        handBackUp(pay);
    }

    private final java.util.Map<Activity, Intent> started = new java.util.HashMap<>();
    private final java.util.Map<Activity, Activity> parents = new java.util.HashMap<>();

    /** Builds the screen the parent started (keeping the intent, to hand the result back later). */
    private Activity runUntilStarted(Activity parent, Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        UpiTestPhone.waitFor(() -> (next[0] = shadowOf(parent).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        Activity child = Robolectric.buildActivity(type, next[0]).setup().get();
        started.put(child, next[0]);
        parents.put(child, parent);
        return child;
    }

    /** Hands each finished screen's result to the screen that started it, up the chain. */
    private void handBackUp(Activity child) throws InterruptedException {
        for (Activity parent; (parent = parents.get(child)) != null; child = parent) {
            UpiTestPhone.waitFor(child::isFinishing);
            shadowOf(parent).receiveResult(started.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anUnknownVpaIsReported() throws Exception {
        SendMoneyActivity send = sendTo("nobody@yesbank");
        assertEquals("UPI ID does not exist, please enter correct VPA", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, send.findViewById(R.id.payee).getVisibility());
    }

    @Test
    public void anAmountUnderOneOrOverTheDailyLimitIsRefused() throws Exception {
        server.pay.amountLimit = new java.math.BigDecimal("1000");
        SendMoneyActivity send = sendTo("9000000172@yesbank");
        submit(send, "0.5");
        assertEquals("Minimum amount should be 1", ShadowToast.getTextOfLatestToast());

        submit(send, "1500");
        UpiTestPhone.waitFor(() -> "Transaction Limit Exceeded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Transaction Limit Exceeded", ShadowToast.getTextOfLatestToast());
        assertTrue(server.pay.transactions.isEmpty());
        // A smaller amount can be tried at once.
        assertTrue(send.findViewById(R.id.submit).isEnabled());
    }
}
