/*
 * Shows a one-screen leaderboard introduction with two choices. Each tap logs an analytics tap
 * event for the my-achievements on-board screen, then sets the first-time-shown leaderboard
 * preference to true. Learning about badges then navigates to the badges screen, while skipping
 * finishes the hosting activity. The view and both click methods are wired through ButterKnife in
 * onCreateView.
 */
package com.minozo.fastrack.gamification.views.fragment;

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

public class LeaderBoardFTUFragment extends Fragment {

    /**
     * Bound by ButterKnife to the learn-about-badges text, which also carries the
     * onLearnAboutBadgeClick handler.
     */
    @BindView(R.id.learnAboutBadges)
    TextView mLearnAboutBadges;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leader_board_ftu, container, false);
        // bind fills mLearnAboutBadges and attaches the learn-about-badges and skip click handlers
        // on the inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.learnAboutBadges)
    public void onLearnAboutBadgeClick() {
        AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenName(FirebaseEventParams.ScreenName.MY_ACHIEVEMENTS_ON_BOARD_SCREEN)
                .setUiElement(FirebaseEventParams.UiElementName.LEARN_ABOUT_BADGES)
                .setDescription(FirebaseEventParams.Description.OPEN_BADGES_INFORMATION_SCREEN);
        AppUtils.logFirebaseEvent(analyticsEventBuilder);
        // The preference is written before leaving, on both paths, so it is saved whichever way
        // the user exits this screen.
        AppPreferenceHelper.setFirstTimeShownLeaderBoard(getActivity(), true);
        ReflexNavigator.navigateToBadgesScreen(getActivity());
    }

    @OnClick(R.id.skip)
    public void onSkipClick() {
        AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenName(FirebaseEventParams.ScreenName.MY_ACHIEVEMENTS_ON_BOARD_SCREEN)
                .setUiElement(FirebaseEventParams.UiElementName.SKIP_BUTTON)
                .setDescription(FirebaseEventParams.Description.OPEN_MY_ACHIEVEMENTS_SCREEN);
        AppUtils.logFirebaseEvent(analyticsEventBuilder);
        AppPreferenceHelper.setFirstTimeShownLeaderBoard(getActivity(), true);
        // Unlike the badges path, skip ends the hosting activity rather than navigating onward.
        getActivity().finish();
    }
}
