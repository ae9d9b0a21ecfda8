/*
 * Lets the user edit automatic sleep and nap schedules and reminders for a band and send them to
 * it. onCreate first hands any pending JSON kept in preferences to the presenter. initViews then
 * loads the stored settings, or writes defaults, binds the listeners and fills the views. Each
 * switch, time picker or reminder dialog edit changes the in-memory autoSleep, and updateSaveUI
 * compares it with the stored copy to enable Save. Saving works only while the service reports a
 * connected GATT state: it stores the settings locally, copies them into the library AutoSleep,
 * posts JSON through the presenter, pushes them to the service and closes the screen.
 */
package com.minozo.fastrack.views.acitvities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.R;
import com.minozo.fastrack.allinterfaces.sleep.SaveSleepSetting;
import com.minozo.fastrack.allinterfaces.sleep.SleepSettingPresenter;
import com.minozo.fastrack.allinterfaces.sleep.SleepSettingPresenterImpl;
import com.minozo.fastrack.models.ReflexAutoSleep;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.isportlibrary.entry.AutoSleep;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

/**
 * The activity is its own click, checked-change and presenter-callback listener, so one onClick
 * and one onCheckedChanged branch on the view id for every widget.
 */
public class SleepSettingsActivity extends ToolbarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SaveSleepSetting {
    private static final String TAG = "SleepSettingsActivity";
    @BindView(R.id.auto_sleep_switch)
    Switch mAutoSleepSwitch;
    @BindView(R.id.sleep_enable_switch)
    Switch mSleepEnableSwitch;
    @BindView(R.id.sleep_start_time)
    TextView mSleepStartTime;
    @BindView(R.id.sleep_end_time)
    TextView mSleepEndTime;
    @BindView(R.id.sleep_reminder_picker)
    TextView mSleepReminderPicker;
    @BindView(R.id.nap_enable_switch)
    Switch mNapEnableSwitch;
    @BindView(R.id.nap_start_time)
    TextView mNapStartTime;
    @BindView(R.id.nap_end_time)
    TextView mNapEndTime;
    @BindView(R.id.nap_reminder_picker)
    TextView mNapReminderPicker;
    @BindView(R.id.save_button)
    Button mSaveButton;
    /**
     * Working copy that every edit changes. initViews replaces it with the stored settings, and
     * updateSaveUI compares it with a freshly loaded stored copy on each change.
     */
    private ReflexAutoSleep autoSleep;
    /**
     * hour and minute hold the clock time read once in initViews, and every time picker opens
     * there rather than at the stored start or end time.
     */
    private int hour;
    private int minute;
    @BindView(R.id.sleep_settings_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.nap_reminder_switch)
    Switch mNapReminderSwitch;
    @BindView(R.id.sleep_reminder_switch)
    Switch mSleepReminderSwitch;
    @BindView(R.id.sleep_on_layout)
    RelativeLayout sleepOnLayout;
    /**
     * Each edit handler sets this to false, and it turns true only when saveSettings runs past the
     * device push. onBackPressed and the exit dialog read it.
     */
    private boolean isSaved;
    /**
     * updateSaveUI sets this to true whenever it finds a difference from the stored settings, and
     * no code here sets it back to false.
     */
    private boolean isChanged;

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Built in onCreate with this activity as its SaveSleepSetting receiver, so
     * saveSleepSettingSuccess and saveSleepSettingError below belong to the same screen.
     */
    SleepSettingPresenter sleepSettingPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_settings_activity);
        ButterKnife.bind(this);
        sleepSettingPresenter = new SleepSettingPresenterImpl(this);
        // A payload kept under this key is posted again each time the screen opens. An empty
        // string, the default, means nothing is pending, and saveSleepSettingSuccess writes it
        // back to empty on an "ok" status.
        String sleepApi = PreferenceUtils.loadValue(this, CloveCommonPreference.SLEEP_APP_SETTING, "");
        if (sleepApi != null && !sleepApi.isEmpty()) {
            JSONObject sleepObject = null;
            try {
                sleepObject = new JSONObject(sleepApi);


                sleepSettingPresenter.saveSleepSettingAPI(sleepObject);
            } catch (JSONException e) {
                // Unparsable stored JSON is only printed, and the screen carries on opening.
                e.printStackTrace();
            }
        }
        initViews();
        // Firmware 90 and above hide the nap time row, the nap reminder row and both dividers. A
        // version of 0 or anything below 90 shows them, so 95 hides and 89 shows.
        if (AppPreferenceHelper.getFirmwareVersion(SleepSettingsActivity.this) != 0 && AppPreferenceHelper.getFirmwareVersion(SleepSettingsActivity.this) >= 90) {
            mNapTimeTv.setVisibility(View.GONE);
            mNapTimeLayout.setVisibility(View.GONE);
            mNapReminderLayout.setVisibility(View.GONE);
            mSleepDivider4.setVisibility(View.GONE);
            mSleepDivider3.setVisibility(View.GONE);


        } else {
            mNapTimeTv.setVisibility(View.VISIBLE);
            mNapTimeLayout.setVisibility(View.VISIBLE);
            mNapReminderLayout.setVisibility(View.VISIBLE);
            mSleepDivider4.setVisibility(View.VISIBLE);
            mSleepDivider3.setVisibility(View.VISIBLE);

        }

    }

    @BindView(R.id.nap_reminder_layout)
    LinearLayout mNapReminderLayout;
    @BindView(R.id.nap_time_layout)
    LinearLayout mNapTimeLayout;
    @BindView(R.id.sleep_divider4)
    ImageView mSleepDivider4;
    @BindView(R.id.sleep_divider3)
    ImageView mSleepDivider3;
    @BindView(R.id.nap_time_tv)
    TextView mNapTimeTv;

    /**
     * Save starts disabled at half opacity, and only updateSaveUI turns it on once the working
     * copy differs from the stored one.
     */
    private void initViews() {
        setupToolBar(R.string.sleep_settings);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mSave.setVisibility(View.VISIBLE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_clr));
        mSave.setEnabled(false);
        mSave.setAlpha(0.5f);
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setTextColor(Color.parseColor("#ffffff"));

        autoSleep = new ReflexAutoSleep();
        // When nothing is stored, the defaults are saved at once so that updateSaveUI has a stored
        // copy to compare with. Without one, its comparison would throw into its empty catch and
        // Save would never light up.
        if (ReflexUtils.getSleepSettings(SleepSettingsActivity.this) == null) {
            autoSleep.setAutoSleep(false);
            autoSleep.setSleep(false);
            autoSleep.setSleepStartHour(22);
            autoSleep.setSleepStartMin(00);
            autoSleep.setSleepEndHour(6);
            autoSleep.setSleepEndMin(00);
            autoSleep.setSleepRemind(false);
            // The default sleep reminder is 20 minutes before 22:00.
            autoSleep.setSleepRemindTime(20);

            autoSleep.setNap(false);

            // The default nap runs from 02:00 to 02:30, with a 5 minute reminder.
            autoSleep.setNapStartHour(2);
            autoSleep.setNapStartMin(00);
            autoSleep.setNapEndHour(2);
            autoSleep.setNapEndMin(30);
            autoSleep.setNapRemind(false);
            autoSleep.setNapRemindTime(5);
            // The target is the span from start to end, wrapping past midnight: with these
            // defaults 22:00 to 06:00 gives 8 hours and 0 minutes.
            int targetMin = (autoSleep.getSleepEndHour() * 60 + autoSleep.getSleepEndMin() - autoSleep.getSleepStartHour() * 60 - autoSleep.getSleepStartMin() + 24 * 60) % (24 * 60);
            autoSleep.setSleepTargetHour(targetMin / 60);
            autoSleep.setSleepTargetMin(targetMin % 60);

            ReflexUtils.saveSleepSettings(SleepSettingsActivity.this, autoSleep);

        } else {
            autoSleep = ReflexUtils.getSleepSettings(SleepSettingsActivity.this);
        }


        // The listeners are attached before updateUI, so any switch whose checked state changes
        // during updateUI or updateSleepUI also runs onCheckedChanged and writes into autoSleep.
        mAutoSleepSwitch.setOnCheckedChangeListener(this);
        mSleepEnableSwitch.setOnCheckedChangeListener(this);
        mSleepReminderSwitch.setOnCheckedChangeListener(this);
        mNapEnableSwitch.setOnCheckedChangeListener(this);
        mNapReminderSwitch.setOnCheckedChangeListener(this);
        mSaveButton.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mSleepStartTime.setOnClickListener(this);
        mSleepEndTime.setOnClickListener(this);
        mNapStartTime.setOnClickListener(this);
        mNapEndTime.setOnClickListener(this);
        mSleepReminderPicker.setOnClickListener(this);
        mNapReminderPicker.setOnClickListener(this);

        // The current time, not the saved schedule, becomes the starting value of every
        // TimePickerDialog.
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        updateUI();

    }

    /**
     * Copies every field of autoSleep into the views, with times as two-digit "HH : MM" (22 and 0
     * give "22 : 00") and reminders as "NN min " (5 gives "05 min ").
     */
    private void updateUI() {

        mAutoSleepSwitch.setChecked(autoSleep.isAutoSleep());
        mSleepEnableSwitch.setChecked(autoSleep.isSleep());
        mNapEnableSwitch.setChecked(autoSleep.isNap());
        mSleepReminderSwitch.setChecked(autoSleep.isSleepRemind());
        mNapReminderSwitch.setChecked(autoSleep.isNapRemind());
        mSleepStartTime.setText(String.format("%02d", autoSleep.getSleepStartHour()) + " : " + String.format("%02d", autoSleep.getSleepStartMin()));
        mSleepEndTime.setText(String.format("%02d", autoSleep.getSleepEndHour()) + " : " + String.format("%02d", autoSleep.getSleepEndMin()));
        mSleepReminderPicker.setText(String.format("%02d", autoSleep.getSleepRemindTime()) + " min ");

        mNapStartTime.setText(String.format("%02d", autoSleep.getNapStartHour()) + " : " + String.format("%02d", autoSleep.getNapStartMin()));
        mNapEndTime.setText(String.format("%02d", autoSleep.getNapEndHour()) + " : " + String.format("%02d", autoSleep.getNapEndMin()));
        mNapReminderPicker.setText(String.format("%02d", autoSleep.getNapRemindTime()) + " min ");

        updateSleepUI();


    }

    /**
     * Dims the schedule block to 0.4 opacity and disables every control under it while auto sleep
     * is off, and restores full opacity and enables them while it is on.
     */
    private void updateSleepUI() {

        // setChecked(false) on the sleep reminder and sleep enable switches goes through
        // onCheckedChanged, so turning auto sleep off also clears isSleepRemind and isSleep in
        // autoSleep. The nap flags keep their values.
        if (!autoSleep.isAutoSleep()) {

            sleepOnLayout.setAlpha(0.4f);

            mNapEnableSwitch.setEnabled(false);

            mSleepReminderSwitch.setEnabled(false);
            mSleepReminderSwitch.setChecked(false);
            mNapReminderSwitch.setEnabled(false);

            mSleepEnableSwitch.setEnabled(false);
            mSleepEnableSwitch.setChecked(false);

            mSleepStartTime.setEnabled(false);
            mSleepEndTime.setEnabled(false);
            mSleepReminderPicker.setEnabled(false);
            mNapReminderPicker.setEnabled(false);
            mNapStartTime.setEnabled(false);
            mNapEndTime.setEnabled(false);
        } else {

            sleepOnLayout.setAlpha(1.0f);

            mNapEnableSwitch.setEnabled(true);

            mSleepReminderSwitch.setEnabled(true);
            // The nap and reminder switches keep their current checked state here. The sleep
            // enable switch is turned on only when the sleep reminder switch is checked.
            if (mSleepReminderSwitch.isChecked())
                mSleepReminderSwitch.setChecked(true);
            mNapReminderSwitch.setEnabled(true);

            mSleepEnableSwitch.setEnabled(true);
            if (mSleepReminderSwitch.isChecked())
                mSleepEnableSwitch.setChecked(true);

            mSleepStartTime.setEnabled(true);
            mSleepEndTime.setEnabled(true);
            mSleepReminderPicker.setEnabled(true);
            mNapReminderPicker.setEnabled(true);
            mNapStartTime.setEnabled(true);
            mNapEndTime.setEnabled(true);
        }

    }

    @Override
    public void onClick(View view) {


        // Time fields open the time picker and reminder fields open the minute dialog. The toolbar
        // Save saves, but only after the connection check.
        switch (view.getId()) {

            case R.id.sleep_start_time:
                showTimePickerDialog(R.id.sleep_start_time);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "sleep start time", "sleep setting screen", "activity");
                break;

            case R.id.sleep_end_time:
                showTimePickerDialog(R.id.sleep_end_time);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "sleep end time", "sleep setting screen", "activity");
                break;

            case R.id.sleep_reminder_picker:
                showReminderSelectDialog(R.id.sleep_reminder_picker);
                break;


            case R.id.nap_start_time:
                showTimePickerDialog(R.id.nap_start_time);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "nap start time", "sleep setting screen", "activity");
                break;


            case R.id.nap_end_time:
                showTimePickerDialog(R.id.nap_end_time);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "nap end time", "sleep setting screen", "activity");
                break;

            case R.id.nap_reminder_picker:
                showReminderSelectDialog(R.id.nap_reminder_picker);
                break;

            case R.id.save:
                // A missing service instance counts the same as a disconnected one: only the
                // band-not-connected toast is shown, and nothing is stored or sent.
                if (MainService.getInstance(SleepSettingsActivity.this) != null && MainService.getInstance(SleepSettingsActivity.this).getConnectionState() == BluetoothGatt.STATE_CONNECTED) {
                    saveSettings();
                } else {

                    AppUtils.showLongToast(SleepSettingsActivity.this, getString(R.string.band_not_connected));
                }
                break;


        }

    }

    /**
     * The order is: compute the target, store locally, copy into the library object, post JSON,
     * push to the service, then finish. Because the local store comes first, a later updateSaveUI
     * sees no difference. An exception anywhere before isSaved is set leaves the screen open with
     * isSaved false.
     */
    private void saveSettings() {
        try {
            // The target is the span from start to end, wrapping past midnight. For example,
            // 22:00 to 06:00 gives 8 h 0 min, and 23:10 to 07:40 gives 8 h 30 min.
            int targetMin = (autoSleep.getSleepEndHour() * 60 + autoSleep.getSleepEndMin() - autoSleep.getSleepStartHour() * 60 - autoSleep.getSleepStartMin() + 24 * 60) % (24 * 60);
            autoSleep.setSleepTargetHour(targetMin / 60);
            autoSleep.setSleepTargetMin(targetMin % 60);
            ReflexUtils.saveSleepSettings(SleepSettingsActivity.this, autoSleep);
            // The library settings object comes from AutoSleep.getInstance for this context and
            // gets each field copied across by hand.
            AutoSleep autoSleep1 = AutoSleep.getInstance(SleepSettingsActivity.this);
            autoSleep1.setAutoSleep(autoSleep.isAutoSleep());
            autoSleep1.setSleepStartHour(autoSleep.getSleepStartHour());
            autoSleep1.setSleepStartMin(autoSleep.getSleepStartMin());
            autoSleep1.setSleepEndHour(autoSleep.getSleepEndHour());
            autoSleep1.setSleepEndMin(autoSleep.getSleepEndMin());
            autoSleep1.setSleep(autoSleep.isSleep());
            autoSleep1.setSleepRemind(autoSleep.isSleepRemind());
            if (autoSleep.isSleepRemind()) {

                // Only the reminder minute count reaches autoSleep1. The Calendar steps shift the
                // parsed start time but do not feed the stored value. For example, a 22:00 start
                // with 20 minutes gives 21:40.
                String timeformat = autoSleep.getSleepStartHour() + ":" + autoSleep.getSleepStartMin();
                SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
                Date date = sdf.parse(timeformat);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.MINUTE, -autoSleep.getSleepRemindTime());
                sdf.format(calendar.getTime());

                autoSleep1.setSleepRemindTime(autoSleep.getSleepRemindTime());
            }
            autoSleep1.setNap(autoSleep.isNap());
            autoSleep1.setNaoStartMin(autoSleep.getNapStartMin());
            autoSleep1.setNapStartHour(autoSleep.getNapStartHour());
            autoSleep1.setNapEndHour(autoSleep.getNapEndHour());
            autoSleep1.setNapEndMin(autoSleep.getNapEndMin());
            autoSleep1.setNapRemind(autoSleep.isNapRemind());

            if (autoSleep.isNapRemind()) {

                // The nap reminder is stored as a clock time packed into an int. A 02:00 start
                // with a 5 minute reminder parses "2:0", steps back to 01:55, formats "01:55",
                // strips the colon and stores 155. The "kk" pattern prints hours 1 to 24, so an
                // hour of zero comes out as 24.
                String timeformat = autoSleep.getNapStartHour() + ":" + autoSleep.getNapStartMin();
                SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
                Date date = sdf.parse(timeformat);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 24);
                calendar.setTime(date);
                calendar.add(Calendar.MINUTE, -autoSleep.getNapRemindTime());
                String newTime = sdf.format(calendar.getTime());
                newTime = newTime.replace(":", "");

                autoSleep1.setNapRemindTime(Integer.parseInt(newTime));
            }


            try {
                JSONObject sleeObject = new JSONObject();
                // Times are sent as "HH:mm:ss" with zero seconds, so 22:00 becomes "22:00:00". The
                // reminder becomes "00:MM:00", so 20 minutes becomes "00:20:00".
                String sleepStartTime = String.format("%02d:%02d", autoSleep1.getSleepStartHour(), autoSleep1.getSleepStartMin()) + ":00";
                sleeObject.put("startTime", sleepStartTime);
                String sleepEndTime = String.format("%02d:%02d", autoSleep1.getSleepEndHour(), autoSleep1.getSleepEndMin()) + ":00";
                sleeObject.put("endTime", sleepEndTime);
                sleeObject.put("active", autoSleep1.isSleep());
                String sleepRemindTime = "00:" + String.format("%02d", autoSleep1.getSleepRemindTime()) + ":00";
                sleeObject.put("notifyTime", sleepRemindTime);
                sleeObject.put("notifyActive", autoSleep1.isSleepRemind());

                JSONObject napObject = new JSONObject();
                String napStartTime = String.format("%02d:%02d", autoSleep1.getNapStartHour(), autoSleep1.getNapStartMin()) + ":00";
                napObject.put("startTime", napStartTime);
                String napEndTime = String.format("%02d:%02d", autoSleep1.getNapEndHour(), autoSleep1.getNapEndMin()) + ":00";
                napObject.put("endTime", napEndTime);
                napObject.put("active", autoSleep1.isNap());
                // This value is read from the working copy, which still holds the minute count, so
                // a 5 minute nap reminder goes out as "00:05:00".
                String napRemindTime = "00:" + String.format("%02d", autoSleep.getNapRemindTime()) + ":00";
                napObject.put("notifyTime", napRemindTime);
                napObject.put("notifyActive", autoSleep1.isNapRemind());


                // The posted shape is {"sleep":{"active":auto,"sleepTime":{...},"napTime":{...}}}.
                JSONObject firstObject = new JSONObject();
                firstObject.put("active", autoSleep1.isAutoSleep());
                firstObject.put("sleepTime", sleeObject);
                firstObject.put("napTime", napObject);


                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sleep", firstObject);
                Log.d("json", jsonObject.toString());
                // The presenter was built with this activity, which implements the
                // SaveSleepSetting callbacks below.
                sleepSettingPresenter.saveSleepSettingAPI(jsonObject);


            } catch (JSONException e) {
                // A JSON failure is only printed. The device push, the success toast and finish
                // below still run.
                e.printStackTrace();
            }

            // isSaved is set before the device push. The exit dialog reads it right after
            // performClick to decide whether to close the screen.
            isSaved = true;
            MainService.getInstance(SleepSettingsActivity.this).setAutoSleep(autoSleep1);
            AppUtils.showLongToast(SleepSettingsActivity.this, "Saved Successfully");
            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "save sleep setting", "sleep setting screen", "activity");

            SleepSettingsActivity.this.finish();
        } catch (Exception e) {

        }

    }

    /**
     * A 1 to 60 minute wheel that wraps around. It opens on the sleep reminder value for either
     * id. OK applies the value to the field the dialog was opened for, and Cancel or dismissing
     * discards it.
     */
    private void showReminderSelectDialog(int id) {
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OPEN, "sleep reminder", "sleep setting screen", "dialog");

        final Dialog dialog = new Dialog(SleepSettingsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sleep_reminder_time_selector_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        final NumberPicker numberPiker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        TextView cancelbutton = (TextView) dialog.findViewById(R.id.cancel_button);
        TextView okButton = (TextView) dialog.findViewById(R.id.ok_button);

        numberPiker.setMinValue(1);
        numberPiker.setMaxValue(60);
        numberPiker.setValue(autoSleep.getSleepRemindTime());
        numberPiker.setWrapSelectorWheel(true);
        numberPiker.setOnValueChangedListener(numberPickerValueChangeListener);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                updateReminderUI(numberPiker.getValue(), id);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "sleep reminder" + numberPiker.getValue() + " before", "sleep setting screen", "dialog");
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Stores the minute count in the sleep or nap reminder field, chosen by the view id, then
     * rechecks whether Save should be enabled.
     */
    private void updateReminderUI(int value, int id) {
        isSaved = false;
        switch (id) {

            case R.id.sleep_reminder_picker:
                autoSleep.setSleepRemindTime(value);
                mSleepReminderPicker.setText(String.format("%02d", value) + " min ");

                break;

            case R.id.nap_reminder_picker:
                autoSleep.setNapRemindTime(value);
                mNapReminderPicker.setText(String.format("%02d", value) + " min ");
                break;

        }

        updateSaveUI();
    }

    /**
     * Uses the 24-hour style when the system setting asks for it. The chosen hour always arrives
     * in the range 0 to 23.
     */
    public void showTimePickerDialog(int id) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                updateOnTimeSet(i, i1, true, id);
            }
        }, hour, minute, DateFormat.is24HourFormat(this)).show();
    }


    /**
     * Each time choice writes the hours and minutes, relabels the field, checks that block's
     * enable switch and then rechecks Save.
     */
    private void updateOnTimeSet(int hours, int min, boolean ampm, int id) {
        isSaved = false;
        switch (id) {
            case R.id.sleep_start_time:
                autoSleep.setSleepStartHour(hours);
                autoSleep.setSleepStartMin(min);
                mSleepStartTime.setText(String.format("%02d", hours) + " : " + String.format("%02d", min));
                // Checking sleep enable goes through onCheckedChanged, which also checks the auto
                // sleep switch, so picking a sleep time turns auto sleep on too.
                mSleepEnableSwitch.setChecked(true);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "auto sleep enable", "sleep setting screen", "dialog");

                break;

            case R.id.sleep_end_time:
                autoSleep.setSleepEndHour(hours);
                autoSleep.setSleepEndMin(min);
                mSleepEndTime.setText(String.format("%02d", hours) + " : " + String.format("%02d", min));
                mSleepEnableSwitch.setChecked(true);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "auto sleep enable", "sleep setting screen", "dialog");


                break;

            case R.id.nap_start_time:
                autoSleep.setNapStartHour(hours);
                autoSleep.setNapStartMin(min);
                mNapStartTime.setText(String.format("%02d", hours) + " : " + String.format("%02d", min));
                mNapEnableSwitch.setChecked(true);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "nap sleep enable", "sleep setting screen", "dialog");

                break;

            case R.id.nap_end_time:
                autoSleep.setNapEndHour(hours);
                autoSleep.setNapEndMin(min);
                mNapEndTime.setText(String.format("%02d", hours) + " : " + String.format("%02d", min));
                mNapEnableSwitch.setChecked(true);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "nap sleep enable", "sleep setting screen", "dialog");

                break;

        }

        updateSaveUI();

    }

    /**
     * Runs for user taps and for programmatic setChecked calls that change the state. Calling
     * setChecked(b) on the same switch here changes nothing, so it does not run again.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        isSaved = false;
        switch (id) {
            case R.id.auto_sleep_switch:
                // Mirrors the value into the sleep enable switch, and updateUI then redraws every
                // field and runs updateSleepUI for the enabled state.
                autoSleep.setAutoSleep(b);
                mAutoSleepSwitch.setChecked(b);
                mSleepEnableSwitch.setChecked(b);
                updateUI();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "auto sleep enable", "sleep setting screen", "dialog");

                break;

            case R.id.sleep_enable_switch:
                // The sleep enable and auto sleep switches mirror each other. Turning sleep enable
                // off unchecks auto sleep, which runs the auto case: setAutoSleep(false), then
                // updateUI dims and disables the schedule.
                autoSleep.setSleep(b);
                mSleepEnableSwitch.setChecked(b);
                mAutoSleepSwitch.setChecked(b);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "sleep enable", "sleep setting screen", "dialog");

                break;

            case R.id.sleep_reminder_switch:
                autoSleep.setSleepRemind(b);
                mSleepReminderSwitch.setChecked(b);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "sleep reminder enable", "sleep setting screen", "dialog");

                break;


            case R.id.nap_enable_switch:
                autoSleep.setNap(b);
                mNapEnableSwitch.setChecked(b);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "nap sleep enable", "sleep setting screen", "dialog");

                break;

            case R.id.nap_reminder_switch:
                autoSleep.setNapRemind(b);
                mNapReminderSwitch.setChecked(b);
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "nap reminder enable", "sleep setting screen", "dialog");

                break;


        }

        updateSaveUI();
    }

    private void updateSaveUI() {
        // Loads the stored settings on every call. The five flags are compared with XOR and then
        // the times and reminder values, and any difference enables Save at full opacity and sets
        // isChanged. An exception, such as nothing being stored, leaves Save as it was.
        ReflexAutoSleep autoSleep1 = ReflexUtils.getSleepSettings(SleepSettingsActivity.this);
        try {
            if (autoSleep.isAutoSleep() ^ autoSleep1.isAutoSleep()) {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
                isChanged = true;
            } else if (autoSleep.isSleep() ^ autoSleep1.isSleep()) {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
                isChanged = true;
            } else if (autoSleep.isNap() ^ autoSleep1.isNap()) {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
                isChanged = true;
            } else if (autoSleep.isNapRemind() ^ autoSleep1.isNapRemind()) {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
                isChanged = true;
            } else if (autoSleep.isSleepRemind() ^ autoSleep1.isSleepRemind()) {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
                isChanged = true;
            } else if (!isSaved && autoSleep1.getSleepStartHour() != autoSleep.getSleepStartHour() ||
                    autoSleep1.getSleepStartMin() != autoSleep.getSleepStartMin() ||
                    autoSleep1.getSleepEndHour() != autoSleep.getSleepEndHour() ||
                    autoSleep1.getSleepEndMin() != autoSleep.getSleepEndMin() ||
                    autoSleep1.getNapStartHour() != autoSleep.getNapStartHour() ||
                    autoSleep1.getNapStartMin() != autoSleep.getNapStartMin() ||
                    autoSleep1.getNapEndHour() != autoSleep.getNapEndHour() ||
                    autoSleep1.getNapEndMin() != autoSleep.getNapEndMin() ||
                    autoSleep1.getSleepRemindTime() != autoSleep.getSleepRemindTime() ||
                    autoSleep1.getNapRemindTime() != autoSleep.getNapRemindTime()) {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
                isChanged = true;
            } else {
                mSave.setEnabled(false);
                mSave.setAlpha(.5f);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Only a case-insensitive "ok" status clears the pending payload to the empty string that
     * onCreate treats as nothing to post. Any other status or unparsable response leaves it in
     * place.
     */
    @Override
    public void saveSleepSettingSuccess(int code, String response) {
        Log.d("json", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("ok")) {
                PreferenceUtils.saveValue(SleepSettingsActivity.this, CloveCommonPreference.SLEEP_APP_SETTING, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are only logged, so the pending payload stays for the next time the screen opens.
     */
    @Override
    public void saveSleepSettingError(int code, String response) {
        Log.d("json", response);
    }

    @Override
    public void onBackPressed() {
        // Asks only when something was seen to differ and the last edit has not been saved.
        if (!isSaved && isChanged) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * "No" finishes without saving, and "Yes" goes through Save. Touching outside the dialog
     * dismisses it and leaves the screen open.
     */
    private void showExitDialog() {
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.OPEN, "show exit dialog", "sedentary reminder screen", "dialog");

        final Dialog dialog = new Dialog(SleepSettingsActivity.this, R.style.GenericDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);

        TextView exitTitle = (TextView) dialog.findViewById(R.id.exit_title);
        TextView cancelbutton = (TextView) dialog.findViewById(R.id.action_no);
        TextView okButton = (TextView) dialog.findViewById(R.id.action_yes);

        exitTitle.setText(R.string.do_you_want_save_changes);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "cancel_sleep_settings", "sleep_settings", "dialog");
                SleepSettingsActivity.this.finish();

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This goes through the same connection check as tapping Save. If the band is
                // disconnected, only the toast is shown, and the screen stays open.
                mSave.performClick();
                dialog.dismiss();
                AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "set_sleep_settings", "sleep_settings", "dialog");

                // isSaved is true only when saveSettings ran past the point where it sets it.
                if (isSaved) {
                    SleepSettingsActivity.this.finish();
                }
            }
        });
        // The dialog is not shown on an activity that is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private int reminderValue;

    /**
     * Records the latest wheel value in reminderValue, while the OK button reads numberPiker
     * directly.
     */
    NumberPicker.OnValueChangeListener numberPickerValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPiker, int oldVal, int newVal) {
            reminderValue = newVal;
        }
    };


}
