package com.minozo.fastrack.googlefit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minozo.fastrack.R;

import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;

/**
 * Connects the band's steps to Google Fit, or disconnects them. Connecting pushes the days at
 * once and schedules the hourly sync.
 */
public class GoogleFitConnectActivity extends ToolbarActivity {

    private TextView status;
    private TextView connectButton;

    @Override
    public String getScreenName() {
        return "GoogleFitConnectActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_connect);
        status = findViewById(R.id.fit_status);
        connectButton = findViewById(R.id.connect_gfit);
        showState();
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferenceHelper.isFitConnected(GoogleFitConnectActivity.this)) {
                    AppPreferenceHelper.setFitConnected(GoogleFitConnectActivity.this, false);
                } else {
                    AppPreferenceHelper.setFitConnected(GoogleFitConnectActivity.this, true);
                    new GoogleFitDataManager(GoogleFitConnectActivity.this).insertAndReadData();
                    GoogleFitSyncService.scheduleRepeat(GoogleFitConnectActivity.this);
                }
                showState();
            }
        });
    }

    private void showState() {
        boolean connected = AppPreferenceHelper.isFitConnected(this);
        status.setText(connected ? R.string.google_fit_connected : R.string.google_fit_not_connected);
        connectButton.setText(connected ? R.string.google_fit_disconnect : R.string.google_fit_connect);
    }
}
