/*
 * Shows the notification screen for several badges at once. It inflates its layout and uses
 * ButterKnife to bind its two click handlers.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minozo.fastrack.R;
import com.minozo.fastrack.models.ReflexNavigator;

public class MultipleBadgeNotificationFragment extends Fragment {
    public MultipleBadgeNotificationFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root= inflater.inflate(R.layout.multiple_fragment_notification, container, false);
        ButterKnife.bind(this,root);
        return root;
    }
    @OnClick(R.id.myBadges)
    public void onMyBadgesClick(){
        ReflexNavigator.navigateToLeaderBoardScreen(getActivity());
        // The host activity is finished after the leaderboard screen is started, so the
        // notification does not stay open behind it.
        getActivity().finish();
    }
    @OnClick(R.id.close)
    public void onCloseClick(){
        // Close only ends the host activity; nothing is saved and no other screen is opened.
        getActivity().finish();
    }
}
