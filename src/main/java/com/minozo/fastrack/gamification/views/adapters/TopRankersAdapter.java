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
import com.renvaria.leaderboardapi.model.TopRankModel;

/**
 * The top walkers of one ranking: rank, name, picture and steps.
 */
public class TopRankersAdapter extends BaseAdapter<TopRankModel.DataBean.TopRanksBean, TopRankersAdapter.RankerHolder> {

    public TopRankersAdapter(Context context) {
        super(context);
    }

    @Override
    public RankerHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new RankerHolder(layoutInflater.inflate(R.layout.top_ranker_list_item, parent, false));
    }

    public class RankerHolder extends BaseViewHolder<TopRankModel.DataBean.TopRanksBean> {
        TextView mRank;
        TextView mName;
        TextView mSteps;
        ImageView mDp;

        public RankerHolder(View itemView) {
            super(itemView);
            mRank = itemView.findViewById(R.id.rank);
            mName = itemView.findViewById(R.id.name);
            mSteps = itemView.findViewById(R.id.steps);
            mDp = itemView.findViewById(R.id.dp);
        }

        @Override
        public void onBindView(Context context, TopRankModel.DataBean.TopRanksBean ranker, int position) {
            mRank.setText(String.valueOf(ranker.getRank()));
            mName.setText(ranker.getName());
            mSteps.setText(ranker.getSteps() + " steps");
            Glide.with(context).load(ranker.getDpUrl()).into(mDp);
        }
    }
}
