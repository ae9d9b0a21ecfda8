/*
 * Models one timeline card as a flat set of string fields, and timelineCardType decides which
 * group is meaningful: steps, sleep, check-in location and places, cheer, or badges. Instances
 * come from a database row through getInstanceFrom, from a check-in through
 * createFromUserCheckInData, or from a cheer event through createFromCheerNotification. The two
 * timestamp setters truncate epoch-millisecond strings to whole seconds, but the row reader stores
 * the column text as read. For CHECK_IN cards, a timestamp joined with latitude and longitude
 * forms the preference keys under which photo and media lists are stored as Gson JSON arrays.
 */
package lanvivel.commons.model.entities;

import android.content.Context;
import android.database.Cursor;

import lanvivel.commons.fitnesscommons.model.FitnessCheerEvent;
import lanvivel.commons.model.server.CardItemsBean;
import lanvivel.commons.model.server.MediaListBean;
import lanvivel.commons.preferences.PreferenceType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.PreferenceUtils;
import unnamed.AppUtils;

/**
 * Every field is a String or an enum, so default Java serialization covers all of them, and the
 * enum is written by name.
 */
public class TimeLineData implements Serializable {

    /**
     * This enum specifies the type of data
     */
    TimelineCardType timelineCardType;

    /**
     * Epoch milliseconds as decimal text. setTimeStamp truncates it to whole seconds, while
     * getInstanceFrom keeps the column text unchanged; getPhotos uses it as the start of its
     * preference key.
     */
    String timeStamp;

    /**
     * Kept exactly as supplied, since this class never parses or checks its format.
     */
    String date;

    /*Fitness*/
    String stepsValue;

    /* Sleep */
    String sleepValue;

    /**
     * Sleep breakdown values are copied straight from their columns; no unit conversion happens
     * here.
     */
    String deepSleep;
    String lightSleep;
    String awake;

    /**
     * Calories and distance are plain column text, with no numeric parsing in this class.
     */
    String calories;

    String distance;

    // Location information
    String latitude;
    /**
     * Latitude and longitude text is joined without a separator into preference keys, so its exact
     * formatting must stay stable or stored photos and media lists will not be found again.
     */
    String longitude;
    String locality;
    String address;

    /**
     * Normalised the same way as timeStamp when set through its setter. It leads getKey, so
     * changing it moves where the media lists are looked up.
     */
    String cummulative_timestamp;

    String  target;

    /**
     * Badge fields are filled only from their row columns; no factory method here sets them.
     */
    String badgeType;
    String badgeTitle;
    String badgeDesc ;

    String badgeUrl;


    String logId;


    /**
     * Cheer type and sender are set by createFromCheerNotification or read from the row.
     */
    String cheertype;
    String cheerSenderName;

    /**
     * The place the user selected, kept apart from the predicted place fields below.
     */
    String place_id;
    String placeName;

    String placeSelectedTime;

    /**
     * Message id and full message text come from the cheer event in createFromCheerNotification.
     */
    String fitnessMessageId;
    String buddyMessage;

    /**
     * Read from the selected-place vicinity column in getInstanceFrom.
     */
    String placeVicivity;

    /**
     * The three predicted-place fields are written together by setPredictedPlaceInfo, or one by
     * one from the row.
     */
    String predictedPlaceId;
    String predictedPlaceName;
    String predictedPlaceVicinity;

    /************************************************************************************************
     * Setter Getters
     *************************************************************************************************/
    public String getPlaceVicivity() {
        return placeVicivity;
    }

    public void setPlaceVicivity(String placeVicivity) {
        this.placeVicivity = placeVicivity;
    }

    public String getPredictedPlaceId() {
        return predictedPlaceId;
    }

    public void setPredictedPlaceId(String predictedPlaceId) {
        this.predictedPlaceId = predictedPlaceId;
    }

    public String getPredictedPlaceName() {
        return predictedPlaceName;
    }

    public void setPredictedPlaceName(String predictedPlaceName) {
        this.predictedPlaceName = predictedPlaceName;
    }

    public String getPredictedPlaceVicinity() {
        return predictedPlaceVicinity;
    }

    public void setPredictedPlaceVicinity(String predictedPlaceVicinity) {
        this.predictedPlaceVicinity = predictedPlaceVicinity;
    }

    public String getBuddyMessage() {
        return buddyMessage;
    }

    public void setBuddyMessage(String buddyMessage) {
        this.buddyMessage = buddyMessage;
    }
    public String getFitnessMessageId() {
        return fitnessMessageId;
    }
    public void setFitnessMessageId(String fitnessMessageId) {
        this.fitnessMessageId = fitnessMessageId;
    }

    public String getPlaceSelectedTime() {
        return placeSelectedTime;
    }

    public void setPlaceSelectedTime(String placeSelectedTime) {
        this.placeSelectedTime = placeSelectedTime;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(String badgeType) {
        this.badgeType = badgeType;
    }

    public String getBadgeTitle() {
        return badgeTitle;
    }

    public void setBadgeTitle(String badgeTitle) {
        this.badgeTitle = badgeTitle;
    }

    public String getBadgeDesc() {
        return badgeDesc;
    }

    public void setBadgeDesc(String badgeDesc) {
        this.badgeDesc = badgeDesc;
    }
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCheerSenderName() {
        return cheerSenderName;
    }

    public void setCheerSenderName(String cheerSenderName) {
        this.cheerSenderName = cheerSenderName;
    }

    public String getCheertype() {
        return cheertype;
    }

    public void setCheertype(String cheertype) {
        this.cheertype = cheertype;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String placeId) {
        this.place_id = placeId;
    };

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getCummulative_timestamp() {
        return cummulative_timestamp;
    }

    /**
     * Parses the argument as epoch milliseconds, formats it as yyyy-MM-dd HH:mm:ss in the default
     * time zone and parses it back, which drops the milliseconds: 1500000000123 becomes
     * 1500000000000. Long.parseLong throws NumberFormatException on null or non-numeric text.
     */
    public void setCummulative_timestamp(String cummulative_timestamp) {
        Date date = new Date(Long.parseLong(cummulative_timestamp));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.cummulative_timestamp = simpleDateFormat.parse(simpleDateFormat.format(date)).getTime() + "";
        } catch (ParseException e) {
            // The exception is only logged, so the field keeps its previous value, which is null
            // on a new instance.
            e.printStackTrace();
        }
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(String deepSleep) {
        this.deepSleep = deepSleep;
    }

    public String getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(String lightSleep) {
        this.lightSleep = lightSleep;
    }

    public String getAwake() {
        return awake;
    }

    public void setAwake(String awake) {
        this.awake = awake;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public TimelineCardType getTimelineCardType() {
        return timelineCardType;
    }

    public void setTimelineCardType(TimelineCardType timelineCardType) {
        this.timelineCardType = timelineCardType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Uses the same second-truncating round trip as setCummulative_timestamp, so the two fields
     * come out equal when both get the same millisecond input.
     */
    public void setTimeStamp(String timeStamp) {
        Date date = new Date(Long.parseLong(timeStamp));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.timeStamp = simpleDateFormat.parse(simpleDateFormat.format(date)).getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStepsValue() {
        return stepsValue;
    }

    public void setStepsValue(String stepsValue) {
        this.stepsValue = stepsValue;
    }

    public String getSleepValue() {
        return sleepValue;
    }

    public void setSleepValue(String sleepValue) {
        this.sleepValue = sleepValue;
    }

    /**
     * Builds an instance from the cursor's current row, so the caller must position the cursor
     * first. Each field is read with getString, and both timestamps keep the raw column text
     * instead of going through the truncating setters.
     */
    public static TimeLineData getInstanceFrom(Cursor cursor) {
        TimeLineData timeLineData = new TimeLineData();


        // The type column must be non-null, because equalsIgnoreCase is called on it. The value is
        // matched case-insensitively against each enum name, so "check_in" gives CHECK_IN, and a
        // value that matches nothing leaves timelineCardType null.
        if (cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DATA_TYPE))
                .equalsIgnoreCase(TimelineCardType.FITNESS.toString())) {
            timeLineData.timelineCardType = TimelineCardType.FITNESS;
        }

        // Each check repeats the column lookup; because the enum names all differ, at most one
        // branch assigns.
        if (cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DATA_TYPE))
                .equalsIgnoreCase(TimelineCardType.SLEEP.toString())) {
            timeLineData.timelineCardType = TimelineCardType.SLEEP;
        }

        if (cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DATA_TYPE))
                .equalsIgnoreCase(TimelineCardType.CHECK_IN.toString())) {
            timeLineData.timelineCardType = TimelineCardType.CHECK_IN;
        }
        if (cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DATA_TYPE))
                .equalsIgnoreCase(TimelineCardType.CHEER.toString())) {
            timeLineData.timelineCardType = TimelineCardType.CHEER;
        }
        if (cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DATA_TYPE))
                .equalsIgnoreCase(TimelineCardType.BADGES.toString())) {
            timeLineData.timelineCardType = TimelineCardType.BADGES;
        }

        timeLineData.date = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DATE));

        timeLineData.timeStamp = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_TIME_STAMP));

        timeLineData.stepsValue = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_STEPS_VALUE));

        timeLineData.sleepValue = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_SLEEP_VALUE));
        timeLineData.deepSleep = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DEEP_SLEEP));
        timeLineData.lightSleep = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_LIGHT_SLEEP));
        timeLineData.awake = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_AWAKE));
        timeLineData.calories = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_CALORIES));
        timeLineData.distance = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_DISTANCE));


        timeLineData.latitude = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_LATITUDE));
        timeLineData.longitude = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_LONGITUDE));
        timeLineData.locality = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_LOCALITY));
        timeLineData.address = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_ADDRESS));
        timeLineData.place_id = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_SELECTED_PLACE_ID));
        timeLineData.placeName =cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_SELECTED_PLACE_NAME));
        timeLineData.cheertype = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_CHEER_TYPE));
        timeLineData.cheerSenderName = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_CHEER_SENDER_NAME));
        // Read raw, so getKey on a loaded row uses exactly the stored text, and the keys of
        // previously saved media stay matchable.
        timeLineData.cummulative_timestamp = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_CUMULATIVE_TIMESTAMP));
        timeLineData.target = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_TARGET));
        timeLineData.badgeType = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_BADGE_TYPE));
        timeLineData.badgeTitle = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_BADGE_TITLE));
        timeLineData.badgeDesc= cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_BADGE_DESC));
        timeLineData.badgeUrl = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_BADGE_URL));
        timeLineData.logId = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_LOG_ID));
        timeLineData.placeSelectedTime = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_PLACE_SELECT_TIME));
        timeLineData.fitnessMessageId  = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_FITNESS_MESSAGE_ID));
        timeLineData.buddyMessage  = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_BUDDY_MESSAGE));

        timeLineData.placeVicivity = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_SELECTED_PLACE_VICINITY));
        timeLineData.predictedPlaceId = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_PREDICTED_PLACE_ID));
        timeLineData.predictedPlaceName = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_PREDICTED_PLACE_NAME));
        timeLineData.predictedPlaceVicinity = cursor.getString(cursor.getColumnIndex(DBColumns.KEY_TIMELINE_PREDICTED_PLACE_VICINITY));

        return timeLineData;
    }

    /**
     * Column names read by getInstanceFrom. Renaming one changes which column is read, and
     * getColumnIndex must find that name in the cursor's projection.
     */
    public static class DBColumns {
        public static final String KEY_TIMELINE_DATA_TYPE = "time_line_data_type";
        public static final String KEY_TIMELINE_TIME_STAMP = "timeline_timestamp";
        public static final String KEY_TIMELINE_DATE = "timeline_date";
        public static final String KEY_TIMELINE_STEPS_VALUE = "steps_value";
        public static final String KEY_TIMELINE_SLEEP_VALUE = "sleep_value";
        public static final String KEY_TIMELINE_DEEP_SLEEP = "deep_sleep";
        public static final String KEY_TIMELINE_LIGHT_SLEEP = "light_sleep";
        public static final String KEY_TIMELINE_AWAKE = "awake";
        public static final String KEY_TIMELINE_CALORIES = "calories";
        public static final String KEY_TIMELINE_DISTANCE = "distance";
        public static final String KEY_TIMELINE_LATITUDE = "latitude";
        public static final String KEY_TIMELINE_LONGITUDE = "longitude";
        public static final String KEY_TIMELINE_LOCALITY = "timeline_locality";
        public static final String KEY_TIMELINE_ADDRESS = "timeline_address";
        public static final String KEY_TIMELINE_SELECTED_PLACE_ID = "timeline_placeid";
        public static final String KEY_TIMELINE_SELECTED_PLACE_NAME = "timeline_placename";
        public static final String KEY_CUMULATIVE_TIMESTAMP = "cumulative_timestamp";
        public static final String KEY_TIMELINE_TARGET = "timeline_target";
        public static final String KEY_TIMELINE_CHEER_TYPE = "timeline_cheer_type";
        public static final String KEY_TIMELINE_CHEER_SENDER_NAME = "timeline_cheer_sender_name";
        public static final String KEY_TIMELINE_SEREVER_UPLOAD_STAGE = "timeline_server_upload_stage";
        public static final String KEY_TIMELINE_BADGE_TYPE = "timeline_badge_type";
        public static final String KEY_TIMELINE_BADGE_TITLE = "timeline_badge_title";
        public static final String KEY_TIMELINE_BADGE_DESC = "timeline_badge_desc";
        public static final String KEY_TIMELINE_BADGE_URL = "badge_url";
        public static final String KEY_TIMELINE_LOG_ID = "timeline_log_id";
        public static final String KEY_TIMELINE_PLACE_SELECT_TIME = "timeline_place_select_time";
        public static final String KEY_TIMELINE_FITNESS_MESSAGE_ID = "timeline_fitness_message_id";
        public static final String KEY_TIMELINE_BUDDY_MESSAGE = "timeline_buddy_message";

        public static final String KEY_TIMELINE_SELECTED_PLACE_VICINITY = "timeline_selected_place_vicinity";
        public static final String KEY_TIMELINE_PREDICTED_PLACE_ID = "timeline_predicted_place_id";
        public static final String KEY_TIMELINE_PREDICTED_PLACE_NAME = "timeline_predicted_place_name";
        public static final String KEY_TIMELINE_PREDICTED_PLACE_VICINITY = "timeline_predicted_place_vicinity";

    }

    /**
     * Joins cumulative timestamp, latitude and longitude with no separator. For example,
     * "1500000000000", "12.9" and "77.6" give "150000000000012.977.6", and a null part appears as
     * the text "null". getMediaList and getPlaceMediaList add their suffixes to this key.
     */
    public String getKey() {
        return getCummulative_timestamp() + getLatitude()+ getLongitude();
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Prints only the type, time, fitness, sleep and location fields; the badge, cheer, place and
     * message fields are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TimeLineData{")
                .append("timelineCardType=").append(timelineCardType)
                .append(", timeStamp='").append(timeStamp).append('\'')
                .append(", date='").append(date).append('\'')
                .append(", stepsValue='").append(stepsValue).append('\'')
                .append(", sleepValue='").append(sleepValue).append('\'')
                .append(", deepSleep='").append(deepSleep).append('\'')
                .append(", lightSleep='").append(lightSleep).append('\'')
                .append(", awake='").append(awake).append('\'')
                .append(", calories='").append(calories).append('\'')
                .append(", distance='").append(distance).append('\'')
                .append(", latitude='").append(latitude).append('\'')
                .append(", longitude='").append(longitude).append('\'')
                .append(", locality='").append(locality).append('\'')
                .append(", address='").append(address).append('\'')
                .append(", cummulative_timestamp='").append(cummulative_timestamp).append('\'')
                .append('}');
        return sb.toString();
    }

    /**
     * Builds a CHECK_IN card. Both timestamps come from the check-in's timestamp through the
     * truncating setters, so that value must be a numeric millisecond string, and the photo key
     * and getKey then start with the same time.
     */
    public static TimeLineData createFromUserCheckInData(UserCheckIn checkIn){
        TimeLineData data = new TimeLineData();
        data.setTimelineCardType(TimelineCardType.CHECK_IN);
        data.setDate(checkIn.getDate());

        data.setTimeStamp(checkIn.getTimeStamp());
        data.setCummulative_timestamp(checkIn.getTimeStamp());

        data.setLatitude(checkIn.getLatitude());
        data.setLongitude(checkIn.getLongitude());

        // Locality and address are copied only when the check-in has them; otherwise they stay
        // null.
        if(checkIn.getLocality() != null){
            data.setLocality(checkIn.getLocality());
        }

        if(checkIn.getAddress() != null){
            data.setAddress(checkIn.getAddress());
        }
        return data;
    }

    /**
     * Builds a CHEER card from the event. The event's timestamp is turned into text with + "" and
     * passed through both truncating setters, so it must print as a plain integer.
     */
    public static TimeLineData createFromCheerNotification(FitnessCheerEvent fitnessCheerEvent){
        TimeLineData data = new TimeLineData();
        data.setTimelineCardType(TimelineCardType.CHEER);
        data.setCheertype(fitnessCheerEvent.getType());
        data.setFitnessMessageId(fitnessCheerEvent.getFitnessMessagedId());
        data.setBuddyMessage(fitnessCheerEvent.getFullMessage());
        data.setCheerSenderName(fitnessCheerEvent.getSender());
        data.setCummulative_timestamp(fitnessCheerEvent.getTimeStamp() + "");
        data.setTimeStamp(fitnessCheerEvent.getTimeStamp() +"");

        return data;
    }

    /**
     * Returns null for cards other than CHECK_IN, when loading the preference throws, or when
     * nothing is stored; otherwise it decodes the stored JSON array into strings.
     */
    public List<String> getPhotos(Context context){
        if(this.timelineCardType == TimelineCardType.CHECK_IN){
            // Uses timeStamp rather than getKey's cumulative timestamp, for example
            // "1500000000000" + "12.9" + "77.6" + "_photos". The two agree for cards built by
            // createFromUserCheckInData.
            String photoKey = getTimeStamp() + getLatitude()+ getLongitude() + "_photos";
            String photoData = "";
            try {
                // Loaded with the application context from the CLOVE_COMMON_APP preference group;
                // an absent key gives the empty default.
                photoData = PreferenceUtils.loadValue(context.getApplicationContext(), PreferenceType.CLOVE_COMMON_APP, photoKey, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            List<String> list = null;
            // An empty stored value skips Gson, so the list stays null.
            if(!AppUtils.isStringEmpty(photoData)){
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<String> element type that
                // erasure would drop, so Gson builds a list of strings.
                list = gson.fromJson(photoData, new TypeToken<List<String>>() {}.getType());
            }
            return list;
        }
        return null;
    }


    /**
     * Same lookup as getPhotos, but keyed on getKey plus "_medialist" and decoded into
     * MediaListBean objects.
     */
    public List<MediaListBean> getMediaList(Context context){
        if(this.timelineCardType == TimelineCardType.CHECK_IN){
            String ekakey = getKey() + "_medialist";
            String photoData = "";
            try {
                photoData = PreferenceUtils.loadValue(context.getApplicationContext(), PreferenceType.CLOVE_COMMON_APP, ekakey, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            List<MediaListBean> list = null;
            if(!AppUtils.isStringEmpty(photoData)){
                Gson gson = new Gson();
                list = gson.fromJson(photoData, new TypeToken<List<MediaListBean>>() {}.getType());
            }
            return list;
        }
        return null;
    }

    /**
     * Differs from getMediaList only in the "_place_media_list" suffix, so the same card keeps
     * both lists under separate keys.
     */
    public List<MediaListBean> getPlaceMediaList(Context context){
        if(this.timelineCardType == TimelineCardType.CHECK_IN){
            String ekakey = getKey() + "_place_media_list";
            String photoData = "";
            try {
                photoData = PreferenceUtils.loadValue(context.getApplicationContext(), PreferenceType.CLOVE_COMMON_APP, ekakey, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            List<MediaListBean> list = null;
            if(!AppUtils.isStringEmpty(photoData)){
                Gson gson = new Gson();
                list = gson.fromJson(photoData, new TypeToken<List<MediaListBean>>() {}.getType());
            }
            return list;
        }
        return null;
    }

    /**
     * Overwrites all three predicted-place fields at once from the bean, which must be non-null; a
     * null value in the bean clears the matching field.
     */
    public void setPredictedPlaceInfo(CardItemsBean.PredictedPlaceBean legacyPlaceBean){
        this.predictedPlaceId = legacyPlaceBean.getPlaceId();
        this.predictedPlaceName = legacyPlaceBean.getName();
        this.predictedPlaceVicinity = legacyPlaceBean.getVicinity();
    }
}
