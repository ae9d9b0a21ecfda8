package com.minozo.fastrack.gamification.views.fragment;

import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.base.BaseAdapter;
import com.minozo.fastrack.gamification.views.adapters.MonthlyRankingAdapter;
import com.renvaria.leaderboardapi.model.RankHistoryModel;

/**
 * The user's monthly ranks (see DailyRankingFragment).
 */
public class MonthlyRankingFragment extends DailyRankingFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_monthly_ranking;
    }

    @Override
    protected String rankType() {
        return "month";
    }

    @Override
    protected BaseAdapter<RankHistoryModel.DataBean.RanksBean, ?> adapter() {
        return new MonthlyRankingAdapter(getActivity(), this);
    }
}
