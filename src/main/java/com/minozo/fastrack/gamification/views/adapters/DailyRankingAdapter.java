/*
 * Shows rank history entries as a list, one daily_ranking_list_item row per RanksBean. BaseAdapter
 * asks getViewHolder for holders. Each AllBadgesHolder fills its annotated view fields through
 * ButterKnife in its constructor. onBindView then writes the entry's date, total user count and
 * locality into the row, and passes a tap on the row to the IRankItemClick callback given to the
 * adapter's constructor.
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

public class DailyRankingAdapter extends BaseAdapter<RankHistoryModel.DataBean.RanksBean, DailyRankingAdapter.AllBadgesHolder> {


    /**
     * Receives the tapped entry; the field has the same name as its type, so
     * IRankItemClick.onRankItemClick in the holder resolves to this field, not to the interface.
     */
    IRankItemClick IRankItemClick;

    public DailyRankingAdapter(Context context, IRankItemClick iRankItemClick) {
        super(context);
        IRankItemClick = iRankItemClick;
    }


    @Override
    public AllBadgesHolder getViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // The row takes its layout params from parent but is not added to it here.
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

        @BindView(R.id.location)
        TextView mLocation;


        public AllBadgesHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields below; it must run before onBindView touches any of them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView( Context context, final RankHistoryModel.DataBean.RanksBean data, int position) {

            mRankObtainedDate.setText(data.getRankDate());


            // Appending "" turns a numeric count into text, so 250 shows as "250" instead of being
            // read as a string resource id by setText.
            mMaxUser.setText(data.getTotalUsers()+"");
            // Shows only the locality part of the entry's user location.
            mLocation.setText(data.getUserLocation().getLocality());

            // The listener captures this call's data, so a tap reports the entry the row was last
            // bound to; each rebind replaces the previous listener.
            mBaseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IRankItemClick.onRankItemClick(data);
                }
            });


        }
    }
}
