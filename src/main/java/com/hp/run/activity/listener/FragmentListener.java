/*
 * Empty marker interface that FragmentExerciseListener and FragmentMineListener extend, giving
 * fragment callbacks one shared type.
 */
package com.hp.run.activity.listener;

public interface FragmentListener {
}
