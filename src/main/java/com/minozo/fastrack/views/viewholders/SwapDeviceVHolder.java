/*
 * Holds one device row's name text, paired label and container layout for a RecyclerView list,
 * bound when the holder is built.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;

public class SwapDeviceVHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.swap_device_no)
    public TextView deviceName;
    @BindView(R.id.paired_text)
    public TextView pairedText;

    @BindView(R.id.swap_item)
    public RelativeLayout rootLayout;
    public SwapDeviceVHolder(View view) {
        super(view);
        // Binding in the constructor means the public fields are set before the adapter first uses
        // them.
        ButterKnife.bind(this, view);
    }
}
