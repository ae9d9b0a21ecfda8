package com.minozo.fastrack.gamification.views.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.fragment.DailyRankingFragment;
import com.minozo.fastrack.gamification.views.fragment.MonthlyRankingFragment;
import com.minozo.fastrack.gamification.views.fragment.WeeklyRankingFragment;

/**
 * Ranking history from the achievements home: the user's daily, weekly and monthly ranks in
 * three tabs; a row opens the ranking chart (RankingActivity).
 */
public class RankingHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.ranking_history_title);
        final int[] titles = {R.string.ranking_tab_daily, R.string.ranking_tab_weekly, R.string.ranking_tab_monthly};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new DailyRankingFragment() : position == 1 ? new WeeklyRankingFragment() : new MonthlyRankingFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
