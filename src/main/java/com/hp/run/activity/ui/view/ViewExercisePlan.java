/*
 * Card for an exercise plan that switches between two child panels: a start-plan prompt with two
 * arrows sliding back and forth, and an on-plan panel with type, target, week, completion,
 * progress and last-time fields. The constructor inflates view_exercise_plan and finds only the
 * background and the two panels. showPlan then reveals one panel and looks up that panel's
 * children the first time they are needed. setInfo and showPlanFinished fill the on-plan fields,
 * so they have no effect until showPlan(true) has run, because those fields stay null before then.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.ViewExercisePlanDelegate;

public class ViewExercisePlan<T extends ViewExercisePlanDelegate> extends RelativeLayout
{
    /**
     * Arrow images of the start-plan panel, found on the first initStartPlan call.
     */
    private ImageView mImageLeft;
    private ImageView mImageRight;

    private RelativeLayout mRelativeStartPlan;
    private RelativeLayout mRelativeOnPlan;

    private SimpleDraweeView mBg;

    /**
     * On-plan fields, all found on the first initOnPlan call and null before it.
     */
    private TextView mTextType;
    private TextView mTextTarget;
    private TextView mTextWeek;
    private TextView mTextSchedule;
    private TextView mTextLastTime;
    private TextView mTextFinished;
    private ProgressView mProgress;

    public ViewExercisePlan(Context context)
    {
        this(context, null);
    }

    public ViewExercisePlan(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context _context)
    {
        try
        {
            LayoutInflater.from(_context).inflate(R.layout.view_exercise_plan, this, true);
            mBg = (SimpleDraweeView) findViewById(R.id.view_exercise_plan_bg);
            mRelativeStartPlan = (RelativeLayout) findViewById(R.id.view_exercise_plan_start_plan);
            mRelativeOnPlan = (RelativeLayout) findViewById(R.id.view_exercise_plan_on_plan);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    private void initStartPlan()
    {
        try
        {
            // The panels are toggled only when both were found, so one is never shown without the
            // other being hidden.
            if (mRelativeStartPlan != null && mRelativeOnPlan != null)
            {
                mRelativeOnPlan.setVisibility(View.GONE);
                mRelativeStartPlan.setVisibility(View.VISIBLE);
            }
            if (mImageLeft == null)
                mImageLeft = (ImageView) findViewById(R.id.view_exercise_plan_start_plan_text_left_image);
            if (mImageRight == null)
                mImageRight = (ImageView) findViewById(R.id.view_exercise_plan_start_plan_text_right_image);
            // New animations are built on every call. The left arrow slides 40 pixels left and the
            // right arrow 40 pixels right over 800 ms, each reversing back without end, and
            // setAnimation replaces any animation set earlier.
            TranslateAnimation _transLeft = getTranslateAnimation(0, -40, 0, 0, 800);
            mImageLeft.setAnimation(_transLeft);
            TranslateAnimation _transRight = getTranslateAnimation(0, 40, 0, 0, 800);
            mImageRight.setAnimation(_transRight);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    private void initOnPlan()
    {
        try
        {
            if (mRelativeStartPlan != null && mRelativeOnPlan != null)
            {
                mRelativeOnPlan.setVisibility(View.VISIBLE);
                mRelativeStartPlan.setVisibility(View.GONE);
            }
            // Each lookup runs only while its field is still null, so later showPlan(true) calls
            // reuse the views found the first time.
            if (mTextType == null)
                mTextType = (TextView) findViewById(R.id.view_exercise_plan_on_type);
            if (mTextTarget == null)
                mTextTarget = (TextView) findViewById(R.id.view_exercise_plan_on_target);
            if (mTextWeek == null)
                mTextWeek = (TextView) findViewById(R.id.view_exercise_plan_on_week);
            if (mTextSchedule == null)
                mTextSchedule = (TextView) findViewById(R.id.view_exercise_plan_on_schedule);
            if (mTextLastTime == null)
                mTextLastTime = (TextView) findViewById(R.id.view_exercise_plan_on_last_time);
            if (mProgress == null)
                mProgress = (ProgressView) findViewById(R.id.view_exercise_plan_on_progress_view);
            if (mTextFinished == null)
                mTextFinished = (TextView) findViewById(R.id.view_exercise_plan_on_finished);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setBackgroundImage(String _url)
    {
        try
        {
            if (mBg == null)
                return;
            // Only the background view is guarded; the URL is handed to the drawee without any
            // empty check.
            mBg.setImageURI(_url);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 展示训练计划
     */
    public void showPlan(boolean _isMakePlaned)
    {
        try
        {
            // true shows the on-plan panel; false shows the start-plan panel with its sliding
            // arrows.
            if (_isMakePlaned)
                initOnPlan();
            else
                initStartPlan();
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 展示某个计划的相关信息(类型 目标 当前阶段 已完成 上次时间等)
     */
    public void setInfo(String _planName, int _target, int _weekIndex, int _weekTotal, int _percent, String _lastTime)
    {
        try
        {
            if (_planName != null && mTextType != null)
                mTextType.setText(_planName);

            if(mTextTarget != null)
            {
                // A target of 0 hides the line entirely. Any other value, negative included, is
                // shown after the cell_plan_info_target label.
                if(_target == 0)
                    mTextTarget.setVisibility(View.GONE);
                else
                {
                    mTextTarget.setText(getResources().getString(R.string.cell_plan_info_target) + String.valueOf(_target));
                    mTextTarget.setVisibility(View.VISIBLE);
                }
            }

            // The text is built as index, splitor string, total, then week string; for example
            // index 2 and total 8 give "2" + splitor + "8" + week label.
            if (mTextWeek != null)
                mTextWeek.setText(_weekIndex + getResources().getString(R.string.view_plan_stage_splitor) + _weekTotal
                        + getResources().getString(R.string.view_plan_stage_week));

            if (mProgress != null)
            {
                // A percent outside 0 to 100 returns from the whole method, so the last-time text
                // below is not updated either. A value of 45 sets the schedule text to the
                // complete label, "45" and the percent label, and moves the progress to 45.
                if (_percent < 0 || _percent > 100)
                    return;
                else
                {
                    mTextSchedule.setText(getResources().getString(R.string.view_exercise_plan_complete_text) + _percent + getResources().getString(R.string.view_exercise_plan_percent_text));
                    mProgress.setProgress(_percent);
                }
            }
            // A null last time keeps the previous text.
            if (_lastTime != null && mTextLastTime != null)
                mTextLastTime.setText(_lastTime);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void showPlanFinished(boolean _isFinished)
    {
        try
        {
            if (mTextFinished != null)
            {
                // Only the visibility changes here; the label's text comes from the layout.
                if (_isFinished)
                    mTextFinished.setVisibility(View.VISIBLE);
                else
                    mTextFinished.setVisibility(View.GONE);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 根据该方法设置左边和右边的TranslateAnimation
     * 参数请看api文档
     *
     * @param _fromXDelta
     * @param _toXDelta      可能是-40或40
     * @param _fromYDelta
     * @param _toYDelta
     * @param _durationMillis
     * @return
     */
    public TranslateAnimation getTranslateAnimation(float _fromXDelta, float _toXDelta, float _fromYDelta, float _toYDelta,
                                                    long _durationMillis)
    {
        try
        {
            // The four-float constructor treats the deltas as absolute pixel offsets from the
            // view's own position.
            TranslateAnimation _trans = new TranslateAnimation(_fromXDelta, _toXDelta, _fromYDelta, _toYDelta);
            _trans.setRepeatCount(Animation.INFINITE); //无限重复该动画
            _trans.setDuration(_durationMillis);       //持续时间
            _trans.setRepeatMode(Animation.REVERSE);   //重复模式为REVERSE反转
            return _trans;
        }
        catch (Exception _e)
        {
            // On failure the exception is reported and null is returned instead of an animation.
            ExceptionHandler.onException(_e);
            return null;
        }
    }

}
