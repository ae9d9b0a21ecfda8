package com.belretec.modules.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretec.api.CheckDevice;
import com.belretec.api.CollectApprove;
import com.belretec.api.CollectInbox;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.UpiTestPhone;
import com.belretec.GatewayFlow;
import com.belretec.Tap;
import com.belretec.modules.accounts.management.AccountManagementActivity;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;
import com.belretec.modules.RaiseDisputeActivity;
import com.belretec.modules.TransactionStatus;
import com.google.gson.JsonObject;
import com.lorveren.payment.upi.TxnDetailActivity;
import com.lorveren.payment.upi.activities.MainActivity;
import com.belretec.modules.collect.approval.CollectApprovalActivity;
import com.belretec.modules.collect.request.CollectRequestActivity;
import com.minozo.fastrack.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;

import stubserver.Gateway;
import stubserver.ReplacementServer;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/**
 * Jobs: a payee asks a payer for money; the request reaches the payer's approvals (UPI home, profile) and is
 * approved, declined or blocked; the requester's transaction detail then asks the status and shows it paid.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CollectTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void phone() {
        UpiTestPhone.setUp();
    }

    /** The payee's collect request, as PayUsingOtherAppActivity starts it. */
    private static Intent collectIntent(String payee, String payer, String amount, String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectRequestActivity.class);
        intent.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("merchantTxnId", orderNo);
        intent.putExtra("payerVA", payer);
        intent.putExtra("payeeVA", payee);
        intent.putExtra("amount", amount);
        intent.putExtra("txnNote", "Tickets");
        return intent;
    }

    private static Activity sendCollect(String payee, String payer, String amount, String orderNo) throws InterruptedException {
        Activity request = Robolectric.buildActivity(CollectRequestActivity.class, collectIntent(payee, payer, amount, orderNo)).setup().get();
        UpiTestPhone.waitFor(request::isFinishing);
        return request;
    }

    /** The payer's pending requests, opened from the UPI profile that the UPI home opens: device check, then the inbox. */
    private static CollectApprovalActivity openApprovals() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.upi_home_profile).performClick();
        AccountManagementActivity profile = GatewayFlow.next(home, AccountManagementActivity.class);
        UpiTestPhone.runChild(profile, CheckDevice.class);
        UpiTestPhone.runChild(profile, RegistrationAccountList.class);
        profile.findViewById(R.id.infoVpaMobileImageView).performClick();
        CollectApprovalActivity screen = GatewayFlow.next(profile, CollectApprovalActivity.class);
        UpiTestPhone.runChild(screen, CheckDevice.class);
        UpiTestPhone.runChild(screen, CollectInbox.class);
        RecyclerView list = screen.findViewById(R.id.collectRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return screen;
    }

    private static View row(CollectApprovalActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.collectRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test public void aCollectRequestIsSentAndDeclinedFromTheApprovals() throws Exception {
        UpiTestPhone.customer(server, "9000000181", "Asha Rao", "123456", "500.00");
        UpiTestPhone.customer(server, "9000000182", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.bind(server, "9000000181");

        Activity request = sendCollect("9000000182@yesbank", "9000000181@yesbank", "75.00", "COL181");
        assertEquals("S", shadowOf(request).getResultIntent().getStringExtra("status"));
        sendCollect("9000000182@yesbank", "9000000181@yesbank", "5.00", "COL182");

        CollectApprovalActivity approvals = openApprovals();
        RecyclerView list = approvals.findViewById(R.id.collectRecyclerView);
        assertEquals(2, list.getChildCount()); // both requests show
        assertEquals("9000000182@yesbank", ((TextView) row(approvals, 0).findViewById(R.id.fromTextView)).getText().toString());
        assertTrue(((TextView) row(approvals, 0).findViewById(R.id.amountTextView)).getText().toString().endsWith("75.00"));

        Tap.text(row(approvals, 0), "Decline");
        Activity decline = UpiTestPhone.runChild(approvals, CollectApprove.class);
        assertEquals("S", shadowOf(decline).getResultIntent().getStringExtra("status"));
        Gateway.Txn txn = server.gateway.transactions.values().stream().filter(t -> "COL181".equals(t.orderNo)).findFirst().get();
        assertEquals("F", txn.status);
        assertEquals("10.00", server.gateway.customers.get("9000000182").accounts.get(0).balance.toPlainString());
    }

    @Test public void aBlockedRequesterCannotAskAgain() throws Exception {
        UpiTestPhone.customer(server, "9000000183", "Asha Rao", "123456", "500.00");
        UpiTestPhone.customer(server, "9000000184", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.bind(server, "9000000183");
        sendCollect("9000000184@yesbank", "9000000183@yesbank", "20.00", "COL183");

        CollectApprovalActivity approvals = openApprovals();
        Tap.text(row(approvals, 0), "Block");
        UpiTestPhone.runChild(approvals, CollectApprove.class);
        assertTrue(server.gateway.customers.get("9000000183").spam.containsValue("9000000184@yesbank"));

        Activity again = sendCollect("9000000184@yesbank", "9000000183@yesbank", "20.00", "COL184");
        assertEquals("F", shadowOf(again).getResultIntent().getStringExtra("status"));
    }

    @Test public void anApprovedRequestIsPaidWithTheUpiPinShowsPaidOnTheRequestersDetailAndIsDisputedThere() throws Exception {
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        Gateway.Account payer = UpiTestPhone.customer(server, "9000000187", "Asha Rao", "123456", "500.00");
        Gateway.Account payee = UpiTestPhone.customer(server, "9000000188", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.bind(server, "9000000187");
        // Ravi's request from his phone: the order his pay server keeps (pending), then the SDK's collect.
        synchronized (server) {
            server.pay.transactions.put("COL187", new com.google.gson.Gson().fromJson("{\"orderNo\":\"COL187\","
                    + "\"transactionType\":\"COLLECT\",\"txnMode\":\"VA\",\"owner\":\"9000000188\",\"payerVa\":"
                    + "\"9000000187@yesbank\",\"payeeVa\":\"9000000188@yesbank\",\"txnAmount\":\"30.00\",\"statusCode\":"
                    + "\"P\",\"statusDesc\":\"Collect request sent\",\"dateCreated\":\"" + java.time.Instant.now()
                    + "\",\"expiryTime\":\"1440\"}", JsonObject.class));
        }
        sendCollect("9000000188@yesbank", "9000000187@yesbank", "30.00", "COL187");

        UpiTestPhone.signedIn(server, "9000000187");
        CollectApprovalActivity approvals = openApprovals();
        Tap.text(row(approvals, 0), "Accept");
        AccountSelectionActivity accounts = GatewayFlow.next(approvals, AccountSelectionActivity.class);
        UpiTestPhone.runChild(accounts, RegistrationAccountList.class);
        accounts.findViewById(R.id.proceedButton).performClick();
        Intent started = shadowOf(accounts).getNextStartedActivity();
        assertEquals(CollectApprove.class.getName(), started.getComponent().getClassName());
        Activity approve = Robolectric.buildActivity(CollectApprove.class, started).setup().get();
        UpiTestPhone.typePin("MPIN", "123456");
        UpiTestPhone.waitFor(approve::isFinishing);
        assertEquals("S", shadowOf(approve).getResultIntent().getStringExtra("status"));
        assertEquals("470.00", payer.balance.toPlainString());
        assertEquals("40.00", payee.balance.toPlainString());

        // Ravi's UPI home lists the request; its detail asks the SDK for the status.
        UpiTestPhone.signedIn(server, "9000000188");
        MainActivity home = UpiTestPhone.openHome(server);
        ListView list = home.findViewById(R.id.upi_home_txns);
        UpiTestPhone.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        TxnDetailActivity detail = GatewayFlow.next(home, TxnDetailActivity.class);
        View row = detail.findViewById(R.id.txn_detail_row);
        UpiTestPhone.waitFor(() -> detail.findViewById(R.id.txn_detail_check_status).getVisibility() == View.VISIBLE);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.txn_status)).getText().toString());
        detail.findViewById(R.id.txn_detail_check_status).performClick();
        UpiTestPhone.runChild(detail, TransactionStatus.class);
        UpiTestPhone.waitFor(() -> "Successful".equals(((TextView) row.findViewById(R.id.txn_status)).getText().toString()));
        assertEquals("Successful", ((TextView) row.findViewById(R.id.txn_status)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.txn_detail_check_status).getVisibility());

        // Ravi's account shows no credit, as he sees it: he raises a dispute from the detail.
        detail.findViewById(R.id.txn_detail_dispute).performClick();
        UpiTestPhone.runChild(detail, RaiseDisputeActivity.class);
        JsonObject dispute = server.gateway.disputes.get(server.gateway.disputes.size() - 1);
        assertEquals("COL187", dispute.get("orderNo").getAsString());
        assertTrue(dispute.get("payload").getAsString().contains("|Dispute1|Successful transaction, but beneficiary not credited|"));
        assertEquals("Dispute " + dispute.get("disputeRefNo").getAsString() + " raised, to be resolved by "
                + dispute.get("expResolutionDate").getAsString(),
                ((TextView) detail.findViewById(R.id.txn_detail_status_desc)).getText().toString());
    }
}
