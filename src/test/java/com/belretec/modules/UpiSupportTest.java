package com.belretec.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretec.api.UpiTestPhone;
import com.belretec.modules.scanqr.QRScanActivity;
import com.belretec.modules.spamblock.blocklist.SpamVPAList;
import com.belretec.modules.spamblock.unblock.UnSpamVpa;
import com.google.zxing.integration.android.IntentIntegrator;
import com.minozo.fastrack.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Jobs: a scanned QR opens the payment; blocked VPAs are listed and unblocked; a dispute is raised. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpiSupportTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void phone() {
        UpiTestPhone.setUp();
    }

    /** Scans with the camera (zxing's capture screen answers with the QR's text) and returns the payment link handler. */
    private static Activity scan(String qrText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRScanActivity.class);
        intent.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        Activity qr = Robolectric.buildActivity(QRScanActivity.class, intent).setup().get();
        Intent capture = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", capture.getComponent().getClassName());
        shadowOf(qr).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qrText));
        Intent link = shadowOf(qr).getNextStartedActivity();
        assertEquals(IntentHandlerActivity.class.getName(), link.getComponent().getClassName());
        return Robolectric.buildActivity(IntentHandlerActivity.class, link).setup().get();
    }

    @Test public void aScannedQrOpensThePaymentWithItsPayeeAndAmount() {
        Activity handler = scan("upi://pay?pa=cafe.blue@yesbank&pn=Blue%20Cafe&am=149.00&tn=Lunch&cu=INR");

        Intent payment = shadowOf(handler).getNextStartedActivity();
        assertEquals("com.belretec.modules.initial.appselection.TransactionActivity", payment.getComponent().getClassName());
        assertEquals("cafe.blue@yesbank", payment.getStringExtra("payeePayAddress"));
        assertEquals("Blue Cafe", payment.getStringExtra("payeeName"));
        assertEquals("149.00", payment.getStringExtra("amount"));
        assertEquals("Lunch", payment.getStringExtra("transactionDesc"));
        assertEquals(Gateway.DEFAULT_MERCHANT_ID, payment.getStringExtra("mid"));
        assertEquals("P2P", payment.getStringExtra("paymentType"));
    }

    @Test public void aMerchantQrIsPaidAsAMerchantPaymentWithItsReference() {
        Activity handler = scan("upi://pay?pa=shop@yesbank&pn=Shop&mc=5411&tr=ORD9911&am=20.00");

        Intent payment = shadowOf(handler).getNextStartedActivity();
        assertEquals("P2M", payment.getStringExtra("paymentType"));
        assertEquals("ORD9911", payment.getStringExtra("merchantTxnID"));
    }

    @Test public void aLinkThatIsNotAUpiPaymentOpensNoPayment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentHandlerActivity.class);
        intent.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("intentData", "upi://mandate?pa=shop@yesbank&am=20.00");
        Activity handler = Robolectric.buildActivity(IntentHandlerActivity.class, intent).setup().get();

        assertEquals(null, shadowOf(handler).getNextStartedActivity());
        assertEquals("MC05", shadowOf(handler).getResultIntent().getStringExtra("status"));
    }

    @Test public void aBlockedVpaIsListedAndUnblocked() throws Exception {
        UpiTestPhone.customer(server, "9000000191", "Asha Rao", "123456", "500.00");
        UpiTestPhone.bind(server, "9000000191");
        server.gateway.blockVpa("9000000191", "pester@yesbank");

        // As AccountManagementActivity opens the block list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpamVPAList.class);
        intent.putExtra("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("merchantTxnID", "SPM191");
        SpamVPAList list = Robolectric.buildActivity(SpamVPAList.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.list_item);
        UpiTestPhone.waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("pester@yesbank", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        row.performClick();
        Activity unblock = UpiTestPhone.runChild(list, UnSpamVpa.class);
        assertEquals("S", shadowOf(unblock).getResultIntent().getStringExtra("status"));
        assertFalse(server.gateway.customers.get("9000000191").spam.containsValue("pester@yesbank"));
    }

    @Test public void aDisputeIsRaisedOnAPayment() throws Exception {
        Gateway.Account from = UpiTestPhone.customer(server, "9000000192", "Asha Rao", "123456", "500.00");
        UpiTestPhone.customer(server, "9000000193", "Ravi Kumar", "654321", "10.00");
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), com.belretec.api.PayActivity.class);
        pay.putExtra("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        pay.putExtra("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        pay.putExtra("merchantTxnId", "ORD192");
        pay.putExtra("virtualAddress", "9000000192@yesbank");
        pay.putExtra("payeePayAddress", "9000000193@yesbank");
        pay.putExtra("amount", "30.00");
        pay.putExtra("accId", from.accountId);
        Activity payment = Robolectric.buildActivity(com.belretec.api.PayActivity.class, pay).setup().get();
        UpiTestPhone.typePin("MPIN", "123456");
        UpiTestPhone.waitFor(payment::isFinishing);
        String yblTxnId = shadowOf(payment).getResultIntent().getStringExtra("pgMeTrnRefNo");

        server.gateway.disputes.clear(); // the server is shared: other tests raise disputes too
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiseDisputeActivity.class);
        intent.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("merchantTxnID", "DSP192");
        intent.putExtra("trnRefNo", yblTxnId);
        intent.putExtra("diputeType", "Goods not received");
        intent.putExtra("disputeRemark", "Paid but the order never came");
        Activity dispute = Robolectric.buildActivity(RaiseDisputeActivity.class, intent).setup().get();
        UpiTestPhone.waitFor(dispute::isFinishing);

        Intent result = shadowOf(dispute).getResultIntent();
        assertEquals("S", result.getStringExtra("status"));
        assertEquals(yblTxnId, result.getStringExtra("yblRegID"));
        assertEquals(1, server.gateway.disputes.size());
    }
}
