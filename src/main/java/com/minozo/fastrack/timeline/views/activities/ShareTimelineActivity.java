package com.minozo.fastrack.timeline.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minozo.fastrack.R;
import com.minozo.fastrack.timeline.views.adapters.ShareTimelineRecyclerAdapter;
import com.minozo.fastrack.views.adapters.TimeLineAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;
import unnamed.AppPreferenceHelper;
import unnamed.ToolbarActivity;
import unnamed.ImageLoader;
import unnamed.ImageLoadListener;

/**
 * Shares one timeline card ("timelinedata") as an image: the card is drawn as the timeline draws
 * it, with the user's picture and without its share and change-place controls, written to a JPEG
 * and offered to the apps that take an image.
 */
public class ShareTimelineActivity extends ToolbarActivity {

    private static final String TAG = ShareTimelineActivity.class.getSimpleName();
    @BindView(R.id.img_layout)
    RelativeLayout imgLayout;
    @BindView(R.id.share_app_layout)
    RecyclerView appShareLayout;
    private TimeLineData timeLineData;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_timeline);
        ButterKnife.bind(this);
        timeLineData = (TimeLineData) getIntent().getSerializableExtra("timelinedata");
        ArrayList<TimeLineData> cards = new ArrayList<>();
        cards.add(timeLineData);
        TimeLineAdapter cardAdapter = new TimeLineAdapter(cards, this, null);
        int viewType = cardAdapter.getItemViewType(0);
        RecyclerView.ViewHolder card = cardAdapter.onCreateViewHolder(imgLayout, viewType);
        cardAdapter.onBindViewHolder(card, 0);
        imgLayout.addView(card.itemView);
        prepareForShare(card.itemView, viewType);

        Uri image = saveCardImage();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        List<ActivityInfo> apps = new ArrayList<>();
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(send, 0)) {
            apps.add(resolveInfo.activityInfo);
        }
        appShareLayout.setLayoutManager(new GridLayoutManager(this, 4));
        appShareLayout.setAdapter(new ShareTimelineRecyclerAdapter(apps, image, this));
    }

    /** Binds the card's share holder: the user's picture goes on, the tap targets come off. */
    private void prepareForShare(View view, int viewType) {
        int checkIn = TimelineCardType.CHECK_IN.ordinal();
        ImageView picture = null;
        if (viewType == TimelineCardType.FITNESS.ordinal()) {
            picture = new FitnessViewHolder(view).mProfilePictureImageView;
        } else if (viewType == TimelineCardType.SLEEP.ordinal()) {
            picture = new SleepViewHolder(view).mProfilePictureImageView;
        } else if (viewType == checkIn) {
            new CheckInBasicViewHolder(view);
        } else if (viewType == checkIn + 1) {
            new CheckInOneImagesLayout(view);
        } else if (viewType == checkIn + 2) {
            new CheckInTwoImagesLayout(view);
        } else if (viewType == checkIn + 3) {
            new CheckInThreeImagesLayout(view);
        } else if (viewType == checkIn + 4) {
            new CheckInFourImagesLayout(view);
        } else if (viewType == checkIn + 5) {
            new CheckInFiveImagesLayout(view);
        } else if (viewType == 15) {
            new FitnessCheerViewHolder(view);
        } else {
            new BadgeViewHolder(view);
        }
        for (int id : new int[]{R.id.post_share, R.id.share_layout, R.id.change_checkin_loc, R.id.change_checkin_loc_layout}) {
            View control = view.findViewById(id);
            if (control != null) {
                control.setVisibility(View.GONE);
            }
        }
        if (picture != null) {
            ImageLoader.loadImage(this, AppPreferenceHelper.getUserDataModel(this).getDpUrl(), picture, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {
                }
            });
        }
    }

    /** Draws the card at the screen's width and writes it to the cache as a JPEG; null if that fails. */
    private Uri saveCardImage() {
        int width = getResources().getDisplayMetrics().widthPixels;
        imgLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        imgLayout.layout(0, 0, imgLayout.getMeasuredWidth(), imgLayout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(imgLayout.getMeasuredWidth(), Math.max(1, imgLayout.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        imgLayout.draw(canvas);
        File file = new File(getCacheDir(), timeLineData.getKey() + "_share_img.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "Card image not written: " + e.getMessage());
            return null;
        }
        return FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
    }

    static class FitnessViewHolder {
        TextView mFitnessTitleTextView, mTimeStamp, mStepsTextView, mCaloriesTextView, mDistanceTextView, mFitnessStatus;
        ImageView imageViewTimeFitnessBg, mProfilePictureImageView;
        RelativeLayout mRootLayot;

        FitnessViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class SleepViewHolder {
        TextView mSleepTitleTextview, mSleepQualityTextView, mSleepTimeStamp, mDeepSleepTime, mLightSleepTime, mAwakeTime;
        RelativeLayout mRootLayout;
        ImageView mProfilePictureImageView;

        SleepViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class FitnessCheerViewHolder {
        TextView mFitnessCheerMsgTextView, mFitnessFullMsg, mSleepTimeStamp;
        ImageView mTimeLineCheerBg, mProfilePic;
        RelativeLayout mRootLayot;

        FitnessCheerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class BadgeViewHolder {
        TextView mBadgeTitle, mSleepTimeStamp, mBadgeDesc;
        ImageView mBadgeImage, mProfilePic;
        RelativeLayout mRootLayot;

        BadgeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class CheckInBasicViewHolder {
        ImageView mProfilePic, mColoredLocImg;
        TextView mCheckInLocality, mCheckInTimestamp, mChangeCheinLoc, mCheckInVicinity, mCheckInTitle;
        LinearLayout mRootLayout;

        CheckInBasicViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /** The fields every check-in card with photos binds. */
    static class CheckInImagesLayout {
        ImageView mProfilePic, imageView1;
        TextView mCheckInLocality, mCheckInTimestamp, mCheckInVicinity, mCheckInTitle;
        LinearLayout mRootLayot;
    }

    static class CheckInOneImagesLayout extends CheckInImagesLayout {
        CheckInOneImagesLayout(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class CheckInTwoImagesLayout extends CheckInImagesLayout {
        ImageView imageView2;

        CheckInTwoImagesLayout(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class CheckInThreeImagesLayout extends CheckInImagesLayout {
        ImageView imageView2, imageView3;

        CheckInThreeImagesLayout(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class CheckInFourImagesLayout extends CheckInImagesLayout {
        ImageView imageView2, imageView3, imageView4;

        CheckInFourImagesLayout(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class CheckInFiveImagesLayout extends CheckInImagesLayout {
        ImageView imageView2, imageView3, imageView4, imageView5, mPostShare;

        CheckInFiveImagesLayout(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
