package com.renvaria.leaderboardapi.model;

import java.util.List;

/**
 * The user's ranks of one rank type (daily, weekly or monthly), newest period first, each with
 * where the user was ranked. id names the ranking, e.g. "DAILY_2019-04-01".
 */
public class RankHistoryModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RanksBean> ranks;

        public List<RanksBean> getRanks() {
            return ranks;
        }

        public static class RanksBean {

            private String id;
            private int rank;
            private int totalUsers;
            private int steps;
            private String rankDate;
            private UserLocationBean userLocation;

            public String getId() {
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

            public UserLocationBean getUserLocation() {
                return userLocation;
            }

            public static class UserLocationBean {

                private String locality;
                private String city;
                private String administrativeArea;
                private String country;

                public String getLocality() {
                    return locality;
                }

                public String getCity() {
                    return city;
                }

                public String getAdministrativeArea() {
                    return administrativeArea;
                }

                public String getCountry() {
                    return country;
                }
            }
        }
    }
}
