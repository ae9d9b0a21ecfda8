package com.minozo.fastrack.gamification.utils;

/**
 * The time span a ranking covers.
 */
public enum RankingType {
    DAY,WEEK,MONTH
}
