package com.minozo.fastrack.views.acitvities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import lanvivel.commons.preferences.CloveCommonPreference;

import com.minozo.fastrack.R;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSetting;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSettingPresenter;
import com.minozo.fastrack.allinterfaces.bandsetting.BandSettingPresenterImpl;
import com.minozo.fastrack.service.MainService;
import com.minozo.fastrack.views.listeners.WatchDisplayListener;
import com.minozo.fastrack.views.viewholders.WatchDisplayViewHolder;
import com.minozo.isportlibrary.entry.DisplaySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

/**
 * Which screens the band shows. Save sends the display set to the band and the active displays,
 * with the wrist, to the server.
 */
public class WatchDisplayActivity extends ToolbarActivity implements WatchDisplayListener, BandSetting {

    private static final String TAG = "WatchDisplayActivity";
    /** The display names the server keeps, in the order of the rows. */
    private static final String[] DISPLAYS = {"CALORIE", "DISTANCE", "SPORT_TIME", "PROGRESS", "EMOTION", "ALARM", "SMS_MISSED_CALL"};
    private boolean[] values = new boolean[DISPLAYS.length];
    private DisplaySet stored;
    private BandSettingPresenter bandSettingPresenter;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_display);
        Toolbar toolbar = findViewById(R.id.watch_display_toolbar);
        setupToolBar(R.string.watch_display);
        setupToolBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(Color.parseColor("#FFFFFF"));
        bandSettingPresenter = new BandSettingPresenterImpl(this, this);
        stored = AppPreferenceHelper.getWatchDisplaySet(this);
        if (stored == null) {
            stored = new DisplaySet(true, true, true, true, true, true, true, true, true, true);
        }
        values = new boolean[]{stored.isShowCala(), stored.isShowDist(), stored.isShowSportTime(), stored.isShowProgress(),
                stored.isShowEmotion(), stored.isShowAlarm(), stored.isShowSmsMissedCall()};
        final String[] names = getResources().getStringArray(R.array.watch_display_items);
        RecyclerView recycler = findViewById(R.id.watch_display_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new RecyclerView.Adapter<WatchDisplayViewHolder>() {
            @Override
            public WatchDisplayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new WatchDisplayViewHolder(LayoutInflater.from(WatchDisplayActivity.this).inflate(R.layout.watch_display_item, parent, false));
            }

            @Override
            public void onBindViewHolder(final WatchDisplayViewHolder holder, int position) {
                holder.mDisplayName.setText(names[position]);
                holder.mShowItem.setOnCheckedChangeListener(null);
                holder.mShowItem.setChecked(values[position]);
                holder.mShowItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean on) {
                        boolean[] changed = values.clone();
                        changed[holder.getAdapterPosition()] = on;
                        onDisplayValuesChanged(changed);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return DISPLAYS.length;
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDisplay();
            }
        });
    }

    @Override
    public void onDisplayValuesChanged(boolean[] values) {
        this.values = values;
    }

    private void saveDisplay() {
        MainService service = MainService.getInstance(this);
        if (service == null || service.getConnectionState() != 2) {
            AppUtils.showLongToast(this, getString(R.string.band_not_connected));
            return;
        }
        DisplaySet displaySet = new DisplaySet(stored.isShowLogo(), values[0], values[1], values[2], values[3], values[4],
                values[5], values[6], stored.isShowIncomingReminder(), stored.isShowMsgContent());
        displaySet.setShowMsgContentPush(stored.isShowMsgContentPush());
        service.setDisplay(displaySet);
        AppPreferenceHelper.saveWatchDisplaySet(this, displaySet);
        try {
            JSONArray active = new JSONArray();
            for (int i = 0; i < DISPLAYS.length; i++) {
                if (values[i]) {
                    active.put(DISPLAYS[i]);
                }
            }
            JSONObject param = new JSONObject();
            param.put("activeDisplays", active);
            String hand = PreferenceUtils.loadValue(this, CloveCommonPreference.LEFT_RIGHT_HAND_TYPE,
                    AppPreferenceHelper.isBeatDevice(this) ? "Left hand" : "Right hand");
            param.put("wearingOn", hand.equalsIgnoreCase(getString(R.string.right_hand)) ? "RIGHT_HAND_WRIST" : "LEFT_HAND_WRIST");
            JSONObject body = new JSONObject();
            body.put("deviceSpecificParams", param);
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
