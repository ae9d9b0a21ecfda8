/*
 * Shows two fragment pages, clovers at index 0 and messages at index 1, behind custom tab labels.
 * It opens on the messages page when launched with is_from_cheer_notification set. Setting up the
 * pager also clears the stored cheer count, the same count FitnessBuddiesActivity shows on its
 * messages badge. The activity is registered with the Otto bus only between onStart and onStop.
 */
package lanvivel.commons.fitnesscommons;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppSessionHolder;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;
import unnamed.FitnessCloversFragment;
import unnamed.FitnessNotificationsFragment;

public class FitnessCloversSlidingLayoutActivity extends ToolbarActivity {
    String screenName = FitnessCloversSlidingLayoutActivity.class.getName();
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    LayoutInflater layoutInflater;
    TextView cloversTabView;
    TextView messagesTabView;
    /**
     * Static, so it is shared by all instances and reassigned on each onCreate.
     */
    private static AppSessionHolder sessionHolder;


    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitness_home_sliding_layout_activity);
        sessionHolder = AppSessionHolder.getInstance();
        toolbar = (Toolbar) findViewById(R.id.fitness_tool_bar);
        setupToolBar(R.string.clovefit_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager so tabs 0 and 1 exist when setupTabs
        // gives them custom views.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.fitness_tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // True opens page 1; a missing or false extra opens page 0.
        if (getIntent().getBooleanExtra("is_from_cheer_notification", false)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }


    @Override
    public void onStart() {
        // Registration here is undone in onStop, so bus events reach this instance only while it
        // is started.
        BusProvider.getInstance().getBus().register(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupTabs() {
        // Each tab gets its own copy of fitness_tab_layout; only the label text is set, and no
        // badge is used.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fitness_tab_layout, null);
        cloversTabView = (TextView) view.findViewById(R.id.icon);
        cloversTabView.setText(getString(R.string.fitness_home_clovers));
        tabLayout.getTabAt(0).setCustomView(view);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = layoutInflater.inflate(R.layout.fitness_tab_layout, null);
        messagesTabView = (TextView) view1.findViewById(R.id.icon);
        messagesTabView.setText(getString(R.string.fitness_home_messages));
        tabLayout.getTabAt(1).setCustomView(view1);
    }

    /**
     * Pages are added in tab order. The cheer count is written only when positive: a stored 4
     * becomes 0, so FitnessBuddiesActivity's messages badge hides the next time it reads the
     * count, while a stored 0 causes no write.
     */
    private void setupViewPager(ViewPager viewPager) {
        SlidingPagerAdapter adapter = new SlidingPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FitnessCloversFragment.newInstance(), getString(R.string.fitness_home_clovers));
        adapter.addFragment(FitnessNotificationsFragment.newInstance(), getString(R.string.fitness_home_messages));
        // Opening the screen clears the pending cheer count
        if (AppPreferenceHelper.getFitnessCheerCount(this) > 0)
            AppPreferenceHelper.saveFitnessCheerCount(this, 0);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Undoes the registration made in onStart.
     */
    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }


    /**
     * Keeps fragments and titles in two lists filled together by addFragment, so index i of each
     * belongs to the same page and getCount can rely on the fragment list alone.
     */
    class SlidingPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SlidingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when its fragment is not already in the
            // FragmentManager; a position outside the list throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab text that setupWithViewPager gives each tab; the custom views from
            // setupTabs show their own labels.
            return titles.get(position);
        }
    }


}
