package com.minozo.fastrack.gamification.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.base.BaseAdapter;
import com.minozo.fastrack.gamification.base.BaseViewHolder;
import com.minozo.fastrack.gamification.callbacks.IAllBadgeItemClick;
import com.renvaria.leaderboardapi.model.AllBadgesModel;

/**
 * Rows of every badge there is; a tap asks the callback to show the badge's levels.
 */
public class AllBadgesAdapter extends BaseAdapter<AllBadgesModel.DataBean.BadgesBean, AllBadgesAdapter.AllBadgesHolder> {

    private final IAllBadgeItemClick mItemClick;

    public AllBadgesAdapter(Context context, IAllBadgeItemClick itemClick) {
        super(context);
        mItemClick = itemClick;
    }

    @Override
    public AllBadgesHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new AllBadgesHolder(layoutInflater.inflate(R.layout.badge_list_item, parent, false));
    }

    public class AllBadgesHolder extends BaseViewHolder<AllBadgesModel.DataBean.BadgesBean> {
        TextView mBadgeName;
        TextView mLevels;
        ImageView mBadgeIv;

        public AllBadgesHolder(View itemView) {
            super(itemView);
            mBadgeName = itemView.findViewById(R.id.badgeName);
            mLevels = itemView.findViewById(R.id.badgeLevels);
            mBadgeIv = itemView.findViewById(R.id.badgeIv);
        }

        @Override
        public void onBindView(Context context, final AllBadgesModel.DataBean.BadgesBean badge, int position) {
            mBadgeName.setText(badge.getBadgeName());
            int levels = badge.getBadgeLevels() == null ? 0 : badge.getBadgeLevels().size();
            mLevels.setText(levels + " levels");
            Glide.with(context).load(badge.getBadgeImageUrl()).into(mBadgeIv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onBadgeInfoClick(badge);
                }
            });
        }
    }
}
