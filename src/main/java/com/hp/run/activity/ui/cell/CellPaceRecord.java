/*
 * Shows one pace record row: a stage label, a pace text, a total time text and two progress bars,
 * one for the row's own pace and one for a required pace. The constructors inflate the layout and
 * cache its views through initView. setData then reads a SubsectionStrModel and a required pace
 * string, fills the texts through setStage, setPace and setTotalTime, and scales both bar values
 * with StringUtil.setPropration using 1200.0 as the second argument. initView and every setter
 * catch any exception and pass it to ExceptionHandler.onException, so a failing step leaves the
 * row partly filled instead of throwing to the caller.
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
import com.hp.run.activity.dao.model.SubsectionStrModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.view.ProgressView;
import com.hp.run.activity.ui.view.ProgressViewSeparate;
import com.hp.run.activity.util.StringUtil;

public class CellPaceRecord extends LinearLayout
{

    /**
     * Result of inflating with this view as the attached root, so it refers to this same
     * LinearLayout.
     */
    protected View            mView;
    protected ProgressView    mProgressView;
    protected ProgressViewSeparate mProgressViewSeparate;

    protected TextView        mCellTextViewStage;
    protected TextView        mCellTextViewPace;
    protected TextView        mCellTextViewTotalTime;
    protected TextView        mCellTextViewSeparate;
    protected RelativeLayout  mRootLayout;

    public CellPaceRecord(Context context)
    {
        this(context, null);
    }

    public CellPaceRecord(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context _context)
    {
        try
        {
            // With attachToRoot true, inflate returns the root it attached to, so mView is this
            // view and the lookups below search the inflated children.
            mView = LayoutInflater.from(_context).inflate(R.layout.cell_pace_record, this, true);
            if (mView == null)
            {
                return;
            }
            mCellTextViewStage = (TextView) mView.findViewById(R.id.cell_pace_record_stage);
            mCellTextViewPace = (TextView) mView.findViewById(R.id.cell_pace_record_pace);
            mCellTextViewSeparate = (TextView) mView.findViewById(R.id.cell_pace_record_setting_separate);

            mCellTextViewTotalTime = (TextView) mView.findViewById(R.id.cell_pace_record_total_time);

            mRootLayout = (RelativeLayout) findViewById(R.id.cell_pace_record_relative);

            mProgressViewSeparate = (ProgressViewSeparate) mView.findViewById(R.id.cell_pace_record_process_separate);
            // The separate bar gets a transparent background and a transparent fill, and only its
            // separate marker gets the main app color, so the marker is the only part of that bar
            // that shows.
            mProgressViewSeparate.setBackgroundColor(this.getResources().getColor(R.color.common_transparent));
            mProgressViewSeparate.setProgressColor(this.getResources().getColor(R.color.common_transparent));
            mProgressViewSeparate.setmProgressSeparateColor(this.getResources().getColor(R.color.app_main_color));

            mProgressView = (ProgressView) mView.findViewById(R.id.cell_pace_record_process);
            // Default pace bar colors; setData may later swap the fill color and switches it back
            // on each call.
            mProgressView.setBackgroundColor(this.getResources().getColor(R.color.common_gray));
            mProgressView.setProgressColor(this.getResources().getColor(R.color.view_progress_bg));


        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A null model returns before any view is touched, so the row keeps whatever it showed before.
     */
    public void setData(int _position, SubsectionStrModel _subsectionStrModel, String _requirePace)
    {
        double _time = 0;
        double _separateTime = 0;
        if (_subsectionStrModel == null)
        {
            return;
        }
        try
        {

            // An isRest value of 2 is the case that shows the rest string as the stage instead of
            // the km text, and it also blanks the pace text below.
            if (2 == _subsectionStrModel.getIsRest())
            {
                setStage(this.getResources().getString(R.string.app_common_rest_text));
            }
            else
                if (!StringUtil.isEmpty(_subsectionStrModel.getKm()))
                {
                    setStage(_subsectionStrModel.getKm());
                }
                else
                {
                    setStage("");
                }
            // A rest row gets an empty pace text even when it has a pace, but the pace bar below
            // is still set from that pace.
            if ((_subsectionStrModel.getPace() != null) && !StringUtil.isEmpty(_subsectionStrModel.getPace())
                    && (2 != _subsectionStrModel.getIsRest()))
            {
                setPace(_subsectionStrModel.getPace());
            }
            else
            {
                setPace("");
            }
            // A null or empty pace resets the bar to 0. A non-empty pace that fails
            // StringUtil.isPace leaves the bar at its earlier value and _time at 0. The int cast
            // truncates, so a scaled value of 37.9 sets progress 37.
            if ((_subsectionStrModel.getPace() != null) && !StringUtil.isEmpty(_subsectionStrModel.getPace()))
            {
                if (StringUtil.isPace(_subsectionStrModel.getPace()))
                {
                    _time = StringUtil.paceToSeconds(_subsectionStrModel.getPace());
                    double _percentTime = StringUtil.setPropration(_time, 1200.0);
                    mProgressView.setProgress((int) _percentTime);
                }
            }
            else
            {
                mProgressView.setProgress(0);
            }
            // A null required pace skips this block, so the separate bar keeps its earlier
            // progress and _separateTime stays 0. A value that fails isPace is read with
            // StringUtil.parseTime instead, then scaled with the same 1200.0 argument as the pace
            // bar.
            if (_requirePace != null)
            {
                if (StringUtil.isPace(_requirePace))
                {
                    _separateTime = StringUtil.paceToSeconds(_requirePace);
                }
                else
                {
                    _separateTime = StringUtil.parseTime(_requirePace);
                }
                double _separatePercentTime = StringUtil.setPropration(_separateTime, 1200.0);
                mProgressViewSeparate.setProgress((int) _separatePercentTime);
            }
            // The fill turns progress_view_separate only for a rest row whose required time is
            // greater than its own. Because _time stays 0 when the pace was missing or failed
            // isPace, any positive required time picks this color in that case. The else branch
            // restores the default fill, which matters when setData runs again on a row that was
            // switched.
            if ((2 == _subsectionStrModel.getIsRest()) && (_separateTime > _time))
            {
                mProgressView.setProgressColor(this.getResources().getColor(R.color.progress_view_separate));
            }
            else
            {
                mProgressView.setProgressColor(this.getResources().getColor(R.color.view_progress_bg));
            }
            // setTotalTime ignores an empty string, so an empty result from getTimeString leaves
            // the earlier total time in place.
            setTotalTime(StringUtil.getTimeString(_subsectionStrModel.getTime()));
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 公里｜休息 */
    public void setStage(String _s)
    {
        try
        {
            if (mCellTextViewStage != null)
            {
                mCellTextViewStage.setText(_s);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 配速 */
    public void setPace(String _s)
    {
        try
        {
            if (mCellTextViewPace != null)
            {
                mCellTextViewPace.setText(_s);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 总时间 */
    public void setTotalTime(String _s)
    {
        try
        {
            // Unlike setStage and setPace, which write empty text, an empty value here returns
            // early and keeps the text already shown.
            if (StringUtil.isEmpty(_s))
            {
                return;
            }
            if (mCellTextViewTotalTime != null)
            {
                mCellTextViewTotalTime.setText(_s);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 设置有间隔记录 */
    public void setSettingSeparate(boolean _boolean)
    {
        try
        {
            if (mCellTextViewSeparate != null)
            {
                // True shows the separate label. False uses GONE, so the label also stops taking
                // space in the layout.
                if (_boolean)
                {
                    mCellTextViewSeparate.setVisibility(View.VISIBLE);
                }
                else
                {
                    mCellTextViewSeparate.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }
}
