/*
 * Plan summary card showing a plan's name, current and total weeks, completion percent with a
 * progress bar, training status, target, a finished label with medal, a detail button and a
 * background image. initView inflates view_plan_info, looks up every child, then calls resetView
 * so the card starts blank. Callers then push values through individual setters. Most setters
 * ignore empty, null or out-of-range input and keep the previous text, so resetView is the only
 * method that blanks the texts and hides the target. Most setters catch exceptions and pass them
 * to ExceptionHandler.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

/**
 * 训练计划 类型 目标 周期 完成度  界面
 */
public class ViewPlanInfo extends RelativeLayout
{
    /**
     * 训练计划类型 瘦身 减脂 定制
     */
    protected TextView mTextviewName;

    /**
     * 训练当前周数
     */
    protected TextView mTextviewWeekIndex;
    /**
     * 训练总周数
     */
    protected TextView mTextviewWeekCount;
    /**
     * 训练完成度百分比
     */
    protected TextView mTextviewCompletion;
    /**
     * 训练状态
     */
    protected TextView mTextviewTrainStatus;
    /**
     * 训练目标
     */
    protected TextView mTextviewTrainTarget;

    /**
     * 完成训练计划
     */
    protected TextView mTextviewPlanFinished;

    /**
     * 训练完成勋章
     */
    protected ImageView mImageviewMedal;
    /**
     * 详情按钮
     */
    protected Button mButtonDetail;

    /**
     * 训练计划进度条
     */
    protected ProgressView mProgress;

    /**
     * Background drawee, loaded only by setBg.
     */
    protected SimpleDraweeView mViewBg;

    /**
     * Outer container whose padding is changed by setRootViewPadding.
     */
    protected RelativeLayout mRootView;

    public ViewPlanInfo(Context context)
    {
        this(context, null);
    }

    public ViewPlanInfo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * This method is protected and called from the constructor, so a subclass override runs before
     * the subclass's own fields are initialised.
     */
    protected void initView(Context _context)
    {
        if (_context == null)
            return;
        try
        {
            LayoutInflater _layoutInflator = LayoutInflater.from(_context);
            if (_layoutInflator == null)
                return;
            _layoutInflator.inflate(R.layout.view_plan_info, this, true);
            mTextviewName = (TextView) findViewById(R.id.view_plan_info_type);
            mTextviewWeekIndex = (TextView) findViewById(R.id.view_plan_info_week_index);
            mTextviewWeekCount = (TextView) findViewById(R.id.view_plan_info_week_count);
            mTextviewCompletion = (TextView) findViewById(R.id.view_plan_info_completion);
            mTextviewTrainStatus = (TextView) findViewById(R.id.view_plan_info_training_status);
            mTextviewTrainTarget = (TextView) findViewById(R.id.view_plan_info_train_target);
            mTextviewPlanFinished = (TextView) findViewById(R.id.view_plan_info_plan_finished);
            mImageviewMedal = (ImageView) findViewById(R.id.view_plan_info_plan_finished_medal);
            mButtonDetail = (Button) findViewById(R.id.view_plan_info_button_detail);
            mProgress = (ProgressView) findViewById(R.id.view_plan_info_progress);
            mViewBg = (SimpleDraweeView) findViewById(R.id.cell_exercise_plan_bg);
            mRootView = (RelativeLayout)findViewById(R.id.root_view_plan_info);

            // Runs after every lookup so the defaults apply to the views just found.
            resetView();
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Public, so callers can blank the card again before filling it with new values.
     */
    public void resetView()
    {
        try
        {
            if (mTextviewName != null)
                mTextviewName.setText("");
            if(mTextviewWeekIndex != null)
                mTextviewWeekIndex.setText("");
            if(mTextviewWeekCount != null)
                mTextviewWeekCount.setText("");
            // Completion defaults to "0" rather than empty, matching the progress bar reset to 0
            // below.
            if(mTextviewCompletion != null)
                mTextviewCompletion.setText("0");
            if(mTextviewTrainStatus != null)
                mTextviewTrainStatus.setText("");
            if(mTextviewTrainTarget != null)
                mTextviewTrainTarget.setText("");
            // INVISIBLE keeps the target's layout space; the target becomes visible again only
            // through setTrainTarget.
            mTextviewTrainTarget.setVisibility(INVISIBLE);
            if(mProgress != null)
                mProgress.setProgress(0);

            // Hides the finished label and the medal as part of the blank state.
            setPlanFinished(false);
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setDetailButtonVisibility(boolean _visible)
    {
        if(mButtonDetail != null)
        {
            // Uses GONE rather than INVISIBLE, so a hidden button frees its space.
            mButtonDetail.setVisibility(_visible ? VISIBLE : GONE);
        }
    }

    public void setDetailButtonOnClickListener(View.OnClickListener _listener)
    {
        // A null listener is ignored, so a listener already set cannot be removed through this
        // method.
        if(mButtonDetail != null && _listener != null)
        {
            mButtonDetail.setOnClickListener(_listener);
        }
    }

    /**
     * 设置训练计划名称(瘦身、进阶等)
     *
     * @param _name
     */
    public void setPlanName(String _name)
    {
        try
        {
            // Empty names are skipped, and the previous name stays.
            if (StringUtil.isEmpty(_name))
                return;

            if (mTextviewName == null)
                return;

            mTextviewName.setText(_name);
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置当前所处的训练计划周期
     *
     * @param _index
     */
    public void setWeekIndex(int _index)
    {
        try
        {
            if (mTextviewWeekIndex == null)
                return;
            // Any int is shown as given, including 0 or negative values; it is not compared with
            // the week count.
            mTextviewWeekIndex.setText(String.valueOf(_index));
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setWeekCount(int _weekCount)
    {
        try
        {
            if (mTextviewWeekCount == null)
                return;
            mTextviewWeekCount.setText(String.valueOf(_weekCount));
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置训练计划完成度百分比 0-100
     *
     * @param _percent
     */
    public void setCompletionPercent(int _percent)
    {
        // The range check comes before the try. 0 and 100 are accepted, while -1 or 101 leave both
        // the text and the progress bar unchanged.
        if (_percent < 0 || _percent > 100)
            return;
        try
        {
            // The text holds only the number: for 45 it shows "45", and the progress bar moves to
            // 45.
            if (mTextviewCompletion != null)
                mTextviewCompletion.setText(String.valueOf(_percent));
            if(mProgress != null)
                mProgress.setProgress(_percent);
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setBg(String _uri)
    {
        try
        {
            // An empty URI leaves the previous background in place.
            if (StringUtil.isEmpty(_uri))
                return;
            if(mViewBg != null)
                mViewBg.setImageURI(_uri);
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setTrainStatus(String _status)
    {
        try
        {
            // An empty status is skipped, and the last status text stays.
            if(StringUtil.isEmpty(_status))
                return;
            if(mTextviewTrainStatus != null)
                mTextviewTrainStatus.setText(_status);
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The values are passed to setPadding unchanged, so they are in pixels.
     */
    public void setRootViewPadding(int _left, int _top, int _right, int _bottom)
    {
        try
        {
            if(mRootView != null)
                mRootView.setPadding(_left, _top, _right, _bottom);
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置训练目标, 仅在计划名称与指定等级文字相同时显示
     *
     * @param _target
     * @param _name
     */
    @Deprecated
    public void setTrainTarget(int _target, String _name)
    {
        // Rejects only exactly 0, unlike the other overload, which rejects every value at or below
        // 0.
        if (_target == 0)
            return;
        try
        {
            if (TextUtils.isEmpty(_name))
                return;
            // The target is shown only when the name equals one of the two grade strings; any
            // other name leaves the target as it was.
            if (TextUtils.equals(getResources().getString(R.string.view_target_grade_wm_text), _name)
                    || TextUtils.equals(getResources().getString(R.string.view_target_grade_hm_text), _name))
            {
                if (mTextviewTrainTarget != null)
                {
                    // The cell_plan_info_target label is followed by the number, so a target of 5
                    // appends "5".
                    mTextviewTrainTarget.setText(getContext().getString(R.string.cell_plan_info_target) + _target);
                    mTextviewTrainTarget.setVisibility(VISIBLE);
                }
            }
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
            ExceptionHandler.onException(_e);
        }
    }

    public void setTrainTarget(int _target)
    {
        // Only positive targets are shown; 0 or a negative value leaves the target's text and
        // visibility unchanged.
        if(_target <= 0)
            return;
        if(mTextviewTrainTarget != null)
        {
            mTextviewTrainTarget.setText(getContext().getString(R.string.cell_plan_info_target) + _target);
            mTextviewTrainTarget.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否完成所有的训练计划
     */
    public void setPlanFinished(boolean _planFinished)
    {
        try
        {
            // The label and the medal follow the same flag.
            if(mTextviewPlanFinished != null)
                mTextviewPlanFinished.setVisibility(_planFinished ? VISIBLE : GONE);
            if(mImageviewMedal != null)
                mImageviewMedal.setVisibility(_planFinished ? VISIBLE : GONE);
        }
        catch(Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }
}
