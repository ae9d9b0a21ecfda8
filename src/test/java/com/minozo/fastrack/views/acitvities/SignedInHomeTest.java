package com.minozo.fastrack.views.acitvities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minozo.fastrack.firebaseservices.CloveFirebaseMessagingService;
import com.minozo.fastrack.service.FreshDatabase;
import com.minozo.fastrack.service.MainService;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.services.SimulatedBand;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.server.UserDataModel;
import stubserver.ReplacementServer;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;

/** A signed-up user with a paired, connected band, and the home screen as the launcher opens it. */
abstract class SignedInHomeTest {

    static final String MAC = "C1:22:33:44:55:66";
    static ReplacementServer server;
    final Application app = RuntimeEnvironment.getApplication();
    String userId;
    SimulatedBand band;
    ServiceController<MainService> service;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @Before
    public void signedUpUserWithAPairedBand() throws Exception {
        FreshDatabase.of(app);
        userId = "u" + System.nanoTime();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("name", "Asha");
        user.addProperty("mobileNumber", "9876543210");
        synchronized (server) {
            server.backend.users.put(userId, user);
        }
        UserDataModel model = new UserDataModel();
        model.setId(userId);
        model.setName("Asha");
        AppPreferenceHelper.saveUserData(app, model);
        AppPreferenceHelper.setSignupDone(app, true);
        AppPreferenceHelper.setBtPairingDone(app, true);
        app.getSharedPreferences("Configuration", 0).edit().putBoolean("isConfigurationScreendone", true).commit();
        app.getSharedPreferences("TERMS_CONDITIONS", 0).edit().putBoolean("isAccepted", true).commit();
        ApiClient.resetInstance();
        band = new SimulatedBand("REFLEX_3", MAC);
        BaseDevice device = new BaseDevice(band.getName(), band.getMac(), 0, 0, 1, 3);
        AppPreferenceHelper.saveReflexBaseDevice(app, new Gson().toJson(device));
        band.switchOn();
        service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service.get().connect(device, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        service.destroy();
        SimulatedBand.switchAllOff();
    }

    /** A data message from the server, as FCM hands it to the app's push service. */
    void push(String type, String json) {
        Bundle message = new Bundle();
        message.putString("messageType", type);
        message.putString("timeStamp", String.valueOf(System.currentTimeMillis()));
        message.putString("messageJsonString", json);
        Robolectric.buildService(CloveFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's intent for a signed-up user, started as Android would. */
    HomeActivity launchHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("reflexHomeActivity", home.getAction());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().visible().get();
    }
}
