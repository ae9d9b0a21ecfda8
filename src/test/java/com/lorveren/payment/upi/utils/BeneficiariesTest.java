package com.lorveren.payment.upi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.belretec.api.UpiTestPhone;
import com.google.gson.JsonObject;
import com.lorveren.payment.upi.VerifyVpaActivity;
import com.minozo.fastrack.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Gateway;
import stubserver.ReplacementServer;
import unnamed.RequestManager;
import unnamed.SslTrustHelper;

/** A beneficiary is added by a verified UPI ID or by account and IFSC; an unknown UPI ID is not. */
@RunWith(UpiTestPhone.Runner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BeneficiariesTest {

    private static ReplacementServer server;

    /** The app's user, who registered as asha@yesbank through a first payment to Ravi (on a fresh gateway each time). */
    @Before
    public void signIn() throws Exception {
        server = ReplacementServer.start();
        Gateway.Customer c = new Gateway.Customer();
        c.mobile = "9000000102";
        c.name = "Ravi Kumar";
        c.vpas.add("ravi@yesbank");
        server.gateway.customers.put(c.mobile, c);
        c.accounts.add(server.gateway.addBankAccount(c.mobile, "HDFC", "50109000000102", c.name, "10.00"));
        // A fresh pay queue, and trust managers made under this test's security provider (the
        // helper keeps the first ones it made, maybe under Conscrypt in an earlier test).
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SslTrustHelper.class, "caTrustManagers", null);
        UpiTestPhone.setUp();
        server.gateway.addBankAccount("9000000301", "HDFC", "50109000000301", "Asha Rao", "500.00").pin = "123456";
        UpiTestPhone.registerByAFirstPayment(server, "9000000301", "asha", "123456", "ravi@yesbank", "1");
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Fragment tab(BeneficiariesActivity a, int position) {
        return a.getSupportFragmentManager().getFragments().get(position);
    }

    private static void type(Fragment tab, int id, String text) {
        ((EditText) tab.getView().findViewById(id)).setText(text);
    }

    /** Types a UPI ID on the first tab, runs the verification it asks for and hands its answer back. */
    private static void addByUpiId(BeneficiariesActivity a, String vpa) throws InterruptedException {
        Fragment upiTab = tab(a, 0);
        type(upiTab, R.id.user_vpa_address, vpa);
        upiTab.getView().findViewById(R.id.submit).performClick();
        Intent verify = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(VerifyVpaActivity.class.getName(), verify.getComponent().getClassName());
        Activity check = Robolectric.buildActivity(VerifyVpaActivity.class, verify).setup().get();
        await(check::isFinishing);
        shadowOf(a).receiveResult(verify, Activity.RESULT_OK, shadowOf(check).getResultIntent());
    }

    private List<JsonObject> saved() {
        return server.pay.beneficiaries.get("9000000301");
    }

    @Test
    public void aVerifiedUpiIdAndThenAnAccountAreBothAdded() throws Exception {
        BeneficiariesActivity a = Robolectric.buildActivity(BeneficiariesActivity.class).setup().get();
        addByUpiId(a, "ravi@yesbank");
        await(() -> saved() != null);
        JsonObject byVpa = saved().get(0);
        assertEquals("VA", byVpa.get("beneficiaryType").getAsString());
        assertEquals("ravi@yesbank", byVpa.get("beneficiaryVpa").getAsString());
        assertEquals("R*** K****", byVpa.get("beneficiaryName").getAsString());
        await(a::isFinishing);
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(BeneficiariesActivity.class).setup().get();
        Fragment accountTab = tab(a, 1);
        type(accountTab, R.id.user_account_holder_name, "Mina Das");
        type(accountTab, R.id.user_account_number, "50100123456789");
        type(accountTab, R.id.user_account_number_reenter, "50100123456789");
        type(accountTab, R.id.user_bank_ifsc_code, "HDFC0001234");
        accountTab.getView().findViewById(R.id.submit).performClick();
        await(() -> saved().size() == 2);
        JsonObject byAccount = saved().get(1);
        assertEquals("AC", byAccount.get("beneficiaryType").getAsString());
        assertEquals("50100123456789", byAccount.get("beneficiaryAc").getAsString());
        assertEquals("HDFC0001234", byAccount.get("beneficiaryIfsc").getAsString());
        assertEquals("Mina Das", byAccount.get("beneficiaryName").getAsString());
        assertNull(byAccount.get("beneficiaryVpa"));
    }

    @Test
    public void anUnknownUpiIdIsReportedAndNotAdded() throws Exception {
        BeneficiariesActivity a = Robolectric.buildActivity(BeneficiariesActivity.class).setup().get();
        addByUpiId(a, "nobody@yesbank");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UPI Id doesn't exist", ShadowToast.getTextOfLatestToast());
        assertNull(saved());
    }
}
