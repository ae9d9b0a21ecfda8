package com.belretec.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import com.belretec.modules.TransactionStatus;

import org.npci.upi.security.services.GetCredentialActivity;
import org.robolectric.android.controller.ActivityController;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Job: a payment from a linked account, authorised with the UPI PIN typed into the NPCI library's screen. */
@RunWith(UpiTestPhone.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PayActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void phone() {
        UpiTestPhone.setUp();
    }

    private static Gateway.Account customer(String mobile, String name, String pin, String balance) {
        return UpiTestPhone.customer(server, mobile, name, pin, balance);
    }

    private static Intent payIntent(String payer, String payee, String accId, String amount, String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("merchantTxnId", orderNo);
        intent.putExtra("virtualAddress", payer);
        intent.putExtra("payeePayAddress", payee);
        intent.putExtra("payeeName", "Ravi Kumar");
        intent.putExtra("amount", amount);
        intent.putExtra("accId", accId);
        intent.putExtra("txnNote", "Dinner");
        intent.putExtra("mobileNo", "9000000161");
        return intent;
    }

    @Test public void aPaymentWithTheRightPinCompletesAndItsStatusReadsBack() throws Exception {
        Gateway.Account from = customer("9000000161", "Asha Rao", "123456", "500.00");
        Gateway.Account to = customer("9000000162", "Ravi Kumar", "654321", "10.00");
        // No token stored yet: the NPCI library first fetches one from the gateway's list-keys service.
        RuntimeEnvironment.getApplication().getSharedPreferences("Token", 0).edit().remove("tokenapi").commit();

        Activity pay = Robolectric.buildActivity(PayActivity.class,
                payIntent("9000000161@yesbank", "9000000162@yesbank", from.accountId, "120.00", "ORD161")).setup().get();
        UpiTestPhone.typePin("MPIN", "123456");
        UpiTestPhone.waitFor(pay::isFinishing);

        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("S", result.getStringExtra("status"));
        assertEquals("ORD161", result.getStringExtra("orderNo"));
        assertEquals("380.00", from.balance.toPlainString());
        assertEquals("130.00", to.balance.toPlainString());

        // The host app asks for the payment's status.
        Intent query = new Intent(RuntimeEnvironment.getApplication(), TransactionStatus.class);
        query.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        query.putExtra("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        query.putExtra("merchantTxnID", "ORD161");
        query.putExtra("yblTxnId", result.getStringExtra("pgMeTrnRefNo"));
        Activity status = Robolectric.buildActivity(TransactionStatus.class, query).setup().get();
        UpiTestPhone.waitFor(status::isFinishing);
        Intent read = shadowOf(status).getResultIntent();
        assertEquals("S", read.getStringExtra("status"));
        assertEquals("ORD161", read.getStringExtra("merchantTxnID"));
        assertEquals("120.00", read.getStringExtra("amount"));
    }

    @Test public void aWrongPinIsRefusedByTheGatewayAndNoMoneyMoves() throws Exception {
        Gateway.Account from = customer("9000000163", "Asha Rao", "123456", "500.00");
        customer("9000000164", "Ravi Kumar", "654321", "10.00");

        Activity pay = Robolectric.buildActivity(PayActivity.class,
                payIntent("9000000163@yesbank", "9000000164@yesbank", from.accountId, "50.00", "ORD163")).setup().get();
        UpiTestPhone.typePin("MPIN", "111111");
        UpiTestPhone.waitFor(pay::isFinishing);

        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("F", result.getStringExtra("status"));
        assertEquals("Incorrect UPI PIN", result.getStringExtra("statusDesc"));
        assertEquals("500.00", from.balance.toPlainString());
    }

    @Test public void aPaymentToAnUnknownAddressIsRefusedBeforeThePinIsAsked() throws Exception {
        Gateway.Account from = customer("9000000165", "Asha Rao", "123456", "500.00");

        Activity pay = Robolectric.buildActivity(PayActivity.class,
                payIntent("9000000165@yesbank", "nobody@yesbank", from.accountId, "50.00", "ORD165")).setup().get();
        UpiTestPhone.waitFor(pay::isFinishing);

        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("F", result.getStringExtra("status"));
        assertEquals("Invalid payee virtual address", result.getStringExtra("statusDesc"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test public void leavingThePinScreenCancelsThePayment() throws Exception {
        Gateway.Account from = customer("9000000166", "Asha Rao", "123456", "500.00");
        customer("9000000167", "Ravi Kumar", "654321", "10.00");

        ActivityController<PayActivity> host = Robolectric.buildActivity(PayActivity.class,
                payIntent("9000000166@yesbank", "9000000167@yesbank", from.accountId, "50.00", "ORD166")).setup();
        Activity pay = host.get();
        Intent[] started = new Intent[1];
        UpiTestPhone.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        host.pause(); // the PIN screen covers the payment screen
        ActivityController<GetCredentialActivity> pinScreen = Robolectric.buildActivity(GetCredentialActivity.class, started[0]).setup();
        pinScreen.get().onBackPressed();
        pinScreen.pause().stop().destroy();
        host.resume();
        UpiTestPhone.waitFor(pay::isFinishing);

        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("MC07", result.getStringExtra("status"));
        assertEquals("ORD166", result.getStringExtra("orderNo"));
        assertEquals("500.00", from.balance.toPlainString());
    }
}
