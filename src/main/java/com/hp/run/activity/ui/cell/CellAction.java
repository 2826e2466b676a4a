/*
 * Row that inflates the cell_action layout into itself and fills an index, an intro and a times
 * text view from a position and an ActionIntroModel through setData; any exception raised while
 * filling is passed to ExceptionHandler.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class CellAction extends RelativeLayout {

    public CellAction(Context context) {
        this(context, null);

    }

    public CellAction(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without a context nothing is inflated and all three view fields stay null, which setData
        // tolerates.
        if (context == null) {
            return;
        }

        LayoutInflater _layoutInflator = LayoutInflater.from(context);
        if (_layoutInflator == null) {
            return;
        }

        _layoutInflator.inflate(R.layout.cell_action, this, true);
        mTextviewIntro = (TextView) findViewById(R.id.cell_action_intro);
        mTextviewIndex = (TextView) findViewById(R.id.cell_action_index);
        mTextviewTimes = (TextView) findViewById(R.id.cell_action_times);
    }

    protected TextView mTextviewIntro;

    protected TextView mTextviewIndex;

    protected TextView mTextviewTimes;

    public void setData(int _position, ActionIntroModel _actionIntro) {

        try {

            Context _context = getContext();

            if (_context != null) {
                if (mTextviewIndex != null) {
                    // The position is zero-based, so position 0 shows the prefix followed by 1 and
                    // position 4 the prefix followed by 5.
                    mTextviewIndex.setText(_context.getResources().getString(R.string.cell_action_index_prefix) + (_position + 1));
                }
            }

            // The index is written before this check, so a null model still gets its number while
            // intro and times keep their current text.
            if (_actionIntro == null) {
                return;
            }

            String _actionIntroString = _actionIntro.getmBriefDescription();

            // An empty description leaves the intro view's current text untouched rather than
            // clearing it.
            if (!StringUtil.isEmpty(_actionIntroString) && mTextviewIntro != null) {
                mTextviewIntro.setText(_actionIntroString);
            }

            if (mTextviewTimes != null && _context != null) {
                mTextviewTimes.setText(_actionIntro.getmTimes());
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

}
