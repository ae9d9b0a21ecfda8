/*
 * Shows a badge notification whose JSON payload arrives in the "data" intent extra. onCreate
 * parses the payload and chooses a fragment by badge count: more than one badge gets the
 * multiple-badge fragment, otherwise the one-badge fragment receives the raw JSON. Nothing is
 * placed in the container when the extras or the parsed model are null.
 */
package com.minozo.fastrack.gamification.views.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.inbox.model.LeaderBoardNotificationModel;

import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.fragment.MultipleBadgeNotificationFragment;
import com.minozo.fastrack.gamification.views.fragment.OneBadgeNotificationFragment;

public class LeaderBoardNotificationActivity extends AppCompatActivity {

    @BindView(R.id.notification_container)
    FrameLayout notificationContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board_notification);
        ButterKnife.bind(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Null when the extra is missing; Gson then returns null and the null check below
            // skips the fragment.
            String data = bundle.getString("data");
            Gson gson = new Gson();
            LeaderBoardNotificationModel leaderBoardNotificationModel = gson.fromJson(data, LeaderBoardNotificationModel.class);
            if(leaderBoardNotificationModel != null) {
                // Counts of 2 or more select the multiple-badge fragment; 0 and 1 both fall to the
                // one-badge branch, e.g. a count of 3 goes to the first branch and 1 to the
                // second.
                if(leaderBoardNotificationModel.getNoOfBadges() > 1) {
                    fragmentTransaction.replace(R.id.notification_container, new MultipleBadgeNotificationFragment());
                    fragmentTransaction.commit();
                }else {
                    // Passes the unparsed JSON so the fragment can read its own fields.
                    fragmentTransaction.replace(R.id.notification_container, OneBadgeNotificationFragment.newInstance( data));
                    fragmentTransaction.commit();
                }
            }

        }
    }
}
