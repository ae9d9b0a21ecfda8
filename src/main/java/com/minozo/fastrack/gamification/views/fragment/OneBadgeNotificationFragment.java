/*
 * Shows a notification for a single earned badge, built from a JSON string passed in its
 * arguments. newInstance stores the string, and onCreate reads it back. onCreateView parses it
 * with Gson and fills the title, badge image, badge name, message and level description. Of its
 * two buttons, one opens the leaderboard screen and the other only closes, and both finish the
 * host activity.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lanvivel.commons.inbox.model.LeaderBoardNotificationModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.models.ReflexNavigator;

public class OneBadgeNotificationFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static String DATA="data";
    private String data;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.badgeName)
    TextView mBadgeName;
    @BindView(R.id.badgeIv)
    ImageView mBadgeIv;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.message)
    TextView message;

    private OnFragmentInteractionListener mListener;

    public OneBadgeNotificationFragment() {
        // Required empty public constructor
    }


    /**
     * The data goes through arguments rather than a constructor parameter. When the system
     * recreates the fragment, it uses the empty constructor and restores the arguments, so the
     * same data is shown again.
     */
    public static OneBadgeNotificationFragment newInstance(String data) {
        OneBadgeNotificationFragment fragment = new OneBadgeNotificationFragment();
        Bundle args = new Bundle();
        args.putString(DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = getArguments().getString(DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, rootView);
        // A null or empty string skips parsing, so the views keep whatever the inflated layout
        // gave them.
        if (data != null && !data.isEmpty()) {
            LeaderBoardNotificationModel leaderBoardNotificationModel = new Gson().fromJson(data, LeaderBoardNotificationModel.class);
            if (leaderBoardNotificationModel != null) {
                mTitle.setText(leaderBoardNotificationModel.getTitle());
                Glide.with(getActivity()).load(leaderBoardNotificationModel.getLevelImageUrl()).into(mBadgeIv);
                mBadgeName.setText(leaderBoardNotificationModel.getBadgeName());
                message.setText(leaderBoardNotificationModel.getMessage());
                description.setText(leaderBoardNotificationModel.getLevelDescription());
            }

        }
        return rootView;
    }

    /**
     * Does nothing while mListener is null, and onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.myBadges)
    public void onMyBadgesClick() {
        ReflexNavigator.navigateToLeaderBoardScreen(getActivity());
        // The host activity is finished after the leaderboard screen is started, so the
        // notification does not stay open behind it.
        getActivity().finish();

    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        getActivity().finish();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
