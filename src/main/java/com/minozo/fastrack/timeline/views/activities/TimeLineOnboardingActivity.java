/*
 * Shows a two-page onboarding pager of timeline introduction fragments with a tab strip tied to
 * it, and logs analytics events as pages are opened and swiped. onCreate inflates the layout,
 * binds views with ButterKnife, fills the pager through setupViewPager, and then links the tabs
 * and a page listener. Each page change logs one swipe event for the page left and one open event
 * for the page reached.
 */
package com.minozo.fastrack.timeline.views.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;

import com.minozo.fastrack.R;
import com.minozo.fastrack.timeline.views.fragments.TimeLineFTUFragment;
import com.minozo.fastrack.timeline.views.fragments.TimeLineFTUFragmentSecond;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppUtils;

public class TimeLineOnboardingActivity extends AppCompatActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board_onboarding);
        // Must follow setContentView so the ids exist, and must precede setupViewPager, which uses
        // the bound viewPager field.
        ButterKnife.bind(this);
        setupViewPager(viewPager);

        // ViewPager does not report the initial page through onPageSelected, so the opening of the
        // first page is logged here by hand.
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_OPEN).setScreenName(FirebaseEventParams.ScreenName.TIMELINE_FLASHCARD_SCREEN1));
        // The adapter is already set, so the tab layout can build one tab per page from it;
        // passing true keeps the tabs in step if the adapter's contents change.
        tabLayout.setupWithViewPager(viewPager, true);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With two pages only positions 0 and 1 occur. Moving from page 0 to 1 logs
                // swipe_left on screen 1 and then an open of screen 2; moving back logs
                // swipe_right on screen 2 and then an open of screen 1.
                if (position == 1) {
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.SWIPE).setScreenName(FirebaseEventParams.ScreenName.TIMELINE_FLASHCARD_SCREEN1)
                            .setUiElementValue("swipe_left").setDescriptionText("open_timeline_intorduction_flashcard"));
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_OPEN).setScreenName(FirebaseEventParams.ScreenName.TIMELINE_FLASHCARD_SCREEN2));

                } else if (position == 0) {
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.SWIPE).setScreenName(FirebaseEventParams.ScreenName.TIMELINE_FLASHCARD_SCREEN2)
                            .setUiElementValue("swipe_right").setDescriptionText("open_timeline_intorduction_flashcard"));
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_OPEN).setScreenName(FirebaseEventParams.ScreenName.TIMELINE_FLASHCARD_SCREEN1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls sets the page order; the titles are empty, so
        // getPageTitle gives the tabs no text.
        adapter.addFragment(new TimeLineFTUFragment(), "");
        adapter.addFragment(new TimeLineFTUFragmentSecond(), "");
        viewPager.setAdapter(adapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * addFragment keeps the two lists parallel, so index i in both describes page i.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
