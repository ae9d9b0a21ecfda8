/*
 * Immutable chart point that pairs an integer x-axis day value with an integer y-axis walk value,
 * both fixed at construction.
 */
package com.minozo.fastrack.gamification.model;

public class WalkDataChartModel {
    private int XAxisDayData;
    private int YAxisWalkData;

    public WalkDataChartModel(int xAxisDayData, int yAxisWalkData) {
        XAxisDayData = xAxisDayData;
        YAxisWalkData = yAxisWalkData;
    }

    public int getXAxisDayData() {
        return XAxisDayData;
    }

    public int getYAxisWalkData() {
        return YAxisWalkData;
    }
}
