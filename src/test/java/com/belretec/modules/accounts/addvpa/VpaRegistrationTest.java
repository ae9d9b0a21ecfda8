package com.belretec.modules.accounts.addvpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belretec.GatewayFlow;
import com.belretec.api.BankList;
import com.belretec.api.CheckVirtualAddress;
import com.belretec.api.RegistrationAccountList;
import com.belretec.api.SecretDetails;
import com.belretec.api.SubmitRegisterAccount;
import com.belretec.common.data.preferences.SharedPreferenceHelper;
import com.belretec.modules.accounts.accountlist.SubmitRegistrationActivity;
import com.minozo.fastrack.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Jobs: a bank is picked and its accounts listed; a VPA is checked (taken, free) and registered with a secret question. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VpaRegistrationTest {

    private static ReplacementServer server;
    private Gateway.Account salary;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    /** The SIM of this phone was bound to 9000000154 by the verification SMS; the banks hold its accounts. */
    @Before
    public void boundDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a15vpa");
        SharedPreferenceHelper.getInstance().saveAppGenId(Gateway.DEFAULT_MERCHANT_ID, ""); // not registered yet
        Gateway.Device d = new Gateway.Device();
        d.androidId = "a15vpa";
        d.mobile = "9000000154";
        server.gateway.devices.put(d.androidId, d);
        server.gateway.bankAccounts.remove("9000000154");
        salary = server.gateway.addBankAccount("9000000154", "HDFC", "50100077778888", "Kiran Das", "5000.00");
        server.gateway.addBankAccount("9000000154", "HDFC", "50100099990000", "Kiran Das", "10.00");
        server.gateway.addBankAccount("9000000154", "SBIN", "30001234567", "Kiran Das", "70.00");
        Gateway.Customer other = new Gateway.Customer();
        other.mobile = "9000000999";
        other.name = "Asha Rao";
        other.vpas.add("asha@yesbank");
        server.gateway.customers.put(other.mobile, other);
    }

    /** RegisterVPAActivity as VerifyActivity opens it, with the bank list loaded. */
    private RegisterVPAActivity openRegistration() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("mid", Gateway.DEFAULT_MERCHANT_ID);
        extras.putString("merchantKey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        extras.putString("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        extras.putString("merchantTxnId", "TXN154");
        extras.putString("mobileNo", "9000000154");
        extras.putString("apiType", "registration");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterVPAActivity.class).putExtras(extras);
        RegisterVPAActivity screen = Robolectric.buildActivity(RegisterVPAActivity.class, intent).setup().get();
        assertEquals("S", GatewayFlow.runChild(screen, BankList.class).getString("status"));
        return screen;
    }

    /** Picks a bank from the full list, which checks the VPA typed on the screen. */
    private static Bundle pickBank(RegisterVPAActivity screen, String vpa, String bankName) throws Exception {
        ((EditText) screen.findViewById(R.id.vpaEditText)).setText(vpa);
        RecyclerView banks = screen.findViewById(R.id.bankRecyclerView);
        banks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        banks.layout(0, 0, 1080, 4000);
        for (int i = 0; i < banks.getChildCount(); i++) {
            View row = banks.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nameTextView)).getText().toString().equals(bankName)) {
                row.findViewById(R.id.itemLayout).performClick();
            }
        }
        return GatewayFlow.runChild(screen, CheckVirtualAddress.class);
    }

    /** SubmitRegistrationActivity as the screen opened it, with the bank's accounts and the questions loaded. */
    private static SubmitRegistrationActivity accountsOf(RegisterVPAActivity screen) throws Exception {
        SubmitRegistrationActivity submit = GatewayFlow.next(screen, SubmitRegistrationActivity.class);
        assertEquals("S", GatewayFlow.runChild(submit, RegistrationAccountList.class).getString("status"));
        assertEquals("S", GatewayFlow.runChild(submit, SecretDetails.class).getString("status"));
        return submit;
    }

    @Test public void aPickedBankListsItsAccountsForTheMobileNumber() throws Exception {
        RegisterVPAActivity screen = openRegistration();
        assertEquals("VN", pickBank(screen, "9000000154", "HDFC Bank").getString("status"));
        SubmitRegistrationActivity submit = accountsOf(screen);

        ListView accounts = submit.findViewById(R.id.accountsListView);
        assertEquals(2, accounts.getAdapter().getCount());
        assertEquals("HDFC Bank XXXXXX8888", accounts.getAdapter().getItem(0));
        assertEquals(2, ((Spinner) submit.findViewById(R.id.securityQuestionSpinner)).getAdapter().getCount());
    }

    @Test public void aTakenVpaIsRefusedAndAFreeOneIsRegisteredWithTheSecretQuestion() throws Exception {
        RegisterVPAActivity screen = openRegistration();
        assertEquals("VE", pickBank(screen, "asha", "HDFC Bank").getString("status"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not available"));
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        assertEquals("VN", pickBank(screen, "kiran154", "HDFC Bank").getString("status"));
        SubmitRegistrationActivity submit = accountsOf(screen);
        ListView accounts = submit.findViewById(R.id.accountsListView);
        accounts.performItemClick(null, 0, 0);
        ((EditText) submit.findViewById(R.id.securityAnswerEditText)).setText("Kolkata");
        submit.findViewById(R.id.proceedButton).performClick();
        assertEquals("S", GatewayFlow.runChild(submit, SubmitRegisterAccount.class).getString("status"));

        SuccessVpaActivity success = GatewayFlow.next(submit, SuccessVpaActivity.class);
        assertEquals("kiran154@yesbank", ((TextView) success.findViewById(R.id.upiIdTextView)).getText().toString());
        assertEquals("HDFC Bank", ((TextView) success.findViewById(R.id.bankNameTextView)).getText().toString());
        assertEquals("XXXXXX8888", ((TextView) success.findViewById(R.id.accountNumberTextView)).getText().toString());
        Gateway.Customer kiran = server.gateway.customers.get("9000000154");
        assertEquals("kiran154@yesbank", kiran.vpas.get(0));
        assertEquals(salary, kiran.accounts.get(0));
        String payload = server.gateway.lastPayloads.get("getRegisterService");
        assertTrue(payload.contains("|1|Kolkata|"));

        // "No" on the success screen: the registration stands and the flow ends with it.
        success.findViewById(R.id.noButton).performClick();
        GatewayFlow.giveBack(submit, success);
        assertTrue(submit.isFinishing());
        GatewayFlow.giveBack(screen, submit);
        assertTrue(screen.isFinishing());
        assertFalse(shadowOf(screen).getResultIntent().getExtras().isEmpty());
    }

    @Test public void aBankHoldingNoAccountOfTheNumberIsRefusedAndTheScreenStays() throws Exception {
        RegisterVPAActivity screen = openRegistration();
        assertEquals("VN", pickBank(screen, "kiran154", "Axis Bank").getString("status"));
        SubmitRegistrationActivity submit = GatewayFlow.next(screen, SubmitRegistrationActivity.class);
        assertEquals("F", GatewayFlow.runChild(submit, RegistrationAccountList.class).getString("status"));
        GatewayFlow.giveBack(screen, submit);

        assertFalse(screen.isFinishing());
        assertEquals("No bank account of this bank is linked to 9000000154",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(server.gateway.customers.get("9000000154") == null
                || server.gateway.customers.get("9000000154").vpas.isEmpty());
    }

    @Test public void withoutAnAnswerTheVpaIsNotRegistered() throws Exception {
        RegisterVPAActivity screen = openRegistration();
        assertEquals("VN", pickBank(screen, "kiran154", "HDFC Bank").getString("status"));
        SubmitRegistrationActivity submit = accountsOf(screen);
        ((ListView) submit.findViewById(R.id.accountsListView)).performItemClick(null, 0, 0);
        submit.findViewById(R.id.proceedButton).performClick();

        assertEquals(null, shadowOf(submit).peekNextStartedActivity());
        assertEquals(submit.getString(R.string.yes_sdk_answer_security_question_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
