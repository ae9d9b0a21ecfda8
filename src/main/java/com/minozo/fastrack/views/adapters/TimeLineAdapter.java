/*
 * Feeds a RecyclerView timeline whose cards show daily fitness, sleep, check-ins with zero to five
 * photos, buddy cheers and badges. The list passed in is first pruned so that each run of
 * same-date fitness cards keeps only its first card. getItemViewType packs the card kind and photo
 * count into one int; onCreateViewHolder maps that int to a layout and ViewHolder, and
 * onBindViewHolder computes it again to pick the branch that fills the card. Share taps open
 * ShareTimelineActivity with the card as an extra and log an analytics event, and check-in
 * location taps go to the ChangeLocationListner. removeAt drops a card from the list, logs the
 * swipe, and deletes the entry on the server or in the local database.
 */
package com.minozo.fastrack.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.server.MediaListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.minozo.fastrack.R;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.timeline.ChangeLocationListner;
import com.minozo.fastrack.timeline.views.activities.ShareTimelineActivity;
import com.minozo.fastrack.utils.ReflexUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AnalyticsEventBuilder;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.RetrofitProvider;

import static lanvivel.commons.model.entities.TimelineCardType.BADGES;
import static lanvivel.commons.model.entities.TimelineCardType.CHECK_IN;
import static lanvivel.commons.model.entities.TimelineCardType.CHEER;
import static lanvivel.commons.model.entities.TimelineCardType.FITNESS;
import static lanvivel.commons.model.entities.TimelineCardType.SLEEP;

/**
 * Holds one mutable list that every callback shares. Positions passed to getItemViewType,
 * onBindViewHolder and removeAt index straight into it, so the list must not change between
 * RecyclerView's count and bind calls unless RecyclerView is notified.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


    /**
     * Corner radius for the rounded check-in thumbnails. RoundedBitmapDrawable.setCornerRadius
     * takes pixels, so this is 16 pixels on every screen density, not 16 dp.
     */
    final int cornerRadius = 16;

    /**
     * Backing list. The constructor and setter store the caller's reference without copying it, so
     * the pruning in removeContinuousFitnessCards and the removals in removeAt also change the
     * caller's list.
     */
    ArrayList<TimeLineData> timeLineDataArrayList;
    /**
     * Used for string resources, colours, image loading and starting activities. It must be set
     * before any ViewHolder is built, because the CheckInBasicViewHolder constructor reads it.
     */
    Context mContext;
    /**
     * Receives a check-in card whose location the user wants to change, together with the adapter
     * position captured when that card was bound.
     */
    ChangeLocationListner mChangeLocationListner;

    /**
     * Replaces the backing list and prunes repeated fitness cards from it in place. It does not
     * notify the RecyclerView, so the caller has to trigger a refresh to show the new data.
     */
    public void setTimeLineDataArrayList(ArrayList<TimeLineData> timeLineDataArrayList) {
        this.timeLineDataArrayList = timeLineDataArrayList;
        removeContinuousFitnessCards();
    }

    /**
     * The list is pruned before the context is stored. This order works because
     * removeContinuousFitnessCards reads only the list and never mContext.
     */
    public TimeLineAdapter(ArrayList<TimeLineData> timeLineData, Context context, ChangeLocationListner changeLocationListner) {
        this.timeLineDataArrayList = timeLineData;
        removeContinuousFitnessCards();
        mContext = context;
        mChangeLocationListner = changeLocationListner;
    }

    /**
     * Walks the list once, tracking the date of the previous entry and how many FITNESS cards in a
     * row have appeared on it. Every FITNESS card after the first of such a run is collected, then
     * removed afterwards; a non-FITNESS card or a change of date restarts the count. Example: [d1
     * F, d1 F, d1 S, d1 F, d2 F] gives counts 1, 2, 0, 1, 1, so only the second entry is removed.
     * Only adjacent entries form a run, so the first card of each separate run survives.
     */
    private void removeContinuousFitnessCards() {
        // Removals wait for a second pass so the indexed loop below never skips an entry while the
        // list is shrinking.
        ArrayList<TimeLineData> dataToBeremoved = new ArrayList<TimeLineData>();

        // Seeded from the first entry's date. equalsIgnoreCase is then called on it, so each entry
        // is expected to carry a non-null date.
        String currentDate = null;
        int fitnessCount=0;
        for (int i=0 ; i < timeLineDataArrayList.size() ; i++) {
            if(currentDate==null)
            {
                currentDate=timeLineDataArrayList.get(i).getDate();
            }
            // Same date as the previous entry: either extend the current fitness run or reset it.
            if( currentDate.equalsIgnoreCase(timeLineDataArrayList.get(i).getDate()))
            {
                if (timeLineDataArrayList.get(i).getTimelineCardType() == FITNESS)
                {
                    fitnessCount++;
                    // A count of 2 or more means a FITNESS card of the same date sits directly
                    // before this one, so this card is marked for removal.
                    if (fitnessCount >= 2) {
                        dataToBeremoved.add(timeLineDataArrayList.get(i));
                    }
                } else {
                    fitnessCount=0;
                }
            }
            else
            {
                // A new date starts a fresh run. It counts 1 when this entry is itself a FITNESS
                // card, so a FITNESS card directly after it on the same date is dropped.
                currentDate=timeLineDataArrayList.get(i).getDate();
                if (timeLineDataArrayList.get(i).getTimelineCardType() == FITNESS) {
                    fitnessCount=1;
                } else {
                    fitnessCount=0;
                }
            }
        }

        // Removal goes through remove(Object), which deletes the first element equal to each
        // collected card.
        if(!AppUtils.isListEmpty(dataToBeremoved))
        {
            for(TimeLineData mTimeLineData:dataToBeremoved)
            {
                timeLineDataArrayList.remove(mTimeLineData);
            }
        }

    }

    /**
     * Turns a card into a view type. A CHECK_IN card adds its photo count, capped at 5, to the
     * CHECK_IN ordinal, so no photos gives the plain check-in layout. CHEER uses 15, BADGES uses
     * 16 to 19 by badge colour, and every other card type uses its enum ordinal.
     * onCreateViewHolder and onBindViewHolder compare against exactly these values, so a new value
     * must be added in all three methods.
     */
    @Override
    public int getItemViewType(int position) {
        if (timeLineDataArrayList.get(position).getTimelineCardType() == CHECK_IN) {
            // Local photo paths are checked before server media. Only a null path list, not an
            // empty one, falls back to getMediaList.
            List<String> imagePaths = timeLineDataArrayList.get(position).getPhotos(mContext);
            if (imagePaths != null ) {
                // Example: 3 photos give CHECK_IN ordinal + 3, and 9 photos give ordinal + 5. The
                // load*Images methods check the lists in the same order, so the list they read has
                // at least as many entries as this count promises.
                return timeLineDataArrayList.get(position).getTimelineCardType().ordinal() + (imagePaths.size() <= 5 ? imagePaths.size() : 5);
            } else {
                // The server media list is read only when the card has no local photo path list.
                List<MediaListBean> mediaList = timeLineDataArrayList.get(position).getMediaList(mContext);
                if (mediaList != null) {
                    return timeLineDataArrayList.get(position).getTimelineCardType().ordinal() + (mediaList.size() <= 5 ? mediaList.size() : 5);
                } else {
                    // Neither photos nor media: the plain ordinal selects the basic check-in card,
                    // which has the location-change controls.
                    return timeLineDataArrayList.get(position).getTimelineCardType().ordinal();
                }
            }
        } else if (timeLineDataArrayList.get(position).getTimelineCardType() == CHEER) {
            // Fixed view type 15 for cheer cards, matched by both onCreateViewHolder and
            // onBindViewHolder.
            return 15;
        } else if (timeLineDataArrayList.get(position).getTimelineCardType() == BADGES) {
            // Badge colours are matched case-insensitively: BRONZE gives 16, SILVER 17, GOLD 18
            // and WHITE 19.
            if (timeLineDataArrayList.get(position).getBadgeType().equalsIgnoreCase("BRONZE"))
                return 16;
            if (timeLineDataArrayList.get(position).getBadgeType().equalsIgnoreCase("SILVER"))
                return 17;
            if (timeLineDataArrayList.get(position).getBadgeType().equalsIgnoreCase("GOLD"))
                return 18;
            if (timeLineDataArrayList.get(position).getBadgeType().equalsIgnoreCase("WHITE"))
                return 19;
            // Any badge type other than these four uses the white badge layout.
            return 19;
        } else {
            // FITNESS, SLEEP and any other card type fall through to their enum ordinal. Of these,
            // only the FITNESS and SLEEP ordinals have a layout in onCreateViewHolder.
            return timeLineDataArrayList.get(position).getTimelineCardType().ordinal();
        }
    }

    /**
     * Inflates the layout for a view type from getItemViewType and wraps it in the matching
     * ViewHolder. Each inflate passes attachToRoot false because RecyclerView attaches item views
     * itself. All four badge colours share BadgeViewHolder, since ButterKnife binds each colour's
     * layout through the same ids.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //return fitness card
        if(viewType == FITNESS.ordinal()){
            // Fitness card; its colour scheme is chosen later, in onBindViewHolder, from the step
            // percentage.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_fitness_carditem, parent, false);
            return new FitnessViewHolder(view);
        } else
        //return sleep card
        if(viewType == SLEEP.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_sleep_carditem, parent, false);
            return new SleepViewHolder(view);
        } else
        //return check in card without photos
        if(viewType == CHECK_IN.ordinal()){
            // The plain CHECK_IN ordinal also covers a check-in with an empty photo list, because
            // adding a count of 0 leaves the ordinal unchanged.
            View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_basic_layout, parent, false);
            return new CheckInBasicViewHolder(view);
        }
        //check in images for 5 or more photos
        if (viewType == CHECK_IN.ordinal() + 5) {
            // getItemViewType caps the count at 5, so this layout also serves check-ins with more
            // than five photos and shows only the first five.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_five_image_layout, parent, false);
            return new CheckInFiveImagesLayout(view);
        }
        //check in images for 4 photos
        if (viewType == CHECK_IN.ordinal() + 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_four_image_layout, parent, false);
            return new CheckInFourImagesLayout(view);
        }
        //check in images for 3 photos
        if (viewType == CHECK_IN.ordinal() + 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_three_image_layout, parent, false);
            return new CheckInThreeImagesLayout(view);
        }
        //check in images for 2 photos
        if (viewType == CHECK_IN.ordinal() + 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_two_image_layout, parent, false);
            return new CheckInTwoImagesLayout(view);
        }
        //check in images for 1 photos
        if (viewType == CHECK_IN.ordinal() + 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_one_image_layout, parent, false);
            return new CheckInOneImagesLayout(view);
        }

        //Return cheer-type view
        if(viewType == 15 ){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_fitness_cheer_carditem, parent, false);
            return new FitnessCheerViewHolder(view);
        }

        //Return bronze badge view
        if(viewType == 16 ){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_bronze_badge_carditem, parent, false);
            return new BadgeViewHolder(view);
        }

        //Return silver badge view
        if(viewType == 17 ){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_silver_badge_carditem, parent, false);
            return new BadgeViewHolder(view);
        }

        //Return gold badge view
        if(viewType == 18 ){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_gold_badge_carditem, parent, false);
            return new BadgeViewHolder(view);
        }

        //Return white badge view
        if(viewType == 19 ){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_white_badge_carditem, parent, false);
            return new BadgeViewHolder(view);
        }
        // Reached by any view type not listed above, in which case no holder is returned.
        return null;
    }

    /**
     * Fills the holder for one card. Each branch calls getItemViewType again for the same
     * position, so the cast matches the holder onCreateViewHolder built for that type. Holders are
     * recycled, so click listeners are set again on every bind; they capture this bind's card and
     * position. Analytics events are logged when a listener fires, not at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Assigned once, so it counts as effectively final and the anonymous listeners below can
        // capture it.
        TimeLineData timeLineData = timeLineDataArrayList.get(position);

        if (getItemViewType(position) == FITNESS.ordinal()) {
            final FitnessViewHolder timeLineHolder = (FitnessViewHolder) holder;
            timeLineHolder.mStepsTextView.setText(timeLineData.getStepsValue());
            timeLineHolder.mCaloriesTextView.setText(timeLineData.getCalories());
            timeLineHolder.mDistanceTextView.setText(timeLineData.getDistance());
            // Percentage of the step goal reached. For example, 12000 steps against a 10000 target
            // gives 120.0.
            double finalPercentage = 0;
            // Default step goal used when the card carries no target. A non-null target must parse
            // as an integer.
            int targetToAchieve = 10000;
            if (timeLineData.getTarget() != null) {
                targetToAchieve = Integer.parseInt(timeLineData.getTarget());
            }
            // Steps are parsed as a double so the division keeps fractions: 4350 / 10000 * 100 =
            // 43.5.
            double steps = Double.parseDouble(timeLineData.getStepsValue());
            finalPercentage = (steps / targetToAchieve) * 100;
            // Goal met. The status text rises with the overshoot in three bands: 100 to under 120,
            // 120 to under 140, and 140 and above. The card then switches to the goal backgrounds
            // with white text and tint.
            if (finalPercentage >= (100)) {
                if ((finalPercentage >= 100) && (finalPercentage < 120)) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.nicily_done));
                } else if ((finalPercentage >= 120) && (finalPercentage < 140)) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.crushing_it));
                } else if (finalPercentage >= 140) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.wow_great_stuff));
                }

                changeToColor(timeLineHolder);
                timeLineHolder.mFitnessTitleTextView.setText(mContext.getString(R.string.wow_goal_complted));
            } else {
                // Below goal. The status text steps up every 20 percent, ending at almost_there
                // from 80 to under 100, and the card returns to the normal backgrounds with black
                // text. Both styles are applied on every bind because a recycled holder keeps
                // whatever colours an earlier card gave it.
                if (finalPercentage <= 20) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.great_start));
                } else if (((finalPercentage >= 20) && (finalPercentage < 40))) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.great_start));
                } else if ((finalPercentage >= 40) && (finalPercentage < 60)) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.setit_up));
                } else if ((finalPercentage >= 60) && (finalPercentage < 80)) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.comeon_push_it));
                } else if (finalPercentage >= 80 && (finalPercentage < 100)) {
                    timeLineHolder.mFitnessStatus.setText(mContext.getString(R.string.almost_there));
                }
                changeToNormal(timeLineHolder);
                // The percentage is cast to int, which truncates, so 43.5 shows as 43. The doubled
                // percent sign in the format produces one literal % character.
                timeLineHolder.mFitnessTitleTextView.setText(String.format("You have completed %s%% of goal", "" + (int)finalPercentage));
            }

            // Uses the card's time stamp when it is present and its date otherwise. Any formatting
            // exception is printed and leaves the stamp text unchanged, so the rest of the card
            // still binds.
            try {
                if (!ReflexUtils.isEmpty(timeLineData.getTimeStamp())) {
                    timeLineHolder.mTimeStamp.setText(ReflexUtils.getTimeLineDateFormatFrom(timeLineData.getTimeStamp()));
                } else {
                    timeLineHolder.mTimeStamp.setText(ReflexUtils.getTimeLineDateFormatFrom(timeLineData.getDate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This final copy is needed because finalPercentage is assigned twice and so cannot be
            // captured by the anonymous listener.
            final double finalPercentage2 = finalPercentage;
            // Opens the share screen with the whole card under the extra key timelinedata, then
            // logs a tap whose description value is the goal percentage.
            timeLineHolder.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("goal_share_button")
                            .setDescriptionValue("" + finalPercentage2)
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);

                }
            });
        } else if (getItemViewType(position) == SLEEP.ordinal()) {

            SleepViewHolder timeLineHolder = (SleepViewHolder) holder;

            // Awake, deep and light sleep are each shown through ReflexUtils formatting. Only deep
            // plus light sleep counts toward quality; awake time is left out.
            timeLineHolder.mAwakeTime.setText(ReflexUtils.getSleepInHoursAndMinuteFormate(timeLineData.getAwake()));
            timeLineHolder.mDeepSleepTime.setText(ReflexUtils.getSleepInHoursAndMinuteFormate(timeLineData.getDeepSleep()));
            timeLineHolder.mLightSleepTime.setText(ReflexUtils.getSleepInHoursAndMinuteFormate(timeLineData.getLightSleep()));

            int quality = 0;

            // Default sleep target, 8 * 60 + 30 = 510, in the same unit as the deep and light
            // sleep values. It is used when the card's target is missing or not an integer.
            int target = 8 * 60 + 30;

            // Both the deep and light sleep values must be integer strings, because this parse is
            // outside the try block.
            int totalSleep = Integer.parseInt(timeLineData.getDeepSleep()) + Integer.parseInt(timeLineData.getLightSleep());
            // A null or non-numeric target throws NumberFormatException here. The exception is
            // printed and the default target of 510 is kept.
            try {
                target = Integer.parseInt(timeLineDataArrayList.get(position).getTarget());
            } catch (Exception e) {
                e.printStackTrace();
                TimeLineData timeLineData1 = timeLineDataArrayList.get(position);
            }
            // Integer percentage that is truncated and capped at 100. For example, 420 * 100 / 510
            // = 82, while 600 against 510 gives 117 and is capped to 100. Multiplying before
            // dividing keeps precision in integer arithmetic.
            quality = (totalSleep * 100) / target;
            if(quality>100){
                quality = 100;
            }
            timeLineHolder.mSleepQualityTextView.setText("Sleep Quality "  + quality + "%");

            // Quality bands: under 50 is poor, 50 to 74 is medium, and 75 or more is good.
            if (quality < 50) {
                timeLineHolder.mSleepTitleTextview.setText(mContext.getString(R.string.poor_sleep_string));
            } else if (quality < 75) {
                timeLineHolder.mSleepTitleTextview.setText(mContext.getString(R.string.medium_sleep_string));
            } else {
                timeLineHolder.mSleepTitleTextview.setText(mContext.getString(R.string.good_sleep_string));
            }


            try {
                if (!ReflexUtils.isEmpty(timeLineData.getTimeStamp())) {
                    timeLineHolder.mSleepTimeStamp.setText(ReflexUtils.getTimeLineDateFormatFrom(timeLineData.getTimeStamp()));
                } else {
                    timeLineHolder.mSleepTimeStamp.setText(ReflexUtils.getTimeLineDateFormatFrom(timeLineData.getDate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Final copy of quality, which is reassigned above, so the listener can capture it. It
            // is logged as the description value.
            final int finalQuality = quality;
            timeLineHolder.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("sleep_share_button")
                            .setDescriptionValue("" + finalQuality)
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });

        } else if (getItemViewType(position) == CHECK_IN.ordinal()) {
            // Basic check-in card, used when the check-in has no photos or media. Its text and pin
            // icon depend on how much is known about the place. The change-location link is shown
            // only when the card has neither a place name nor a predicted place name.
            final CheckInBasicViewHolder checkInBasicViewHolder = (CheckInBasicViewHolder) holder;

            //load profile pic
            ImageLoader.loadImage(mContext, AppPreferenceHelper.getUserDataModel(mContext).getDpUrl(), checkInBasicViewHolder.mProfilePic, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {

                }
            });

            // Short locality. When the locality contains a space it is cut at the first comma, so
            // "Main Street, Old Town" becomes "Main Street". A locality with no space, such as
            // "Centre,North", is kept whole. The value stays empty when the locality is null.
            String localityName = "";
            if (timeLineData.getLocality() != null) {
                if (timeLineData.getLocality().contains(" ")) {
                    String[] newLocName = timeLineData.getLocality().split(",");
                    localityName = newLocName[0];
                } else {
                    localityName = timeLineData.getLocality();
                }
            }

            // Three cases, checked in order. With no place name and no predicted place name, the
            // card shows the address, or else the short locality, with a green pin and the
            // change-location link. A predicted place name, or otherwise a confirmed place name,
            // shows that name with a blue pin and the full locality beneath it.
            if(AppUtils.isStringEmpty(timeLineData.getPlaceName())){
                if(AppUtils.isStringEmpty(timeLineData.getPredictedPlaceName()))
                {
                    String checkInText;
                    if(!AppUtils.isStringEmpty(timeLineData.getAddress())){
                        // The address is preferred over the short locality whenever it is
                        // non-empty.
                        checkInText = mContext.getString(R.string.you_checked_in_at) + " " + timeLineData.getAddress();
                    }
                    else {
                        checkInText = mContext.getString(R.string.you_checked_in_at) + " " + localityName ;
                    }

                    Spannable span = new SpannableString(checkInText);
                    // Bolds everything after the localized prefix. If the prefix is n characters
                    // long, the span starts at index n, the joining space, and runs to the end of
                    // the text.
                    span.setSpan(new StyleSpan(Typeface.BOLD), mContext.getString(R.string.you_checked_in_at).length(), checkInText.length(), 0);
                    // LinkMovementMethod lets link spans in this text respond to taps. Of the
                    // three cases, only this one sets it.
                    checkInBasicViewHolder.mCheckInLocality.setMovementMethod(LinkMovementMethod.getInstance());
                    checkInBasicViewHolder.mCheckInLocality.setText(span);

                    checkInBasicViewHolder.mColoredLocImg.setImageResource(R.drawable.green_loc_img);

                    // Visibility is set both ways in each case because the holder may earlier have
                    // been bound to a card that fell into another case.
                    checkInBasicViewHolder.mCheckInVicinity.setVisibility(View.GONE);
                    checkInBasicViewHolder.mChangeCheinLoc.setVisibility(View.VISIBLE);
                }
                else {
                    String checkInText = mContext.getString(R.string.you_checked_in_at) + " " + timeLineData.getPredictedPlaceName();

                    Spannable span = new SpannableString(checkInText);
                    span.setSpan(new StyleSpan(Typeface.BOLD), mContext.getString(R.string.you_checked_in_at).length(), checkInText.length(), 0);
                    checkInBasicViewHolder.mCheckInLocality.setText(span);

                    checkInBasicViewHolder.mColoredLocImg.setImageResource(R.drawable.blue_loc_icon);

                    checkInBasicViewHolder.mCheckInVicinity.setVisibility(View.VISIBLE);
                    checkInBasicViewHolder.mChangeCheinLoc.setVisibility(View.GONE);
                    // The vicinity line shows the full locality, not the shortened one built
                    // above.
                    checkInBasicViewHolder.mCheckInVicinity.setText(timeLineData.getLocality());
                }
            }
            else {
                String checkInText = mContext.getString(R.string.you_checked_in_at) + " " + timeLineData.getPlaceName();

                Spannable span = new SpannableString(checkInText);
                span.setSpan(new StyleSpan(Typeface.BOLD), mContext.getString(R.string.you_checked_in_at).length(), checkInText.length(), 0);
                checkInBasicViewHolder.mCheckInLocality.setText(span);

                checkInBasicViewHolder.mColoredLocImg.setImageResource(R.drawable.blue_loc_icon);

                checkInBasicViewHolder.mCheckInVicinity.setVisibility(View.VISIBLE);
                checkInBasicViewHolder.mChangeCheinLoc.setVisibility(View.GONE);
                checkInBasicViewHolder.mCheckInVicinity.setText(timeLineData.getLocality());
            }

            String timestampValue = timeLineData.getTimeStamp();

            // The time stamp is read as epoch milliseconds, so it must be a numeric string. It is
            // formatted in the default locale and time zone as the short month, a two-digit day, a
            // comma, then 12-hour time with an AM/PM marker.
            Date date = new Date(Long.parseLong(timestampValue));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' hh:mm a");
            String formattedTime = sdf.format(date);
            checkInBasicViewHolder.mCheckInTimestamp.setText(formattedTime);

            // Asks the listener to change this card's location, passing the position captured at
            // bind time, then logs a pin_location_button tap.
            checkInBasicViewHolder.mChangeCheinLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("pin_location_button")
                            .setDescriptionText("open_avalable_locations_screen");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });

            // Taps on the surrounding layout are forwarded to the change-location text, so both
            // areas run the same handler and log a single event.
            checkInBasicViewHolder.mRelativeLayoutChangeCheckIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInBasicViewHolder.mChangeCheinLoc.performClick();
                }
            });

            // Sharing needs a place. With neither a place name nor a predicted place name, the tap
            // opens location change instead, which logs its own pin_location event, and shows a
            // toast. Otherwise the share screen opens. The location_share_button event is logged
            // in both cases.
            checkInBasicViewHolder.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppUtils.isStringEmpty(timeLineData.getPlaceName())){
                        if(AppUtils.isStringEmpty(timeLineData.getPredictedPlaceName()))
                        {
                            checkInBasicViewHolder.mChangeCheinLoc.performClick();

                            Toast.makeText(mContext, "Choose your location to share!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                            intent.putExtra("timelinedata", timeLineData);
                            mContext.startActivity(intent);
                        }
                    }
                    else {
                        Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                        intent.putExtra("timelinedata", timeLineData);
                        mContext.startActivity(intent);
                    }

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("location_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });
            // The wider share layout forwards taps to the share icon, so both run the same
            // handler.
            checkInBasicViewHolder.mRelativeLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInBasicViewHolder.mPostShare.performClick();
                }
            });
        } else if (getItemViewType(position) == CHECK_IN.ordinal() + 5) {

            // Check-in with five or more photos. The headline shows the place name, or the
            // predicted place name when there is none, and the vicinity line shows the locality.
            // Tapping either line asks the listener to change the location, without the analytics
            // event the basic card logs.
            final CheckInFiveImagesLayout checkInFiveImagesLayout = (CheckInFiveImagesLayout) holder;

            //load profile pic
            ImageLoader.loadImage(mContext, AppPreferenceHelper.getUserDataModel(mContext).getDpUrl(), checkInFiveImagesLayout.mProfilePic, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {
                }
            });

            // Falls back to the predicted place name when no place name is set. When both are
            // empty the headline shows nothing.
            String localityName = timeLineData.getPlaceName();
            if (AppUtils.isStringEmpty(localityName)) {
                localityName = timeLineData.getPredictedPlaceName();
            }
            checkInFiveImagesLayout.mCheckInLocality.setText(localityName);

            String timestampValue = timeLineData.getTimeStamp();

            Date date = new Date(Long.parseLong(timestampValue));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' hh:mm a");
            String formattedTime = sdf.format(date);
            checkInFiveImagesLayout.mCheckInTimestamp.setText(formattedTime);

            checkInFiveImagesLayout.mCheckInVicinity.setText(timeLineData.getLocality());
            // Both the headline and the vicinity line lead to location change, so a photo check-in
            // can be re-pinned from either one.
            checkInFiveImagesLayout.mCheckInLocality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            checkInFiveImagesLayout.mCheckInVicinity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            // The view type guarantees at least five entries in whichever list loadFiveImages
            // reads, so it can index 0 to 4 directly.
            loadFiveImages(position, checkInFiveImagesLayout);

            checkInFiveImagesLayout.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("location_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });
            checkInFiveImagesLayout.mRelativeLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInFiveImagesLayout.mPostShare.performClick();
                }
            });
        } else if (getItemViewType(position) == CHECK_IN.ordinal() + 3) {

            // Three-photo check-in, bound the same way as the five-photo card apart from its
            // thumbnails.
            final CheckInThreeImagesLayout checkInFiveImagesLayout = (CheckInThreeImagesLayout) holder;

            //load profile pic
            ImageLoader.loadImage(mContext, AppPreferenceHelper.getUserDataModel(mContext).getDpUrl(), checkInFiveImagesLayout.mProfilePic, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {
                }
            });

            String localityName = timeLineData.getPlaceName();
            if (AppUtils.isStringEmpty(localityName)) {
                localityName = timeLineData.getPredictedPlaceName();
            }
            checkInFiveImagesLayout.mCheckInLocality.setText(localityName);

            String timestampValue = timeLineData.getTimeStamp();

            Date date = new Date(Long.parseLong(timestampValue));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' hh:mm a");
            String formattedTime = sdf.format(date);
            checkInFiveImagesLayout.mCheckInTimestamp.setText(formattedTime);

            checkInFiveImagesLayout.mCheckInVicinity.setText(timeLineData.getLocality());
            checkInFiveImagesLayout.mCheckInLocality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            checkInFiveImagesLayout.mCheckInVicinity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            // This branch is reached only when the list that loadThreeImages reads holds exactly
            // three entries, so indices 0 to 2 exist.
            loadThreeImages(position, checkInFiveImagesLayout);

            checkInFiveImagesLayout.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("location_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });
            checkInFiveImagesLayout.mRelativeLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInFiveImagesLayout.mPostShare.performClick();
                }
            });
        } else if (getItemViewType(position) == CHECK_IN.ordinal() + 4) {

            // Four-photo check-in. The branches are matched by exact view-type equality, so their
            // order in this if-else chain does not matter.
            final CheckInFourImagesLayout checkInFiveImagesLayout = (CheckInFourImagesLayout) holder;

            //load profile pic
            ImageLoader.loadImage(mContext, AppPreferenceHelper.getUserDataModel(mContext).getDpUrl(), checkInFiveImagesLayout.mProfilePic, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {
                }
            });

            String localityName = timeLineData.getPlaceName();
            if (AppUtils.isStringEmpty(localityName)) {
                localityName = timeLineData.getPredictedPlaceName();
            }
            checkInFiveImagesLayout.mCheckInLocality.setText(localityName);

            String timestampValue = timeLineData.getTimeStamp();

            Date date = new Date(Long.parseLong(timestampValue));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' hh:mm a");
            String formattedTime = sdf.format(date);
            checkInFiveImagesLayout.mCheckInTimestamp.setText(formattedTime);

            checkInFiveImagesLayout.mCheckInVicinity.setText(timeLineData.getLocality());
            checkInFiveImagesLayout.mCheckInLocality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            checkInFiveImagesLayout.mCheckInVicinity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            // The list that loadFourImages reads holds exactly four entries, so indices 0 to 3
            // exist.
            loadFourImages(position, checkInFiveImagesLayout);

            checkInFiveImagesLayout.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("location_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });
            checkInFiveImagesLayout.mRelativeLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInFiveImagesLayout.mPostShare.performClick();
                }
            });
        } else if (getItemViewType(position) == CHECK_IN.ordinal() + 2) {

            // Two-photo check-in, bound the same way as the other photo cards.
            final CheckInTwoImagesLayout checkInFiveImagesLayout = (CheckInTwoImagesLayout) holder;

            //load profile pic
            ImageLoader.loadImage(mContext, AppPreferenceHelper.getUserDataModel(mContext).getDpUrl(), checkInFiveImagesLayout.mProfilePic, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {
                }
            });

            String localityName = timeLineData.getPlaceName();
            if (AppUtils.isStringEmpty(localityName)) {
                localityName = timeLineData.getPredictedPlaceName();
            }
            checkInFiveImagesLayout.mCheckInLocality.setText(localityName);

            String timestampValue = timeLineData.getTimeStamp();

            Date date = new Date(Long.parseLong(timestampValue));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' hh:mm a");
            String formattedTime = sdf.format(date);
            checkInFiveImagesLayout.mCheckInTimestamp.setText(formattedTime);

            checkInFiveImagesLayout.mCheckInVicinity.setText(timeLineData.getLocality());
            checkInFiveImagesLayout.mCheckInLocality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            checkInFiveImagesLayout.mCheckInVicinity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            // The list that loadTwoImages reads holds exactly two entries, so indices 0 and 1
            // exist.
            loadTwoImages(position, checkInFiveImagesLayout);

            checkInFiveImagesLayout.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("location_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });
            checkInFiveImagesLayout.mRelativeLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInFiveImagesLayout.mPostShare.performClick();
                }
            });
        } else if (getItemViewType(position) == CHECK_IN.ordinal() + 1) {

            // One-photo check-in, bound the same way as the other photo cards.
            final CheckInOneImagesLayout checkInFiveImagesLayout = (CheckInOneImagesLayout) holder;

            //load profile pic
            ImageLoader.loadImage(mContext, AppPreferenceHelper.getUserDataModel(mContext).getDpUrl(), checkInFiveImagesLayout.mProfilePic, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {
                }
            });

            String localityName = timeLineData.getPlaceName();
            if (AppUtils.isStringEmpty(localityName)) {
                localityName = timeLineData.getPredictedPlaceName();
            }
            checkInFiveImagesLayout.mCheckInLocality.setText(localityName);

            String timestampValue = timeLineData.getTimeStamp();

            Date date = new Date(Long.parseLong(timestampValue));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' hh:mm a");
            String formattedTime = sdf.format(date);
            checkInFiveImagesLayout.mCheckInTimestamp.setText(formattedTime);

            checkInFiveImagesLayout.mCheckInVicinity.setText(timeLineData.getLocality());
            checkInFiveImagesLayout.mCheckInLocality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            checkInFiveImagesLayout.mCheckInVicinity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChangeLocationListner.onChangeCheckInLocation(timeLineData, position);
                }
            });

            // The list that loadOneImages reads holds exactly one entry.
            loadOneImages(position, checkInFiveImagesLayout);

            checkInFiveImagesLayout.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("location_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });
            checkInFiveImagesLayout.mRelativeLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkInFiveImagesLayout.mPostShare.performClick();
                }
            });
        } else if (getItemViewType(position) == 15) {

            // Cheer card. The message and both background images depend on cheertype, matched
            // case-insensitively against cheer, nudge and applaud. Any other type sets neither the
            // message nor the backgrounds here. The type must be non-null, because
            // equalsIgnoreCase is called on it.
            FitnessCheerViewHolder timeLineHolder = (FitnessCheerViewHolder) holder;

            String cheertype = timeLineData.getCheertype();
            if(cheertype.equalsIgnoreCase("cheer")) {
                timeLineHolder.mFitnessCheerMsgTextView.setText(timeLineData.getCheerSenderName() + " cheered you");

                timeLineHolder.mTimeLineCheerBg.setImageResource(R.drawable.timeline_cheer_bg2);
                timeLineHolder.mTimeLineCheerBg2.setImageResource(R.drawable.timeline_cheer_bg1);
            }
            else if(cheertype.equalsIgnoreCase("nudge")) {
                timeLineHolder.mFitnessCheerMsgTextView.setText(timeLineData.getCheerSenderName() + " has nudged you");
                timeLineHolder.mTimeLineCheerBg.setImageResource(R.drawable.timeline_nudge_bg2);
                timeLineHolder.mTimeLineCheerBg2.setImageResource(R.drawable.timeline_nudge_bg1);
            }
            else if(cheertype.equalsIgnoreCase("applaud")) {
                timeLineHolder.mFitnessCheerMsgTextView.setText(timeLineData.getCheerSenderName() + " has congratulated you");
                timeLineHolder.mTimeLineCheerBg.setImageResource(R.drawable.timeline_applaud_bg2);
                timeLineHolder.mTimeLineCheerBg2.setImageResource(R.drawable.timeline_applaud_bg1);
            }

            // The buddy's message is shown wrapped in double quotes.
            timeLineHolder.mFitnessFullMsg.setText("\""+timeLineData.getBuddyMessage()+"\"");
            try {
                // Formats the time stamp only, without the fallback to the date that the fitness
                // and sleep cards use. Errors are printed and skipped.
                timeLineHolder.mSleepTimeStamp.setText(ReflexUtils.getTimeLineDateFormatFrom(timeLineData.getTimeStamp()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The analytics element is the lowercased cheer type followed by _share_button, so a
            // type of Nudge logs nudge_share_button.
            timeLineHolder.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue(cheertype.toLowerCase()+"_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });

        } else if (getItemViewType(position) == 16 || getItemViewType(position) == 17 || getItemViewType(position) == 18 || getItemViewType(position) == 19) {

            // All four badge colours bind identically; only their inflated layouts differ.
            final BadgeViewHolder badgeViewHolder = (BadgeViewHolder) holder;

            badgeViewHolder.mBadgeTitle.setText(timeLineData.getBadgeTitle());
            // The badge description is shown wrapped in double quotes.
            badgeViewHolder.mBadgeDesc.setText("\""+timeLineData.getBadgeDesc()+"\"");

            // Loads the badge image as a bitmap. The setResource override sets it unchanged,
            // unlike the rounded check-in thumbnails.
            Glide.with(mContext).asBitmap().load(timeLineData.getBadgeUrl()).into(new BitmapImageViewTarget(badgeViewHolder.mBadgeImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    badgeViewHolder.mBadgeImage.setImageBitmap(resource);
                }
            });

            try {
                badgeViewHolder.mSleepTimeStamp.setText(ReflexUtils.getTimeLineDateFormatFrom(timeLineData.getTimeStamp()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            badgeViewHolder.mPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareTimelineActivity.class);
                    intent.putExtra("timelinedata", timeLineData);
                    mContext.startActivity(intent);

                    AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                            .setEventName(FirebaseEventParams.EventName.KH_TAP)
                            .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                            .setUiElementValue("badge_share_button")
                            .setDescriptionText("open_<go to social sharing screen>");

                    AppUtils.logFirebaseEvent(analyticsEventBuilder);
                }
            });
        }

    }

    /*Load Five Images*/
    private void loadFiveImages(int position, final CheckInFiveImagesLayout checkInFiveImagesLayout) {
        // Puts the first five entries of the photo path list into the five thumbnails, or entries
        // of the server media list when there is no path list. It checks the lists in the same
        // order as getItemViewType, which gives the five-photo type only when that list has five
        // or more entries, so indices 0 to 4 exist. When both lists are null nothing is loaded.
        if(timeLineDataArrayList.get(position).getPhotos(mContext)!=null) {
            List<String> mImagePathList = timeLineDataArrayList.get(position).getPhotos(mContext);
            String imagePath1 = mImagePathList.get(0);

            // For each thumbnail, Glide decodes a bitmap, caches both the source and the
            // transformed data on disk (DiskCacheStrategy.ALL) and centre-crops it to the view.
            // setResource then wraps the bitmap in a RoundedBitmapDrawable with cornerRadius
            // instead of setting it raw.
            Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                }
            });

            // The remaining thumbnails repeat the same request, moving one list index and one
            // ImageView forward each time.
            String imagePath2 = mImagePathList.get(1);
            Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                }
            });

            String imagePath3 = mImagePathList.get(2);
            Glide.with(mContext).asBitmap().load(imagePath3).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView3) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView3.setImageDrawable(circularBitmapDrawable);
                }
            });

            String imagePath4 = mImagePathList.get(3);
            Glide.with(mContext).asBitmap().load(imagePath4).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView4) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView4.setImageDrawable(circularBitmapDrawable);
                }
            });

            String imagePath5 = mImagePathList.get(4);
            Glide.with(mContext).asBitmap().load(imagePath5).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView5) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView5.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            // Media fallback: each entry's file URL is loaded in the same way, with the same
            // cache, crop and rounding.
            List<MediaListBean> mediaList = timeLineDataArrayList.get(position).getMediaList(mContext);
            if (mediaList != null) {
                String imagePath1 = mediaList.get(0).getFileUrl();

                Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath2 = mediaList.get(1).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath3 = mediaList.get(2).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath3).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView3) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView3.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath4 = mediaList.get(3).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath4).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView4) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView4.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath5 = mediaList.get(4).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath5).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView5) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView5.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }

    /*Load Three Images*/
    private void loadThreeImages(int position, final CheckInThreeImagesLayout checkInFiveImagesLayout) {
        // Fills three thumbnails. The list is chosen the same way as in loadFiveImages, and the
        // three-photo view type guarantees indices 0 to 2.
        if(timeLineDataArrayList.get(position).getPhotos(mContext)!=null) {
            List<String> mImagePathList = timeLineDataArrayList.get(position).getPhotos(mContext);
            String imagePath1 = mImagePathList.get(0);
            Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                }
            });
            String imagePath2 = mImagePathList.get(1);
            Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                }
            });
            String imagePath3 = mImagePathList.get(2);
            Glide.with(mContext).asBitmap().load(imagePath3).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView3) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView3.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            // Media fallback for the three thumbnails, using each entry's file URL.
            List<MediaListBean> mediaList = timeLineDataArrayList.get(position).getMediaList(mContext);
            if (mediaList != null) {
                String imagePath1 = mediaList.get(0).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath2 = mediaList.get(1).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath3 = mediaList.get(2).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath3).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView3) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView3.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }

    /*Load Four Images*/
    private void loadFourImages(int position, final CheckInFourImagesLayout checkInFiveImagesLayout) {
        // Fills four thumbnails. The list is chosen the same way as in loadFiveImages, and the
        // four-photo view type guarantees indices 0 to 3.
        if(timeLineDataArrayList.get(position).getPhotos(mContext)!=null) {
            List<String> mImagePathList = timeLineDataArrayList.get(position).getPhotos(mContext);
            String imagePath1 = mImagePathList.get(0);

            Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                }
            });

            String imagePath2 = mImagePathList.get(1);
            Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                }
            });

            String imagePath3 = mImagePathList.get(2);
            Glide.with(mContext).asBitmap().load(imagePath3).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView3) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView3.setImageDrawable(circularBitmapDrawable);
                }
            });

            String imagePath4 = mImagePathList.get(3);
            Glide.with(mContext).asBitmap().load(imagePath4).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView4) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView4.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            // Media fallback for the four thumbnails, using each entry's file URL.
            List<MediaListBean> mediaList = timeLineDataArrayList.get(position).getMediaList(mContext);
            if (mediaList != null) {
                String imagePath1 = mediaList.get(0).getFileUrl();

                Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath2 = mediaList.get(1).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath3 = mediaList.get(2).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath3).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView3) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView3.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath4 = mediaList.get(3).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath4).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView4) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView4.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }

    /*Load Two Images*/
    private void loadTwoImages(int position, final CheckInTwoImagesLayout checkInFiveImagesLayout) {
        // Fills two thumbnails. The list is chosen the same way as in loadFiveImages, and the
        // two-photo view type guarantees indices 0 and 1.
        if(timeLineDataArrayList.get(position).getPhotos(mContext)!=null) {
            List<String> mImagePathList = timeLineDataArrayList.get(position).getPhotos(mContext);
            String imagePath1 = mImagePathList.get(0);

            Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                }
            });

            String imagePath2 = mImagePathList.get(1);
            Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            // Media fallback for the two thumbnails, using each entry's file URL.
            List<MediaListBean> mediaList = timeLineDataArrayList.get(position).getMediaList(mContext);
            if (mediaList != null) {
                String imagePath1 = mediaList.get(0).getFileUrl();

                Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                    }
                });

                String imagePath2 = mediaList.get(1).getFileUrl();
                Glide.with(mContext).asBitmap().load(imagePath2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView2.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }

    /*Load One Images*/
    private void loadOneImages(int position, final CheckInOneImagesLayout checkInFiveImagesLayout) {
        // Reads the card once and reuses it for both list lookups. The one-photo view type
        // guarantees index 0 in the chosen list.
        TimeLineData timeLineData = timeLineDataArrayList.get(position);
        if(timeLineData.getPhotos(mContext)!=null) {
            List<String> mImagePathList = timeLineData.getPhotos(mContext);
            String imagePath1 = mImagePathList.get(0);

            Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(cornerRadius);
                    checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            // Media fallback: the first media entry's file URL fills the only thumbnail.
            List<MediaListBean> mediaList = timeLineData.getMediaList(mContext);
            if (mediaList != null) {
                String imagePath1 = mediaList.get(0).getFileUrl();

                Glide.with(mContext).asBitmap().load(imagePath1).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new BitmapImageViewTarget(checkInFiveImagesLayout.imageView1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        checkInFiveImagesLayout.imageView1.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }

    /*Change view if fitness is not completed*/
    private void changeToNormal(FitnessViewHolder timeLineHolder) {
        // Normal style for a goal not yet met: normal backgrounds, then black text and black icon
        // tint across the whole card.
        int colorBlack = ContextCompat.getColor(mContext, R.color.black);
        timeLineHolder.imageViewTimeFitnessBg.setImageResource(R.drawable.fitness_normal_bg);
        timeLineHolder.mFitnessBg2.setImageResource(R.drawable.fitness_normal_bg_2);
        timeLineHolder.mTimeStamp.setTextColor(colorBlack);
        // mRootLayot is declared as a RelativeLayout, which is a ViewGroup, so this check passes
        // whenever the view is bound.
        if(timeLineHolder.mRootLayot instanceof  ViewGroup) {
            applyColorToChildViewOf((ViewGroup)timeLineHolder.mRootLayot, colorBlack);
        }
    }

    /*Change view if fitness is completed*/
    private void changeToColor(FitnessViewHolder timeLineHolder) {
        // Goal style: goal backgrounds, then white text and white icon tint across the whole card.
        // Setting both backgrounds undoes any earlier changeToNormal on a recycled holder.
        timeLineHolder.imageViewTimeFitnessBg.setImageResource(R.drawable.fitnees_goal_bg);
        timeLineHolder.mFitnessBg2.setImageResource(R.drawable.fitness_gaol_bg_2);
        int colorWhite = ContextCompat.getColor(mContext, R.color.white);
        timeLineHolder.mTimeStamp.setTextColor(colorWhite);
        if(timeLineHolder.mRootLayot instanceof  ViewGroup) {
            applyColorToChildViewOf((ViewGroup)(timeLineHolder.mRootLayot), colorWhite);
        }
    }

    /**
     * Walks the whole view tree under rootLayot, recursing into nested ViewGroups. TextViews get
     * the colour as their text colour, and ImageViews other than the main background get it as an
     * image tint. The colour is whatever the caller passes: black from changeToNormal, white from
     * changeToColor.
     */
    private void applyColorToChildViewOf(ViewGroup rootLayot, int colorWhite) {
        int childCount = rootLayot.getChildCount();
        for(int i=0 ;i<childCount ;i++) {
            if(rootLayot.getChildAt(i) instanceof TextView ) {
                ((TextView)rootLayot.getChildAt(i)).setTextColor(colorWhite);
            } else if(rootLayot.getChildAt(i) instanceof ImageView ) {
                ImageView imageView = ((ImageView) rootLayot.getChildAt(i));
                // The main background image, with id timeline_fitness_bg, is skipped so its
                // artwork is not tinted over.
                if(imageView.getId() != R.id.timeline_fitness_bg) {
                    // setImageTintList exists only from API 21 (Lollipop); on older devices the
                    // icons keep their original colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageTintList(ColorStateList.valueOf(colorWhite));
                    }
                }
            } else if(rootLayot.getChildAt(i) instanceof ViewGroup) {
                // Recursion reaches views at any depth, not just direct children of the root.
                applyColorToChildViewOf(((ViewGroup) rootLayot.getChildAt(i)), colorWhite);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts the list after pruning, so fitness cards removed by removeContinuousFitnessCards
        // never take up a position.
        return timeLineDataArrayList.size();
    }


    /**
     * Deletes the card at removedPos, which must be a valid index. The card is read for the
     * analytics and delete request first, while it is still in the list, then removed. Only that
     * position is notified, so RecyclerView animates a single removal.
     */
    public void removeAt(int removedPos) {

        removeTimeLineEntryFromServer(timeLineDataArrayList.get(removedPos));
        timeLineDataArrayList.remove(removedPos);
        notifyItemRemoved(removedPos);
    }

    /**
     * Logs the swipe-delete and then deletes the entry from storage. The analytics description
     * names the location by the first non-empty value among place name, predicted place name,
     * address and locality, followed by latitude and longitude: for example
     * delete_Timeline_Location_Card_Cafe_1.5,2.5. Analytics errors are printed and do not stop the
     * deletion.
     */
    private void removeTimeLineEntryFromServer(final TimeLineData timeLineData) {

        try {
            // Stays null when all four location fields are empty, and then appears as the text
            // null in the description.
            String locationText = null;
            if(!AppUtils.isStringEmpty(timeLineData.getPlaceName())){
                locationText = timeLineData.getPlaceName();
            } else if(!AppUtils.isStringEmpty(timeLineData.getPredictedPlaceName())){
                locationText = timeLineData.getPredictedPlaceName();
            } else if(!AppUtils.isStringEmpty(timeLineData.getAddress())){
                locationText = timeLineData.getAddress();
            } else if(!AppUtils.isStringEmpty(timeLineData.getLocality())){
                locationText = timeLineData.getLocality();
            }

            // Latitude and longitude joined by a comma, for example 1.5,2.5.
            String lntLngCoOrdinates = timeLineData.getLatitude()+","+timeLineData.getLongitude();

            AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.SWIPE)
                    .setParentScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                    .setScreenName(FirebaseEventParams.ScreenName.MAIN_TIMELINE_SCREEN)
                    .setUiElementValue("Timeline_Location_Card")
                    .setDescriptionText("delete_"+"Timeline_Location_Card_"+locationText+"_"+lntLngCoOrdinates);

            AppUtils.logFirebaseEvent(analyticsEventBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
        // An empty or null log id selects the local path. Otherwise the log id identifies the card
        // both to the server and to the local table.
        if(AppUtils.isStringEmpty(timeLineData.getLogId()))
        {
            // entry not yet synced to the server, delete it locally only
            FitnessDbHelper.getInstance().deleteTimeLineEntryWithTimeStamp(timeLineData.getCummulative_timestamp());

        }
        else {
            // Sends the delete request with the shared API headers. enqueue runs it in the
            // background and returns at once, so removeAt has already removed the card from the
            // list before any reply arrives.
            Call<JSONObject> call = apiService.deleteTimelineCard(ApiClient.getInstance().getHeaders(), timeLineData.getLogId());
            call.enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    // Retrofit calls onResponse for any HTTP reply, error status codes included,
                    // so the local row is deleted once the server answers at all.
                    FitnessDbHelper.getInstance().deleteTimeLineEntry(timeLineData.getLogId());
                }

                // When the request fails without a reply, the local row is left in place.
                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {

                }
            });
        }
    }

    /*Fitness Start*/
    public class FitnessViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Root of the fitness card. changeToNormal and changeToColor recolour every text and icon
         * under it.
         */
        @BindView(R.id.root_layout)
        RelativeLayout mRootLayot;
        @BindView(R.id.timeline_timestam)
        TextView mTimeStamp;

        @BindView(R.id.timeline_steps)
        TextView mStepsTextView;

        @BindView(R.id.timeline_calories)
        TextView mCaloriesTextView;

        @BindView(R.id.timeline_distance)
        TextView mDistanceTextView;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        /**
         * Main background image. Its id is the one applyColorToChildViewOf skips when tinting.
         */
        @BindView(R.id.timeline_fitness_bg)
        ImageView imageViewTimeFitnessBg;

        /**
         * Second background layer, swapped together with the main background between the normal
         * and goal styles.
         */
        @BindView(R.id.fitness_bg_2)
        ImageView mFitnessBg2;

        @BindView(R.id.fitness_status)
        TextView mFitnessStatus;

        @BindView(R.id.fitness_title_text)
        TextView mFitnessTitleTextView;

        /**
         * ButterKnife binds the annotated fields to views in itemView. It also registers onClick
         * as the click handler of post_share.
         */
        public FitnessViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * ButterKnife installs this as post_share's click listener when the holder is built. The
         * setOnClickListener call in onBindViewHolder then replaces it, so after binding, taps go
         * straight to the share listener.
         */
        @OnClick(R.id.post_share)
        public void onClick() {
            mPostShare.performClick();
        }
    }
    /*Fitness End*/


    /*Fitness Cheer Start*/
    public class FitnessCheerViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Cheer cards reuse the fitness card's view ids for the root, time stamp and background
         * images.
         */
        @BindView(R.id.root_layout)
        RelativeLayout mRootLayot;
        @BindView(R.id.timeline_timestam)
        TextView mSleepTimeStamp;

        @BindView(R.id.fitnees_cheer_msg)
        TextView mFitnessCheerMsgTextView;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        /**
         * The two background images are set per cheer type in onBindViewHolder.
         */
        @BindView(R.id.timeline_fitness_bg)
        ImageView mTimeLineCheerBg;

        @BindView(R.id.fitness_bg_2)
        ImageView mTimeLineCheerBg2;

        /**
         * Shows the buddy's message in quotes.
         */
        @BindView(R.id.fitness_full_desc)
        TextView mFitnessFullMsg;

        public FitnessCheerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Like FitnessViewHolder.onClick, this is replaced as post_share's listener when the card
         * is bound.
         */
        @OnClick(R.id.post_share)
        public void onClick() {
            mPostShare.performClick();
        }
    }
    /*Fitness Cheer End*/



    /*Sleep Start*/
    public class SleepViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.root_layout)
        RelativeLayout mRootLayout;

        /**
         * Filled from the time stamp, or from the date when there is no time stamp.
         */
        @BindView(R.id.timeline_timestam)
        TextView mSleepTimeStamp;

        @BindView(R.id.awake_time)
        TextView mAwakeTime;

        @BindView(R.id.light_sleep_time)
        TextView mLightSleepTime;

        @BindView(R.id.deep_sleep_time)
        TextView mDeepSleepTime;

        /**
         * Shows the capped sleep quality percentage computed in onBindViewHolder.
         */
        @BindView(R.id.sleep_quality)
        TextView mSleepQualityTextView;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        /**
         * Shows the poor, medium or good sleep headline chosen from the quality bands.
         */
        @BindView(R.id.sleep_title_text)
        TextView mSleepTitleTextview;

        public SleepViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Replaced as post_share's listener when the card is bound, as in the other holders.
         */
        @OnClick(R.id.post_share)
        public void onClick() {
            mPostShare.performClick();
        }
    }

    /*Sleep End*/



    /*CheckInBasicViewHolder Start*/
    public class CheckInBasicViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.profile_pic)
        ImageView mProfilePic;

        /**
         * Holds the bolded check-in sentence built from the place, predicted place, address or
         * locality.
         */
        @BindView(R.id.checkin_locality)
        TextView mCheckInLocality;

        /**
         * Shows the full locality; hidden when the card offers the change-location link instead.
         */
        @BindView(R.id.checkin_vicinity)
        TextView mCheckInVicinity;

        @BindView(R.id.checkin_timestamp)
        TextView mCheckInTimestamp;

        /**
         * Change-location link, shown only when the check-in has neither a place name nor a
         * predicted place name.
         */
        @BindView(R.id.change_checkin_loc)
        TextView mChangeCheinLoc;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        /**
         * Wider tap area that forwards taps to the share icon.
         */
        @BindView(R.id.share_layout)
        RelativeLayout mRelativeLayoutShare;

        /**
         * Pin icon: green when no place name is known, blue otherwise.
         */
        @BindView(R.id.colored_loc_img)
        ImageView mColoredLocImg;

        /**
         * Wider tap area that forwards taps to the change-location link.
         */
        @BindView(R.id.change_checkin_loc_layout)
        RelativeLayout mRelativeLayoutChangeCheckIn;

        /**
         * Sets the change-location link text once per holder from an HTML string resource, because
         * the text is the same for every card. It reads the outer adapter's mContext.
         */
        public CheckInBasicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mChangeCheinLoc.setText(Html.fromHtml(mContext.getString(R.string.change_location)));
        }
    }
    /*CheckInBasicViewHolder End*/


    /*CheckInFiveImagesLayout Start*/
    public class CheckInFiveImagesLayout extends RecyclerView.ViewHolder
    {
        @BindView(R.id.profile_pic)
        ImageView mProfilePic;

        /**
         * Headline showing the place name or the predicted place name. Tapping it asks to change
         * the location.
         */
        @BindView(R.id.checkin_locality)
        TextView mCheckInLocality;

        @BindView(R.id.checkin_vicinity)
        TextView mCheckInVicinity;

        @BindView(R.id.checkin_timestamp)
        TextView mCheckInTimestamp;

        /**
         * The five thumbnails are filled in list order by loadFiveImages, each with rounded
         * corners.
         */
        @BindView(R.id.image1)
        ImageView imageView1;

        @BindView(R.id.image2)
        ImageView imageView2;

        @BindView(R.id.image3)
        ImageView imageView3;

        @BindView(R.id.image4)
        ImageView imageView4;

        @BindView(R.id.image5)
        ImageView imageView5;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        @BindView(R.id.root_layout)
        LinearLayout mRootLayot;

        /**
         * Wider tap area that forwards taps to the share icon.
         */
        @BindView(R.id.share_layout)
        RelativeLayout mRelativeLayoutShare;



        public CheckInFiveImagesLayout(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /*CheckInFiveImagesLayout End*/
    /*CheckInThreeImagesLayout Start*/
    public class CheckInThreeImagesLayout extends RecyclerView.ViewHolder
    {
        @BindView(R.id.profile_pic)
        ImageView mProfilePic;

        @BindView(R.id.checkin_locality)
        TextView mCheckInLocality;

        @BindView(R.id.checkin_vicinity)
        TextView mCheckInVicinity;

        @BindView(R.id.checkin_timestamp)
        TextView mCheckInTimestamp;

        /**
         * The three thumbnails are filled in list order by loadThreeImages.
         */
        @BindView(R.id.image1)
        ImageView imageView1;

        @BindView(R.id.image2)
        ImageView imageView2;

        @BindView(R.id.image3)
        ImageView imageView3;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        @BindView(R.id.root_layout)
        LinearLayout mRootLayot;

        /**
         * Wider tap area that forwards taps to the share icon.
         */
        @BindView(R.id.share_layout)
        RelativeLayout mRelativeLayoutShare;

        public CheckInThreeImagesLayout(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /*CheckInThreeImagesLayout End*/
    /*CheckInFourImagesLayout Start*/
    public class CheckInFourImagesLayout extends RecyclerView.ViewHolder
    {
        @BindView(R.id.profile_pic)
        ImageView mProfilePic;

        @BindView(R.id.checkin_locality)
        TextView mCheckInLocality;

        @BindView(R.id.checkin_vicinity)
        TextView mCheckInVicinity;

        @BindView(R.id.checkin_timestamp)
        TextView mCheckInTimestamp;

        /**
         * The four thumbnails are filled in list order by loadFourImages.
         */
        @BindView(R.id.image1)
        ImageView imageView1;

        @BindView(R.id.image2)
        ImageView imageView2;

        @BindView(R.id.image3)
        ImageView imageView3;

        @BindView(R.id.image4)
        ImageView imageView4;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        @BindView(R.id.root_layout)
        LinearLayout mRootLayot;

        /**
         * Wider tap area that forwards taps to the share icon.
         */
        @BindView(R.id.share_layout)
        RelativeLayout mRelativeLayoutShare;

        public CheckInFourImagesLayout(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /*CheckInFourImagesLayout End*/

    /*CheckInTwoImagesLayout Start*/
    public class CheckInTwoImagesLayout extends RecyclerView.ViewHolder
    {
        @BindView(R.id.profile_pic)
        ImageView mProfilePic;

        @BindView(R.id.checkin_locality)
        TextView mCheckInLocality;

        @BindView(R.id.checkin_vicinity)
        TextView mCheckInVicinity;

        @BindView(R.id.checkin_timestamp)
        TextView mCheckInTimestamp;

        /**
         * The two thumbnails are filled in list order by loadTwoImages.
         */
        @BindView(R.id.image1)
        ImageView imageView1;

        @BindView(R.id.image2)
        ImageView imageView2;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        @BindView(R.id.root_layout)
        LinearLayout mRootLayot;

        /**
         * Wider tap area that forwards taps to the share icon.
         */
        @BindView(R.id.share_layout)
        RelativeLayout mRelativeLayoutShare;


        public CheckInTwoImagesLayout(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /*CheckInTwoImagesLayout End*/


    /*CheckInOneImagesLayout Start*/
    public class CheckInOneImagesLayout extends RecyclerView.ViewHolder
    {
        @BindView(R.id.profile_pic)
        ImageView mProfilePic;

        @BindView(R.id.checkin_locality)
        TextView mCheckInLocality;

        @BindView(R.id.checkin_vicinity)
        TextView mCheckInVicinity;

        @BindView(R.id.checkin_timestamp)
        TextView mCheckInTimestamp;

        /**
         * The single thumbnail is filled by loadOneImages.
         */
        @BindView(R.id.image1)
        ImageView imageView1;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        @BindView(R.id.root_layout)
        LinearLayout mRootLayot;

        /**
         * Wider tap area that forwards taps to the share icon.
         */
        @BindView(R.id.share_layout)
        RelativeLayout mRelativeLayoutShare;

        public CheckInOneImagesLayout(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /*CheckInOneImagesLayout End*/

    /*Badge Start*/
    public class BadgeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shared by all four badge colour layouts, each of which must define every id bound here.
         */
        @BindView(R.id.root_layout)
        RelativeLayout mRootLayot;

        /**
         * Filled from the badge card's time stamp only, with no fallback to the date.
         */
        @BindView(R.id.timeline_timestam)
        TextView mSleepTimeStamp;

        /**
         * Receives the badge bitmap loaded by Glide from the badge URL.
         */
        @BindView(R.id.badge_image)
        ImageView mBadgeImage;

        @BindView(R.id.badge_title)
        TextView mBadgeTitle;

        @BindView(R.id.badge_desc)
        TextView mBadgeDesc;

        @BindView(R.id.post_share)
        ImageView mPostShare;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Replaced as post_share's listener when the card is bound, as in the other holders.
         */
        @OnClick(R.id.post_share)
        public void onClick() {
            mPostShare.performClick();
        }
    }
    /*Badge End*/
}
