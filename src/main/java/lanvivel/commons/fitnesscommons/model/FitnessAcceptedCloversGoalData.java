package lanvivel.commons.fitnesscommons.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of fitness/buddy/goal: each accepted buddy with their goals. An empty instance is also
 * posted on the bus to tell screens that the buddy list changed.
 */
public class FitnessAcceptedCloversGoalData {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BuddiesGoalsBean> buddiesGoals;

        public List<BuddiesGoalsBean> getBuddiesGoals() {
            return buddiesGoals;
        }

        public void setBuddiesGoals(List<BuddiesGoalsBean> buddiesGoals) {
            this.buddiesGoals = buddiesGoals;
        }

        public static class BuddiesGoalsBean {

            private BuddyBean buddy;
            private List<GoalsBean> goals;

            public BuddyBean getBuddy() {
                return buddy;
            }

            public List<GoalsBean> getGoals() {
                return goals;
            }

            /** The buddy's goal for the activity type (e.g. "WALK"), or null when none. */
            public GoalsBean getGoalInfoByActivityType(String activityType) {
                if (goals != null) {
                    for (GoalsBean goal : goals) {
                        if (activityType.equalsIgnoreCase(goal.getActivityType())) {
                            return goal;
                        }
                    }
                }
                return null;
            }

            public static class BuddyBean {

                @SerializedName(value = "userId", alternate = {"id"})
                private String userId;
                private String name;
                private String dpUrl;

                public String getUserId() {
                    return userId;
                }

                public String getName() {
                    return name;
                }

                public String getDpUrl() {
                    return dpUrl;
                }
            }

            public static class GoalsBean {

                private int goalId;
                private String activityType;
                private int target;
                private int targetAchieved;
                private String modifiedDate;

                public int getGoalId() {
                    return goalId;
                }

                public String getActivityType() {
                    return activityType;
                }

                public int getTarget() {
                    return target;
                }

                public int getTargetAchieved() {
                    return targetAchieved;
                }

                /** ISO date-time of the last change. */
                public String getModifiedDate() {
                    return modifiedDate;
                }
            }
        }
    }
}
