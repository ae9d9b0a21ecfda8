/*
 * Shows the goal progress of accepted fitness buddies, read from preferences through
 * AppPreferenceHelper. When nothing is stored at creation a progress bar is shown and the clovers
 * service is started to fetch the data. onResume and the Otto bus event onCloversGoalUpdated both
 * reread preferences, switch between the empty text and the list, create the adapter once and
 * afterwards only call setData. The bus registration made in onStart is undone in onStop, which
 * also cancels requests tagged with logTag. The floating button opens the invites screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.FitnessNewCloversInvitesActivity;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;

import com.facebook.FacebookSdk;
import com.squareup.otto.Subscribe;

import com.minozo.fastrack.R;

public class FitnessCloversFragment extends BaseFragment {


    /**
     * Also used as the request tag that onStop cancels in ApiClient.
     */
    private static String logTag = "ae";
    View rootView;
    RecyclerView buddyRecyclerView;
    FitnessAcceptedCloversGoalData goalData;
    private RecyclerView.LayoutManager layoutManager;
    private BuddyGoalsAdapter goalsAdapter;
    private FloatingActionButton addButton;
    private TextView emptyText;
    private ProgressBar progressBar;

    public FitnessCloversFragment() {
    }

    public static FitnessCloversFragment newInstance() {
        return new FitnessCloversFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fitness_new_clover_fragment, container, false);

        buddyRecyclerView = (RecyclerView) rootView.findViewById(R.id.buddy_recycler_view);
        emptyText = (TextView) rootView.findViewById(R.id.no_fitness_clover_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        buddyRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        buddyRecyclerView.setLayoutManager(layoutManager);

        // No stored goals yet: show progress and start the service that fetches them;
        // onCloversGoalUpdated handles the result.
        goalData = AppPreferenceHelper.getAcceptedCloversGoal(getActivity());
        if (goalData == null) {
            progressBar.setVisibility(View.VISIBLE);
            AppPreferenceHelper.startFitnessCloversService(FacebookSdk.getApplicationContext());
        } else {
            emptyText.setVisibility(View.GONE);
            buddyRecyclerView.setVisibility(View.VISIBLE);
            goalsAdapter = new BuddyGoalsAdapter(getActivity(), goalData);
            buddyRecyclerView.setAdapter(goalsAdapter);
        }
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInvitesScreen();
                logAnalyticsEvent(CloveAnalyticsEvent.TAP, "Message Fitness Clover", getFragmentName(),"fragment");

            }
        });

        return (rootView);
    }

    @Override
    public void onStart() {
        // Otto delivers events to the @Subscribe method only while registered, so updates arrive
        // between onStart and onStop.
        BusProvider.getInstance().getBus().register(this);

        // Logs a Firebase screen-open event on each start.
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_OPEN)
                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_BUDDY_PROGRESS));
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
        FitnessAcceptedCloversGoalData data = AppPreferenceHelper.getAcceptedCloversGoal(getActivity());
        // Counts as empty when nothing is stored, the inner data is null, or the goal list has no
        // entries.
        if (data == null || data.getData() == null || data.getData().getBuddiesGoals().size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            buddyRecyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            buddyRecyclerView.setVisibility(View.VISIBLE);
            if (goalsAdapter == null) {
                goalsAdapter = new BuddyGoalsAdapter(getActivity(), data);
                buddyRecyclerView.setAdapter(goalsAdapter);
            } else {
                goalsAdapter.setData(data);
            }
        }
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        // Cancels any ApiClient requests still queued under this fragment's tag.
        ApiClient.getInstance().cancelRequests(logTag);
        super.onStop();
    }

    @Subscribe
    public void onCloversGoalUpdated(FitnessAcceptedCloversGoalData data) {
        progressBar.setVisibility(View.GONE);
        FitnessAcceptedCloversGoalData data1 = AppPreferenceHelper.getAcceptedCloversGoal(getActivity());
        if (data1 == null || data1.getData() == null || data1.getData().getBuddiesGoals().size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            buddyRecyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            buddyRecyclerView.setVisibility(View.VISIBLE);
            if (goalsAdapter == null) {
                goalsAdapter = new BuddyGoalsAdapter(getActivity(), data1);
                buddyRecyclerView.setAdapter(goalsAdapter);
            } else {
                goalsAdapter.setData(data1);
            }
        }
    }

    private void openInvitesScreen() {
      // Opens the invite flow; logging of the tap follows in the click handler.
      startActivity(new Intent(getActivity(), FitnessNewCloversInvitesActivity.class));


    }

    @Override
    public String getFragmentName() {
        return "C30_FitnessClovers";
    }
}
