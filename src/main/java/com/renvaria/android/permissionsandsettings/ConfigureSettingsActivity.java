/*
 * Shows up to three device settings cards (battery optimisation, auto-start and power management),
 * each backed by an intent from the AppKillManager singleton. In onCreate the manager is
 * initialised and the three intents are fetched once. A null intent hides its card; a non-null one
 * reveals the button and wires a click that launches it. The next button records in the
 * "Configuration" preferences that this screen was completed, reports RESULT_OK and closes.
 * PermissionRequestActivity reads that same flag to decide whether to send the user here or
 * straight to the splash action.
 */
package com.renvaria.android.permissionsandsettings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppKillManager;
import com.minozo.fastrack.R;

public class ConfigureSettingsActivity extends AppCompatActivity {

    Button batteryOptimizationButton;
    Button autoStartButton;
    Button powerManagementButton;
    Button nextButton;


    TextView batteryOptimizationText;
    TextView autoStartText;
    TextView powerManagementText;

    private CardView powerOptimizationCard;
    private CardView autoStartCard;
    private CardView batteryCard;

    /**
     * Filled in onCreate to decide card visibility, then overwritten by the click handlers each
     * time they query the manager again.
     */
    Intent batteryOptimizationIntent;
    Intent autoStartIntent;
    Intent powerManagementIntent;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_settings);
        // Initialises the manager before the three intent lookups below, in addition to the
        // application-level call.
        AppKillManager.getInstance(this).init();
        powerOptimizationCard = (CardView) findViewById(R.id.power_optimization_card);
        autoStartCard = (CardView) findViewById(R.id.autostart_card);
        batteryCard = (CardView) findViewById(R.id.battery_card);

        // Any of these lookups may return null, which this screen treats as the setting not being
        // offered, hiding the matching card below.
        batteryOptimizationIntent = AppKillManager.getInstance(this).getBatteryOptimizationIntent();
        autoStartIntent = AppKillManager.getInstance(this).getAutoStartIntent();
        powerManagementIntent = AppKillManager.getInstance(this).getPowerManagementIntent();

        batteryOptimizationButton = findViewById(R.id.button_disable_battery_optimizations);
        autoStartButton = findViewById(R.id.button_enable_auto_start);
        powerManagementButton = findViewById(R.id.button_power_mgnt);
        nextButton = findViewById(R.id.next_button);

        batteryOptimizationText = findViewById(R.id.tv_android_battery_optimizations);
        autoStartText = findViewById(R.id.tv_auto_start);
        powerManagementText = findViewById(R.id.tv_power_management);
        if (batteryOptimizationIntent == null) {
            // This hides the battery card when its intent is null.
            batteryCard.setVisibility(View.GONE);
            // The listener is still attached although the card is hidden, so the button would
            // behave like the visible case if the card were ever shown.
            batteryOptimizationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The intent is fetched again at click time rather than reusing the one
                        // from onCreate; a null answer shows a toast instead of launching
                        // anything.
                        batteryOptimizationIntent = AppKillManager.getInstance(ConfigureSettingsActivity.this).getBatteryOptimizationIntent();
                        if (batteryOptimizationIntent != null)
                            startActivity(batteryOptimizationIntent);
                        else
                            Toast.makeText(ConfigureSettingsActivity.this, getString(R.string.batter_optimization_diabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // startActivity throws ActivityNotFoundException when no activity resolves
                        // the intent; the exception is logged and the screen stays open.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            batteryOptimizationButton.setVisibility(View.VISIBLE);
            // Same fetch-again-then-launch handler as the hidden-card branch.
            batteryOptimizationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        batteryOptimizationIntent = AppKillManager.getInstance(ConfigureSettingsActivity.this).getBatteryOptimizationIntent();
                        if (batteryOptimizationIntent != null)
                            startActivity(batteryOptimizationIntent);
                        else
                            Toast.makeText(ConfigureSettingsActivity.this, getString(R.string.batter_optimization_diabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Unlike the battery branch, a null auto-start intent leaves the button without any
        // listener.
        if (autoStartIntent == null)
            autoStartCard.setVisibility(View.GONE);
        else {
            autoStartButton.setVisibility(View.VISIBLE);
            autoStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A null result here shows the auto-start-enabled toast instead.
                        autoStartIntent = AppKillManager.getInstance(ConfigureSettingsActivity.this).getAutoStartIntent();
                        if (autoStartIntent != null)
                            startActivity(autoStartIntent);
                        else
                            Toast.makeText(ConfigureSettingsActivity.this, getString(R.string.auto_start_enabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        // With no power-management intent the power optimisation card is hidden.
        if (powerManagementIntent == null)
            powerOptimizationCard.setVisibility(View.GONE);
        else {
            powerManagementButton.setVisibility(View.VISIBLE);
            powerManagementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A null result here shows the power-management toast; exceptions from
                        // launching fall to the catch below.
                        powerManagementIntent = AppKillManager.getInstance(ConfigureSettingsActivity.this).getPowerManagementIntent();
                        if (powerManagementIntent != null)
                            startActivity(powerManagementIntent);
                        else
                            Toast.makeText(ConfigureSettingsActivity.this, getString(R.string.power_managment_settings_enabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the completion flag under the key that PermissionRequestActivity reads
                // into configurationDone; apply stores it asynchronously, so finish is not held up
                // by the disk write.
                SharedPreferences settings = getSharedPreferences("Configuration", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isConfigurationScreendone", true);
                editor.apply();
                // RESULT_OK only reaches a caller that started this activity for a result;
                // PermissionRequestActivity starts it with plain startActivity.
                setResult(Activity.RESULT_OK);

                finish();
            }
        });
    }


}
