package com.minozo.fastrack.gamification.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.base.BaseAdapter;
import com.minozo.fastrack.gamification.callbacks.IRankItemClick;
import com.minozo.fastrack.gamification.views.adapters.DailyRankingAdapter;
import com.minozo.fastrack.models.ReflexNavigator;
import com.renvaria.leaderboardapi.model.RankHistoryModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.LeaderboardApi;
import unnamed.RetrofitProvider;

/**
 * The user's daily ranks, newest first, from the server's rank history; a row opens the ranking
 * chart. Weekly and monthly pages are the same list for their period.
 */
public class DailyRankingFragment extends Fragment implements IRankItemClick {

    @BindView(R.id.dailyRecyclerview)
    RecyclerView mDaillyRecyclerView;

    @BindView(R.id.no_data_tv)
    TextView mNoData;

    protected int layout() {
        return R.layout.fragment_daily_ranking;
    }

    protected String rankType() {
        return "day";
    }

    protected BaseAdapter<RankHistoryModel.DataBean.RanksBean, ?> adapter() {
        return new DailyRankingAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout(), container, false);
        ButterKnife.bind(this, rootView);
        mDaillyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getRankHistory();
        return rootView;
    }

    private void getRankHistory() {
        RetrofitProvider.getRetrofit().create(LeaderboardApi.class)
                .getRankHistory(ApiClient.getInstance().getHeaders(), rankType(), "city")
                .enqueue(new Callback<RankHistoryModel>() {
                    @Override
                    public void onResponse(Call<RankHistoryModel> call, Response<RankHistoryModel> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null
                                && response.body().getData().getRanks() != null && response.body().getData().getRanks().size() > 0) {
                            BaseAdapter<RankHistoryModel.DataBean.RanksBean, ?> adapter = adapter();
                            adapter.addData(response.body().getData().getRanks());
                            mDaillyRecyclerView.setAdapter(adapter);
                            mDaillyRecyclerView.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onFailure(Call<RankHistoryModel> call, Throwable t) {
                        if (isAdded()) showNoData();
                    }
                });
    }

    private void showNoData() {
        mDaillyRecyclerView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRankItemClick(RankHistoryModel.DataBean.RanksBean rank) {
        ReflexNavigator.navigateToRankingScreen(getActivity());
    }
}
