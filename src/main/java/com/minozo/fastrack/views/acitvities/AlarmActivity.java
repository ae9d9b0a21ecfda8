package com.minozo.fastrack.views.acitvities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.R;
import com.minozo.fastrack.allinterfaces.alarm.SaveAlarm;
import com.minozo.fastrack.allinterfaces.alarm.SaveAlarmPresenter;
import com.minozo.fastrack.allinterfaces.alarm.SaveAlarmPresenterImpl;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.viewholders.AlarmViewHolder;
import com.minozo.isportlibrary.entry.AlarmEntry;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

/**
 * Vibration alarms of the band: the stored alarms, each with its label, time and on/off switch.
 * A tap on a row edits its label and time. Save sends the list to the band and to the server.
 */
public class AlarmActivity extends ToolbarActivity implements SaveAlarm {

    private static final String TAG = "AlarmActivity";
    private ArrayList<AlarmEntry> alarms;
    private SaveAlarmPresenter saveAlarmPresenter;
    private RecyclerView.Adapter<AlarmViewHolder> adapter;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        Toolbar toolbar = findViewById(R.id.alarm_toolbar);
        setupToolBar(R.string.vibration_alarm);
        setupToolBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(Color.parseColor("#FFFFFF"));
        saveAlarmPresenter = new SaveAlarmPresenterImpl(this);
        alarms = AppPreferenceHelper.getAlarmList(this);
        if (alarms == null) {
            // the same three alarms the band gets when it is first synced
            alarms = new ArrayList<>();
            alarms.add(new AlarmEntry("Gym", 6, 0, (byte) 0, false));
            alarms.add(new AlarmEntry("Coffee", 17, 0, (byte) 0, false));
            alarms.add(new AlarmEntry("Party", 21, 0, (byte) 0, false));
        }
        RecyclerView recycler = findViewById(R.id.alarm_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<AlarmViewHolder>() {
            @Override
            public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AlarmViewHolder(LayoutInflater.from(AlarmActivity.this).inflate(R.layout.alarm_item, parent, false));
            }

            @Override
            public void onBindViewHolder(final AlarmViewHolder holder, int position) {
                final AlarmEntry alarm = alarms.get(position);
                holder.mAlarmTitle.setText(alarm.getDescription());
                holder.mAlarmTime.setText(String.format(Locale.US, "%02d:%02d", alarm.getHour(), alarm.getMin()));
                holder.mSwitch.setOnCheckedChangeListener(null);
                holder.mSwitch.setChecked(alarm.isOn());
                holder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean on) {
                        int at = holder.getAdapterPosition();
                        AlarmEntry old = alarms.get(at);
                        alarms.set(at, new AlarmEntry(old.getDescription(), old.getHour(), old.getMin(), (byte) 0, on));
                    }
                });
                holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDialog(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return alarms.size();
            }
        };
        recycler.setAdapter(adapter);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAlarms();
            }
        });
    }

    /** Edits the label and time of one alarm; an empty label is refused. */
    private void showEditDialog(final int position) {
        final AlarmEntry alarm = alarms.get(position);
        final Dialog dialog = new Dialog(this, R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alarm_edit_dialog);
        final EditText label = dialog.findViewById(R.id.alarm_label);
        final TimePicker picker = dialog.findViewById(R.id.alarm_time_picker);
        label.setText(alarm.getDescription());
        picker.setIs24HourView(true);
        picker.setHour(alarm.getHour());
        picker.setMinute(alarm.getMin());
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = label.getText().toString().trim();
                if (text.isEmpty()) {
                    AppUtils.showLongToast(AlarmActivity.this, getString(R.string.alarm_label_empty));
                    return;
                }
                alarms.set(position, new AlarmEntry(text, picker.getHour(), picker.getMinute(), (byte) 0, alarm.isOn()));
                adapter.notifyItemChanged(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The band must be connected: the alarms go to it, to the preferences and to the server. */
    private void saveAlarms() {
        MainService service = MainService.getInstance(this);
        if (service == null || service.getConnectionState() != 2) {
            AppUtils.showLongToast(this, getString(R.string.band_not_connected));
            return;
        }
        service.setAlarm(alarms);
        AppPreferenceHelper.saveAlarmList(this, alarms);
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "save alarm", "alarm screen", "activity");
        try {
            JSONArray list = new JSONArray();
            for (AlarmEntry alarm : alarms) {
                JSONObject item = new JSONObject();
                item.put("label", alarm.getDescription());
                item.put("time", String.format(Locale.US, "%02d:%02d:00", alarm.getHour(), alarm.getMin()));
                item.put("active", alarm.isOn());
                list.put(item);
            }
            JSONObject alarm = new JSONObject();
            alarm.put("list", list);
            JSONObject body = new JSONObject();
            body.put("alarm", alarm);
            saveAlarmPresenter.saveAlarmAPI(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.showLongToast(this, getString(R.string.setting_saved));
        finish();
    }

    @Override
    public void saveAlarmSuccess(int id, String resposne) {
        try {
            if (new JSONObject(resposne).getString("status").equalsIgnoreCase("ok")) {
                PreferenceUtils.saveValue(this, CloveCommonPreference.ALARM_APP_SETTING, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAlarmError(int id, String error) {
    }
}
