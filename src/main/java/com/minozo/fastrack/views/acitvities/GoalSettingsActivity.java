package com.minozo.fastrack.views.acitvities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minozo.fastrack.R;
import com.minozo.fastrack.views.fragments.FitnessGoalFragment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lanvivel.commons.preferences.CloveCommonPreference;
import unnamed.ApiClient;
import unnamed.ApiJsonRequest;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.PreferenceUtils;

/**
 * Goal settings from the drawer (request code 1000): shows the daily step goal and opens the goal
 * wheel. A goal the wheel saved is posted to the backend as the new WALK goal, and the screen
 * answers 1000 so that home redraws its goal.
 */
public class GoalSettingsActivity extends ToolbarActivity implements View.OnClickListener {

    private static final String TAG = GoalSettingsActivity.class.getSimpleName();
    private TextView mStepGoal;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_settings);
        setupToolBar(R.string.goal_settings_title);
        setupToolBar((Toolbar) findViewById(R.id.tool_bar));
        mStepGoal = (TextView) findViewById(R.id.step_goal_value);
        mStepGoal.setText(String.valueOf(PreferenceUtils.loadValue(this, CloveCommonPreference.FITNESS_TARGET_SET, 10000)));
        findViewById(R.id.step_goal_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.step_goal_layout) {
            new FitnessGoalFragment(this).show();
        }
    }

    /** Called by the goal wheel once the band and the preferences hold the new goal. */
    public void updatingTargetGoal(int target) {
        mStepGoal.setText(String.valueOf(target));
        setResult(1000);
        saveGoalToServer(target);
    }

    private void saveGoalToServer(int target) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", AppPreferenceHelper.getUserId(this));
        try {
            JSONObject goal = new JSONObject();
            goal.put("activityType", "WALK");
            goal.put("activityBaseUnit", "STEPS");
            goal.put("targetedDays", "1");
            goal.put("target", String.valueOf(target));
            goal.put("startDate", AppUtils.getTodayIsoDate());
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiClient.getInstance().buildSecureUrl("fitness/goal"), goal,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response.optString("status").contains("OK") && response.optJSONObject("data") != null) {
                                PreferenceUtils.saveValue(getApplicationContext(), CloveCommonPreference.FITNESS_SAVED_GOAL_ID,
                                        response.optJSONObject("data").optInt("goalId"));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "goal not saved: " + error);
                }
            }, headers);
            request.setRetryPolicy(ApiClient.shortRetryPolicy);
            ApiClient.getInstance().addRequest(request);
        } catch (Exception e) {
            Log.d(TAG, "goal not saved: " + e);
        }
    }
}
