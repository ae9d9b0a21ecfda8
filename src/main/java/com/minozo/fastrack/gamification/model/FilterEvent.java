/*
 * Immutable pair of a rank type string and a filter type string, both set once in the constructor
 * and only read afterwards.
 */
package com.minozo.fastrack.gamification.model;

public class FilterEvent {
    public FilterEvent(String rankType, String filterType) {
        this.rankType = rankType;
        this.filterType = filterType;
    }
    private String rankType;
    private String filterType;

    public String getRankType() {
        return rankType;
    }

    public String getFilterType() {
        return filterType;
    }
}
