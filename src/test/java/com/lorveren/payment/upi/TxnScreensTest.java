package com.lorveren.payment.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretec.api.UpiTestPhone;
import com.google.gson.JsonObject;
import com.lorveren.payment.upi.classes.UpiTxnModel;
import com.lorveren.payment.upi.models.RequestMoneyCMMessage;
import com.lorveren.payment.upi.preferences.UpiPreference;
import com.minozo.fastrack.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import unnamed.NotificationHelper;
import unnamed.PreferenceHelper;
import unnamed.RequestManager;
import unnamed.SessionHolder;
import unnamed.SslTrustHelper;
import stubserver.ReplacementServer;

/** A UPI push opens the collect inbox or the transaction detail, filled from the pay server. */
@RunWith(UpiTestPhone.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TxnScreensTest {

    private static ReplacementServer server;

    /** The app's user, who registered as asha@yesbank through a first payment (on a fresh gateway each time). */
    @Before
    public void signIn() throws Exception {
        server = ReplacementServer.start();
        // A fresh pay queue, and trust managers made under this test's security provider (the
        // helper keeps the first ones it made, maybe under Conscrypt in an earlier test).
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        server.gateway.addBankAccount("9000000302", "HDFC", "50109000000302", "Asha Rao", "500.00").pin = "123456";
        UpiTestPhone.customer(server, "9000000303", "Ravi Kumar", "654321", "10.00");
        UpiTestPhone.registerByAFirstPayment(server, "9000000302", "asha", "123456", "9000000303@yesbank", "1");
        server.pay.transactions.clear();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    private static void txn(String orderNo, String type, String owner, String payer, String payee, String status) {
        JsonObject t = new JsonObject();
        t.addProperty("orderNo", orderNo);
        t.addProperty("transactionType", type);
        t.addProperty("txnMode", "VA");
        t.addProperty("owner", owner);
        t.addProperty("payerVa", payer);
        t.addProperty("payeeVa", payee);
        t.addProperty("txnAmount", "250.00");
        t.addProperty("statusCode", status);
        t.addProperty("statusDesc", "Collect pending");
        t.addProperty("remarks", "dinner");
        t.addProperty("dateCreated", "2030-01-05T10:30:00.000Z");
        t.addProperty("expiryTime", "1440");
        server.pay.transactions.put(orderNo, t);
    }

    /** The activity that the last posted notification opens. */
    private static Activity openNotification(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(type.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(type, tap).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RequestMoneyCMMessage push(String type, String orderNo) {
        return new com.google.gson.Gson().fromJson("{\"title\":\"UPI\",\"message\":\"Ravi asks for Rs 250\",\"notificationType\":\""
                + type + "\",\"orderId\":\"" + orderNo + "\"}", RequestMoneyCMMessage.class);
    }

    /** The push starts the process afresh, so no pay session is held when the inbox loads. */
    @Test
    public void aCollectPushToAFreshProcessOpensTheInboxWithTheRequestsAddressedToTheUser() throws Exception {
        SessionHolder.setFirstValue(null);
        SessionHolder.setSecondValue(null);
        txn("CV1", "COLLECT", "ravi@okpay", "asha@yesbank", "ravi@okpay", "P");
        txn("CV2", "COLLECT", "asha@yesbank", "mina@okpay", "asha@yesbank", "P");
        txn("CV3", "COLLECT", "ravi@okpay", "mina@okpay", "ravi@okpay", "P");
        NotificationHelper.getInstance().showNotification(RuntimeEnvironment.getApplication(), push("COLLECT", ""));
        assertEquals(1, (int) PreferenceHelper.getPreference(RuntimeEnvironment.getApplication(), UpiPreference.UPI_PENDING_COLLECT_COUNT, 0));

        Activity inbox = openNotification(UpiCollectInbox.class);
        ListView list = inbox.findViewById(R.id.upi_collect_list);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ravi@okpay", ((TextView) row.findViewById(R.id.pay_vpa)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.txn_status)).getText().toString());
        assertEquals(0, (int) PreferenceHelper.getPreference(inbox, UpiPreference.UPI_PENDING_COLLECT_COUNT, -1));

        list.performItemClick(row, 0, 0);
        assertEquals("CV1", shadowOf(inbox).getNextStartedActivity().getStringExtra("orderNo"));
    }

    /** Each refused request (here an expired session's 401) used to grow the one timeout all pay requests share, until none went out. */
    @Test
    public void afterManyExpiredSessionAnswersTheHistoryStillLoadsOnceSignedInAgain() throws Exception {
        txn("CV5", "PAY", "asha@yesbank", "asha@yesbank", "ravi@okpay", "S");
        SessionHolder.setFirstValue("expired");
        for (int i = 0; i < 20; i++) {
            final AtomicReference<String> refused = new AtomicReference<>();
            TxnHistory.load(RuntimeEnvironment.getApplication(), (list, message) -> refused.set(message));
            await(() -> refused.get() != null);
            assertEquals("Could not load the transactions", refused.get());
        }
        SessionHolder.setFirstValue(null);
        final AtomicReference<ArrayList<UpiTxnModel>> loaded = new AtomicReference<>();
        TxnHistory.load(RuntimeEnvironment.getApplication(), (list, message) -> loaded.set(list));
        await(() -> loaded.get() != null);
        assertEquals("CV5", loaded.get().get(0).getOrderNo());
    }

    @Test
    public void aTransactionPushOpensItsDetail() throws Exception {
        txn("CV7", "PAY", "asha@yesbank", "asha@yesbank", "ravi@okpay", "S");
        // Long past its expiry window: a payment that went through stays successful.
        server.pay.transactions.get("CV7").addProperty("dateCreated", "2020-01-05T10:30:00.000Z");
        NotificationHelper.getInstance().showNotification(RuntimeEnvironment.getApplication(), push("PAY", "CV7"));

        Activity detail = openNotification(TxnDetailActivity.class);
        TextView remarks = detail.findViewById(R.id.txn_detail_remarks);
        await(() -> remarks.getText().length() > 0);
        assertEquals("dinner", remarks.getText().toString());
        TextView amount = detail.findViewById(R.id.pay_amt);
        assertNotNull(amount);
        assertEquals("-\u20b9250.00", amount.getText().toString());
        assertEquals("ravi@okpay", ((TextView) detail.findViewById(R.id.pay_vpa)).getText().toString());
        assertEquals("Successful", ((TextView) detail.findViewById(R.id.txn_status)).getText().toString());
    }
}
