/*
 * Lists monthly rank history entries, one row per RanksBean, reusing the daily row layout.
 * BaseAdapter creates holders through getViewHolder. Each holder binds four views via ButterKnife
 * in its constructor. onBindView sets only the rank date text and attaches a click listener to the
 * row's base layout. The IRankItemClick given to the constructor is kept in iRankItemClick.
 */
package com.minozo.fastrack.gamification.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvaria.leaderboardapi.model.RankHistoryModel;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.base.BaseAdapter;
import com.minozo.fastrack.gamification.base.BaseViewHolder;
import com.minozo.fastrack.gamification.callbacks.IRankItemClick;

public class MonthlyRankingAdapter extends BaseAdapter<RankHistoryModel.DataBean.RanksBean, MonthlyRankingAdapter.AllBadgesHolder> {


    /**
     * Callback passed in at construction and kept for the adapter's lifetime.
     */
    IRankItemClick iRankItemClick;


    public MonthlyRankingAdapter(Context context, IRankItemClick iRankItemClick) {
        super(context);
        this.iRankItemClick= iRankItemClick;
    }


    @Override
    public AllBadgesHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflates the same daily_ranking_list_item layout as the daily adapter, so both lists
        // share one row design.
        return new AllBadgesHolder(layoutInflater.inflate(R.layout.daily_ranking_list_item, parent, false));
    }

    public class AllBadgesHolder extends BaseViewHolder<RankHistoryModel.DataBean.RanksBean> {

        @BindView(R.id.rankObtainedDate)
        TextView mRankObtainedDate;

        @BindView(R.id.baseLayout)
        RelativeLayout mBaseLayout;

        @BindView(R.id.min)
        TextView mMinUser;

        @BindView(R.id.max)
        TextView mMaxUser;

        public AllBadgesHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields; onBindView depends on them being set.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, final RankHistoryModel.DataBean.RanksBean data, int position) {

            // Of the bound views, only the date text is written per entry.
            mRankObtainedDate.setText(data.getRankDate());

            // A new listener replaces the old one each time the row is rebound.
            mBaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });


        }
    }
}
