package com.minozo.fastrack.views.acitvities;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import lanvivel.commons.analytics.CloveAnalyticsEvent;

import com.minozo.fastrack.R;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSetting;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSettingPresenter;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSettingPresenterImpl;
import com.minozo.fastrack.listener.ReminderListener;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.adapters.ReminderAdapter;
import com.minozo.isportlibrary.entry.SedentaryRemind;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;

/**
 * Sedentary reminder: on/off, the hours in which the band reminds and the interval without
 * movement. Save sends it to the band and to the server.
 */
public class ReminderActivity extends ToolbarActivity implements ReminderListener, BandSetting {

    private static final String TAG = "ReminderActivity";
    private Switch reminderSwitch;
    private TextView startTimeText;
    private TextView endTimeText;
    private int startHour = 9;
    private int startMin;
    private int endHour = 18;
    private int endMin;
    private int interval;
    private BandSettingPresenter bandSettingPresenter;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        Toolbar toolbar = findViewById(R.id.reminder_toolbar);
        setupToolBar(R.string.sedentary_reminder);
        setupToolBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(Color.parseColor("#FFFFFF"));
        bandSettingPresenter = new BandSettingPresenterImpl(this, this);
        reminderSwitch = findViewById(R.id.reminder_switch);
        startTimeText = findViewById(R.id.reminder_start_time);
        endTimeText = findViewById(R.id.reminder_end_time);
        SedentaryRemind stored = AppPreferenceHelper.getSedentaryRemind(this);
        if (stored != null) {
            reminderSwitch.setChecked(stored.isOn());
            startHour = stored.getStartHour();
            startMin = stored.getStartMin();
            endHour = stored.getEndHour();
            endMin = stored.getEndMin();
        }
        interval = AppPreferenceHelper.getReminderInterval(this);
        showTimes();
        RecyclerView recycler = findViewById(R.id.reminder_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new ReminderAdapter(this, String.valueOf(interval)));
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(true);
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(false);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });
    }

    private void pickTime(final boolean start) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                if (start) {
                    startMin = minute;
                } else {
                    endMin = minute;
                }
                onReminderTimeSet(interval, hour, start);
            }
        }, start ? startHour : endHour, start ? startMin : endMin, true).show();
    }

    private void showTimes() {
        startTimeText.setText(String.format(Locale.US, "%02d:%02d", startHour, startMin));
        endTimeText.setText(String.format(Locale.US, "%02d:%02d", endHour, endMin));
    }

    /** isTimeRemider: the hour is the start of the reminder hours, else their end. */
    @Override
    public void onReminderTimeSet(int reminderInterval, int hour, boolean isTimeRemider) {
        if (isTimeRemider) {
            startHour = hour;
        } else {
            endHour = hour;
        }
        showTimes();
    }

    @Override
    public void onReminderSelected(String intervalText) {
        interval = Integer.parseInt(intervalText);
    }

    /** An end before the start is refused; the band must be connected. */
    private void saveReminder() {
        if (endHour * 60 + endMin <= startHour * 60 + startMin) {
            AppUtils.showLongToast(this, getString(R.string.reminder_end_before_start));
            return;
        }
        MainService service = MainService.getInstance(this);
        if (service == null || service.getConnectionState() != 2) {
            AppUtils.showLongToast(this, getString(R.string.band_not_connected));
            return;
        }
        SedentaryRemind remind = new SedentaryRemind(reminderSwitch.isChecked(), startHour, startMin, endHour, endMin);
        SedentaryRemind.noExerceseTime = interval;
        remind.setNoExerceseTime(interval);
        ArrayList<SedentaryRemind> reminds = new ArrayList<>();
        reminds.add(remind);
        service.setSedentaryRemind(reminds);
        AppPreferenceHelper.saveSedentaryRemind(this, remind);
        AppPreferenceHelper.saveReminderInterval(this, interval);
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "save sedentary reminder", "reminder screen", "activity");
        try {
            JSONObject alert = new JSONObject();
            alert.put("active", remind.isOn());
            alert.put("startTime", String.format(Locale.US, "%02d:%02d:00", startHour, startMin));
            alert.put("endTime", String.format(Locale.US, "%02d:%02d:00", endHour, endMin));
            alert.put("interval", String.format(Locale.US, "00:%02d:00", interval));
            JSONObject body = new JSONObject();
            body.put("sedentaryAlert", alert);
            bandSettingPresenter.bandSettingPresenter(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.showLongToast(this, getString(R.string.setting_saved));
        finish();
    }

    @Override
    public void bandSettingSuccess(int statuscode, String message) {
    }

    @Override
    public void bandSettingError(int statuscode, String errormessage) {
    }
}
