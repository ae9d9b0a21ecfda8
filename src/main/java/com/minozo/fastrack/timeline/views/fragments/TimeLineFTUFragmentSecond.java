/*
 * Shows the fragment_timeline_ftu_second layout with two buttons. The learnAboutBadges button
 * marks timeline onboarding as done, opens the timeline screen through ReflexNavigator, logs a
 * Firebase tap event and then finishes the host activity. The skip button only finishes the
 * activity and writes no preference, so the onboarding flag keeps whatever value it had. Views and
 * handlers are bound by ButterKnife in onCreateView.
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

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;

import com.minozo.fastrack.R;
import com.minozo.fastrack.models.ReflexNavigator;

import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.AnalyticsEventBuilder;

public class TimeLineFTUFragmentSecond extends Fragment {


    @BindView(R.id.learnAboutBadges)
    TextView mLearnAboutBadges;

    public TimeLineFTUFragmentSecond() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline_ftu_second, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.learnAboutBadges)
    public void onLearnAboutBadgeClick() {
        // Sets the onboarding-done flag before navigating; the skip path below never sets it.
        AppPreferenceHelper.setTimelineOnboardDone
                (getActivity(), true);
        ReflexNavigator.navigateToTimeLineScreen(getActivity());

        // Builds the event fluently: a KH_TAP event on the TIMELINE_FLASHCARD_SCREEN2 screen, with
        // done_button as the element and open_main_timeline_screen as the description. It is
        // logged after navigation has been requested and before the activity is finished.
        AppUtils.logFirebaseEvent(new
                AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP).setScreenName(FirebaseEventParams.ScreenName.TIMELINE_FLASHCARD_SCREEN2).setUiElementValue
                ("done_button").setDescriptionText
                ("open_main_timeline_screen"));
        // Finishing after navigation takes this activity off the back stack, so pressing back from
        // the timeline screen does not return here.
        getActivity().finish();
    }

    @OnClick(R.id.skip)
    public void onSkipClick() {

        // Closes the activity without touching AppPreferenceHelper, unlike the done path in this
        // class and unlike skip in TimeLineFTUFragment.
        getActivity().finish();
    }
}
