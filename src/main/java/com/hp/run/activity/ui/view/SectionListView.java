package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows at full height, for use inside a ScrollView: the page scrolls,
 * not the list, and a capture of the page includes every row.
 */
public class SectionListView extends ListView {

    public SectionListView(Context context) {
        this(context, null);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The largest AT_MOST height a MeasureSpec can carry lets the list measure every row instead
     * of the one row it gets under an unbounded ScrollView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int _expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, _expandSpec);
    }
}
