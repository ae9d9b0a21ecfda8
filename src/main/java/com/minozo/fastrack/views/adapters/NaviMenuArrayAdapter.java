package com.minozo.fastrack.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.minozo.fastrack.R;

/**
 * Rows of the navigation drawer (R.array.clove_navi_menu). The settings row, where the band's
 * firmware update lives, is marked while an update is available.
 */
public class NaviMenuArrayAdapter extends ArrayAdapter<String> {

    private static final int SETTINGS_POSITION = 2;

    private boolean isFirmwareUpdateAvailable;
    private boolean isHeartRateDevice;

    public NaviMenuArrayAdapter(Context context, String[] items) {
        super(context, R.layout.navi_menu_item, R.id.navi_menu_item_title, items);
    }

    public void setFirmwareUpdateAvailable(boolean firmwareUpdateAvailable) {
        isFirmwareUpdateAvailable = firmwareUpdateAvailable;
    }

    public void setisHeartRateDevice(boolean heartRateDevice) {
        isHeartRateDevice = heartRateDevice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.navi_menu_item, parent, false);
        ((TextView) view.findViewById(R.id.navi_menu_item_title)).setText(getItem(position));
        view.findViewById(R.id.navi_menu_item_badge).setVisibility(
                position == SETTINGS_POSITION && isFirmwareUpdateAvailable ? View.VISIBLE : View.GONE);
        return view;
    }
}
