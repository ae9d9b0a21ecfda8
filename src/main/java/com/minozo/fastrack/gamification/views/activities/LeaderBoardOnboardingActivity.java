package com.minozo.fastrack.gamification.views.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.fragment.LeaderBoardFTUFragment;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppUtils;

/**
 * First use of the achievements from the home: the intro card (LeaderBoardFTUFragment), whose
 * buttons mark it seen and open the badges or close.
 */
public class LeaderBoardOnboardingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board_onboarding);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new LeaderBoardFTUFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        tabLayout.setupWithViewPager(viewPager, true);
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_OPEN)
                .setScreenName(FirebaseEventParams.ScreenName.MY_ACHIEVEMENTS_ON_BOARD_SCREEN));
    }
}
