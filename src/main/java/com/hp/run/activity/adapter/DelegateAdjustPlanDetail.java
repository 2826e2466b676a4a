/*
 * Callbacks for a row being swiped away or moved to another position.
 */
package com.hp.run.activity.adapter;

public interface DelegateAdjustPlanDetail<T> {
	public void onSwiped(int _position);
	public void onMove(int _originalPosition, int _newPosition);
}
