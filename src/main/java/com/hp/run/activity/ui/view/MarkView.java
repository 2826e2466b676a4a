package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marker beside an input field. Its owner colours it through setBackgroundColor to show whether
 * the field is valid.
 */
public class MarkView extends View {

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
