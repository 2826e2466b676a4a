/*
 * Shows one training-plan stage row with a stage label, a name, a duration and an arrow image that
 * flips between up and down. initView inflates cell_plan_stage into this cell, caches the four
 * child views and blanks the texts through resetView. The setters and controlArrow act only on
 * views found there, so calling them before initView does nothing. Apart from the constructors,
 * each method catches its own exceptions and passes them to ExceptionHandler.onException instead
 * of throwing to the caller.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class CellPlanStage extends Cell {

    /**
     * Stage label text; null until initView finds it, and each setter checks for that.
     */
    protected TextView mPlanStage;
    protected TextView mPlanStageName;
    protected TextView mPlanStageDuration;
    protected ImageView mArrowImg;
    public CellPlanStage ( Context context ) {
        super(context);
    }

    public CellPlanStage ( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    @Override
    public void initView ( LayoutInflater _layoutInflater ) {
        // A null inflater leaves all four views null, so later setters silently skip.
        if ( _layoutInflater == null )
            return;

        try {
            _layoutInflater.inflate(R.layout.cell_plan_stage, this, true);

            mPlanStage = (TextView) findViewById(R.id.cell_plan_stage_label);
            mPlanStageName = (TextView) findViewById(R.id.cell_plan_stage_name);
            mPlanStageDuration = (TextView) findViewById(R.id.cell_plan_stage_duration);
            mArrowImg = (ImageView) findViewById(R.id.cell_plan_stage_arrow_img);

            // Blanks whatever text the inflated layout holds, so a fresh cell starts empty.
            resetView();
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    public void resetView () {
        try {
            if ( mPlanStage != null )
                mPlanStage.setText("");

            if ( mPlanStageName != null )
                mPlanStageName.setText("");

            if ( mPlanStageDuration != null )
                mPlanStageDuration.setText("");
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Null or empty input clears the label rather than keeping an older value, so a stale value
     * never survives a rebind with missing data.
     */
    public void setStageIndex ( String _s ) {
        try {
            if ( mPlanStage != null ) {
                if ( StringUtil.isEmpty(_s) )
                    mPlanStage.setText("");
                else
                    mPlanStage.setText(_s);
            }
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setStageName ( String _s ) {
        try {
            if ( mPlanStageName != null ) {
                if ( StringUtil.isEmpty(_s) )
                    mPlanStageName.setText("");
                else
                    mPlanStageName.setText(_s);
            }
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setStageDuration ( String _s ) {
        try {
            if ( mPlanStageDuration != null ) {
                if ( StringUtil.isEmpty(_s) )
                    mPlanStageDuration.setText("");
                else
                    mPlanStageDuration.setText(_s);
            }
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * True sets the up_arrow drawable and false the down_arrow one; the arrow is carried by the
     * image's background, not its source.
     */
    public void controlArrow(boolean _isExpand) {
        try {
            if(mArrowImg == null) {
                return ;
            }

            Resources _resource = getResources();
            if(_resource == null) {
                return ;
            }

            if(_isExpand) {
                mArrowImg.setBackground(_resource.getDrawable(R.drawable.up_arrow));
            }
            else {
                mArrowImg.setBackground(_resource.getDrawable(R.drawable.down_arrow));
            }
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
