/*
 * Enumerates the action kinds: a single action or a training plan, each either as an exercise or
 * as a record of one.
 */
package com.hp.run.activity.model;

import java.io.Serializable;

public enum ActionType implements Serializable {
    RECORD_MODULAR_EXERCISE,    //单个动作记录
    RECORD_PLAN_EXERCISE,   //训练计划记录
    MODULAR_EXERCISE, //单个动作
    PLAN_EXERCISE  //训练计划
}
