/*
 * Lists seven screen kinds as enum constants, one per screen.
 */
package com.minozo.fastrack.views.enums;

public enum ScreenType {
    FASTLANE,
    ACHIEVEMENTS,
    FITNESS_BUDDIES,
    SLEEP_TRACKER,
    SPORTS,
    UPI,
    HRM
}
