/*
 * Base holder of a protected background resource id, extended by CustomizeExerciseModel.
 */
package com.hp.run.activity.model;

public class ExerciseBaseModel {
    protected int backgroudResourceId;
}
