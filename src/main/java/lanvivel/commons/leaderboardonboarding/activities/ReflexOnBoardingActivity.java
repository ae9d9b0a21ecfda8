/*
 * Builds an onboarding screen: a ViewPager is filled by an OnboardingPagerAdapter built on the
 * support fragment manager, and a TabLayout is bound to that pager so the tabs follow the current
 * page.
 */
package lanvivel.commons.leaderboardonboarding.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.minozo.fastrack.R;
import unnamed.OnboardingPagerAdapter;

public class ReflexOnBoardingActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflex_on_boarding);
        viewPager = (ViewPager) findViewById(R.id.reflex_onboarding_viewpager);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Passing true makes the tabs refresh whenever the adapter's content changes, not only at
        // setup.
        tabLayout.setupWithViewPager(viewPager, true  );
    }
}
