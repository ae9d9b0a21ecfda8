/*
 * Shows the screen for a user with no badges. Its one bound text view acts as a link that records
 * an analytics tap event and then opens the badges information screen.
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

import unnamed.AnalyticsEventBuilder;
import unnamed.AppUtils;

public class NoBadgesFragment extends Fragment {

    @BindView(R.id.badges)
    TextView mBadges;

    public NoBadgesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_no_badges, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }
    @OnClick(R.id.badges)
    public void onBadgeClick(){
        // The event is logged before navigating, tagged with the KH_TAP event name, the
        // NO_BADGE_SCREEN screen and the OPEN_BADGES_INFORMATION_SCREEN description.
        AppUtils.logFirebaseEvent(
                new AnalyticsEventBuilder()
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.NO_BADGE_SCREEN)
                        .setDescription(FirebaseEventParams.Description.OPEN_BADGES_INFORMATION_SCREEN)
        );
        // Unlike the notification fragments in this package, this handler does not finish the host
        // activity itself.
        ReflexNavigator.navigateToBadgesScreen(getActivity());
    }
}
