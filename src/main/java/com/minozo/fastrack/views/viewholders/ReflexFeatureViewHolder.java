/*
 * Holds one feature list row, bound when the holder is created: an icon, a title, a description, a
 * notification count and a background image inside a root layout.
 */
package com.minozo.fastrack.views.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;

public class ReflexFeatureViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root_layout)
    public RelativeLayout rootLayout;
    @BindView(R.id.item_icon_iv)
    public ImageView itemIcon;
    @BindView(R.id.item_title)
    public TextView itemTitle;
    @BindView(R.id.item_desc)
    public TextView itemDesc;
    @BindView(R.id.notify_count)
    public TextView notifyCount;
    @BindView(R.id.bg)
    public ImageView mBg;
    public ReflexFeatureViewHolder(View view) {
        super(view);
        // The public fields are filled here, so the adapter can use them right after construction.
        ButterKnife.bind(this, view);
    }
}
