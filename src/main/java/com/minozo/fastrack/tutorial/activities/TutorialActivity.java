package com.minozo.fastrack.tutorial.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.minozo.fastrack.R;
import com.minozo.fastrack.tutorial.fragments.TutorialFragment1;
import com.minozo.fastrack.tutorial.fragments.TutorialFragment2;
import com.minozo.fastrack.tutorial.fragments.TutorialFragment3;
import com.minozo.fastrack.tutorial.fragments.TutorialFragment4;
import com.minozo.fastrack.tutorial.fragments.TutorialFragment5;
import com.minozo.fastrack.tutorial.fragments.TutorialFragment6;

import unnamed.ToolbarActivity;

/**
 * "Camera control & phone finder" tutorial: six pages swiped in a pager; the last one's done
 * button closes it.
 */
public class TutorialActivity extends ToolbarActivity {

    @Override
    public String getScreenName() {
        return "TutorialActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ViewPager pager = findViewById(R.id.tutorial_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new TutorialFragment1();
                    case 1:
                        return new TutorialFragment2();
                    case 2:
                        return new TutorialFragment3();
                    case 3:
                        return new TutorialFragment4();
                    case 4:
                        return new TutorialFragment5();
                    default:
                        return new TutorialFragment6();
                }
            }

            @Override
            public int getCount() {
                return 6;
            }
        });
    }
}
