/*
 * Shows a cyclic wheel of whole-kilogram weights from 20 to 450 in a full-width dialog built on
 * the height layout, relabelled with a weight title and a Kgs unit. onCreate wires the views
 * first, then builds the lists and restores the selection, which needs the list already filled.
 * Each wheel change writes the label to the USER_WEIGHT preference at once. Save also posts it as
 * a WEIGHT update on the shared bus and closes, while Cancel just closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.social.ui.InfoUpdateEvent;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

public class WeightPickerDialog extends Dialog {


    private static final String TAG="bj";
    /**
     * weights holds the labels shown and saved. displayValues holds, at the same index, each label
     * passed through the kilogram-to-pound conversion.
     */
    private ArrayList<String> weights,displayValues;
    private WheelPicker weightPicker;
    private TextView saveButton,cancelButton,unitLabel,titleView;
    private Context context;


    public WeightPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_height);
        initViews();
        populateWeights();
        restoreSelection();
    }

    private void initViews(){
        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Retitles the shared layout's header and switches the unit label to kilograms.
        titleView=(TextView)findViewById(R.id.topHeaderTextView);
        titleView.setText(context.getString(R.string.weight));
        weightPicker = (WheelPicker) findViewById(R.id.pickerView);
        unitLabel=(TextView)findViewById(R.id.middleRightLabelTextView);
        unitLabel.setText("Kgs");
        saveButton=(TextView)findViewById(R.id.save_button);
        cancelButton=(TextView)findViewById(R.id.cancel_button);
        saveButton.setText(context.getString(R.string.save));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the wheel index back to its label: index 30 gives "50".
                String data=weights.get(weightPicker.getSelectedItemPosition());
                BusProvider.getInstance().getBus().post(new InfoUpdateEvent(InfoUpdateEvent.UpdateType.WEIGHT,data));
                dismiss();
            }
        });

    }

    private void populateWeights(){
        weights =new ArrayList<>();
        // The bound is inclusive, giving 431 labels, with "20" at index 0 through "450" at index
        // 430.
        for(int i=20;i<=450;i++){
            weights.add(String.valueOf(i));
        }
        displayValues=new ArrayList<>();
        for(String weight : weights){
            displayValues.add(UnitConverter.convertKgToPounds(weight));
        }

    }

    private void restoreSelection(){
        // Without a stored weight the default "50" is used, found at index 30.
        String selectedWeight = PreferenceUtils.loadValue(context, CloveCommonPreference.USER_WEIGHT, "50");
        int selectedIndex = weights.indexOf(selectedWeight);
        // The sign-up form saves the weight as a decimal ("60.0"): it is found by its whole
        // kilograms; an unknown value falls back to 50, which is always present.
        if (selectedIndex == -1) {
            try {
                // Truncates rather than rounds, so "72.9" becomes 72 and selects index 52. Values
                // outside 20 to 450 still miss.
                selectedIndex = weights.indexOf(String.valueOf((int) Double.parseDouble(selectedWeight)));
            } catch (NumberFormatException e) {
                // Non-numeric text is only logged here, and the fallback below still applies.
                Log.d(TAG, "Saved weight " + selectedWeight + " is no number");
            }
        }
        if (selectedIndex == -1) {
            selectedIndex = weights.indexOf("50");
        }
        // The data goes in before the position so the restored index refers to this list.
        weightPicker.setData(weights);
        weightPicker.setAtmospheric(true);
        weightPicker.setVisibleItemCount(5);
        weightPicker.setItemSpace(70);
        weightPicker.setItemTextSize(80);
        weightPicker.setSelectedItemPosition(selectedIndex);
        weightPicker.setCyclic(true);
        weightPicker.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.tool_bar_clr));
        weightPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                weightPicker.setSelectedItemPosition(position);
                // Unlike the height dialog, every change is saved immediately with no flag, so a
                // cancelled dialog still leaves the last wheel position stored.
                PreferenceUtils.saveValue(context, CloveCommonPreference.USER_WEIGHT,weights.get(weightPicker.getSelectedItemPosition()));
                Log.d(TAG,"Position Onclick : "+position+" Data: "+ data);
            }
        });
        // Logs the restored index and its label as read back from the wheel.
        Log.d(TAG,"Position Default: "+weightPicker.getSelectedItemPosition()+" Data: Default "+weightPicker.getData().get(weightPicker.getSelectedItemPosition()));

    }
}
