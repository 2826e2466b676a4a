/*
 * Click callbacks for an exercise info item, one for its teaching button and one for its progress
 * area.
 */
package com.hp.run.activity.listener;

public interface ExerciseInfoItemClickListener {
	void onTeachingButtonClicked();
	void onProgressClicked();
}
