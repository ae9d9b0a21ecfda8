package lanvivel.commons.model.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;
import lanvivel.commons.preferences.PreferenceType;
import unnamed.DateFormatter;
import unnamed.PreferenceUtils;

/**
 * A timeline card as the timeline feed API sends and takes it. loggedDate is the card's
 * cumulative timestamp in the server's date format, which is how a saved card is matched back to
 * its local row.
 */
public class CardItemsBean {

    private String logId;
    private String cardType;
    private String loggedDate;
    private String date;

    private String stepsValue;
    private String target;
    private String calories;
    private String distance;

    private String sleepValue;
    private String deepSleep;
    private String lightSleep;
    private String awake;

    private String cheerType;
    private String cheerSenderName;
    private String fitnessMessageId;
    private String buddyMessage;

    private String badgeType;
    private String badgeTitle;
    private String badgeDesc;
    private String badgeUrl;

    private String latitude;
    private String longitude;
    private String locality;
    private String address;
    private Integer totalStayTime;
    private PlaceBean place;
    private PredictedPlaceBean predictedPlace;
    private List<MediaListBean> mediaList;

    /**
     * The card for a local timeline entry. A check-in also carries its chosen place and the photos
     * already uploaded for it (stored under the entry's "_medialist" key).
     */
    public static CardItemsBean getInstanceFrom(TimeLineData data, Context context) {
        CardItemsBean card = new CardItemsBean();
        card.logId = data.getLogId();
        card.cardType = data.getTimelineCardType() == null ? null : data.getTimelineCardType().name();
        card.loggedDate = DateFormatter.format(data.getCummulative_timestamp());
        card.date = data.getDate();
        card.stepsValue = data.getStepsValue();
        card.target = data.getTarget();
        card.calories = data.getCalories();
        card.distance = data.getDistance();
        card.sleepValue = data.getSleepValue();
        card.deepSleep = data.getDeepSleep();
        card.lightSleep = data.getLightSleep();
        card.awake = data.getAwake();
        card.cheerType = data.getCheertype();
        card.cheerSenderName = data.getCheerSenderName();
        card.fitnessMessageId = data.getFitnessMessageId();
        card.buddyMessage = data.getBuddyMessage();
        card.badgeType = data.getBadgeType();
        card.badgeTitle = data.getBadgeTitle();
        card.badgeDesc = data.getBadgeDesc();
        card.badgeUrl = data.getBadgeUrl();
        if (data.getTimelineCardType() == TimelineCardType.CHECK_IN) {
            card.latitude = data.getLatitude();
            card.longitude = data.getLongitude();
            card.locality = data.getLocality();
            card.address = data.getAddress();
            card.place = new PlaceBean();
            card.place.placeId = data.getPlace_id();
            card.place.name = data.getPlaceName();
            card.place.vicinity = data.getPlaceVicivity();
            card.place.selectedDate = data.getPlaceSelectedTime();
            card.mediaList = data.getMediaList(context);
        }
        return card;
    }

    /**
     * The local timeline entry for a card read from the feed. A check-in's photos are stored
     * under the entry's "_medialist" key, where the timeline reads them.
     */
    public TimeLineData getTimeLineData(Context context) {
        TimeLineData data = new TimeLineData();
        for (TimelineCardType type : TimelineCardType.values()) {
            if (type.name().equalsIgnoreCase(cardType)) {
                data.setTimelineCardType(type);
            }
        }
        data.setLogId(logId);
        String timestamp = DateFormatter.formatLoggedDate(loggedDate);
        if (timestamp != null) {
            data.setCummulative_timestamp(timestamp);
            data.setTimeStamp(timestamp);
        }
        data.setDate(date);
        data.setStepsValue(stepsValue);
        data.setTarget(target);
        data.setCalories(calories);
        data.setDistance(distance);
        data.setSleepValue(sleepValue);
        data.setDeepSleep(deepSleep);
        data.setLightSleep(lightSleep);
        data.setAwake(awake);
        data.setCheertype(cheerType);
        data.setCheerSenderName(cheerSenderName);
        data.setFitnessMessageId(fitnessMessageId);
        data.setBuddyMessage(buddyMessage);
        data.setBadgeType(badgeType);
        data.setBadgeTitle(badgeTitle);
        data.setBadgeDesc(badgeDesc);
        data.setBadgeUrl(badgeUrl);
        data.setLatitude(latitude);
        data.setLongitude(longitude);
        data.setLocality(locality);
        data.setAddress(address);
        if (place != null) {
            data.setPlace_id(place.placeId);
            data.setPlaceName(place.name);
            data.setPlaceVicivity(place.vicinity);
            data.setPlaceSelectedTime(place.selectedDate);
        }
        if (predictedPlace != null) {
            data.setPredictedPlaceInfo(predictedPlace);
        }
        if (mediaList != null && !mediaList.isEmpty()) {
            PreferenceUtils.saveValue(context, PreferenceType.CLOVE_COMMON_APP, data.getKey() + "_medialist",
                    new Gson().toJson(mediaList));
        }
        return data;
    }

    public String getLogId() {
        return logId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLoggedDate() {
        return loggedDate;
    }

    public PlaceBean getPlace() {
        return place;
    }

    public PredictedPlaceBean getPredictedPlace() {
        return predictedPlace;
    }

    /** Minutes spent at a check-in place. */
    public void setTotalStayTime(int totalStayTime) {
        this.totalStayTime = totalStayTime;
    }

    public void setMediaList(List<MediaListBean> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public String toString() {
        return "CardItemsBean{" + logId + ", " + cardType + ", " + loggedDate + "}";
    }

    /** The place the user picked for a check-in, and when (server date format). */
    public static class PlaceBean {

        private String placeId;
        private String name;
        private String vicinity;
        private String selectedDate;

        public void setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
        }
    }

    /** The place the server guesses for a check-in, with the photos it holds for that place. */
    public static class PredictedPlaceBean {

        private String placeId;
        private String name;
        private String vicinity;
        @SerializedName("mediaList")
        private List<MediaListBean> mediaListX;

        public String getPlaceId() {
            return placeId;
        }

        public String getName() {
            return name;
        }

        public String getVicinity() {
            return vicinity;
        }

        public List<MediaListBean> getMediaListX() {
            return mediaListX;
        }
    }
}
