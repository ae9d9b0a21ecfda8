package com.minozo.fastrack.views.acitvities;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.minozo.fastrack.R;

/**
 * Binds the home dashboard views of HomeActivity; the goal progress views declared in
 * ReflexBaseActivity are bound first by ReflexBaseActivity_ViewBinding.
 */
public class HomeActivity_ViewBinding extends ReflexBaseActivity_ViewBinding {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
    target.mConnectFit = Utils.findRequiredViewAsType(source, R.id.fit_connect, "field 'mConnectFit'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mFItnessLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mFItnessLayout'", RelativeLayout.class);
    target.mFlipLayout = Utils.findRequiredViewAsType(source, R.id.flipLayout, "field 'mFlipLayout'", LinearLayout.class);
    target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.user_image_view, "field 'mUserImageView'", ImageView.class);
    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTV'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'mDateTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mStepsLl = Utils.findRequiredViewAsType(source, R.id.steps_ll, "field 'mStepsLl'", LinearLayout.class);
    target.mCalLl = Utils.findRequiredViewAsType(source, R.id.cal_ll, "field 'mCalLl'", LinearLayout.class);
    target.mDistLl = Utils.findRequiredViewAsType(source, R.id.dist_ll, "field 'mDistLl'", LinearLayout.class);
    target.mSteps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'mSteps'", TextView.class);
    target.mCalories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'mCalories'", TextView.class);
    target.mPbc = Utils.findRequiredViewAsType(source, R.id.pbc_ll, "field 'mPbc'", LinearLayout.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.share_overlay_button, "field 'shareButton'", Button.class);
    target.mFitnessOverlayButton = Utils.findRequiredViewAsType(source, R.id.fitness_overlay_button, "field 'mFitnessOverlayButton'", Button.class);
    target.mFitnessBuddiesOverlayButton = Utils.findRequiredViewAsType(source, R.id.fitness_buddies_overlay_button, "field 'mFitnessBuddiesOverlayButton'", Button.class);
    target.mPullToRefreshOverlayButton = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_overlay_button, "field 'mPullToRefreshOverlayButton'", Button.class);
    target.btHelpOverlayButton = Utils.findRequiredViewAsType(source, R.id.bt_help_overlay_button, "field 'btHelpOverlayButton'", Button.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'mShareIcon'", ImageView.class);
    target.mUserInfoShareLayout = Utils.findRequiredViewAsType(source, R.id.user_info_share_layout, "field 'mUserInfoShareLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerList = null;
    target.mConnectFit = null;
    target.mFrameLayout = null;
    target.mFItnessLayout = null;
    target.mFlipLayout = null;
    target.mUserImageView = null;
    target.mUserNameTV = null;
    target.mDateTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mStepsLl = null;
    target.mCalLl = null;
    target.mDistLl = null;
    target.mSteps = null;
    target.mCalories = null;
    target.mPbc = null;
    target.mDistance = null;
    target.shareButton = null;
    target.mFitnessOverlayButton = null;
    target.mFitnessBuddiesOverlayButton = null;
    target.mPullToRefreshOverlayButton = null;
    target.btHelpOverlayButton = null;
    target.mShareIcon = null;
    target.mUserInfoShareLayout = null;

    super.unbind();
  }
}
