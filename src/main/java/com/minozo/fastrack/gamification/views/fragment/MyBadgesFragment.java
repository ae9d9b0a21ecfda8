/*
 * Lists the user's badges. onCreateView first fills the list from a JSON copy cached in
 * preferences. getMyBadges then fetches fresh data over Retrofit, caches it and pushes it into the
 * same adapter. The adapter calls back into onMyBadgeItemClick, which opens a dialog with the
 * badge's name, image and levels. The fetch also stores a JSON map from each obtained level's id
 * to its date, and both paths share the adapter field and the toggle between the list and the
 * empty message.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renvaria.leaderboardapi.model.MyBadgesModel;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.callbacks.IMyBadgeItemClick;
import com.minozo.fastrack.gamification.views.adapters.MyBadgeDialoglAdapter;
import com.minozo.fastrack.gamification.views.adapters.MyBadgesAdapter;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppPreferenceHelper;
import unnamed.ApiClient;
import unnamed.RetrofitProvider;
import unnamed.LeaderboardApi;
import unnamed.AppUtils;

public class MyBadgesFragment extends Fragment implements IMyBadgeItemClick {
    @BindView(R.id.myBagesRecyclerView)
    RecyclerView mMyBadgesRecyclerView;
    @BindView(R.id.noBadgesMsg)
    TextView mNoBadgesMsg;


    RecyclerView.LayoutManager layoutManager;
    /**
     * onCreateView sets this when the cache holds badges; otherwise the network callback creates
     * it. The callback reuses an existing adapter, so the list keeps one adapter across both
     * paths.
     */
    MyBadgesAdapter myBadgesAdapter;

    public MyBadgesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_my_badges, container, false);
        ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(getActivity());
        mMyBadgesRecyclerView.setHasFixedSize(true);
        mMyBadgesRecyclerView.setLayoutManager(layoutManager);
        // The request is only queued here and its callback runs later, so the cached data below is
        // put on screen before the fresh response replaces it.
        getMyBadges();
        // Reads the JSON that getMyBadges saved after its last successful fetch and parses it into
        // the same model type the API returns.
        MyBadgesModel myBadgesModel = new Gson().fromJson(AppPreferenceHelper.getLeaderBoardMyBadges(getActivity()), MyBadgesModel.class);
        // A cached model without data shows the empty message.
        if (myBadgesModel != null && myBadgesModel.getData() != null && myBadgesModel.getData().getBadges() != null && myBadgesModel.getData().getBadges().size() > 0) {
            mMyBadgesRecyclerView.setVisibility(View.VISIBLE);
            mNoBadgesMsg.setVisibility(View.GONE);
            // The fragment itself is passed as the click callback, so a tapped badge reaches
            // onMyBadgeItemClick.
            myBadgesAdapter = new MyBadgesAdapter(getActivity(), this);
            myBadgesAdapter.addData(myBadgesModel.getData().getBadges());
            mMyBadgesRecyclerView.setAdapter(myBadgesAdapter);
        } else {
            mMyBadgesRecyclerView.setVisibility(View.GONE);
            mNoBadgesMsg.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onMyBadgeItemClick(MyBadgesModel.DataBean.BadgesBean item) {
        showMyBadgeInfoDialog(item);
    }

    /**
     * Builds a new dialog on each tap. The level list is shown only when the badge has at least
     * one level: a badge with three levels gets a three-row list, and a badge with none hides the
     * list.
     */
    private void showMyBadgeInfoDialog(MyBadgesModel.DataBean.BadgesBean item) {
        final Dialog dialog = new Dialog(getActivity());
        // requestFeature must come before setContentView, because a window rejects feature
        // requests once its content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.my_badge_info_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        ImageView badgeIV = dialog.findViewById(R.id.badgeIv);
        TextView badgeName = dialog.findViewById(R.id.badgeName);
        badgeName.setText(item.getBadgeName());
        Glide.with(getActivity()).load(item.getBadgeImageUrl()).into(badgeIV);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView=dialog.findViewById(R.id.levelRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (item.getBadgeLevels() != null && item.getBadgeLevels().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            MyBadgeDialoglAdapter myBadgeDialoglAdapter=new MyBadgeDialoglAdapter(getActivity());
            myBadgeDialoglAdapter.setData(item.getBadgeLevels());
            recyclerView.setAdapter(myBadgeDialoglAdapter);


        } else {
            recyclerView.setVisibility(View.GONE);
        }

        dialog.show();
    }

    private void getMyBadges() {
        // Both callbacks dismiss this progress dialog. That includes an unsuccessful HTTP status,
        // where the views are left as they were.
        AppUtils.showProgressDialog(getActivity());
        LeaderboardApi userService = RetrofitProvider.getRetrofit().create(LeaderboardApi.class);
        Call<MyBadgesModel> call = userService.getMyBadges(ApiClient.getInstance().getHeaders());
        call.enqueue(new Callback<MyBadgesModel>() {
            @Override
            public void onResponse(Call<MyBadgesModel> call, Response<MyBadgesModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The body is cached before any checks. A response with no badges
                        // therefore still replaces the previous cache, and the next onCreateView
                        // shows the empty message.
                        AppPreferenceHelper.saveLeaderBoardMyBadges(getActivity(), new Gson().toJson(response.body()));
                        // With no adapter from the cache, a first-time fetch makes one.
                        if (myBadgesAdapter == null) {
                            myBadgesAdapter = new MyBadgesAdapter(getActivity(), MyBadgesFragment.this);
                            mMyBadgesRecyclerView.setAdapter(myBadgesAdapter);
                        }
                        if (response.body() != null&&response.body().getData() != null&&response.body().getData().getBadges() != null&&response.body().getData().getBadges().size()>0) {
                            mMyBadgesRecyclerView.setVisibility(View.VISIBLE);
                            mNoBadgesMsg.setVisibility(View.GONE);
                            // The new badges go to the existing adapter, followed by a full redraw
                            // of the list.
                            myBadgesAdapter.update(response.body().getData().getBadges());
                            myBadgesAdapter.notifyDataSetChanged();

                            // level id -> date the level was obtained
                            HashMap<String,String> map=new HashMap<String,String>();

                            // Walks every level of every badge. The inner loop condition skips a
                            // badge with null levels, and levels without an obtained date stay out
                            // of the map. For example, if levels 5 and 7 are obtained and level 6
                            // is not, the map gets keys "5" and "7" only. A level id seen twice
                            // keeps the later date.
                            for(int i=0;i<response.body().getData().getBadges().size();i++)
                            {

                                for (int j=0;response.body().getData().getBadges().get(i).getBadgeLevels() != null && j<response.body().getData().getBadges().get(i).getBadgeLevels().size();j++)
                                {

                                    if(response.body().getData().getBadges().get(i).getBadgeLevels().get(j).getObtainedDate() !=null)
                                    {
                                        map.put(response.body().getData().getBadges().get(i).getBadgeLevels().get(j).getLevelId()+"",response.body().getData().getBadges().get(i).getBadgeLevels().get(j).getObtainedDate().toString());
                                    }
                                }
                            }
                            // JSONObject turns the map into a flat object with string values,
                            // which is saved as the obtained-dates cache.
                            JSONObject jsonObject=new JSONObject(map);

                            AppPreferenceHelper.saveBadgeObtainedDates(getActivity(), jsonObject.toString());
                        } else {
                            // A body without badges hides the list, even if cached badges were
                            // shown before.
                            mMyBadgesRecyclerView.setVisibility(View.GONE);
                            mNoBadgesMsg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A successful status with a null body also switches to the empty message,
                        // and the cache stays unchanged.
                        mMyBadgesRecyclerView.setVisibility(View.GONE);
                        mNoBadgesMsg.setVisibility(View.VISIBLE);
                    }
                }
                AppUtils.dismissProgressDialog(getActivity());
            }

            @Override
            public void onFailure(Call<MyBadgesModel> call, Throwable t) {
                // getActivity returns null once the fragment is detached, so the toast is skipped
                // in that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                AppUtils.dismissProgressDialog(getActivity());
            }
        });

    }
}
