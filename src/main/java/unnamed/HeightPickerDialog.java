/*
 * Shows a cyclic wheel of whole-centimetre heights from 30 to 272 in a full-width dialog, starting
 * at the height stored in preferences. onCreate inflates the layout and wires the buttons, then
 * fills the list and restores the selection, so the list exists before the saved value is looked
 * up. Save posts the chosen label as a HEIGHT update on the shared bus and closes, while Cancel
 * only closes. With the static saveEnabled flag set, each wheel change is also written to the
 * USER_HEIGHT preference.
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

public class HeightPickerDialog extends Dialog {

    private static final String TAG="bi";
    private ArrayList<String> heights;
    private WheelPicker wheelPicker;
    private TextView saveButton,cancelButton,unitLabel;
    private Context context;
    // When set, every wheel selection is stored right away
    private static boolean saveEnabled=false;


    public HeightPickerDialog(@NonNull Context context, int themeResId) {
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
    }

    private void initViews(){
        // Stretches the dialog to the screen width, sizes it to its content and centres it; the
        // attributes take effect only once written back with setAttributes.
        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        wheelPicker = (WheelPicker) findViewById(R.id.pickerView);
        saveButton=(TextView)findViewById(R.id.save_button);
        cancelButton=(TextView)findViewById(R.id.cancel_button);
        unitLabel=(TextView)findViewById(R.id.middleRightLabelTextView);
        unitLabel.setText("Cms");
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
                // Maps the wheel index back through heights, so the event carries the label text:
                // position 135 gives "165".
                String data=heights.get(wheelPicker.getSelectedItemPosition());
                BusProvider.getInstance().getBus().post(new InfoUpdateEvent(InfoUpdateEvent.UpdateType.HEIGHT,data));
                dismiss();
            }
        });
        populateHeights();
        restoreSelection();
    }

    private void populateHeights(){
        heights=new ArrayList<>();
        // The upper bound is exclusive, giving 243 labels, with "30" at index 0 through "272" at
        // index 242.
        for(int i=30;i<273;i++){
            heights.add(String.valueOf(i));
        }

    }

    private void restoreSelection(){
        String selectedHeight = PreferenceUtils.loadValue(context, CloveCommonPreference.USER_HEIGHT, "165");
        // Matching is by exact string, so a stored "165.0" or an out-of-range "20" is not found
        // and falls back to "165" at index 135.
        int selectedIndex = heights.indexOf(selectedHeight);
        if(selectedIndex==-1){
            selectedIndex=heights.indexOf("165");
        }
        // The data is set before the position so the restored index points into this list.
        wheelPicker.setData(heights);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setVisibleItemCount(5);
        wheelPicker.setItemSpace(90);
        wheelPicker.setItemTextSize(80);
        wheelPicker.setSelectedItemPosition(selectedIndex);
        wheelPicker.setCyclic(true);
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.tool_bar_clr));
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                wheelPicker.setSelectedItemPosition(position);
                // Stores the label at the wheel's current position, but only while saveEnabled is
                // true.
                if(saveEnabled)PreferenceUtils.saveValue(context, CloveCommonPreference.USER_HEIGHT,heights.get(wheelPicker.getSelectedItemPosition()));
                Log.d(TAG,"Position Onclick : "+position+" Data: "+ data);
            }
        });
        // Logs the restored index and its label as read back from the wheel.
        Log.d(TAG,"Position Default: "+wheelPicker.getSelectedItemPosition()+" Data: Default "+wheelPicker.getData().get(wheelPicker.getSelectedItemPosition()));
    }
}
