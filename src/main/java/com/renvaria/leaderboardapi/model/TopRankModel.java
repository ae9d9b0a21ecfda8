package com.renvaria.leaderboardapi.model;

import java.util.List;

/**
 * The top walkers of one ranking.
 */
public class TopRankModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TopRanksBean> topRanks;

        public List<TopRanksBean> getTopRanks() {
            return topRanks;
        }

        public static class TopRanksBean {

            private int rank;
            private String name;
            private String dpUrl;
            private int steps;

            public int getRank() {
                return rank;
            }

            public String getName() {
                return name;
            }

            public String getDpUrl() {
                return dpUrl;
            }

            public int getSteps() {
                return steps;
            }
        }
    }
}
