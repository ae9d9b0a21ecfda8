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

            private String badgeName;
            private String badgeImageUrl;
            private List<BadgeLevelsBean> badgeLevels;

            public String getBadgeName() {
                return badgeName;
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

                public int getLevelId() {
                    return levelId;
                }

                public String getLevelName() {
                    return levelName;
                }

                public String getLevelImageUrl() {
                    return levelImageUrl;
                }
            }
        }
    }
}
