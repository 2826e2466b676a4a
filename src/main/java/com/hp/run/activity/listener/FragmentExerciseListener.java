/*
 * Callbacks an exercise fragment uses to ask its host to show screens, such as the plan
 * customizer, an exercise with its OrgnizedPlan, or a plan with or without arguments. It also
 * reports new-plan button and progress-bar clicks, and it extends the empty FragmentListener type.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.model.OrgnizedPlan;

public interface FragmentExerciseListener extends FragmentListener {
	void showCustomizePlan();

	void showExercise(String exerciseTitle, OrgnizedPlan orgnizedPlan);

	void showPlan(OrgnizedPlan orgnizedPlan, PlanModel planModel);

	void showPlan();
	
	void onButtonNewPlanClicked();
	
	void onPaoliProgressBarClick();
}
