/*
 * Shows the user's leaderboard standing. On view creation it fetches rank history for the "day"
 * rank type and "city" filter, fills the rank, steps and total-user labels from the first entry,
 * and draws the whole history as a line chart. It then fetches the top-rankers list for that
 * entry's id. Between onStart and onStop it listens on a shared bus, and each FilterEvent repeats
 * the history fetch with the new types. Tapping a chart point refreshes the labels and the
 * top-rankers list from that point and logs an analytics event.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;

import com.renvaria.leaderboardapi.model.RankHistoryModel;
import com.renvaria.leaderboardapi.model.TopRankModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.model.FilterEvent;
import com.minozo.fastrack.gamification.model.MyMarkerView;
import com.minozo.fastrack.gamification.model.WalkDataChartModel;
import com.minozo.fastrack.gamification.views.adapters.TopRankersAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.AnalyticsEventBuilder;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.LeaderboardApi;
import unnamed.RetrofitProvider;

public class RankingFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = "RankingFragment";

    private String mParam1;
    private String mParam2;
    @BindView(R.id.rankChart)
    LineChart mRankChart;

    RecyclerView.LayoutManager layoutManager;

    public RankingFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the values through the arguments Bundle lets them survive when the system recreates
     * the fragment with the empty constructor.
     */
    public static RankingFragment newInstance(String param1, String param2) {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor; the two fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @BindView(R.id.toppersRecyclerview)
    RecyclerView mToppersRecyclerView;

    @BindView(R.id.no_data_tv)
    TextView mNoDataTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking, container, false);
        // Binding must come before the fetch below, because its callbacks write to the bound
        // views.
        ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getActivity());
        mToppersRecyclerView.setLayoutManager(layoutManager);
        // Both strings are sent as request values; the second also picks which part of the user
        // location updateLocation shows.
        getDailyRankingHistory("day", "city");
        return view;
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop means FilterEvents posted while the
        // fragment is stopped never reach it.
        BusProvider.getInstance().getBus().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().getBus().unregister(this);
        super.onStop();
    }

    /**
     * The bus calls this for each posted FilterEvent. The location row is shown only when the rank
     * type equals "day", ignoring case.
     */
    @Subscribe
    public void updateFilteredData(FilterEvent filterEvent) {
        getDailyRankingHistory(filterEvent.getRankType(), filterEvent.getFilterType());
        if (filterEvent.getRankType().equalsIgnoreCase("day")) {
            mLocLayout.setVisibility(View.VISIBLE);
        } else {
            mLocLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaced by a new adapter on each successful, non-empty top-rankers response.
     */
    TopRankersAdapter topRankersAdapter;


    /**
     * Loads the top rankers for one rank entry id. It shows the list when the response has ranks
     * and the no-data label when they are null or empty. An unsuccessful response or a null body
     * leaves both views as they were.
     */
    private void getTopRankers(String rankerId) {
        RetrofitProvider.getRetrofit().create(LeaderboardApi.class).getTopRank(ApiClient.getInstance().getHeaders(), rankerId).enqueue(new Callback<TopRankModel>() {
            @Override
            public void onResponse(Call<TopRankModel> call, Response<TopRankModel> response) {

                // The callback can arrive after the fragment is detached, when the activity and
                // views are no longer usable.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData().getTopRanks() != null && response.body().getData().getTopRanks().size() > 0) {
                        mToppersRecyclerView.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);

                        topRankersAdapter = new TopRankersAdapter(getActivity());
                        topRankersAdapter.setData(response.body().getData().getTopRanks());
                        mToppersRecyclerView.setAdapter(topRankersAdapter);

                    } else {

                        mToppersRecyclerView.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<TopRankModel> call, Throwable t) {

                if(getActivity()==null && !isAdded()){
                    return;
                }
                // Prefixing with "" turns a null message into the text "null" rather than passing
                // null to makeText.
                Toast.makeText(getActivity(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();

                mToppersRecyclerView.setVisibility(View.GONE);
                mNoDataTv.setVisibility(View.VISIBLE);

            }
        });
    }


    @BindView(R.id.myRank)
    TextView mMyRank;
    @BindView(R.id.mySteps)
    TextView mMySteps;

    @BindView(R.id.myName)
    TextView mMyName;
    @BindView(R.id.location)
    TextView mLocation;

    @BindView(R.id.locationLayout)
    LinearLayout mLocLayout;

    @BindView(R.id.totalUsers)
    TextView mTotalUsers;

    /**
     * Loads rank history for a rank type and location filter. The first entry fills the labels and
     * supplies the id for getTopRankers, and the whole list feeds the chart. The failure callback
     * does nothing, so the labels and chart keep their previous contents.
     */
    private void getDailyRankingHistory(String weekType, String location) {
        RetrofitProvider.getRetrofit().create(LeaderboardApi.class).getRankHistory(ApiClient.getInstance().getHeaders(), weekType, location).enqueue(new Callback<RankHistoryModel>() {
            @Override
            public void onResponse(Call<RankHistoryModel> call, Response<RankHistoryModel> response) {

                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData().getRanks() != null && response.body().getData().getRanks().size() > 0) {

                        // A rank of 1000 or more is shown in thousands with one decimal, using
                        // double division: 12345 gives 12.345 and then "12.3K". String.format uses
                        // the default locale, so the separator may be a comma.
                        if (response.body().getData().getRanks().get(0).getRank() >= 1000) {
                            double rank = response.body().getData().getRanks().get(0).getRank();
                            mMyRank.setText(String.format("%.1f", rank / 1000) + "K");
                        } else {
                            mMyRank.setText(String.valueOf(response.body().getData().getRanks().get(0).getRank()));
                        }
                        mMySteps.setText(String.valueOf(response.body().getData().getRanks().get(0).getSteps() + " steps"));
                        // Total users use integer division, which truncates: 12345 gives "/12K",
                        // while 850 shows as "/850".
                        if (response.body().getData().getRanks().get(0).getTotalUsers() >= 1000) {
                            int j = response.body().getData().getRanks().get(0).getRank();
                            mTotalUsers.setText("/" + String.valueOf(response.body().getData().getRanks().get(0).getTotalUsers() / 1000) + "K");
                        } else {
                            mTotalUsers.setText("/" + String.valueOf(response.body().getData().getRanks().get(0).getTotalUsers()));

                        }
                        // Without a user location on the entry, the location label keeps its
                        // earlier text.
                        if (response.body().getData().getRanks().get(0).getUserLocation() != null) {
                            updateLocation(location, response.body().getData().getRanks().get(0).getUserLocation());
                        }

                        // This uses the first entry before prepareWalkChart reverses the list in
                        // place.
                        getTopRankers(String.valueOf(response.body().getData().getRanks().get(0).getId()));
                        prepareWalkChart(mRankChart, response.body().getData().getRanks());

                    } else {
                        // When ranks are null or empty, only a toast appears; labels and chart
                        // from an earlier load stay visible.
                        Toast.makeText(getActivity(), "No data available ", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Maps the filter string to a field of the location: "city", "country", "state"
            // (administrative area) or "locality". Any other filter leaves the label unchanged.
            private void updateLocation(String location, RankHistoryModel.DataBean.RanksBean.UserLocationBean userLocation) {
                switch (location) {
                    case "city":
                        mLocation.setText(userLocation.getCity());
                        break;
                    case "country":
                        mLocation.setText(userLocation.getCountry());
                        break;
                    case "state":
                        mLocation.setText(userLocation.getAdministrativeArea());
                        break;
                    case "locality":
                        mLocation.setText(userLocation.getLocality());
                        break;
                }
            }

            @Override
            public void onFailure(Call<RankHistoryModel> call, Throwable t) {

            }
        });

    }


    /**
     * Turns the rank list into chart points with x equal to the index and y equal to the rank.
     * Because the list is reversed first, response ranks [r0, r1, r2] become the points (0, r2),
     * (1, r1) and (2, r0).
     */
    private void prepareWalkChart(final LineChart mWeekChart, final List<RankHistoryModel.DataBean.RanksBean> rankingModelList) {

        // The reversal changes the list itself, which the formatter and the selection listener
        // below also capture, so their indexes match the chart's x positions.
        Collections.reverse(rankingModelList);
        List<WalkDataChartModel> mWalkChartList = new ArrayList<>();

        for (int i = 0; i < rankingModelList.size(); i++) {
            mWalkChartList.add(new WalkDataChartModel((int) i, rankingModelList.get(i).getRank()));
        }

        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < mWalkChartList.size(); i++) {
            // turn your data into Entry objects
            entries.add(new Entry(mWalkChartList.get(i).getXAxisDayData(), mWalkChartList.get(i).getYAxisWalkData()));
        }

        // Hardware acceleration is turned off for this chart on versions below Lollipop.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mWeekChart.setHardwareAccelerationEnabled(false);
        }
        LineDataSet dataSet = null;
        // create a dataset
        dataSet = new LineDataSet(entries, "");
        dataSet.setCircleColor(getResources().getColor(R.color.white_color));
        dataSet.setCircleRadius(4.5f);
        dataSet.setCircleHoleRadius(3f);
        dataSet.setColor(getResources().getColor(R.color.white_color));
        dataSet.setLineWidth(1f);
        dataSet.setDrawFilled(true);
        dataSet.setValueTextColor(getResources().getColor(R.color.white_color));
        dataSet.setHighLightColor(getResources().getColor(R.color.white_color));
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawHorizontalHighlightIndicator(true);
        dataSet.setDrawVerticalHighlightIndicator(true);

        // Several options are set twice, and the later call wins: the line ends up unfilled, and
        // both highlight lines are drawn despite the earlier false settings.
        dataSet.setDrawFilled(false);
        LineData lineData = new LineData(dataSet);
        mWeekChart.setData(lineData);
        mWeekChart.setNoDataTextColor(getResources().getColor(R.color.white_color));

        lineData.setValueTextColor(getResources().getColor(R.color.white_color));

        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            // Maps an axis position to the date of the entry at that index. With 3 entries, value
            // 2.0 labels index 2 and value 3.0 gets an empty label.
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                if (value < rankingModelList.size()) {
                    return AppUtils.formatDayMonth(rankingModelList.get((int) value).getRankDate());
                } else {
                    return "";
                }
            }

        };

        XAxis xAxis = mWeekChart.getXAxis();

        // One label per entry, plus a granularity of 1, keeps labels on whole-number positions
        // that cast cleanly to list indexes.
        xAxis.setLabelCount(rankingModelList.size());
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);
        xAxis.setSpaceMax(0.3f);
        xAxis.setTextColor(getResources().getColor(R.color.white_color));
        xAxis.setAxisLineColor(getResources().getColor(R.color.white_color));


        YAxis rightYaxis = mWeekChart.getAxisRight();

        rightYaxis.setXOffset(10f);
        rightYaxis.setAxisLineWidth(1f);
        rightYaxis.setDrawAxisLine(false);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setStartAtZero(true);
        rightYaxis.setTextColor(getResources().getColor(R.color.white_color));
        rightYaxis.setAxisLineColor(getResources().getColor(R.color.white_color));
        rightYaxis.setTextColor(getResources().getColor(R.color.white_color));

        mWeekChart.getAxisLeft().setDrawGridLines(false);
        mWeekChart.getXAxis().setDrawGridLines(false);
        mWeekChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.white_color));
        mWeekChart.getAxisLeft().setTextColor(getResources().getColor(R.color.white_color));
        mWeekChart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.white_color));
        mWeekChart.getAxisRight().setEnabled(false);
        mWeekChart.setBorderColor(getResources().getColor(R.color.white_color));
        mWeekChart.getDescription().setEnabled(false);

        mWeekChart.getLegend().setEnabled(false);//DISABLE LEGEND


        mWeekChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The highlighted x is the index into the reversed list.
                int pos = ((int) h.getX());

                if (rankingModelList.get(pos).getRank() >= 1000) {
                    // Integer division is used here, unlike the fetch path, so 12345 shows "12K"
                    // rather than "12.3K".
                    mMyRank.setText(String.valueOf(rankingModelList.get(pos).getRank() / 1000) + "K");
                } else {
                    mMyRank.setText(String.valueOf(rankingModelList.get(pos).getRank()));
                }
                Log.d(TAG, "steps " + String.valueOf(rankingModelList.get(pos).getSteps()));
                mMySteps.setText(String.valueOf(rankingModelList.get(pos).getSteps()) + " steps");
                if (rankingModelList.get(pos).getTotalUsers() >= 1000) {
                    mTotalUsers.setText("/" + String.valueOf(rankingModelList.get(pos).getTotalUsers() / 1000) + "K");
                } else {
                    mTotalUsers.setText("/" + String.valueOf(rankingModelList.get(pos).getTotalUsers()));

                }

                if (rankingModelList.get(pos).getUserLocation() != null) {
                    // Always shows the locality, whatever filter produced the list.
                    mLocation.setText(rankingModelList.get(pos).getUserLocation().getLocality());
                }

                // Reloads the top-rankers list for the tapped point's entry, then logs a
                // graph-point tap event.
                getTopRankers(String.valueOf(rankingModelList.get(pos).getId()));
                AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP).setScreenName(FirebaseEventParams.ScreenName.STEPS_GRAPH_SCREEN).setUiElement(FirebaseEventParams.UiElementName.GRAPH_POINT_SELECTION_BUTTON).setDescription(FirebaseEventParams.Description.LOG_TIME_AND_STEP_VALUE));
            }

            @Override
            public void onNothingSelected() {


            }
        });

        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mWeekChart); // For bounds control
        // The view shows at most 6 x units at a time, so longer histories scroll horizontally;
        // scaling is disabled just below.
        mWeekChart.setVisibleXRange(0, 6);
        mWeekChart.setPinchZoom(false);
        mWeekChart.setDoubleTapToZoomEnabled(true); // Zoom in on double-tap
        mWeekChart.invalidate();
        mWeekChart.setScaleEnabled(false);//DISABLE FULL SCALE


        // scroll to the latest entry after half a second
        mWeekChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Index size - 1 is, after the reversal, the response's first entry, the one whose
                // values filled the labels.
                mWeekChart.moveViewToX(rankingModelList.size() - 1);
            }
        }, 500);
    }


}
