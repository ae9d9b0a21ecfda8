/*
 * Names the three fitness measures a value can be: steps, calories or distance.
 */
package com.minozo.fastrack.views.enums;

public enum FitnessDataType {
    STEPS,
    CALORIES,
    DISTANCE
}
