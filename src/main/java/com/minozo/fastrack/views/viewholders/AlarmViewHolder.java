/*
 * Holds the views of one alarm row in a RecyclerView list: a title, a time and an on/off switch
 * inside a root layout.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;

public class AlarmViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_linear)
    public LinearLayout mRootLayout;
    @BindView(R.id.alarm_title)
    public TextView mAlarmTitle;

    @BindView(R.id.alarm_time)
    public TextView mAlarmTime;
    @BindView(R.id.alarm_switch_btn)
    public Switch mSwitch;

    public AlarmViewHolder(View view) {
        super(view);
        // The fields are public so the adapter can set them directly, and they are filled here as
        // the holder is created.
        ButterKnife.bind(this, view);
    }
}
