package com.lorveren.payment.upi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minozo.fastrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

/**
 * The UPI home opens the payment screens and clears the sent flags on return (the UPI ID it shows
 * after registration: DeviceBindingTest).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpiHomeTest {

    @Test
    public void homeOpensSendAndClearsPaymentSentOnReturn() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();

        home.findViewById(R.id.upi_home_send).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lorveren.payment.upi.SendMoneyActivity", next.getComponent().getClassName());

        MainActivity.paymentSent = true;
        c.pause().resume();
        assertFalse(MainActivity.paymentSent);
    }
}
