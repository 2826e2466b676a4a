/*
 * Shows a running-ability value in a ViewRunValue progress view, shows a prompt text when no valid
 * value exists, and offers two clickable regions. initView inflates cell_run_value, caches the
 * views, fixes the progress maximum at 1000 and applies the app's progress and background colors.
 * setPaoliValue then feeds values on that 1 to 1000 scale, while setValueOnclick and
 * setKnowOnclick attach listeners to the value area and the acknowledge area.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.CellRunValueDelegate;
import com.hp.run.activity.ui.view.ViewRunValue;

public class CellRunValue<T extends CellRunValueDelegate> extends Cell<T>{
    public CellRunValue ( Context context ) {
        super(context);
    }

    public CellRunValue ( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    protected ViewRunValue mViewRunValue;

    protected TextView mTextviewPrompt;

    private RelativeLayout mRelativeValue;
    private LinearLayout mLineKnow;

    @Override
    public void initView ( LayoutInflater _layoutInflater ) {
        if ( _layoutInflater == null )
            return;

        // Unlike the setters, nothing in initView is caught, so a layout without
        // cell_run_value_value_view throws at setProgressMax.
        _layoutInflater.inflate(R.layout.cell_run_value, this, true);

        mViewRunValue = (ViewRunValue) findViewById(R.id.cell_run_value_value_view);
        mTextviewPrompt = (TextView) findViewById(R.id.cell_run_value_prompt);
        mRelativeValue = (RelativeLayout)findViewById(R.id.cell_run_value_relative);
        mLineKnow = (LinearLayout)findViewById(R.id.cell_run_value_know);

        // Matches the upper bound that setPaoliValue accepts.
        mViewRunValue.setProgressMax(1000);

        Context _context = this.getContext();
        if(_context != null) {
            int _progressColor = _context.getResources().getColor(R.color.app_main_color);
            int _bgColor = _context.getResources().getColor(R.color.view_progress_bg);

            mViewRunValue.setProgressColor(_progressColor);
            mViewRunValue.setBackgroundColor(_bgColor);
        }
    }

    /**
     * set paoli value
     *
     */
    public void setPaoliValue ( int _paoliValue ) {
        // Valid values are 1 to 1000 inclusive. Anything else, such as 0, -1 or 1001, sends -1 to
        // the view and shows the prompt; 650, for example, is drawn and the prompt is hidden.
        if ( -1 == _paoliValue || _paoliValue > 1000 || _paoliValue <= 0 ) {
            if ( mViewRunValue != null )
                mViewRunValue.setPaoliValue(-1);

            if ( mTextviewPrompt != null ) {
                mTextviewPrompt.setVisibility(View.VISIBLE);
            }
        } else {
            if ( mViewRunValue != null )
                mViewRunValue.setPaoliValue(_paoliValue);
            if ( mTextviewPrompt != null ) {
                mTextviewPrompt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 跑力值的点击事件
     */
    public void setValueOnclick(View.OnClickListener _onClick) {
        try {
            // A null listener is ignored, so this cannot remove an existing click listener;
            // setKnowOnclick behaves the same way.
            if (_onClick != null && mRelativeValue != null) {
                mRelativeValue.setOnClickListener(_onClick);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 我知道了的点击事件
     */
    public void setKnowOnclick(View.OnClickListener _onlick) {
        try {
            if (_onlick != null && mLineKnow != null) {
                mLineKnow.setOnClickListener(_onlick);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
