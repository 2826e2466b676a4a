/*
 * Two-valued flag telling whether an exercise session follows a plan or not.
 */
package com.hp.run.activity.model;

import java.io.Serializable;

public enum PlanType implements Serializable {
    ISPLAN,//计划锻炼
    ISNOTPLAN//自由锻炼
}
