/*
 * Static cell that inflates cell_exercise_record_detail into itself and keeps no view references,
 * so its content comes from that layout alone. Inflation errors are only printed, not passed to
 * ExceptionHandler.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.hp.run.activity.R;

public class CellRecordDetail extends Cell {
    public CellRecordDetail(Context context) {
        super(context);
    }

    public CellRecordDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(LayoutInflater _layoutInflater) {
        if (_layoutInflater == null) {
            return;
        }
        try {
            _layoutInflater.inflate(R.layout.cell_exercise_record_detail, this, true);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }
}
