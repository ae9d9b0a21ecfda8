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
import com.renvaria.leaderboardapi.model.AllBadgesModel;

import org.json.JSONObject;

import unnamed.AppPreferenceHelper;

/**
 * The levels of one badge in the badge dialog; a level the user won shows the date it was won
 * (from the saved obtained dates, keyed by level id).
 */
public class DialogBadgeLevelAdapter extends BaseAdapter<AllBadgesModel.DataBean.BadgesBean.BadgeLevelsBean, DialogBadgeLevelAdapter.LevelHolder> {

    private JSONObject mObtainedDates;

    public DialogBadgeLevelAdapter(Context context) {
        super(context);
        try {
            mObtainedDates = new JSONObject(AppPreferenceHelper.getBadgeObtainedDates(context));
        } catch (Exception e) {
            mObtainedDates = new JSONObject();
        }
    }

    @Override
    public LevelHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new LevelHolder(layoutInflater.inflate(R.layout.badge_level_list_item, parent, false));
    }

    public class LevelHolder extends BaseViewHolder<AllBadgesModel.DataBean.BadgesBean.BadgeLevelsBean> {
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
        public void onBindView(Context context, AllBadgesModel.DataBean.BadgesBean.BadgeLevelsBean level, int position) {
            mLevelName.setText(level.getLevelName());
            String date = mObtainedDates.optString("" + level.getLevelId(), "");
            mLevelDate.setText(date.isEmpty() ? "" : date.split("T")[0]);
            Glide.with(context).load(level.getLevelImageUrl()).into(mLevelIv);
        }
    }
}
