package com.renvaria.leaderboardapi.model;

import java.io.Serializable;

/**
 * The user's current rank and best rank among all walkers (id is the ranking the rank belongs to,
 * used to fetch its top rankers).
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

        private RankBean rank;
        private BestRankBean bestRank;

        public RankBean getRank() {
            return rank;
        }

        public BestRankBean getBestRank() {
            return bestRank;
        }

        public static class RankBean {

            private int id;
            private int rank;
            private int totalUsers;
            private int steps;
            private String rankDate;

            public int getId() {
                return id;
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

            private int id;
            private int rank;
            private int totalUsers;
            private int steps;
            private String rankDate;

            public int getId() {
                return id;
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
