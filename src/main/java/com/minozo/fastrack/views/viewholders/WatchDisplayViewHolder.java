/*
 * Holds one watch display setting row, bound when the holder is constructed: the item name and a
 * switch for showing it.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;

public class WatchDisplayViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.display_item_name)
    public TextView mDisplayName;
    @BindView(R.id.display_item_show)
    public Switch mShowItem;

    public WatchDisplayViewHolder(View view) {
        super(view);
        // The fields are ready once construction finishes, so the adapter can set them directly.
        ButterKnife.bind(this, view);
    }
}
