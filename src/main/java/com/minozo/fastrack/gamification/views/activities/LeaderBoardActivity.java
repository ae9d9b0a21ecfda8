/*
 * Hosts the achievements screen and picks which fragment fills its container each time it starts.
 * The choice depends on stored preferences: the intro fragment, a redirect to the address screen,
 * or a badges or no-badges fragment chosen from cached JSON for badges and rank. The activity
 * registers with the event bus while started and unregisters when stopped. Tapping the location
 * icon logs an analytics event and opens the address screen.
 */
package com.minozo.fastrack.gamification.views.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;

import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.renvaria.leaderboardapi.model.MyRankModel;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.fragment.BadgesHomeFragment;
import com.minozo.fastrack.gamification.views.fragment.LeaderBoardFTUFragment;
import com.minozo.fastrack.gamification.views.fragment.NoBadgesFragment;
import com.minozo.fastrack.models.ReflexNavigator;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.BusProvider;

public class LeaderBoardActivity extends ToolbarActivity {

    final String TAG = LeaderBoardActivity.class.getSimpleName();

    @BindView(R.id.contentContainer)
    FrameLayout mContainer;

    @BindView(R.id.location)
    ImageView mLocation;

    @Override
    public String getScreenName() {
        return FirebaseEventParams.ScreenName.MY_ACHIEVEMENTS_SCREEN.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        ButterKnife.bind(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // setSupportActionBar was called just above, so getSupportActionBar returns the toolbar's
        // action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the address screen or intro re-evaluates which
        // fragment to show.
        loadFragment(this);
        // Paired with unregister in onStop, so the activity receives bus events only while it is
        // started.
        BusProvider.getInstance().getBus().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().getBus().unregister(this);

    }


    private void loadFragment(Context context) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // When this preference reads false, the intro fragment is shown and nothing else is
        // checked.
        if (!AppPreferenceHelper.isFirstTimeShownLeaderBoard(context)) {
            //seting up ftu
            fragmentTransaction.replace(R.id.contentContainer, new LeaderBoardFTUFragment());
            fragmentTransaction.commit();

        } else if(!AppPreferenceHelper.isLocationOnboardingDone(this)){
            // finish closes this screen so back from the address screen does not return here; the
            // transaction begun above is left uncommitted in this branch.
            ReflexNavigator.navigateToSelectAddressScreen(this);
            finish();
        } else {
            Gson gson = new Gson();
            // Both models are parsed from cached JSON strings; when a cached string is null, Gson
            // returns null, which the checks below handle.
            MyBadgesModel myBadgesModel = gson.fromJson(AppPreferenceHelper.getLeaderBoardMyBadges(context),MyBadgesModel.class);
            MyRankModel myRankModel = gson.fromJson(AppPreferenceHelper.getMyRank(context),MyRankModel.class);
            // The home fragment is shown when there is at least one cached badge or a non-null
            // rank; e.g. no badges but a rank still selects it, while no badges and no rank select
            // the no-badges fragment.
            if((myBadgesModel != null && (myBadgesModel.getData() != null && myBadgesModel.getData().getBadges() != null && myBadgesModel.getData().getBadges().size() > 0))
            || (myRankModel != null  && (myRankModel.getData() != null && myRankModel.getData().getRank() != null)))
            {
                fragmentTransaction.replace(R.id.contentContainer, new BadgesHomeFragment());
                fragmentTransaction.commit();
            }
            else {
                fragmentTransaction.replace(R.id.contentContainer, new NoBadgesFragment());
                fragmentTransaction.commit();
            }

        }
    }


    @Override
    public void onBackPressed() {

        FragmentManager fm = getFragmentManager();
        // Uses the framework fragment manager; when its back stack is empty, the default behaviour
        // closes the activity.
        if (fm.getBackStackEntryCount() >  0) {
            fm.popBackStack();
        } else{
            super.onBackPressed();
        }
    }

    @OnClick(R.id.location)
    public void onLocationClick() {
        // The tap is logged before navigating, tagged with this screen and the location button.
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenName(FirebaseEventParams.ScreenName.MY_ACHIEVEMENTS_SCREEN)
                .setUiElement(FirebaseEventParams.UiElementName.SELECT_LOCATION_BUTTON)
                .setDescription(FirebaseEventParams.Description.OPEN_LOCATION_SCREEN));

        ReflexNavigator.navigateToSelectAddressScreen(this);
    }
}
