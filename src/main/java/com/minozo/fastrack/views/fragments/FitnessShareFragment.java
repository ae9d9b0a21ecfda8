/*
 * Fills a shareable card of step results from a ShareData passed in the fragment arguments under
 * "share_data". onCreateView binds the views and reads the arguments before calling updateValues.
 * updateValues formats the date line by graph type, loads the profile picture, sets the progress
 * ring and fills the calorie and distance text. Without arguments the card keeps its layout
 * defaults.
 */
package com.minozo.fastrack.views.fragments;

import android.content.Context;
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

public class FitnessShareFragment extends BaseFragment {

    @BindView(R.id.fitness_progress_bar)
    CircularProgressBar mProgressBar;

    @BindView(R.id.data)
    TextView mData;

    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.user_pic)
    ImageView mUserPic;

    @BindView(R.id.date)
    TextView mDate;

    @BindView(R.id.week)
    TextView mWeek;

    @BindView(R.id.calories)
    TextView mCalories;

    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(R.id.root_layout)
    RelativeLayout rootlayout;
    private ShareData shareData;
    private Context context;
    private static final String TAG = FitnessShareFragment.class.getSimpleName();

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_fitness, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            shareData = (ShareData) bundle.getSerializable("share_data");
        }
        updateValues();
        return view;
    }


    private void updateValues() {
        // Nothing is filled when no ShareData was passed.
        if (shareData != null) {
            mUserName.setText(shareData.getUserName());
            // Shows the raw date first; each graph-type branch overwrites it, and an unknown type
            // keeps this text.
            mDate.setText(shareData.getDate());
            if (shareData.getGraphType().equalsIgnoreCase("daily")) {
                String date = shareData.getDate();
                // Daily dates come as day/month/year and are shown with a short month name; on a
                // parse failure the raw string is kept.
                SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date da = format2.parse(shareData.getDate());
                    SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
                    String dateToStr = format1.format(da);
                    date = dateToStr;

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mDate.setText(getResources().getString(R.string.daily_steps_insights) + " " + date);
            } else if (shareData.getGraphType().equalsIgnoreCase("weekly")) {
                String date = shareData.getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // Weekly dates are two day/month/year values joined by " - "; a missing second
                    // half or a bad date is caught by the broad catch, and the raw range is shown.
                    Date start = sdf.parse(shareData.getDate().split(" - ")[0]);
                    SimpleDateFormat dfmt = new SimpleDateFormat("dd MMM yyyy");
                    Date end = sdf.parse(shareData.getDate().split(" - ")[1]);
                    date = dfmt.format(start) + " - " + dfmt.format(end);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mDate.setText(getResources().getString(R.string.weekly_steps_insights) + "\n" + date);
            } else if (shareData.getGraphType().equalsIgnoreCase("monthly")) {
                String date = shareData.getDate();
                // Monthly dates are month/year and are shown with the full month name; on a parse
                // failure the raw string is kept.
                SimpleDateFormat format2 = new SimpleDateFormat("MM/yyyy");
                try {
                    Date da = format2.parse(shareData.getDate());
                    SimpleDateFormat format1 = new SimpleDateFormat("MMMM yyyy");
                    String dateToStr = format1.format(da);
                    date = dateToStr;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mDate.setText(getResources().getString(R.string.monthly_steps_insights) + " " + date);
            }
            // The image arrives asynchronously and is cropped to a circle when it is ready.
            ImageLoader.loadBitmap(getActivity(), shareData.getImageUrl(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mUserPic.setImageBitmap(AppUtils.toCircleBitmap(resource));
                }
            });
            // Multiplies before dividing so integer division keeps the percentage: 7500 of a 10000
            // target gives 750000 / 10000 = 75, where dividing first would give 0. A zero target
            // throws ArithmeticException, and results above 100 are passed on as is.
            int progress = (((Integer.valueOf(shareData.getData())) * 100) / shareData.getTarget());
            mProgressBar.setProgressValue(progress);
            mData.setText(String.valueOf(shareData.getData()));
            // Strips the unit suffixes so only the number goes into the format strings; both " km"
            // and " Km" are removed, so "4.2 km" becomes "4.2".
            String cal = shareData.getCal().replace(" Cal", "");
            String dist = shareData.getDistance().replace(" km", "");
            String distance = dist.replace(" Km", "");

            // The format strings hold HTML, so Html.fromHtml turns them into styled text.
            mCalories.setText(Html.fromHtml(String.format(getString(R.string.cal_spannable), cal)), TextView.BufferType.SPANNABLE);
            mDistance.setText(Html.fromHtml(String.format(getString(R.string.dist_spannable), distance)), TextView.BufferType.SPANNABLE);
        }
    }

}
