package com.minozo.fastrack.gamification.views.fragment;

import com.minozo.fastrack.R;

/**
 * The user's weekly ranks (see DailyRankingFragment).
 */
public class WeeklyRankingFragment extends DailyRankingFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_weekly_ranking;
    }

    @Override
    protected String rankType() {
        return "week";
    }
}
