/*
 * Shows a dialog with a wheel of daily step goals and, on save, sends the chosen goal to a
 * connected band and stores it. initViews sizes the window, wires the two buttons, builds the goal
 * list and then fills the picker, in that order because the picker needs the list. Scrolling the
 * wheel already writes the selection to the FITNESS_TARGET_SET preference. Save also needs network
 * and a connected band, then updates the user info, syncs it and tells the hosting
 * GoalSettingsActivity.
 */
package com.minozo.fastrack.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.acitvities.GoalSettingsActivity;
import com.minozo.isportlibrary.entry.UserInfo;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.DeviceInfoHelper;
import unnamed.PreferenceUtils;

public class FitnessGoalFragment extends Dialog {
    /**
     * Goals run from MIN_STEPS to MAX_STEPS in steps of MIN_STEPS, giving 50 entries: 1000, 2000,
     * up to 50000.
     */
    private static final int MIN_STEPS = 1000;
    private static final int MAX_STEPS = 50000;

    private TextView cancelButton;
    private TextView saveButton;
    private Gson gson = new Gson();
    /**
     * Kept for string lookups, toasts and preferences; Save casts it to GoalSettingsActivity, so
     * the dialog must be built with that activity.
     */
    private Context context;
    private WheelPicker pickerView;
    private static final String TAG = FitnessGoalFragment.class.getSimpleName();
    private ArrayList<String> stepGoalList;
    private int goalId;

    public FitnessGoalFragment(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FitnessGoalFragment(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected FitnessGoalFragment(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_fitness_goal);
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // Full width and wrapped height, centred, so the dialog spans the screen horizontally.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        pickerView = (WheelPicker) findViewById(R.id.pickerView);
        saveButton = (TextView) findViewById(R.id.save_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        saveButton.setText(context.getString(R.string.save));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without network nothing is saved and the dialog stays open, showing a toast.
                if (DeviceInfoHelper.isNetworkAvailable(context)) {

                    // The picker position indexes stepGoalList directly, since the same list is
                    // handed to the picker.
                    String steps = stepGoalList.get(pickerView.getSelectedItemPosition());
                    if (!steps.isEmpty()) {
                        if (Integer.parseInt(steps) == 0) {

                        } else {
                            // connection state 2: band connected
                            if (MainService.getInstance(context) != null &&
                                    MainService.getInstance(context).getConnectionState() == 2) {
                                try {
                                    // These steps run in order; if one throws, the later ones are
                                    // skipped and the error is only printed, while earlier ones,
                                    // such as the band sync, have already taken effect.
                                    UserInfo.getInstance(context).setTargetStep(Integer.parseInt(steps));
                                    MainService.getInstance(context).syncUserInfo();
                                    PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_TARGET_SET, Integer.parseInt(steps));
                                    AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "step target set successfully", "goal setting screen", "dialog");
                                    ((GoalSettingsActivity) context).updatingTargetGoal(Integer.parseInt(steps));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no connected band the goal is not sent, but the preference
                                // may already hold it from scrolling the wheel.
                                AppUtils.showLongToast(context, context.getString(R.string.band_not_connected));
                            }
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                    dismiss();
                } else {
                    AppUtils.showLongToast(context, context.getString(R.string.checkyourinternet));
                }
            }
        });
        prepareStepGoalData();
        populateWeightDataInView();
    }


    private void prepareStepGoalData() {
        stepGoalList = new ArrayList<>();
        // The loop adds i while i <= MAX_STEPS, so both ends are included.
        for (int i = MIN_STEPS; i <= MAX_STEPS; i += MIN_STEPS) {
            stepGoalList.add(String.valueOf(i));
        }
    }

    private void populateWeightDataInView() {
        int selectedPos = 0;

        // Loads the stored goal, defaulting to 10000, and turns it into the same string form as
        // the list entries so indexOf can match it.
        String stepsStored = String.valueOf(PreferenceUtils.loadValue(context, CloveCommonPreference.FITNESS_TARGET_SET, Integer.valueOf(10000)));
        // indexOf gives -1 for a stored value that is not in the list, such as 1500.
        selectedPos = stepGoalList.indexOf(stepsStored);

        pickerView.setData(stepGoalList);
        pickerView.setAtmospheric(true);
        pickerView.setVisibleItemCount(5);
        pickerView.setItemSpace(90);
        pickerView.setItemTextSize(80);
        pickerView.setSelectedItemPosition(selectedPos);
        // Cyclic, so scrolling past 50000 wraps back to 1000.
        pickerView.setCyclic(true);
        pickerView.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.tool_bar_clr));
        pickerView.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Log.d(TAG, "Position Onclick : " + position + " Data: " + data);
                pickerView.setSelectedItemPosition(position);
                // Saves on every selection, so the stored goal changes even if the dialog is then
                // cancelled; the next open starts at that value.
                PreferenceUtils.saveValue(context, CloveCommonPreference.FITNESS_TARGET_SET, Integer.parseInt(stepGoalList.get(pickerView.getSelectedItemPosition())));
            }
        });
        Log.d(TAG, "Position Default: " + pickerView.getSelectedItemPosition() + " Data: Default " + pickerView.getData().get(pickerView.getSelectedItemPosition()));
    }

}
