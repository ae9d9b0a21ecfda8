package com.belretec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretec.modules.accounts.management.AccountManagementActivity;
import com.belretec.modules.setmpin.SetMpinBankActivity;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Jobs: the balance of a linked account, setting its UPI PIN with the debit card and the bank's OTP, changing it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpiPinTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void phone() {
        UpiTestPhone.setUp();
    }

    /** As AccountManagementActivity hands an account's data (AccountActionHandler) to the PIN screens. */
    private static Intent accountIntent(Class<? extends Activity> screen, String mobile, Gateway.Account a) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("merchantTxnId", "TXN" + mobile);
        intent.putExtra("virtualAddress", mobile + "@yesbank");
        intent.putExtra("mobileNo", mobile);
        intent.putExtra("accId", a.accountId);
        intent.putExtra("accountId", a.accountId);
        intent.putExtra("bankCode", a.bankCode);
        intent.putExtra("bankName", a.bankName);
        intent.putExtra("accountNumber", a.accountNumber);
        intent.putExtra("returnResult", "N");
        return intent;
    }

    @Test public void theBalanceShowsAfterTheUpiPin() throws Exception {
        Gateway.Account a = UpiTestPhone.customer(server, "9000000171", "Asha Rao", "246810", "812.50");

        Activity balance = Robolectric.buildActivity(BalanceEnquiry.class, accountIntent(BalanceEnquiry.class, "9000000171", a)).setup().get();
        UpiTestPhone.typePin("MPIN", "246810");
        UpiTestPhone.waitFor(balance::isFinishing);

        Intent result = shadowOf(balance).getResultIntent();
        assertEquals("S", result.getStringExtra("status"));
        assertEquals("812.50", result.getStringExtra("accBalance"));
    }

    @Test public void theBalanceShowsOnTheProfileScreen() throws Exception {
        UpiTestPhone.customer(server, "9000000174", "Asha Rao", "246810", "77.25");
        UpiTestPhone.bind(server, "9000000174");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManagementActivity.class);
        intent.putExtra("mid", Gateway.DEFAULT_MERCHANT_ID);
        intent.putExtra("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        intent.putExtra("virtualAddress", "9000000174@yesbank");
        intent.putExtra("mobileNo", "9000000174");
        Activity profile = Robolectric.buildActivity(AccountManagementActivity.class, intent).setup().get();
        UpiTestPhone.runChild(profile, CheckDevice.class);
        UpiTestPhone.runChild(profile, RegistrationAccountList.class);
        RecyclerView list = profile.findViewById(R.id.accountsRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.balanceTextView).performClick();

        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(BalanceEnquiry.class.getName(), started.getComponent().getClassName());
        Activity balance = Robolectric.buildActivity(BalanceEnquiry.class, started).setup().get();
        UpiTestPhone.typePin("MPIN", "246810");
        UpiTestPhone.waitFor(balance::isFinishing);
        shadowOf(profile).receiveResult(started, shadowOf(balance).getResultCode(), shadowOf(balance).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("77.25"));
    }

    @Test public void aPinIsSetWithTheDebitCardAndTheBanksOtp() throws Exception {
        Gateway.Account a = UpiTestPhone.customer(server, "9000000172", "Asha Rao", null, "100.00");
        a.cardLast6 = "437812";
        a.cardExpiry = "1229";

        Activity screen = Robolectric.buildActivity(SetMpinBankActivity.class,
                accountIntent(SetMpinBankActivity.class, "9000000172", a)).setup().get();
        ((EditText) screen.findViewById(R.id.lastSixDigitsEditText)).setText("437812");
        ((EditText) screen.findViewById(R.id.expiryMonthEditText)).setText("12");
        ((EditText) screen.findViewById(R.id.expiryYearEditText)).setText("29");
        screen.findViewById(R.id.submitButton).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetMpin.class.getName(), started.getComponent().getClassName());
        Activity setMpin = Robolectric.buildActivity(SetMpin.class, started).setup().get();
        UpiTestPhone.waitFor(() -> server.gateway.otps.containsKey("9000000172"));
        UpiTestPhone.typePin("OTP", server.gateway.otps.get("9000000172"), "MPIN", "135790");
        UpiTestPhone.waitFor(setMpin::isFinishing);
        shadowOf(screen).receiveResult(started, shadowOf(setMpin).getResultCode(), shadowOf(setMpin).getResultIntent());

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("S", result.getStringExtra("status"));
        assertEquals("135790", a.pin);
    }

    @Test public void aPinIsChangedWithTheOldOne() throws Exception {
        Gateway.Account a = UpiTestPhone.customer(server, "9000000173", "Asha Rao", "112233", "100.00");

        Activity change = Robolectric.buildActivity(ChangeMpin.class, accountIntent(ChangeMpin.class, "9000000173", a)).setup().get();
        UpiTestPhone.typePin("MPIN", "112233", "NMPIN", "445566");
        UpiTestPhone.waitFor(change::isFinishing);

        assertEquals("S", shadowOf(change).getResultIntent().getStringExtra("status"));
        assertEquals("445566", a.pin);
    }

    @Test public void aPinIsNotSetWithAWrongOtp() throws Exception {
        Gateway.Account a = UpiTestPhone.customer(server, "9000000175", "Asha Rao", null, "100.00");
        a.cardLast6 = "437812";
        a.cardExpiry = "1229";
        Intent intent = accountIntent(SetMpin.class, "9000000175", a);
        intent.putExtra("PCI", "Y");
        intent.putExtra("lastSixDigitNo", "437812");
        intent.putExtra("expDate", "1229");
        Activity setMpin = Robolectric.buildActivity(SetMpin.class, intent).setup().get();
        UpiTestPhone.waitFor(() -> server.gateway.otps.containsKey("9000000175"));
        String wrong = server.gateway.otps.get("9000000175").equals("000000") ? "111111" : "000000";
        UpiTestPhone.typePin("OTP", wrong, "MPIN", "135790");
        UpiTestPhone.waitFor(setMpin::isFinishing);

        assertEquals("F", shadowOf(setMpin).getResultIntent().getStringExtra("status"));
        assertEquals(null, a.pin);
    }

    @Test public void aWrongCardExpiryIsRefusedBeforeThePinScreen() throws Exception {
        Gateway.Account a = UpiTestPhone.customer(server, "9000000176", "Asha Rao", null, "100.00");
        a.cardLast6 = "437812";
        a.cardExpiry = "1229";
        Intent intent = accountIntent(SetMpin.class, "9000000176", a);
        intent.putExtra("PCI", "Y");
        intent.putExtra("lastSixDigitNo", "437812");
        intent.putExtra("expDate", "1130");
        Activity setMpin = Robolectric.buildActivity(SetMpin.class, intent).setup().get();
        UpiTestPhone.waitFor(setMpin::isFinishing);

        assertEquals("Card details do not match", shadowOf(setMpin).getResultIntent().getStringExtra("statusdesc"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test public void aMonthOutOfRangeKeepsTheCardScreenOpen() {
        Gateway.Account a = UpiTestPhone.customer(server, "9000000177", "Asha Rao", null, "100.00");
        Activity screen = Robolectric.buildActivity(SetMpinBankActivity.class,
                accountIntent(SetMpinBankActivity.class, "9000000177", a)).setup().get();
        ((EditText) screen.findViewById(R.id.lastSixDigitsEditText)).setText("437812");
        ((EditText) screen.findViewById(R.id.expiryMonthEditText)).setText("13");
        ((EditText) screen.findViewById(R.id.expiryYearEditText)).setText("29");
        screen.findViewById(R.id.submitButton).performClick();

        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.yes_sdk_error_invalid_month), ShadowToast.getTextOfLatestToast());
    }

    @Test public void aPinIsNotChangedWithAWrongOldOne() throws Exception {
        Gateway.Account a = UpiTestPhone.customer(server, "9000000178", "Asha Rao", "112233", "100.00");

        Activity change = Robolectric.buildActivity(ChangeMpin.class, accountIntent(ChangeMpin.class, "9000000178", a)).setup().get();
        UpiTestPhone.typePin("MPIN", "999999", "NMPIN", "445566");
        UpiTestPhone.waitFor(change::isFinishing);

        assertEquals("Incorrect UPI PIN", shadowOf(change).getResultIntent().getStringExtra("statusDesc"));
        assertEquals("112233", a.pin);
    }
}
