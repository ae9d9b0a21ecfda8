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
import com.renvaria.leaderboardapi.model.MyBadgesModel;

/**
 * The levels of one of the user's badges in the badge dialog, each with the date it was won.
 */
public class MyBadgeDialoglAdapter extends BaseAdapter<MyBadgesModel.DataBean.BadgesBean.BadgeLevelsBean, MyBadgeDialoglAdapter.LevelHolder> {

    public MyBadgeDialoglAdapter(Context context) {
        super(context);
    }

    @Override
    public LevelHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new LevelHolder(layoutInflater.inflate(R.layout.badge_level_list_item, parent, false));
    }

    public class LevelHolder extends BaseViewHolder<MyBadgesModel.DataBean.BadgesBean.BadgeLevelsBean> {
        TextView mLevelName;
        TextView mLevelDate;
        ImageView mLevelIv;

        public LevelHolder(View itemView) {
            super(itemView);
            mLevelName = itemView.findViewById(R.id.levelName);
            mLevelDate = itemView.findViewById(R.id.levelDate);
            mLevelIv = itemView.findViewById(R.id.levelIv);
        }

        @Override
        public void onBindView(Context context, MyBadgesModel.DataBean.BadgesBean.BadgeLevelsBean level, int position) {
            mLevelName.setText(level.getLevelName());
            mLevelDate.setText(level.getObtainedDate() == null ? "" : level.getObtainedDate().split("T")[0]);
            Glide.with(context).load(level.getLevelImageUrl()).into(mLevelIv);
        }
    }
}
