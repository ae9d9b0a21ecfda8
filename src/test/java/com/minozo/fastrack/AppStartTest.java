package com.minozo.fastrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.service.MyJobService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import lanvivel.commons.commonsplash.SplashActivity;

/** Job 1: the process starts as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private ServiceController<MainService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void applicationStartsTheBandServiceInTheForegroundAndTheLauncherOpens() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ReflexApplication);

        // onCreate ran to its end: the SMS receiver is registered and the band service start is
        // posted, with the restart job.
        boolean smsReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            smsReceiver |= wrapper.broadcastReceiver instanceof MySmsReceiver
                    && wrapper.intentFilter.hasAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        }
        assertTrue(smsReceiver);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && MainService.class.getName().equals(started.getComponent().getClassName())) {
                start = started;
            }
        }
        assertNotNull(start);
        boolean restartJob = false;
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            restartJob |= MyJobService.class.getName().equals(job.getService().getClassName());
        }
        assertTrue(restartJob);

        service = Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
        assertEquals(111, shadowOf(service.get()).getLastForegroundNotificationId());
        assertSame(service.get(), MainService.getInstance(app));

        // The launcher, with nobody signed in, asks for the phone number first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("ReflexAppPhoneValidation", next.getAction());
    }
}
