/*
 * Shows the best-rank details passed in by the launching screen and fetches the top rankers for
 * that rank from the leaderboard API. onCreate inflates the layout, binds views and reads the
 * serialized rank from the intent extras. It fills the rank, total-user and step texts, then
 * starts an asynchronous request keyed by the rank's id. The callback either fills the recycler
 * view through a new adapter or swaps it for the no-data text.
 */
package com.minozo.fastrack.gamification.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvaria.leaderboardapi.model.MyRankModel;
import com.renvaria.leaderboardapi.model.TopRankModel;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.adapters.TopRankersAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.LeaderboardApi;
import unnamed.RetrofitProvider;

public class BestRankActivity extends AppCompatActivity {

    @BindView(R.id.toppersRecyclerview)
    RecyclerView mToppersRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.no_data_tv)
    TextView mNoDataTv;
    @BindView(R.id.myRank)
    TextView mBestRank;
    @BindView(R.id.totalUsers)
    TextView mTotalUsers;
    @BindView(R.id.steps)
    TextView mSteps;
    /**
     * Read from the "bestRank" extra in onCreate; stays null when the extra is absent, in which
     * case no texts are set and no request is made.
     */
    MyRankModel.DataBean.BestRankBean bestRankBean;

    TopRankersAdapter topRankersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_rank);
        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(this);
        // The layout manager must be set before an adapter is attached, or the recycler view lays
        // out no rows.
        mToppersRecyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra yields null and is handled below; an extra of another type would
            // fail this cast with a ClassCastException.
            bestRankBean = (MyRankModel.DataBean.BestRankBean) bundle.getSerializable("bestRank");
            if (bestRankBean != null) {
                mBestRank.setText(String.valueOf(bestRankBean.getRank()));
                // The total is shown as a denominator next to the rank, e.g. rank 12 of 340 users
                // shows "12" and "/340".
                mTotalUsers.setText("/" + bestRankBean.getTotalUsers());
                mSteps.setText(String.valueOf(bestRankBean.getSteps()) + " steps");

                // The id is sent as a string parameter, e.g. id 7 becomes "7".
                getTopRankers(String.valueOf(bestRankBean.getId()));
            }
        }
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        finish();
    }

    private void getTopRankers(String id) {
        LeaderboardApi leaderboardApi =
                RetrofitProvider.getRetrofit().create(LeaderboardApi.class);
        Call<TopRankModel> call = leaderboardApi.getTopRank(ApiClient.getInstance().getHeaders(), id);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be changed here directly.
        call.enqueue(new Callback<TopRankModel>() {
            @Override
            public void onResponse(Call<TopRankModel> call, Response<TopRankModel> response) {
                // An unsuccessful status or empty body leaves both the list and the no-data text
                // in their layout state.
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // getData() is dereferenced without a check; a null or empty top-rank list
                        // falls through to the no-data branch.
                        if (response.body().getData().getTopRanks() != null &&
                                response.body().getData().getTopRanks().size() > 0) {

                            mToppersRecyclerView.setVisibility(View.VISIBLE);
                            mNoDataTv.setVisibility(View.GONE);

                            // A fresh adapter is created per response rather than updating an
                            // existing one.
                            topRankersAdapter = new TopRankersAdapter(BestRankActivity.this);
                            topRankersAdapter.setData(response.body().getData().getTopRanks());
                            mToppersRecyclerView.setAdapter(topRankersAdapter);


                        } else {
                            mToppersRecyclerView.setVisibility(View.GONE);
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TopRankModel> call, Throwable t) {
                // Concatenating with "" turns a null failure message into the text "null" instead
                // of passing null to the toast.
                Toast.makeText(BestRankActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();

                mToppersRecyclerView.setVisibility(View.GONE);
                mNoDataTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
