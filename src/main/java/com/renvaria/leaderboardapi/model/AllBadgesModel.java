package com.renvaria.leaderboardapi.model;

import java.util.List;

/**
 * Every badge of the leaderboard with its levels, as the leaderboard API lists them.
 */
public class AllBadgesModel {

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

            private String badgeId;
            private String badgeName;
            private String badgeDescription;
            private String badgeImageUrl;
            private List<BadgeLevelsBean> badgeLevels;

            public String getBadgeId() {
                return badgeId;
            }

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
                private String levelDescription;
                private String levelImageUrl;

                public int getLevelId() {
                    return levelId;
                }

                public String getLevelName() {
                    return levelName;
                }

                public String getLevelDescription() {
                    return levelDescription;
                }

                public String getLevelImageUrl() {
                    return levelImageUrl;
                }
            }
        }
    }
}
