package com.lorveren.payment.upi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorveren.payment.upi.preferences.UpiPreference;
import com.minozo.fastrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import unnamed.PreferenceHelper;

/** Issue 14: the UPI home shows the user's VPA, opens the payment screens and clears the sent flags on return. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpiHomeTest {

    @Test
    public void homeShowsVpaOpensSendAndClearsPaymentSentOnReturn() {
        PreferenceHelper.savePreference(RuntimeEnvironment.getApplication(), UpiPreference.UPI_VPA, "asha@okpay");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        assertEquals("asha@okpay", ((TextView) home.findViewById(R.id.upi_home_vpa)).getText().toString());

        home.findViewById(R.id.upi_home_send).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lorveren.payment.upi.SendMoneyActivity", next.getComponent().getClassName());

        MainActivity.paymentSent = true;
        c.pause().resume();
        assertFalse(MainActivity.paymentSent);
    }
}
