/*
 * Plain public-field holder of an error code, a count of training days and a total distance.
 */
package com.hp.run.activity.dao.model;

/**
 * 个人训练相关信息
 */
public class UserExerciseInfoModel {
	public int errcode;
	public int trainTotalDays;
	public double totalDistance;
}
