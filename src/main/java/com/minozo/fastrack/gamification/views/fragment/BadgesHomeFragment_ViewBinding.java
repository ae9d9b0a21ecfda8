/*
 * Wires the badges-home fragment's layout to its fields and click handlers. The constructor looks
 * up each required view in the source hierarchy and assigns it to a field of the target fragment.
 * It also attaches debounced click listeners that forward taps to the fragment's handler methods.
 * The private View fields keep the clickable views so unbind can detach their listeners. unbind
 * may be called at most once after the constructor; it nulls every bound fragment field and every
 * listener reference.
 */
package com.minozo.fastrack.gamification.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;

public class BadgesHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats that null as the sign that the bindings are already
   * cleared.
   */
  private BadgesHomeFragment target;

  /**
   * Each of these View fields holds a view that was given a click listener, and is kept only so
   * unbind can remove that listener; views bound solely as fields need no such reference.
   */
  private View bestRankView;

  private View newRankWithinLocalityView;

  private View viewAllLayoutView;

  private View topRankLayoutView;

  private View viewAllView;

  private View viewBadgesView;

  private View badgesView;

  private View rankWithinLocalityView;

  /**
   * Must run on the UI thread with a fully inflated source; each lookup throws
   * IllegalStateException naming the field or method when its id is absent, so one missing id
   * fails the whole bind instead of leaving a null field.
   */
  @UiThread
  public BadgesHomeFragment_ViewBinding(final BadgesHomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is first found untyped so the same instance can be
    // both cast into a fragment field and given a listener.
    View view;
    target.mBadges = Utils.findRequiredViewAsType(source, R.id.myBadges, "field 'mBadges'", RecyclerView.class);
    target.mNoRankingLayout = Utils.findRequiredViewAsType(source, R.id.noRankingLayout, "field 'mNoRankingLayout'", LinearLayout.class);
    target.mRankingContentLayout = Utils.findRequiredViewAsType(source, R.id.rankingContentLayout, "field 'mRankingContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bestRankLayout, "field 'mBestRankLayout' and method 'OnBestRankClick'");
    // castView throws if the found view is not a LinearLayout, and the quoted description appears
    // in that error message.
    target.mBestRankLayout = Utils.castView(view, R.id.bestRankLayout, "field 'mBestRankLayout'", LinearLayout.class);
    bestRankView = view;
    // ButterKnife's debouncing drops further clicks from any debouncing listener until the main
    // thread runs its re-enable post, so a quick double tap calls OnBestRankClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBestRankClick();
      }
    });
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.levelName, "field 'mLevelName'", TextView.class);
    target.mLevelDate = Utils.findRequiredViewAsType(source, R.id.levelDate, "field 'mLevelDate'", TextView.class);
    target.mLevelIv = Utils.findRequiredViewAsType(source, R.id.levelIv, "field 'mLevelIv'", ImageView.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mTotalUsers = Utils.findRequiredViewAsType(source, R.id.totalUser, "field 'mTotalUsers'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mBestRank = Utils.findRequiredViewAsType(source, R.id.bestRank, "field 'mBestRank'", TextView.class);
    target.mRankDate = Utils.findRequiredViewAsType(source, R.id.rankDate, "field 'mRankDate'", TextView.class);
    target.mBestRankTotalUsers = Utils.findRequiredViewAsType(source, R.id.bestRankTotalUsers, "field 'mBestRankTotalUsers'", TextView.class);
    target.mBestRankDate = Utils.findRequiredViewAsType(source, R.id.bestRankDate, "field 'mBestRankDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newRankWithinLocalityLayout, "field 'mNewRankingLayout' and method 'OnNewRankWithinLocalityClick'");
    target.mNewRankingLayout = Utils.castView(view, R.id.newRankWithinLocalityLayout, "field 'mNewRankingLayout'", LinearLayout.class);
    newRankWithinLocalityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnNewRankWithinLocalityClick();
      }
    });
    target.mRankProgressBar = Utils.findRequiredViewAsType(source, R.id.rank_progress_bar, "field 'mRankProgressBar'", CircularProgressBar.class);
    target.mNewRankDate = Utils.findRequiredViewAsType(source, R.id.newRankDate, "field 'mNewRankDate'", TextView.class);
    target.mNewRank = Utils.findRequiredViewAsType(source, R.id.newRank, "field 'mNewRank'", TextView.class);
    target.mSteps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'mSteps'", TextView.class);
    target.mNewLocation = Utils.findRequiredViewAsType(source, R.id.newLocation, "field 'mNewLocation'", TextView.class);
    target.mNewBestRank = Utils.findRequiredViewAsType(source, R.id.newBestRank, "field 'mNewBestRank'", TextView.class);
    target.mProgressStatusIv = Utils.findRequiredViewAsType(source, R.id.progressStatusIv, "field 'mProgressStatusIv'", ImageView.class);
    target.mProgressStatusTv = Utils.findRequiredViewAsType(source, R.id.progressStatusTv, "field 'mProgressStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewAllLayout, "field 'mViewAllLayout' and method 'viewAllLayoutClick'");
    target.mViewAllLayout = Utils.castView(view, R.id.viewAllLayout, "field 'mViewAllLayout'", LinearLayout.class);
    viewAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewAllLayoutClick();
      }
    });
    // The top-rank layout routes to bestRankLayoutClick, a different handler from the
    // OnBestRankClick wired to bestRankLayout above.
    view = Utils.findRequiredView(source, R.id.topRankLayout, "field 'mTopRankLayout' and method 'bestRankLayoutClick'");
    target.mTopRankLayout = Utils.castView(view, R.id.topRankLayout, "field 'mTopRankLayout'", LinearLayout.class);
    topRankLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bestRankLayoutClick();
      }
    });
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mStatusLayout'", LinearLayout.class);
    target.mNoBadgeslayout = Utils.findRequiredViewAsType(source, R.id.no_badges, "field 'mNoBadgeslayout'", LinearLayout.class);
    target.mBadgeslayout = Utils.findRequiredViewAsType(source, R.id.ll_mBadges, "field 'mBadgeslayout'", LinearLayout.class);
    // Bound only for its click, so no fragment field is set; the view reference is still kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.viewAll, "method 'viewAllClick'");
    viewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewBadges, "method 'viewBadgesClick'");
    viewBadgesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewBadgesClick();
      }
    });
    // Both the viewBadges and badges views route to the same viewBadgesClick handler, so a tap on
    // either has the same effect.
    view = Utils.findRequiredView(source, R.id.badges, "method 'viewBadgesClick'");
    badgesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewBadgesClick();
      }
    });
    // This layout calls OnRankWithinLocalityClick, which is distinct from the
    // OnNewRankWithinLocalityClick wired to newRankWithinLocalityLayout.
    view = Utils.findRequiredView(source, R.id.rankWithinLocalityLayout, "method 'OnRankWithinLocalityClick'");
    rankWithinLocalityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnRankWithinLocalityClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method still reach
    // the fragment; a second call finds null and throws.
    BadgesHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding its views after the view hierarchy goes
    // away; code that reads them after unbind sees null.
    target.mBadges = null;
    target.mNoRankingLayout = null;
    target.mRankingContentLayout = null;
    target.mBestRankLayout = null;
    target.mLevelName = null;
    target.mLevelDate = null;
    target.mLevelIv = null;
    target.mRank = null;
    target.mTotalUsers = null;
    target.mLocation = null;
    target.mBestRank = null;
    target.mRankDate = null;
    target.mBestRankTotalUsers = null;
    target.mBestRankDate = null;
    target.mNewRankingLayout = null;
    target.mRankProgressBar = null;
    target.mNewRankDate = null;
    target.mNewRank = null;
    target.mSteps = null;
    target.mNewLocation = null;
    target.mNewBestRank = null;
    target.mProgressStatusIv = null;
    target.mProgressStatusTv = null;
    target.mViewAllLayout = null;
    target.mTopRankLayout = null;
    target.mStatusLayout = null;
    target.mNoBadgeslayout = null;
    target.mBadgeslayout = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the target fragment and would otherwise keep it reachable from the view.
    bestRankView.setOnClickListener(null);
    bestRankView = null;
    newRankWithinLocalityView.setOnClickListener(null);
    newRankWithinLocalityView = null;
    viewAllLayoutView.setOnClickListener(null);
    viewAllLayoutView = null;
    topRankLayoutView.setOnClickListener(null);
    topRankLayoutView = null;
    viewAllView.setOnClickListener(null);
    viewAllView = null;
    viewBadgesView.setOnClickListener(null);
    viewBadgesView = null;
    badgesView.setOnClickListener(null);
    badgesView = null;
    rankWithinLocalityView.setOnClickListener(null);
    rankWithinLocalityView = null;
  }
}
