package com.belretec.modules.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belretec.api.CheckDevice;
import com.belretec.api.CollectApprove;
import com.belretec.api.CollectInbox;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.UpiTestPhone;
import com.belretec.GatewayFlow;
import com.belretec.Tap;
import com.belretec.modules.accounts.selection.AccountSelectionActivity;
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

import android.app.Dialog;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Jobs: a payee asks a payer for money; the request reaches the payer's approvals and is approved, declined or blocked. */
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

    /** The payer's pending requests, as AccountManagementActivity opens them: device check, then the inbox. */
    private static CollectApprovalActivity openApprovals(String mobile) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectApprovalActivity.class);
        intent.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("virtualAddress", mobile + "@yesbank");
        intent.putExtra("mobileNo", mobile);
        CollectApprovalActivity screen = Robolectric.buildActivity(CollectApprovalActivity.class, intent).setup().get();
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

        CollectApprovalActivity approvals = openApprovals("9000000181");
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

        CollectApprovalActivity approvals = openApprovals("9000000183");
        Tap.text(row(approvals, 0), "Block");
        UpiTestPhone.runChild(approvals, CollectApprove.class);
        assertTrue(server.gateway.customers.get("9000000183").spam.containsValue("9000000184@yesbank"));

        Activity again = sendCollect("9000000184@yesbank", "9000000183@yesbank", "20.00", "COL184");
        assertEquals("F", shadowOf(again).getResultIntent().getStringExtra("status"));
    }

    @Test public void anApprovedRequestIsPaidWithTheUpiPin() throws Exception {
        Gateway.Account payer = UpiTestPhone.customer(server, "9000000185", "Asha Rao", "123456", "500.00");
        Gateway.Account payee = UpiTestPhone.customer(server, "9000000186", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.bind(server, "9000000185");
        sendCollect("9000000186@yesbank", "9000000185@yesbank", "40.00", "COL185");

        CollectApprovalActivity approvals = openApprovals("9000000185");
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
        assertEquals("460.00", payer.balance.toPlainString());
        assertEquals("50.00", payee.balance.toPlainString());
        Gateway.Txn txn = server.gateway.transactions.values().stream().filter(t -> "COL185".equals(t.orderNo)).findFirst().get();
        assertEquals("S", txn.status);
    }
}
