/*
 * Checks a fixed set of runtime permissions, shows one row per missing group and lets the user
 * request them, then moves on once all are granted. checkPermissions rebuilds missingPermissions
 * from requiredPermissions and calls refreshPermissionViews. That method either reveals rows by
 * keyword match or, with nothing missing, starts the next screen and finishes. The next screen is
 * ConfigureSettingsActivity until the "Configuration" preference flag is set, and the
 * "StrideSplash" action after that. Request results come back through onRequestPermissionsResult
 * with the shared request code; they re-run the check and offer an app-settings shortcut when
 * denied permissions can no longer be asked for.
 */
package com.renvaria.android.permissionsandsettings;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import com.minozo.fastrack.R;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.minozo.fastrack.R;

public class PermissionRequestActivity extends AppCompatActivity {

    private static final String TAG = "PermissionRequestActivity";

    /**
     * Substrings matched against full permission names; for example,
     * android.permission.WRITE_EXTERNAL_STORAGE contains EXTERNAL_STORAGE and maps to the gallery
     * row.
     */
    private static final CharSequence CONTACT_KEYWORD = "CONTACT";
    private static final CharSequence SMS_KEYWORD = "SMS";
    private static final CharSequence PHONE_KEYWORD = "PHONE";
    private static final CharSequence CAMERA_KEYWORD = "CAMERA";
    private static final CharSequence STORAGE_KEYWORD = "EXTERNAL_STORAGE";
    private static final CharSequence LOCATION_KEYWORD = "LOCATION";

    // Permissions to be checked
    String[] requiredPermissions;

    //Permission Views
    private View contactsPermissionView;
    private View messagesPermissionView;
    private View callPermissionView;
    private View locationPermissionView;
    private View galleryPermissionView;
    private View cameraPermissionView;

    private Button grantPermissionsButton;
    /**
     * Read from preferences in onCreate; decides whether the all-granted path goes to
     * configuration or to the splash action.
     */
    public boolean configurationDone = false;

    /*
    Keeps track of the permissions which are not granted yet
     */
    ArrayList<String> missingPermissions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request_stride);

        // missingPermissions and the request array follow this order, since checkPermissions walks
        // it by index.
        requiredPermissions = new String[] {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,};

        grantPermissionsButton = (Button)findViewById(R.id.grant_permissions_button);

        //initialize the views
        contactsPermissionView = findViewById(R.id.ll_contacts_permission);
        messagesPermissionView = findViewById(R.id.ll_messages_permission);
        callPermissionView = findViewById(R.id.ll_call_permission);
        locationPermissionView = findViewById(R.id.ll_location_permission);
        galleryPermissionView = findViewById(R.id.ll_gallery_permission);
        cameraPermissionView = findViewById(R.id.ll_camera_permission);

        //check if configuration is done
        SharedPreferences settings = getSharedPreferences("Configuration", MODE_PRIVATE);
        // Stays false until ConfigureSettingsActivity's next button stores true, so a first run
        // passes through that screen.
        configurationDone = settings.getBoolean("isConfigurationScreendone", false);

        // With every permission already granted, this navigates onward and finishes during
        // onCreate.
        checkPermissions();

        grantPermissionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-checks first, since the user may have granted permissions in settings
                // meanwhile; if none are missing, checkPermissions has already navigated and
                // finished, and nothing is left to request.
                checkPermissions();
                if (!isFinishing()) requestMissingPermissions();
            }
        });

    }

    /**
     * Makes the related views visible based on the permissions not yet granted
     */
    private void refreshPermissionViews() {
        // Every row is hidden first, so a row granted since the last check disappears instead of
        // lingering.
        hideAllPermissionViews();
        if(missingPermissions.size()>0) {
            for (String permission : missingPermissions) {
                // The first match wins in this else-if chain. READ_PHONE_STATE and CALL_PHONE both
                // contain PHONE and show the same call row, and the two location permissions share
                // one row.
                if (permission.contains(CONTACT_KEYWORD))
                    contactsPermissionView.setVisibility(View.VISIBLE);
                else if (permission.contains(SMS_KEYWORD))
                    messagesPermissionView.setVisibility(View.VISIBLE);
                else if (permission.contains(PHONE_KEYWORD))
                    callPermissionView.setVisibility(View.VISIBLE);
                else if (permission.contains(CAMERA_KEYWORD))
                    cameraPermissionView.setVisibility(View.VISIBLE);
                else if (permission.contains(STORAGE_KEYWORD))
                    galleryPermissionView.setVisibility(View.VISIBLE);
                else if (permission.contains(LOCATION_KEYWORD))
                    locationPermissionView.setVisibility(View.VISIBLE);
            }
            grantPermissionsButton.setText(getResources().getString(R.string.grant_permissions));
        }
        else {
            //If all permissions are granted
            grantPermissionsButton.setText(getResources().getString(R.string.all_permissions_granted));
            if(!configurationDone) {
                //proceed to Configure Settings
                Intent configureIntent = new Intent(this, ConfigureSettingsActivity.class);
                startActivity(configureIntent);
            }
            else{
                // Implicit intent resolved by whichever activity declares this action in its
                // intent filter.
                Intent splashScreen = new Intent("StrideSplash");
                startActivity(splashScreen);
            }
            // Removes this screen from the back stack, so going back from the next screen does not
            // return here; the button handler checks isFinishing to stop after this.
            finish();
        }
    }

    private void hideAllPermissionViews() {
        contactsPermissionView.setVisibility(View.GONE);
        messagesPermissionView.setVisibility(View.GONE);
        callPermissionView.setVisibility(View.GONE);
        locationPermissionView.setVisibility(View.GONE);
        galleryPermissionView.setVisibility(View.GONE);
        cameraPermissionView.setVisibility(View.GONE);
    }

    /**
     * Collects the required permissions not granted yet and refreshes the views
     */
    private void checkPermissions() {
        // Cleared each time, so the list reflects only the current grant state, with no duplicates
        // from earlier calls.
        missingPermissions.clear();
        for(int i=0; i< requiredPermissions.length; i++){
            // Compares against PERMISSION_GRANTED, so any other result counts as missing.
            boolean permission = ContextCompat.checkSelfPermission(this, requiredPermissions[i]) == PackageManager.PERMISSION_GRANTED;
            if(!permission){
                missingPermissions.add(requiredPermissions[i]);
                Log.d(TAG, requiredPermissions[i] + " is already GRANTED");
            }
        }
        refreshPermissionViews();
    }

    private void requestMissingPermissions(){
        if(missingPermissions.size() > 0) {
            // 3232 is the request code matched in onRequestPermissionsResult; the system dialog
            // reports back asynchronously, and the result handler then re-checks.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 3232);
        }
        else{
            Toast.makeText(this, getString(R.string.all_permission_granted), Toast.LENGTH_SHORT).show();
            if(!configurationDone) {
                //proceed to Configure Settings
                Intent configureIntent = new Intent(this, ConfigureSettingsActivity.class);
                startActivity(configureIntent);
            }
            else{
                Intent splashScreen = new Intent("StrideSplash");
                startActivity(splashScreen);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Only results for request code 3232 are handled; other codes fall through the switch and
        // are ignored.
        switch (requestCode) {
            case 3232: {
                boolean somePermissionsHavePreviouslyBeenDeclined = false;
                // permissions and grantResults are parallel arrays; if the request is cancelled
                // both are empty, the loop does nothing and the flag stays false.
                for(int i=0; i < permissions.length; i++){
                    String permission = permissions[i];
                    if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                        // showRationale is false once the user has chosen "never ask again"
                        boolean showRationale = shouldShowRequestPermissionRationale( permission );
                        // Overwritten on each denial, so it ends with the rationale answer of the
                        // last denied permission. For example, CAMERA denied with rationale true,
                        // then ACCESS_FINE_LOCATION denied with false, leaves false.
                        somePermissionsHavePreviouslyBeenDeclined = showRationale;
                    }
                }

                // Additionally, check if all missing permissions have now been granted or not
                checkPermissions();

                //If permissions are still missing and no rationale can be shown, point the user to the app settings
                if(!somePermissionsHavePreviouslyBeenDeclined && (missingPermissions.size()>0)) {
                    // Reached when permissions are still missing and the last denial, if any,
                    // allows no rationale; a fully granted result has already navigated away in
                    // checkPermissions.
                    String message = getString(R.string.previous_declined_permission);
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).setAction("Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // Opens this app's details page in system settings through a package:
                            // URI built from getPackageName, where permissions can be granted by
                            // hand.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                    TextView textView = ((TextView) snackbar.getView().findViewById(R.id.snackbar_text));
                    // Raises the snackbar's line limit so the longer declined-permission message
                    // is not cut short.
                    textView.setMaxLines(5);
                    snackbar.show();
                }

                return;
            }
        }
    }
}
