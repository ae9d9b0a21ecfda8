/*
 * Lists notifications held by the AppSessionHolder singleton in a RecyclerView, sorted by date
 * with the newest first, and a left swipe removes one. The list is reloaded in onResume and
 * whenever a FitnessCheerEvent is posted; that handler also sets the activity's static
 * notifications badge from the stored cheer count. FitnessAcceptedCloversGoalData posts update the
 * static buddies badge in the same way. Becoming visible zeroes the stored cheer count before
 * posting FitnessCheerEvent, so a registered handler reads 0 and hides the badge. Bus subscription
 * runs from onStart to onStop.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.FitnessBuddiesActivity;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.fitnesscommons.model.FitnessCheerEvent;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.fitnesscommons.model.FitnessNotificationData;

import com.facebook.FacebookSdk;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FitnessNotificationsFragment extends BaseFragment {
    /**
     * Used only for the swipe debug log.
     */
    private static String logTag = "ag";
    public static FitnessNotificationsFragment newInstance() {
        return new FitnessNotificationsFragment();
    }
    RecyclerView notificationList;
    View rootView ;
    /**
     * Assigned in onResume. The bus handler reads notifications through it.
     */
    AppSessionHolder notificationStore;
    private ArrayList<FitnessNotificationData> notifications;
    private NotificationAdapter notificationAdapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<FitnessCloverData> cloverList = new ArrayList<>();
    private TextView emptyText;
    @Override
    public String getFragmentName() {
        return "C33_FitnessNotifications";
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (AppPreferenceHelper.getFitnessCheerCount(FacebookSdk.getApplicationContext()) > 0) {
                if(FitnessBuddiesActivity.notificationsBadge.getVisibility() == View.VISIBLE) {
                    FitnessBuddiesActivity.notificationsBadge.setVisibility(View.GONE);
                }
                AppPreferenceHelper.saveFitnessCheerCount(FacebookSdk.getApplicationContext(), 0);
                BusProvider.getInstance().getBus().post(new FitnessCheerEvent());
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private int scrollPosition = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fitness_notification, container, false);
        notificationList = (RecyclerView) rootView.findViewById(R.id.notification_recycler_view);
        emptyText = (TextView) rootView.findViewById(R.id.no_fitness_notification_tv);
        // The RecyclerView's own size does not change with adapter content, which lets it skip
        // resizing itself on item changes.
        notificationList.setHasFixedSize(true);
        return rootView;
    }
    @Override
    public void onStart() {
        BusProvider.getInstance().getBus().register(this);
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                .setEventName(FirebaseEventParams.EventName.KH_OPEN)
                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_BUDDY_MESSAGE));
        super.onStart();
    }

    /**
     * Dragging is off (no drag flags) and only a left swipe is enabled; onMove returns false, so
     * rows never reorder. The callback is attached in onResume.
     */
    ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Log.d(logTag, "Direction of swipe :" + direction + " and position: " + viewHolder.getAdapterPosition());
            if(direction == ItemTouchHelper.LEFT) {
                // The adapter removes the swiped row's notification, and then the whole list is
                // redrawn.
                notificationAdapter.removeNotification(viewHolder, notificationList);
                notificationAdapter.notifyDataSetChanged();
                logAnalyticsEvent(CloveAnalyticsEvent.SWIPE, "Fitness Notification Swipe" ,  getFragmentName(), "fragment");
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again from the singleton on each resume, and a new adapter and swipe
        // helper are set up each time.
        notificationStore = AppSessionHolder.getInstance();
        notifications = notificationStore.getNotifications();
        layoutManager = new LinearLayoutManager(getActivity());
        notificationList.setLayoutManager(layoutManager);
        if (AppUtils.isListEmpty(notifications)) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            // Newest notifications first
            Collections.sort(notifications, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // o2 is compared to o1, so the order is descending. For dates d1 earlier than
                    // d2, compare(d1, d2) is positive, and d2 comes first.
                    return (((FitnessNotificationData) o2).getDate().compareTo(((FitnessNotificationData) o1).getDate()));
                }
            });
            notificationAdapter = new NotificationAdapter(getActivity(), notifications);
            notificationList.setAdapter(notificationAdapter);
        }

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(notificationList);
    }

    @Subscribe
    public void onCheerNotificationUpdated(FitnessCheerEvent action) {
        int unreadNotificationsCount = AppPreferenceHelper.getFitnessCheerCount(FacebookSdk.getApplicationContext());
        notifications = notificationStore.getNotifications();
        if (unreadNotificationsCount > 0) {
            FitnessBuddiesActivity.notificationsBadge.setText(String.valueOf(unreadNotificationsCount));
            FitnessBuddiesActivity.notificationsBadge.setVisibility(View.VISIBLE);
        } else {
            FitnessBuddiesActivity.notificationsBadge.setVisibility(View.GONE);
        }
        if (AppUtils.isListEmpty(notifications)) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            if (notificationAdapter == null) {
                notificationAdapter = new NotificationAdapter(getActivity(), notifications);
                notificationList.setAdapter(notificationAdapter);
            } else {
                notificationAdapter.setNotifications(notifications);
            }
        }
    }
    @Subscribe
    public void onFitnessCloversCountUpdated(FitnessAcceptedCloversGoalData action) {
        int unreadNotificationsCount = AppPreferenceHelper.getFitnessNotificationCount(FacebookSdk.getApplicationContext());
        if (unreadNotificationsCount > 0) {

            FitnessBuddiesActivity.buddiesBadge.setText(String.valueOf(unreadNotificationsCount));
            FitnessBuddiesActivity.buddiesBadge.setVisibility(View.VISIBLE);
        } else {
            FitnessBuddiesActivity.buddiesBadge.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        // Matches the register call in onStart, so no bus events reach this fragment once it is
        // stopped.
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }
}
