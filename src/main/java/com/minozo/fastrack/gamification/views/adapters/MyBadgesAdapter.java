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
import com.minozo.fastrack.gamification.callbacks.IMyBadgeItemClick;
import com.renvaria.leaderboardapi.model.MyBadgesModel;

/**
 * Rows of the badges the user holds, each with its highest level reached; a tap asks the callback
 * to show the levels.
 */
public class MyBadgesAdapter extends BaseAdapter<MyBadgesModel.DataBean.BadgesBean, MyBadgesAdapter.MyBadgesHolder> {

    private final IMyBadgeItemClick mItemClick;

    public MyBadgesAdapter(Context context, IMyBadgeItemClick itemClick) {
        super(context);
        mItemClick = itemClick;
    }

    @Override
    public MyBadgesHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new MyBadgesHolder(layoutInflater.inflate(R.layout.badge_list_item, parent, false));
    }

    public class MyBadgesHolder extends BaseViewHolder<MyBadgesModel.DataBean.BadgesBean> {
        TextView mBadgeName;
        TextView mLevel;
        ImageView mBadgeIv;

        public MyBadgesHolder(View itemView) {
            super(itemView);
            mBadgeName = itemView.findViewById(R.id.badgeName);
            mLevel = itemView.findViewById(R.id.badgeLevels);
            mBadgeIv = itemView.findViewById(R.id.badgeIv);
        }

        @Override
        public void onBindView(Context context, final MyBadgesModel.DataBean.BadgesBean badge, int position) {
            mBadgeName.setText(badge.getBadgeName());
            // the levels come in the order they are won: the last one is the highest reached
            if (badge.getBadgeLevels() != null && badge.getBadgeLevels().size() > 0) {
                MyBadgesModel.DataBean.BadgesBean.BadgeLevelsBean top = badge.getBadgeLevels().get(badge.getBadgeLevels().size() - 1);
                mLevel.setText(top.getLevelName());
                Glide.with(context).load(top.getLevelImageUrl()).into(mBadgeIv);
            } else {
                mLevel.setText("");
                Glide.with(context).load(badge.getBadgeImageUrl()).into(mBadgeIv);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) mItemClick.onMyBadgeItemClick(badge);
                }
            });
        }
    }
}
