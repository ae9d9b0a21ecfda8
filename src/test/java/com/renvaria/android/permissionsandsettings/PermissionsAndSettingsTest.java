package com.renvaria.android.permissionsandsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;

import com.minozo.fastrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.model.server.UserDataModel;
import unnamed.AppPreferenceHelper;

/** Jobs: the missing permissions are listed and requested; the phone settings screen opens the battery settings and is marked done. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsAndSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void missingPermissionsAreRequestedAndOnceGrantedTheSettingsScreenFollows() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_contacts_permission).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_location_permission).getVisibility());
        assertTrue(screen.findViewById(R.id.ll_location_permission).getGlobalVisibleRect(new Rect()));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_camera_permission).getVisibility());

        screen.findViewById(R.id.grant_permissions_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(3232, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        assertFalse(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(3232, request.requestedPermissions, granted);

        assertEquals(ConfigureSettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionsGrantedInTheSystemSettingsMeanwhileLeadOnOnce() {
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.findViewById(R.id.grant_permissions_button).performClick();
        assertEquals(ConfigureSettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void signedUpUserIsSentToTheSettingsScreenWhoseNextMarksItDoneAndGoesHome() {
        UserDataModel user = new UserDataModel();
        user.setId("u5");
        AppPreferenceHelper.saveUserData(app, user);
        AppPreferenceHelper.setSignupDone(app, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult pairing = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(pairing.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult step = shadowOf(splash).getNextStartedActivityForResult();

        ConfigureSettingsActivity settings = Robolectric.buildActivity(ConfigureSettingsActivity.class, step.intent).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.battery_card).getVisibility());
        settings.findViewById(R.id.button_disable_battery_optimizations).performClick();
        Intent battery = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());

        assertEquals("Next", ((android.widget.Button) settings.findViewById(R.id.next_button)).getText().toString());
        settings.findViewById(R.id.next_button).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(app.getSharedPreferences("Configuration", 0).getBoolean("isConfigurationScreendone", false));

        shadowOf(splash).receiveResult(step.intent, Activity.RESULT_OK, null);
        assertEquals("reflexHomeActivity", shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void reopenedFromSettingsTheScreenOnlyCloses() {
        ConfigureSettingsNewActivity settings = Robolectric.buildActivity(ConfigureSettingsNewActivity.class).setup().get();

        settings.findViewById(R.id.next_button).performClick();

        assertTrue(settings.isFinishing());
        assertFalse(app.getSharedPreferences("Configuration", 0).getBoolean("isConfigurationScreendone", false));
    }
}
