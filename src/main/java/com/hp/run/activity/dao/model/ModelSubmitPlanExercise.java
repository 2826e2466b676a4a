/*
 * Two public int fields, errcode and object, each 0 until assigned.
 */
package com.hp.run.activity.dao.model;

public class ModelSubmitPlanExercise {

    public int errcode;
    public int object;

}
