package com.belretec.modules.accounts.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belretec.Tap;
import com.belretec.api.RegistrationAccountList;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.minozo.fastrack.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Job: a registered user picks the account to pay from; the payment starts from that account. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountSelectionActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    /** Runs the headless activity the screen started and hands its result back. */
    private static void runChild(Activity parent, Class<?> expected) throws InterruptedException {
        Intent started = shadowOf(parent).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity child = Robolectric.buildActivity((Class<Activity>) expected, started).setup().get();
        for (int i = 0; i < 200 && !child.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test public void theAccountsAreListedAndThePickedOnePays() throws Exception {
        Gateway.Customer c = new Gateway.Customer();
        c.mobile = "9000000152";
        c.name = "Meera Iyer";
        c.vpas.add("9000000152@yesbank");
        c.appGenId = "GEN152";
        server.gateway.customers.put(c.mobile, c);
        c.accounts.add(server.gateway.addBankAccount(c.mobile, "HDFC", "50100011112222", "Meera Iyer", "900.00"));
        Gateway.Account second = server.gateway.addBankAccount(c.mobile, "ICIC", "00040033334444", "Meera Iyer", "100.00");
        c.accounts.add(second);
        SharedPreferenceHelper.getInstance().saveAppGenId(Gateway.DEFAULT_MERCHANT_ID, "GEN152");

        // As TransactionActivity sends a payment to a registered device.
        Bundle extras = new Bundle();
        extras.putString("mid", Gateway.DEFAULT_MERCHANT_ID);
        extras.putString("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        extras.putString("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("merchantTxnID", "ORD152");
        extras.putString("virtualAddress", "9000000152@yesbank");
        extras.putString("mobileNo", "9000000152");
        extras.putString("paymentType", "P2P");
        extras.putString("transactionType", "PAY");
        extras.putString("amount", "120.10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSelectionActivity.class).putExtras(extras);
        AccountSelectionActivity screen = Robolectric.buildActivity(AccountSelectionActivity.class, intent).setup().get();
        runChild(screen, RegistrationAccountList.class);
        assertTrue(screen.findViewById(R.id.vpaTextView).getGlobalVisibleRect(new Rect()));
        assertEquals("\u20b9 120.10", ((TextView) screen.findViewById(R.id.transactionAmountTextView)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.accountsRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(4, list.getAdapter().getItemCount()); // two accounts, link new account, other UPI app
        TextView secondNumber = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.accountNumberTextView);
        assertEquals("XXXXXX4444", secondNumber.getText().toString());

        Tap.text(list, "XXXXXX4444");
        screen.findViewById(R.id.proceedButton).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.belretec.api.PayActivity", pay.getComponent().getClassName());
        assertEquals(second.accountId, pay.getStringExtra("accId"));
        assertEquals("ORD152", pay.getStringExtra("merchantTxnId"));
    }
}
