/*
 * Fills a shareable heart-rate card from a ShareData passed in the fragment arguments under
 * "share_data". After binding the views, onCreateView reads the arguments and calls updateValues.
 * updateValues builds the date line by graph type, loads the profile picture and shows the
 * current, minimum and maximum heart rate. Without arguments the card keeps its layout defaults.
 */
package com.minozo.fastrack.views.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minozo.fastrack.R;
import com.minozo.fastrack.views.ShareData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.ImageLoader;

public class HRMShareFragment extends BaseFragment {
    @BindView(R.id.hrm_user_name)
    TextView mUserName;
    @BindView(R.id.hrm_user_pic)
    ImageView mUserPic;
    @BindView(R.id.hrm_share_date)
    TextView mDate;
    @BindView(R.id.current_heart_value)
    TextView mCurrentHeartRate;
    @BindView(R.id.min_heart_rate_value)
    TextView mMinHeartRate;
    @BindView(R.id.max_heart_rate_value)
    TextView mMaxHeartRate;

    private static final String TAG = HRMShareFragment.class.getSimpleName();
    private ShareData shareData;
    private Context context;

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
        View view = inflater.inflate(R.layout.hrm_share_fragment, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            shareData = (ShareData) bundle.getSerializable("share_data");
        }
        updateValues();
        return view;
    }

    private void updateValues() {
        // With no ShareData, no view is touched.
        if (shareData != null) {
            mUserName.setText(shareData.getUserName());
            // Shows the raw date first; it stays when the graph type matches none of the three
            // branches.
            mDate.setText(shareData.getDate());
            if (shareData.getGraphType().equalsIgnoreCase("daily")) {
                String date = shareData.getDate();
                // Daily: a day/month/year date is shown again with a short month name; a parse
                // failure leaves the raw text.
                SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date da = format2.parse(shareData.getDate());
                    SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
                    String dateToStr = format1.format(da);
                    date = dateToStr;

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mDate.setText(getResources().getString(R.string.daily_hr_insights) + " " + date);
            } else if (shareData.getGraphType().equalsIgnoreCase("weekly")) {
                String date = shareData.getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // Weekly: two day/month/year dates are split on " - "; any failure, including
                    // a missing second half, is caught and the raw range is kept.
                    Date start = sdf.parse(shareData.getDate().split(" - ")[0]);
                    SimpleDateFormat dfmt = new SimpleDateFormat("dd MMM yyyy");
                    Date end = sdf.parse(shareData.getDate().split(" - ")[1]);
                    date = dfmt.format(start) + " - " + dfmt.format(end);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mDate.setText(getResources().getString(R.string.weekly_hr_insights) + "\n" + date);
            } else if (shareData.getGraphType().equalsIgnoreCase("monthly")) {
                String date = shareData.getDate();
                // Monthly: a month/year date is shown again with the full month name; a parse
                // failure leaves the raw text.
                SimpleDateFormat format2 = new SimpleDateFormat("MM/yyyy");
                try {
                    Date da = format2.parse(shareData.getDate());
                    SimpleDateFormat format1 = new SimpleDateFormat("MMMM yyyy");
                    String dateToStr = format1.format(da);
                    date = dateToStr;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mDate.setText(getResources().getString(R.string.monthly_hr_insights) + " " + date);
            }
            // Loaded asynchronously; the bitmap is cropped to a circle when it arrives.
            ImageLoader.loadBitmap(getActivity(), shareData.getImageUrl(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mUserPic.setImageBitmap(AppUtils.toCircleBitmap(resource));
                }
            });

            // Each value is set only when present, so a null leaves that view's layout default
            // text.
            if (shareData.getCurrentHR() != null)
                mCurrentHeartRate.setText(shareData.getCurrentHR());
            if (shareData.getMinHR() != null)
                mMinHeartRate.setText(shareData.getMinHR());
            if (shareData.getMaxHR() != null)
                mMaxHeartRate.setText(shareData.getMaxHR());
        }
    }
}
