/*
 * Lists every leaderboard badge. It first draws badges from JSON cached in preferences, then
 * refreshes them from a network call. onCreateView starts the request, builds the adapter and
 * shows the cached badges, or a progress bar and an empty message when none are cached. The
 * asynchronous callback saves the new body as the cache and replaces the list. Tapping a badge
 * goes through onBadgeInfoClick to a dialog with the badge's name, image and levels, logging
 * analytics events on open and close. The show-my-badges button navigates to the user's own
 * badges.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;

import com.bumptech.glide.Glide;
import com.renvaria.leaderboardapi.model.AllBadgesModel;
import com.google.gson.Gson;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.callbacks.IAllBadgeItemClick;
import com.minozo.fastrack.gamification.views.adapters.AllBadgesAdapter;
import com.minozo.fastrack.gamification.views.adapters.DialogBadgeLevelAdapter;
import com.minozo.fastrack.models.ReflexNavigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AnalyticsEventBuilder;
import unnamed.ApiClient;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.LeaderboardApi;
import unnamed.RetrofitProvider;

public class AllBadgesFragment extends Fragment implements IAllBadgeItemClick {

  /**
   * Created in onCreateView and shared with the badge RecyclerView.
   */
  RecyclerView.LayoutManager layoutManager;
  /**
   * Created after the request is enqueued, so the response callback checks it for null before
   * updating the list.
   */
  AllBadgesAdapter allBadgesAdapter;
  String TAG = AllBadgesFragment.class.getSimpleName();
  @BindView(R.id.badgesRecyclerView) RecyclerView mBadgesRecyclerView;
  @BindView(R.id.showMyBadges) Button mShowMyBadges;
  @BindView(R.id.noBadgesMsg) TextView mNoBadgesMsg;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_all_badges, container, false);
    ButterKnife.bind(this, rootView);
    layoutManager = new LinearLayoutManager(getActivity());
    mBadgesRecyclerView.setLayoutManager(layoutManager);
    mBadgesRecyclerView.setHasFixedSize(true);
    mBadgesRecyclerView.setLayoutManager(layoutManager);

    // Started before the cached data is read, so an empty cache still leads to a fresh list once
    // the response arrives.
    getAllBadges();
    allBadgesAdapter = new AllBadgesAdapter(getActivity(), this);
    Gson gson = new Gson();
    // Cached JSON is parsed into the same model the API returns; a null result, missing data or an
    // empty badge list all take the else branch.
    AllBadgesModel allBadgesModelGson = gson.fromJson(
        AppPreferenceHelper.getLeaderBoardAllBadges(getActivity()), AllBadgesModel.class);

    if (allBadgesModelGson != null && allBadgesModelGson.getData() != null
        && allBadgesModelGson.getData().getBadges() != null
        && allBadgesModelGson.getData().getBadges().size() > 0) {
      mBadgesRecyclerView.setVisibility(View.VISIBLE);
      mNoBadgesMsg.setVisibility(View.GONE);
      mProgressBar.setVisibility(View.GONE);
      allBadgesAdapter.addData(allBadgesModelGson.getData().getBadges());
      mBadgesRecyclerView.setAdapter(allBadgesAdapter);
    } else{
      // With nothing cached, the progress bar and the empty message both show until the response
      // replaces them.
      mProgressBar.setVisibility(View.VISIBLE);
      mBadgesRecyclerView.setVisibility(View.GONE);
      mNoBadgesMsg.setVisibility(View.VISIBLE);
    }

    return rootView;
  }

  /**
   * Called by the adapter when a badge row's info is tapped.
   */
  @Override public void onBadgeInfoClick(AllBadgesModel.DataBean.BadgesBean badge) {
    showBadgeInfoDialog(badge);
  }

  /**
   * Builds a fresh dialog on each tap and never keeps it in a field. The close button dismisses
   * this dialog through the final local reference.
   */
  private void showBadgeInfoDialog(AllBadgesModel.DataBean.BadgesBean badge) {
    AppUtils.logFirebaseEvent(
        new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
            .setScreenName(FirebaseEventParams.ScreenName.VIEW_ALL_BADGES_SCREEN)
            .setUiElement(FirebaseEventParams.UiElementName.TAP_BUTTON)
            .setDescriptionText("open_" + badge.getBadgeName() + "_popup"));

    // The title feature is requested before setContentView, as a Window requires.
    final Dialog dialog = new Dialog(getActivity(), R.style.GenericDialog);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.all_badge_info_dialog);
    ImageView close = (ImageView) dialog.findViewById(R.id.close);
    ImageView badgeIv = (ImageView) dialog.findViewById(R.id.badgeIv);
    TextView badgeName = (TextView) dialog.findViewById(R.id.badgeName);

    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(
        FirebaseEventParams.EventName.KH_TAP).setPreviousScreenName(
        FirebaseEventParams.ScreenName.VIEW_ALL_BADGES_SCREEN).setScreenName(
        FirebaseEventParams.ScreenName.BADGES_POPUP_SCREEN).setUiElement(
        FirebaseEventParams.UiElementName.SELECT_LOCATION_BUTTON)
        .setDescription(
        FirebaseEventParams.Description.OPEN_LOCATION_SCREEN));

    badgeName.setText(badge.getBadgeName());
    Glide.with(getActivity()).load(badge.getBadgeImageUrl()).into(badgeIv);

    close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppUtils.logFirebaseEvent(
            new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenName(FirebaseEventParams.ScreenName.VIEW_ALL_BADGES_SCREEN)
                .setUiElement(FirebaseEventParams.UiElementName.TAP_BUTTON)
                .setDescription(
                FirebaseEventParams.Description.CLOSE));

        dialog.dismiss();
      }
    });

    RecyclerView levelRecyclerview = (RecyclerView) dialog.findViewById(R.id.levelRecyclerview);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    levelRecyclerview.setLayoutManager(linearLayoutManager);
    // A levels adapter is attached only when the badge has at least one level; otherwise the list
    // has no adapter and draws no rows.
    if (badge.getBadgeLevels() != null && badge.getBadgeLevels().size() > 0) {
      levelRecyclerview.setVisibility(View.VISIBLE);
      DialogBadgeLevelAdapter dialogBadgeLevelAdapter = new DialogBadgeLevelAdapter(getActivity());
      dialogBadgeLevelAdapter.setData(badge.getBadgeLevels());
      levelRecyclerview.setAdapter(dialogBadgeLevelAdapter);
    } else {
      levelRecyclerview.setVisibility(View.VISIBLE);
    }

    dialog.show();
  }

  @OnClick(R.id.showMyBadges) public void showMyBadgesClick() {
    ReflexNavigator.navigateToMyBadgesScreen(getActivity());
  }

  /**
   * Shows a blocking progress dialog, then fetches all badges with the shared API headers. Both
   * callback paths dismiss the dialog and hide the inline progress bar.
   */
  private void getAllBadges() {
    AppUtils.showProgressDialog(getActivity());
    LeaderboardApi leaderboardApi = RetrofitProvider.getRetrofit().create(LeaderboardApi.class);

    Call<AllBadgesModel> call =
        leaderboardApi.getAllBadges(ApiClient.getInstance().getHeaders());

    call.enqueue(new Callback<AllBadgesModel>() {
      @Override public void onResponse(Call<AllBadgesModel> call, Response<AllBadgesModel> result) {
        // The body is cached only on a successful response, so the next open of the screen starts
        // from the latest badges. A non-successful response leaves the list as the cache drew it.
        if (result.isSuccessful()) {
          // Gson writes the body back in the same form that onCreateView parses.
          AppPreferenceHelper.saveLeaderBoardAllBadges(getActivity(),
              new Gson().toJson(result.body()));

          // A body without data or badges shows the empty message. update() replaces
          // what was drawn from the cache rather than adding to it.
          if (allBadgesAdapter != null && result.body() != null
              && result.body().getData() != null
              && result.body().getData().getBadges() != null
              && result.body().getData().getBadges().size() > 0) {
            mBadgesRecyclerView.setVisibility(View.VISIBLE);
            mNoBadgesMsg.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            allBadgesAdapter.update(result.body().getData().getBadges());
            // with nothing cached the adapter was not attached yet
            mBadgesRecyclerView.setAdapter(allBadgesAdapter);
            allBadgesAdapter.notifyDataSetChanged();
          } else{
            // A successful response with no badges hides the list even if cached badges were
            // shown.
            mBadgesRecyclerView.setVisibility(View.GONE);
            mNoBadgesMsg.setVisibility(View.VISIBLE);
          }
        }
        // Runs for successful and unsuccessful responses alike.
        mProgressBar.setVisibility(View.GONE);
        AppUtils.dismissProgressDialog(getActivity());
      }

      // On a network failure the cached list, if any, stays on screen. The toast is skipped when
      // the fragment is no longer attached to an activity.
      @Override public void onFailure(Call<AllBadgesModel> call, Throwable t) {
        if (getActivity() != null) {
          Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        mProgressBar.setVisibility(View.GONE);
        AppUtils.dismissProgressDialog(getActivity());
      }
    });
  }

}
