/*
 * Enumerates the exercise categories, from Unknown through Competion.
 */
package com.hp.run.activity.common;

public enum  ExerciseType {

    Unknown,
    Rest,
    PhysicalTrain,
    Run,
    Adjustment,
    Competion

}
