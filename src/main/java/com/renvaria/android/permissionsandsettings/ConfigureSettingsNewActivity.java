/*
 * Presents the same three settings cards as ConfigureSettingsActivity, reusing its layout and the
 * AppKillManager intents for battery optimisation, auto-start and power management. onCreate
 * initialises the manager, fetches each intent once and hides the card of any null intent. On the
 * others it wires a click handler that fetches the intent again and either launches it or shows a
 * toast. Its bottom button is relabelled OK and only closes the screen, without writing the
 * configuration flag or setting a result.
 */
package com.renvaria.android.permissionsandsettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppKillManager;
import com.minozo.fastrack.R;

public class ConfigureSettingsNewActivity extends AppCompatActivity {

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
     * Set in onCreate for the visibility decision and replaced by each click handler's fresh
     * lookup.
     */
    Intent batteryOptimizationIntent;
    Intent autoStartIntent;
    Intent powerManagementIntent;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_settings);

        // Initialises the manager before the intent lookups that follow.
        AppKillManager.getInstance(this).init();
        powerOptimizationCard = (CardView) findViewById(R.id.power_optimization_card);
        autoStartCard = (CardView) findViewById(R.id.autostart_card);
        batteryCard = (CardView) findViewById(R.id.battery_card);

        // A null from any getter marks that setting as not offered, and its card is hidden below.
        batteryOptimizationIntent =  AppKillManager.getInstance(this).getBatteryOptimizationIntent();
        autoStartIntent = AppKillManager.getInstance(this).getAutoStartIntent();
        powerManagementIntent = AppKillManager.getInstance(this).getPowerManagementIntent();

        batteryOptimizationButton = findViewById(R.id.button_disable_battery_optimizations);
        autoStartButton = findViewById(R.id.button_enable_auto_start);
        powerManagementButton = findViewById(R.id.button_power_mgnt);
        nextButton = findViewById(R.id.next_button);

        // Overrides the shared layout's button text in code, so the label is the literal "OK"
        // rather than a string resource.
        nextButton.setText("OK");

        batteryOptimizationText = findViewById(R.id.tv_android_battery_optimizations);
        autoStartText = findViewById(R.id.tv_auto_start);
        powerManagementText = findViewById(R.id.tv_power_management);
        // A null intent hides batteryCard, yet the button
        // still re-queries and shows a toast on click.
        if (batteryOptimizationIntent == null) {
            batteryCard.setVisibility(View.GONE);
            batteryOptimizationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Fetched again when clicked; a null result shows the
                        // battery-optimisation-disabled toast.
                        batteryOptimizationIntent = AppKillManager.getInstance(ConfigureSettingsNewActivity.this).getBatteryOptimizationIntent();
                        if(batteryOptimizationIntent!=null)
                            startActivity(batteryOptimizationIntent);
                        else
                            Toast.makeText(ConfigureSettingsNewActivity.this, getString(R.string.batter_optimization_diabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Swallows launch failures such as ActivityNotFoundException, logging the
                        // trace and keeping this screen open.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            batteryOptimizationButton.setVisibility(View.VISIBLE);
            // Identical handler to the hidden-card branch, so both branches launch or show the
            // toast the same way.
            batteryOptimizationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        batteryOptimizationIntent =  AppKillManager.getInstance(ConfigureSettingsNewActivity.this).getBatteryOptimizationIntent();
                        if(batteryOptimizationIntent!=null)
                            startActivity(batteryOptimizationIntent);
                        else
                            Toast.makeText(ConfigureSettingsNewActivity.this, getString(R.string.batter_optimization_diabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Here a null intent only hides the card; no listener is attached to the auto-start
        // button.
        if (autoStartIntent == null)
            autoStartCard.setVisibility(View.GONE);
        else {
            autoStartButton.setVisibility(View.VISIBLE);
            autoStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Fetched again at click time; a null answer shows the auto-start-enabled
                        // toast.
                        autoStartIntent = AppKillManager.getInstance(ConfigureSettingsNewActivity.this).getAutoStartIntent();
                        if(autoStartIntent!=null)
                            startActivity(autoStartIntent);
                        else
                            Toast.makeText(ConfigureSettingsNewActivity.this, getString(R.string.auto_start_enabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        // Hides the power optimisation card.
        if (powerManagementIntent == null)
            powerOptimizationCard.setVisibility(View.GONE);
        else {
            powerManagementButton.setVisibility(View.VISIBLE);
            powerManagementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same pattern for power management: fresh lookup, launch if non-null,
                        // toast otherwise.
                        powerManagementIntent = AppKillManager.getInstance(ConfigureSettingsNewActivity.this).getPowerManagementIntent();
                        if(powerManagementIntent!=null)
                            startActivity(powerManagementIntent);
                        else
                            Toast.makeText(ConfigureSettingsNewActivity.this, getString(R.string.power_managment_settings_enabled), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike ConfigureSettingsActivity, the "Configuration" preference is left
                // untouched, so PermissionRequestActivity keeps routing to that screen until it
                // has been completed.
                finish();
            }
        });
    }


}
