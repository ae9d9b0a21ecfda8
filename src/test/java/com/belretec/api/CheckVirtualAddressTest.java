package com.belretec.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Gateway;
import stubserver.ReplacementServer;

/** Job: a VPA is checked on the gateway; the caller reads "VE" as an address that exists, "VN" as one that doesn't. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CheckVirtualAddressTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
        Gateway.Customer c = new Gateway.Customer();
        c.mobile = "9000000101";
        c.name = "Asha Rao";
        c.vpas.add("asha@yesbank");
        server.gateway.customers.put(c.mobile, c);
    }

    static Bundle check(String vpa) throws InterruptedException {
        Bundle b = new Bundle();
        b.putString("merchantId", Gateway.DEFAULT_MERCHANT_ID);
        b.putString("enckey", Gateway.DEFAULT_MERCHANT_KEY);
        b.putString("merchantTxnId", "TXN" + vpa.hashCode());
        b.putString("virtualAddress", vpa);
        b.putString("vaReqtype", "T");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckVirtualAddress.class).putExtras(b);
        Activity a = Robolectric.buildActivity(CheckVirtualAddress.class, intent).setup().get();
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(a).getResultIntent().getExtras();
    }

    @Test public void aRegisteredVpaIsVerifiedWithItsMaskedNameAndAnUnknownOneIsNot() throws Exception {
        Bundle known = check("asha@yesbank");
        assertEquals("VE", known.getString("status"));
        assertEquals("A*** R**", known.getString("maskName"));

        Bundle unknown = check("nobody@yesbank");
        assertEquals("VN", unknown.getString("status"));
    }
}
