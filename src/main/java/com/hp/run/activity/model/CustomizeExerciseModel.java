/*
 * Adds protected label and button text fields to the background resource id that ExerciseBaseModel
 * holds.
 */
package com.hp.run.activity.model;

public class CustomizeExerciseModel extends ExerciseBaseModel {
    protected String mLabelText;
    protected String mButtonText;
}
