/*
 * Holds one reminder row's time text, radio button and container layout for a RecyclerView list,
 * bound on construction.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;

public class ReminderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.time_text)
    public TextView mTime;
    @BindView(R.id.radio_btn)
    public RadioButton mBtn;
    @BindView(R.id.data_layout)
    public RelativeLayout layout;

    public ReminderViewHolder(View view) {
        super(view);
        // The fields are filled here so the adapter can use them directly.
        ButterKnife.bind(this, view);
    }
}
