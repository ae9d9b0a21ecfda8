package com.renvaria.leaderboardapi.model;

import java.util.List;

/**
 * The badges the user holds, each with its levels; a level the user reached has an
 * obtainedDate (ISO date-time). Also posted on the bus when a fresh copy is fetched.
 */
public class MyBadgesModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BadgesBean> badges;

        public List<BadgesBean> getBadges() {
            return badges;
        }

        public static class BadgesBean {

            private String badgeName;
            private String badgeDescription;
            private String badgeImageUrl;
            private List<BadgeLevelsBean> badgeLevels;

            public String getBadgeName() {
                return badgeName;
            }

            public String getBadgeDescription() {
                return badgeDescription;
            }

            public String getBadgeImageUrl() {
                return badgeImageUrl;
            }

            public List<BadgeLevelsBean> getBadgeLevels() {
                return badgeLevels;
            }

            public static class BadgeLevelsBean {

                private int levelId;
                private String levelName;
                private String levelImageUrl;
                private String obtainedDate;

                public int getLevelId() {
                    return levelId;
                }

                public String getLevelName() {
                    return levelName;
                }

                public String getLevelImageUrl() {
                    return levelImageUrl;
                }

                public String getObtainedDate() {
                    return obtainedDate;
                }
            }
        }
    }
}
