/*
 * Shows the fragment_timeline_ftu layout with two buttons, both of which first record through
 * AppPreferenceHelper that the first-time leaderboard screen has been shown. The learnAboutBadges
 * button then opens the badges screen through ReflexNavigator, while the skip button finishes the
 * host activity instead. ButterKnife wires the views and both click handlers inside onCreateView,
 * so the handlers only fire after the view has been created.
 */
package com.minozo.fastrack.timeline.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minozo.fastrack.R;
import com.minozo.fastrack.models.ReflexNavigator;

import unnamed.AppPreferenceHelper;

public class TimeLineFTUFragment extends Fragment {


    @BindView(R.id.learnAboutBadges)
    TextView mLearnAboutBadges;

    public TimeLineFTUFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline_ftu, container, false);
        // Binding has to come after inflation because ButterKnife looks up learnAboutBadges and
        // skip inside this view; binding before it would find nothing and throw.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.learnAboutBadges)
    public void onLearnAboutBadgeClick() {
        // The shown flag is written before navigating; unlike onSkipClick, this path leaves the
        // host activity running and only asks ReflexNavigator to open the badges screen.
        AppPreferenceHelper.setFirstTimeShownLeaderBoard
                (getActivity(), true);
        ReflexNavigator.navigateToBadgesScreen(getActivity());
    }

    @OnClick(R.id.skip)
    public void onSkipClick() {
        // Writes the same flag as the badge path, so skipping also marks the screen as shown
        // before the activity closes.
        AppPreferenceHelper.setFirstTimeShownLeaderBoard
                (getActivity(), true);
        getActivity().finish();
    }
}
