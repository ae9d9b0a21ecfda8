package com.belretec.modules.accounts.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belretec.GatewayFlow;
import com.belretec.Tap;
import com.belretec.api.BankList;
import com.belretec.api.CheckDevice;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.RemoveAccount;
import com.belretec.api.SubmitAccount;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.addaccount.AddAccountActivity;
import com.belretec.modules.addaccount.accountlist.SubmitAccountActivity;
import com.belretec.modules.scanqr.QRScanActivity;
import com.lorveren.payment.upi.activities.MainActivity;
import com.minozo.fastrack.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Jobs: the profile, opened from the UPI home, shows the linked accounts; an account is added, made default and removed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountManagementTest {

    private static ReplacementServer server;
    private Gateway.Customer ravi;
    private Gateway.Account savings;
    private Gateway.Account current;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    /** This phone and SIM are registered to ravi155@yesbank with one ICICI account linked; the bank holds a second. */
    @Before
    public void registeredPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a15prof");
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(5).setSimSlotIndex(0).setCarrierName("Vi")
                        .setIccId("8991000000000000155").buildSubscriptionInfo());
        Gateway.Device d = new Gateway.Device();
        d.androidId = "a15prof";
        d.mobile = "9000000155";
        server.gateway.devices.put(d.androidId, d);
        ravi = new Gateway.Customer();
        ravi.mobile = "9000000155";
        ravi.name = "Ravi Shah";
        ravi.vpas.add("ravi155@yesbank");
        ravi.androidId = "a15prof";
        ravi.appGenId = "GEN155";
        server.gateway.customers.put(ravi.mobile, ravi);
        server.gateway.bankAccounts.remove(ravi.mobile);
        savings = server.gateway.addBankAccount(ravi.mobile, "ICIC", "000401551111", "Ravi Shah", "800.00");
        current = server.gateway.addBankAccount(ravi.mobile, "ICIC", "000401552222", "Ravi Shah", "90.00");
        ravi.accounts.add(savings);
        SharedPreferenceHelper.getInstance().saveAppGenId(Gateway.DEFAULT_MERCHANT_ID, "GEN155");

        // the SIM this phone checked in with at registration
        Bundle check = new Bundle();
        check.putString("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        check.putString("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        check.putString("merchantTxnId", "TXN155");
        Activity a = Robolectric.buildActivity(CheckDevice.class, new Intent(app, CheckDevice.class).putExtras(check)).setup().get();
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ravi.iccid = d.iccid;
    }

    /** The profile screen as the UPI home opens it, with the device checked and the accounts loaded. */
    private AccountManagementActivity openProfile() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.upi_home_profile).performClick();
        AccountManagementActivity profile = GatewayFlow.next(home, AccountManagementActivity.class);
        reload(profile);
        return profile;
    }

    private static void reload(AccountManagementActivity profile) throws Exception {
        assertEquals("DR", GatewayFlow.runChild(profile, CheckDevice.class).getString("deviceStatus"));
        assertEquals("S", GatewayFlow.runChild(profile, RegistrationAccountList.class).getString("status"));
    }

    private static View row(AccountManagementActivity profile, int position) {
        RecyclerView list = profile.findViewById(R.id.accountsRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String number(AccountManagementActivity profile, int position) {
        return ((TextView) row(profile, position).findViewById(R.id.accountNumberTextView)).getText().toString();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @Test public void theProfileShowsTheVpaAndTheLinkedAccounts() throws Exception {
        AccountManagementActivity profile = openProfile();
        assertEquals(": ravi155@yesbank", ((TextView) profile.findViewById(R.id.vpaTextView)).getText().toString());
        assertTrue(profile.findViewById(R.id.vpaTextView).getGlobalVisibleRect(new Rect()));
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.accountsRecyclerView)).getAdapter().getItemCount());
        assertEquals("XXXXXX1111", number(profile, 0));
        Tap.text(profile.getWindow().getDecorView(), "Scan and pay");
        assertEquals(QRScanActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void anAccountIsAddedMadeDefaultAndRemoved() throws Exception {
        AccountManagementActivity profile = openProfile();

        profile.findViewById(R.id.addAccountButton).performClick();
        AddAccountActivity add = GatewayFlow.next(profile, AddAccountActivity.class);
        assertEquals("S", GatewayFlow.runChild(add, BankList.class).getString("status"));
        RecyclerView banks = add.findViewById(R.id.bankRecyclerView);
        banks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        banks.layout(0, 0, 1080, 4000);
        banks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemLayout).performClick(); // ICICI Bank
        SubmitAccountActivity submit = GatewayFlow.next(add, SubmitAccountActivity.class);
        assertEquals("S", GatewayFlow.runChild(submit, RegistrationAccountList.class).getString("status"));
        ListView accounts = submit.findViewById(R.id.accountsListView);
        assertEquals("ICICI Bank XXXXXX2222", accounts.getAdapter().getItem(1));
        accounts.performItemClick(null, 1, 1);
        submit.findViewById(R.id.proceedButton).performClick();
        assertEquals("S", GatewayFlow.runChild(submit, SubmitAccount.class).getString("status"));
        GatewayFlow.giveBack(add, submit);
        GatewayFlow.giveBack(profile, add);
        reload(profile);
        assertEquals("XXXXXX2222", number(profile, 1));

        row(profile, 1).findViewById(R.id.primaryIndicatorImageView).performClick();
        assertEquals("S", GatewayFlow.runChild(profile, RemoveAccount.class).getString("status"));
        confirm();
        reload(profile);
        assertEquals(current, ravi.accounts.get(0));
        assertEquals("XXXXXX2222", number(profile, 0));

        row(profile, 1).findViewById(R.id.removeAccountImageView).performClick();
        confirm();
        assertEquals("S", GatewayFlow.runChild(profile, RemoveAccount.class).getString("status"));
        reload(profile);
        assertEquals(1, ravi.accounts.size());
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.accountsRecyclerView)).getAdapter().getItemCount());
    }
}
