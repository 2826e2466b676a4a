/*
 * A distance-option label that inflates one text view into a RelativeLayout and lets callers set
 * its text, read it back or turn it white.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class ViewRunDistanceSelection extends RelativeLayout {
    protected TextView mTextView;

    public ViewRunDistanceSelection(Context context)
    {
        this(context, null);
    }

    public ViewRunDistanceSelection(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // With a null context or inflater, the constructor stops early and mTextView stays null.
        if(context == null)
        {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if(layoutInflater == null)
        {
            return;
        }

        layoutInflater.inflate(R.layout.view_run_distance_selection, this, true);
        mTextView = (TextView) findViewById(R.id.distance_selection_text);
        initView();
    }

    private void initView(){
       mTextView = (TextView) findViewById(R.id.distance_selection_text);
    }

    public void setTextColorWhite() {
        try {
            if(mTextView != null) {
                mTextView.setTextColor(getResources().getColor(R.color.common_white));
            }
        }catch(Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    public void setText(CharSequence text) {
        // Requires an inflated layout: if mTextView is null this throws NullPointerException,
        // which is not caught here.
        this.mTextView.setText(text);
    }

    public String getText(){
        // Returns the shown text converted to a String; it has the same requirement that mTextView
        // is not null.
        return this.mTextView.getText().toString();
    }

}
