package com.lorveren.payment.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belretec.api.CheckDevice;
import com.belretec.api.PayActivity;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.UpiTestPhone;
import com.belretec.modules.initial.appselection.TransactionActivity;
import com.google.gson.JsonObject;
import com.lorveren.payment.upi.activities.MainActivity;
import com.minozo.fastrack.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Gateway;
import stubserver.ReplacementServer;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/**
 * Money requested from the UPI home becomes a collect order on the pay server, handed to the UPI SDK, which
 * sends the collect request to the gateway (no UPI PIN for the requester); the result is reported to the pay server.
 */
@RunWith(UpiTestPhone.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestMoneyTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void aRequestToACheckedVpaIsSentAsACollectAndRecorded() throws Exception {
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        MainActivity.requestSent = false;
        server.gateway.addBankAccount("9000000141", "HDFC", "50109000000141", "Asha Rao", "500.00").pin = "123456";
        UpiTestPhone.customer(server, "9000000142", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.registerByAFirstPayment(server, "9000000141", "9000000141", "123456", "9000000142@yesbank", "1");

        MainActivity home = UpiTestPhone.openHome(server);
        home.findViewById(R.id.upi_home_request).performClick();
        RequestMoneyActivity request = Robolectric.buildActivity(RequestMoneyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        EditText payer = request.findViewById(R.id.payee);
        payer.requestFocus();
        payer.setText("9000000142@yesbank");
        request.findViewById(R.id.amount).requestFocus();
        UpiTestPhone.runChild(request, VerifyVpaActivity.class);
        ((EditText) request.findViewById(R.id.amount)).setText("250");
        request.findViewById(R.id.submit).performClick();

        Intent[] handOver = new Intent[1];
        UpiTestPhone.waitFor(() -> (handOver[0] = shadowOf(request).getNextStartedActivity()) != null);
        assertEquals(TransactionActivity.class.getName(), handOver[0].getComponent().getClassName());
        assertEquals("COLLECT", handOver[0].getStringExtra("transactionType"));
        assertEquals("9000000142@yesbank", handOver[0].getStringExtra("payerPaymentAddress"));
        assertEquals("9000000141@yesbank", handOver[0].getStringExtra("payeePayAddress"));
        assertEquals("250", handOver[0].getStringExtra("amount"));
        JsonObject order = server.pay.transactions.get(handOver[0].getStringExtra("merchantTxnID"));
        assertEquals("COLLECT", order.get("transactionType").getAsString());
        assertEquals("9000000141", order.get("owner").getAsString());

        // The SDK: device check, the requester's default account, then the collect request.
        TransactionActivity sdk = Robolectric.buildActivity(TransactionActivity.class, handOver[0]).setup().get();
        UpiTestPhone.waitFor(() -> shadowOf(sdk).peekNextStartedActivity() != null);
        UpiTestPhone.runChild(sdk, CheckDevice.class);
        UpiTestPhone.runChild(sdk, RegistrationAccountList.class);
        Activity pay = UpiTestPhone.runChild(sdk, PayActivity.class);
        assertEquals("S", shadowOf(pay).getResultIntent().getStringExtra("status"));
        UpiTestPhone.waitFor(sdk::isFinishing);
        shadowOf(request).receiveResult(handOver[0], shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());

        Gateway.Txn collect = server.gateway.transactions.values().stream()
                .filter(t -> order.get("orderNo").getAsString().equals(t.orderNo)).findFirst().get();
        assertEquals("COLLECT", collect.type);
        assertEquals("P", collect.status);
        assertEquals("9000000142@yesbank", collect.payerVpa);
        assertEquals("9000000141@yesbank", collect.payeeVpa);
        UpiTestPhone.waitFor(() -> order.has("reportedAt"));
        assertEquals("P", order.get("statusCode").getAsString());
        assertTrue(MainActivity.requestSent);
    }
}
