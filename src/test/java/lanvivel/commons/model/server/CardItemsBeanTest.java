package lanvivel.commons.model.server;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;
import lanvivel.commons.preferences.PreferenceType;
import unnamed.PreferenceUtils;

/** A check-in card sent to the timeline feed comes back from it as the same local entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardItemsBeanTest {

    @Test public void checkInCardRoundTripsThroughTheFeed() {
        Context context = RuntimeEnvironment.getApplication();
        TimeLineData checkIn = new TimeLineData();
        checkIn.setTimelineCardType(TimelineCardType.CHECK_IN);
        checkIn.setCummulative_timestamp("1700000000000");
        checkIn.setTimeStamp("1700000000000");
        checkIn.setLatitude("12.97");
        checkIn.setLongitude("77.59");
        checkIn.setPlace_id("place-7");
        checkIn.setPlaceName("Cubbon Park");
        PreferenceUtils.saveValue(context, PreferenceType.CLOVE_COMMON_APP, checkIn.getKey() + "_medialist",
                "[{\"fileUrl\":\"http://127.0.0.1/m/1.png\"}]");

        String sent = new Gson().toJson(CardItemsBean.getInstanceFrom(checkIn, context));
        assertTrue(sent, sent.contains("\"loggedDate\":\"2023-11-14T22:13:20.000Z\""));

        PreferenceUtils.saveValue(context, PreferenceType.CLOVE_COMMON_APP, checkIn.getKey() + "_medialist", "");
        String feedItem = sent.replace("\"cardType\"", "\"logId\":\"log-1\",\"cardType\"");
        TimeLineData restored = new Gson().fromJson(feedItem, CardItemsBean.class).getTimeLineData(context);

        assertEquals(TimelineCardType.CHECK_IN, restored.getTimelineCardType());
        assertEquals("log-1", restored.getLogId());
        assertEquals(checkIn.getKey(), restored.getKey());
        assertEquals("Cubbon Park", restored.getPlaceName());
        List<MediaListBean> media = restored.getMediaList(context);
        assertEquals(1, media.size());
        assertEquals("http://127.0.0.1/m/1.png", media.get(0).getFileUrl());
    }
}
