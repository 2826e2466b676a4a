/*
 * Single callback an exercise plan adapter uses to report that its new-plan button was clicked.
 */
package com.hp.run.activity.listener;

public interface ExercisePlanAdapterListener {
	void buttonNewPlanClicked();
}
