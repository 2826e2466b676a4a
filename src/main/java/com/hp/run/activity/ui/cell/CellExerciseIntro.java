/*
 * Cell subclass that only inflates the static cell_exercise_intro layout into itself; it binds no
 * views and exposes no data setters, and an inflation error is printed rather than thrown.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.hp.run.activity.R;

public class CellExerciseIntro extends Cell {
    public CellExerciseIntro(Context context) {
        this(context, null);
    }

    public CellExerciseIntro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(LayoutInflater _layoutInflater) {
        if (_layoutInflater == null) {
            return;
        }

        try {
            _layoutInflater.inflate(R.layout.cell_exercise_intro, this, true);
        } catch (Exception _e) {
            _e.printStackTrace();
        }

    }
}
