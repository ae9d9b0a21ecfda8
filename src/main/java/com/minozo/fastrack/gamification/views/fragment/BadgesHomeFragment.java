package com.minozo.fastrack.gamification.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.activities.BestRankActivity;
import com.minozo.fastrack.gamification.views.adapters.MyBadgesAdapter;
import com.minozo.fastrack.models.ReflexNavigator;
import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.renvaria.leaderboardapi.model.MyRankModel;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferenceHelper;
import unnamed.BusProvider;

/**
 * The achievements home: the user's badges with the latest level won, the current rank among
 * walkers and the best rank, drawn from the copies the leaderboard service saved and redrawn when
 * it posts a fresh badge list.
 */
public class BadgesHomeFragment extends Fragment {

    @BindView(R.id.myBadges) RecyclerView mBadges;
    @BindView(R.id.noRankingLayout) LinearLayout mNoRankingLayout;
    @BindView(R.id.rankingContentLayout) LinearLayout mRankingContentLayout;
    @BindView(R.id.bestRankLayout) LinearLayout mBestRankLayout;
    @BindView(R.id.levelName) TextView mLevelName;
    @BindView(R.id.levelDate) TextView mLevelDate;
    @BindView(R.id.levelIv) ImageView mLevelIv;
    @BindView(R.id.rank) TextView mRank;
    @BindView(R.id.totalUser) TextView mTotalUsers;
    @BindView(R.id.location) TextView mLocation;
    @BindView(R.id.bestRank) TextView mBestRank;
    @BindView(R.id.rankDate) TextView mRankDate;
    @BindView(R.id.bestRankTotalUsers) TextView mBestRankTotalUsers;
    @BindView(R.id.bestRankDate) TextView mBestRankDate;
    @BindView(R.id.newRankWithinLocalityLayout) LinearLayout mNewRankingLayout;
    @BindView(R.id.rank_progress_bar) CircularProgressBar mRankProgressBar;
    @BindView(R.id.newRankDate) TextView mNewRankDate;
    @BindView(R.id.newRank) TextView mNewRank;
    @BindView(R.id.steps) TextView mSteps;
    @BindView(R.id.newLocation) TextView mNewLocation;
    @BindView(R.id.newBestRank) TextView mNewBestRank;
    @BindView(R.id.progressStatusIv) ImageView mProgressStatusIv;
    @BindView(R.id.progressStatusTv) TextView mProgressStatusTv;
    @BindView(R.id.viewAllLayout) LinearLayout mViewAllLayout;
    @BindView(R.id.topRankLayout) LinearLayout mTopRankLayout;
    @BindView(R.id.statusLayout) LinearLayout mStatusLayout;
    @BindView(R.id.no_badges) LinearLayout mNoBadgeslayout;
    @BindView(R.id.ll_mBadges) LinearLayout mBadgeslayout;

    private MyRankModel.DataBean.BestRankBean mBestRankBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_badges_home, container, false);
        ButterKnife.bind(this, rootView);
        mBadges.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        showBadges(new Gson().fromJson(AppPreferenceHelper.getLeaderBoardMyBadges(getActivity()), MyBadgesModel.class));
        showRank(new Gson().fromJson(AppPreferenceHelper.getMyRank(getActivity()), MyRankModel.class));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }

    /** A fresh badge list from LeaderBoardApiIntentService. */
    @Subscribe
    public void onMyBadges(MyBadgesModel myBadgesModel) {
        if (isAdded()) showBadges(myBadgesModel);
    }

    private void showBadges(MyBadgesModel model) {
        if (model == null || model.getData() == null || model.getData().getBadges() == null || model.getData().getBadges().isEmpty()) {
            mBadgeslayout.setVisibility(View.GONE);
            mNoBadgeslayout.setVisibility(View.VISIBLE);
            return;
        }
        mBadgeslayout.setVisibility(View.VISIBLE);
        mNoBadgeslayout.setVisibility(View.GONE);
        MyBadgesAdapter adapter = new MyBadgesAdapter(getActivity(), null);
        adapter.addData(model.getData().getBadges());
        mBadges.setAdapter(adapter);
        // the latest level won over all badges
        MyBadgesModel.DataBean.BadgesBean.BadgeLevelsBean latest = null;
        for (MyBadgesModel.DataBean.BadgesBean badge : model.getData().getBadges()) {
            if (badge.getBadgeLevels() == null) continue;
            for (MyBadgesModel.DataBean.BadgesBean.BadgeLevelsBean level : badge.getBadgeLevels()) {
                if (level.getObtainedDate() != null && (latest == null || level.getObtainedDate().compareTo(latest.getObtainedDate()) >= 0)) {
                    latest = level;
                }
            }
        }
        if (latest != null) {
            mLevelName.setText(latest.getLevelName());
            mLevelDate.setText(latest.getObtainedDate().split("T")[0]);
            Glide.with(this).load(latest.getLevelImageUrl()).into(mLevelIv);
        }
    }

    private void showRank(MyRankModel model) {
        if (model == null || model.getData() == null || model.getData().getRank() == null || model.getData().getRank().isEmpty()) {
            mNoRankingLayout.setVisibility(View.VISIBLE);
            mRankingContentLayout.setVisibility(View.GONE);
            return;
        }
        mNoRankingLayout.setVisibility(View.GONE);
        mRankingContentLayout.setVisibility(View.VISIBLE);
        // the first entry is the daily rank
        MyRankModel.DataBean.RankBean rank = model.getData().getRank().get(0);
        mRank.setText(String.valueOf(rank.getRank()));
        mNewRank.setText(String.valueOf(rank.getRank()));
        mTotalUsers.setText("/" + rank.getTotalUsers());
        mSteps.setText(rank.getSteps() + " steps");
        mRankDate.setText(rank.getRankDate());
        mNewRankDate.setText(rank.getRankDate());
        // AddressFragment saves the picked place as {"placeId", "address"}
        String locality = "";
        try {
            locality = new JSONObject(AppPreferenceHelper.getAddressJson(getActivity())).optString("address");
        } catch (JSONException e) {
            // no locality picked (skipped)
        }
        mLocation.setText(locality);
        mNewLocation.setText(locality);
        // share of the walkers at or behind the user
        mRankProgressBar.setProgressValue(100f * (rank.getTotalUsers() - rank.getRank() + 1) / Math.max(1, rank.getTotalUsers()));

        mBestRankBean = null;
        if (model.getData().getBestRank() != null) {
            for (MyRankModel.DataBean.BestRankBean best : model.getData().getBestRank()) {
                if (best.getRankType() != null && best.getRankType().equalsIgnoreCase(rank.getRankType())) mBestRankBean = best;
            }
        }
        if (mBestRankBean == null) {
            mBestRankLayout.setVisibility(View.GONE);
            mStatusLayout.setVisibility(View.GONE);
            return;
        }
        mBestRankLayout.setVisibility(View.VISIBLE);
        mBestRank.setText(String.valueOf(mBestRankBean.getRank()));
        mNewBestRank.setText(String.valueOf(mBestRankBean.getRank()));
        mBestRankTotalUsers.setText("/" + mBestRankBean.getTotalUsers());
        mBestRankDate.setText(mBestRankBean.getRankDate());
        mStatusLayout.setVisibility(View.VISIBLE);
        mProgressStatusTv.setText(rank.getRank() <= mBestRankBean.getRank() ? "Your best rank so far" : "Best rank " + mBestRankBean.getRank());
    }

    private void openBestRank() {
        if (mBestRankBean == null) return;
        Intent intent = new Intent(getActivity(), BestRankActivity.class);
        intent.putExtra("bestRank", mBestRankBean);
        startActivity(intent);
    }

    @OnClick(R.id.bestRankLayout)
    public void OnBestRankClick() {
        openBestRank();
    }

    @OnClick(R.id.topRankLayout)
    public void bestRankLayoutClick() {
        openBestRank();
    }

    @OnClick(R.id.rankWithinLocalityLayout)
    public void OnRankWithinLocalityClick() {
        ReflexNavigator.navigateToRankingHistoryScreen(getActivity());
    }

    @OnClick(R.id.newRankWithinLocalityLayout)
    public void OnNewRankWithinLocalityClick() {
        ReflexNavigator.navigateToRankingHistoryScreen(getActivity());
    }

    @OnClick(R.id.viewAll)
    public void viewAllClick() {
        ReflexNavigator.navigateToBadgesScreen(getActivity());
    }

    @OnClick(R.id.viewAllLayout)
    public void viewAllLayoutClick() {
        ReflexNavigator.navigateToBadgesScreen(getActivity());
    }

    @OnClick(R.id.viewBadges)
    public void viewBadgesClick() {
        ReflexNavigator.navigateToMyBadgesScreen(getActivity());
    }
}
