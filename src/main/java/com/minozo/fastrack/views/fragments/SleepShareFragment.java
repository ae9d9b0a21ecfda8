/*
 * Builds a shareable sleep summary card from a ShareData object passed in the fragment arguments.
 * onAttach keeps the context, and onCreateView inflates the layout, binds the annotated views with
 * ButterKnife and reads the "share_data" entry. updateValues then fills every view from that
 * object in one pass. The header text depends on the graph type (daily, weekly or monthly), each
 * with its own date pattern, while the avatar arrives later through an asynchronous image load.
 * The circular bar shows the sleep target in minutes as a percentage of a full day.
 */
package com.minozo.fastrack.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minozo.fastrack.CircularProgressBar;
import com.minozo.fastrack.R;
import com.minozo.fastrack.views.ShareData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.ImageLoader;

public class SleepShareFragment extends BaseFragment {

    /**
     * Tag returned by getFragmentName, the simple class name.
     */
    private static final String TAG = SleepShareFragment.class.getSimpleName();

    /**
     * The views below are filled by the binding class when ButterKnife.bind runs in onCreateView;
     * they are null before that.
     */
    @BindView(R.id.fitness_progress_bar)
    CircularProgressBar mProgressBar;
    @BindView(R.id.data)
    TextView mData;
    @BindView(R.id.deep_sleep)
    TextView mDeepSleep;
    @BindView(R.id.light_sleep)
    TextView mLightSleep;
    @BindView(R.id.awake)
    TextView awake;

    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_pic)
    ImageView mUserPic;
    @BindView(R.id.week)
    TextView mWeek;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    private ShareData shareData;
    /**
     * Minutes in a day. The target is treated as minutes (it is split into hours by dividing by
     * 60), so 1440 fills the progress bar.
     */
    private int MAX_PROGRESS = 1440;
    private Context context;
    private Intent intent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context from attach onward.
        this.context = context;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager adds the view to the container itself.
        View view = inflater.inflate(R.layout.fragment_share_sleep, container, false);
        // Binding must happen before updateValues, which writes straight into the bound fields.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments shareData stays null and updateValues leaves the layout as
            // inflated.
            shareData = (ShareData) bundle.getSerializable("share_data");
        }
        updateValues();
        return view;
    }


    private void updateValues() {
        if (shareData != null) {
            mUserName.setText(shareData.getUserName());
            // The graph type is compared ignoring case. A type other than the three below leaves
            // mDate unchanged but still fills the remaining views.
            if (shareData.getGraphType().equalsIgnoreCase("daily")) {
                // Starts as the raw string so that a parse failure still shows the unformatted
                // date.
                String date = shareData.getDate();
                // Daily dates arrive as day/month/year with slashes and are shown with an
                // abbreviated month name in the default locale.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date oneWayTripDate = inputFormat.parse(shareData.getDate());  // parse input
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy"); // format output
                    date = outputFormat.format(oneWayTripDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mDate.setText(getResources().getString(R.string.daily_sleep_insights) + " " + date);
            } else if (shareData.getGraphType().equalsIgnoreCase("weekly")) {
                String date = shareData.getDate();
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // Weekly dates are a range joined by " - ", and each side is parsed
                    // separately. A value with no separator throws an index error, which the broad
                    // catch turns into showing the raw string.
                    Date oneWayTripDate = inputFormat.parse(shareData.getDate().split(" - ")[0]);  // parse input
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy"); // format output
                    Date twoWayTripDate = inputFormat.parse(shareData.getDate().split(" - ")[1]);  // parse input
                    date = outputFormat.format(oneWayTripDate) + " - " + outputFormat.format(twoWayTripDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The weekly header puts the range on a second line, unlike the daily and monthly
                // ones.
                mDate.setText(getResources().getString(R.string.weekly_sleep_insights) + "\n" + date);
            } else if (shareData.getGraphType().equalsIgnoreCase("monthly")) {
                String date = shareData.getDate();
                // Monthly values hold only month and year, shown with the full month name.
                SimpleDateFormat inputFormat = new SimpleDateFormat("MM/yyyy");
                try {
                    Date oneWayTripDate = inputFormat.parse(shareData.getDate());  // parse input
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy"); // format output
                    date = outputFormat.format(oneWayTripDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mDate.setText(getResources().getString(R.string.monthly_sleep_insights) + " " + date);
            }
            // The image loads asynchronously, so the avatar appears after the text; the callback
            // crops the bitmap to a circle before setting it.
            ImageLoader.loadImage(getActivity(), shareData.getImageUrl(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mUserPic.setImageBitmap(AppUtils.toCircleBitmap(resource));
                }
            });

            // Values are expected as two space-separated parts, e.g. "7 30" becomes "7" and "30"
            // in the formatted string. Anything with fewer parts shows 0 and 0.
            String deepSleep[] = shareData.getDeepSleep().split(" ");
            if (deepSleep.length > 1)
                mDeepSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), deepSleep[0], deepSleep[1])), TextView.BufferType.SPANNABLE);
            else
                mDeepSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "0", "0")), TextView.BufferType.SPANNABLE);
            // Light sleep and awake use the same format string and fallback as deep sleep.
            String lightSleep[] = shareData.getLightSleep().split(" ");
            if (lightSleep.length > 1)
                mLightSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), lightSleep[0], lightSleep[1])), TextView.BufferType.SPANNABLE);
            else
                mLightSleep.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "0", "0")), TextView.BufferType.SPANNABLE);
            String awakeSleep[] = shareData.getAwake().split(" ");
            if (awakeSleep.length > 1)
                awake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), awakeSleep[0], awakeSleep[1])), TextView.BufferType.SPANNABLE);
            else
                awake.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "0", "0")), TextView.BufferType.SPANNABLE);
            // Example: a target of 480 gives 480 / 1440 * 100 = 33.3, truncated to 33 by the int
            // cast.
            mProgressBar.setProgressValue((int) getSleepProgress(Integer.valueOf(shareData.getTarget())));
            String target = shareData.getTarget() / 60 + "hr " + shareData.getTarget() % 60 + "min";
            // The target is split into whole hours and leftover minutes, e.g. 450 becomes 7 and
            // 30.
            mData.setText(Html.fromHtml(String.format(getString(R.string.deepsleep_spannable), "" + shareData.getTarget() / 60, "" + shareData.getTarget() % 60)));
        }
    }

    /**
     * Returns progress as a percentage of MAX_PROGRESS; a value above a day gives more than 100.
     */
    private double getSleepProgress(int progress) {
        double percentage = 0;
        try {
            percentage = (double) progress / (double) MAX_PROGRESS * 100.0f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return percentage;
    }
}
