package lanvivel.commons.fitnesscommons.model;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Test;

/** The buddy-goals reply as the backend sends it: buddies are user profiles, goals looked up by type. */
public class FitnessAcceptedCloversGoalDataTest {

    @Test public void buddyGoalsReplyGivesEachBuddyAndTheirWalkGoal() {
        String reply = "{\"status\":\"OK\",\"data\":{\"buddiesGoals\":[{\"buddy\":{\"id\":\"1002\",\"name\":\"Asha Rao\","
                + "\"dpUrl\":\"http://127.0.0.1/dp.png\"},\"goals\":[{\"goalId\":3,\"activityType\":\"SLEEP\",\"target\":480},"
                + "{\"goalId\":4,\"activityType\":\"WALK\",\"target\":8000,\"targetAchieved\":2000,"
                + "\"modifiedDate\":\"2023-11-14T22:13:20.000Z\"}]}]}}";

        FitnessAcceptedCloversGoalData data = new Gson().fromJson(reply, FitnessAcceptedCloversGoalData.class);
        FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean buddy = data.getData().getBuddiesGoals().get(0);

        assertEquals("1002", buddy.getBuddy().getUserId());
        FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.GoalsBean walk = buddy.getGoalInfoByActivityType("WALK");
        assertEquals(4, walk.getGoalId());
        assertEquals(2000, walk.getTargetAchieved());
        assertNull(buddy.getGoalInfoByActivityType("RUN"));
    }
}
