/*
 * A list cell that inflates one text view and switches it between a chosen style (black text on
 * white) and a default style (white text on transparent) by comparing its own position with the
 * chosen one.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class ViewPlanTypeItem extends LinearLayout {
    protected TextView mTextView;
    private   View     mView;

    public ViewPlanTypeItem(Context context) {
        this(context, null);

    }

    public ViewPlanTypeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public void initView(Context _context) {
        try {
            // With attachToRoot true, inflate returns this view itself, so mView is the item and
            // the lookup searches its inflated children.
            mView = LayoutInflater.from(_context).inflate(R.layout.cell_plan_type_item, this, true);
            mTextView = (TextView) mView.findViewById(R.id.cell_plan_type_item_text_view);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);

        }
    }

    public void setTextView(String _string) {
        try {
            // A null string leaves the current text in place, but an empty string does clear it.
            if (_string != null && mTextView != null) {
                mTextView.setText(_string);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setChoice(int _position, int _choice) {
        try {
            // Only an exact match selects: setChoice(2, 2) applies the chosen style and
            // setChoice(1, 2) applies the default, so the caller must count both values from the
            // same base.
            if (_position == _choice) {
                this.setChoiceTextStyle();

            } else {
                this.setDefaultTextStyle();

            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setDefaultTextStyle() {
        try {
            if (mTextView != null) {
                mTextView.setTextColor(getResources().getColor(R.color.common_white));
                mTextView.setBackgroundColor(getResources().getColor(R.color.common_transparent));

            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);

        }
    }

    public void setChoiceTextStyle() {
        try {
            if (mTextView != null) {
                mTextView.setTextColor(getResources().getColor(R.color.common_black));
                mTextView.setBackgroundColor(getResources().getColor(R.color.common_white));

            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);

        }
    }

}
