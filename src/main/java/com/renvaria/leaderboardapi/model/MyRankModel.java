package com.renvaria.leaderboardapi.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's current rank and best rank among all walkers, one of each per rank type (daily,
 * weekly, monthly).
 */
public class MyRankModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RankBean> rank;
        private List<BestRankBean> bestRank;

        public List<RankBean> getRank() {
            return rank;
        }

        public List<BestRankBean> getBestRank() {
            return bestRank;
        }

        public static class RankBean {

            private String id;
            private String rankType;
            private int rank;
            private int totalUsers;
            private int steps;
            private String rankDate;

            /** The ranking, e.g. "WEEKLY_2019-04-01"; its top rankers are fetched by it. */
            public String getId() {
                return id;
            }

            /** "DAILY", "WEEKLY" or "MONTHLY". */
            public String getRankType() {
                return rankType;
            }

            public int getRank() {
                return rank;
            }

            public int getTotalUsers() {
                return totalUsers;
            }

            public int getSteps() {
                return steps;
            }

            public String getRankDate() {
                return rankDate;
            }
        }

        public static class BestRankBean implements Serializable {

            private String id;
            private String rankType;
            private int rank;
            private int totalUsers;
            private int steps;
            private String rankDate;

            /** The ranking, e.g. "WEEKLY_2019-04-01"; its top rankers are fetched by it. */
            public String getId() {
                return id;
            }

            /** "DAILY", "WEEKLY" or "MONTHLY". */
            public String getRankType() {
                return rankType;
            }

            public int getRank() {
                return rank;
            }

            public int getTotalUsers() {
                return totalUsers;
            }

            public int getSteps() {
                return steps;
            }

            public String getRankDate() {
                return rankDate;
            }
        }
    }
}
