/*
 * RecyclerView view holder for a repeated training action. Besides a cover, name, description and
 * time, it shows a rest time, a repeat count and a repeat description. The one-argument
 * constructor finds the views, attaches this holder as the item's click listener and clears every
 * field. The two-argument constructor does the same and then keeps a Context, which
 * setmTextRepeatCount needs to read string resources. Setters skip empty input, so resetView is
 * what blanks a row; clicks reach the listener with the position stored by
 * setOnItemClickedListener.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.dao.QiniuManager;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.OnRecycleViewItemClickedListener;

/** 重复 */
public class CellPlanDetailRepeat extends RecyclerView.ViewHolder implements View.OnClickListener
{

    protected SimpleDraweeView   mBgView;         // 动作封面

    protected TextView           mTextName;       // 动作名字

    protected TextView           mTextDesc;       // 动作描述

    protected TextView           mTextTime;       // 动作时间

    protected TextView           mTextRestTime;   // 休息时间

    protected TextView           mTextRepeatCount;    //重复次数

    protected TextView           mTextRepeatDesc;     //重复描述

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and setmTextRepeatCount then returns without changing anything.
     */
    protected Context mContext = null;

    protected OnRecycleViewItemClickedListener mClickedListener;

    protected int                mPosition;      // 第几个动作

    public CellPlanDetailRepeat(View itemView, Context _context)
    {
        // The full one-argument setup runs first, so mContext is still null while initView and
        // resetView run; neither of them reads it.
        this(itemView);
        mContext = _context;
    }

    public CellPlanDetailRepeat(View itemView)
    {
        super(itemView);
        initView(itemView);
        onItemClick(itemView);
        // Runs after the lookups and the listener setup, so every view starts blank.
        resetView();
    }

    protected void initView(View _v)
    {
        try
        {
            mBgView = (SimpleDraweeView) _v.findViewById(R.id.cell_plan_stage_detail_simple_view);
            mTextName = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_text_name);
            mTextDesc = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_desc);
            mTextTime = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_text_time);
            mTextRestTime = (TextView) _v.findViewById(R.id.cell_plan_detail_rest_time);
            mTextRepeatCount = (TextView) _v.findViewById(R.id.cell_plan_detail_repeat_count);
            mTextRepeatDesc = (TextView) _v.findViewById(R.id.cell_plan_detail_repeat_count_text);

        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 响应事件 */
    protected void onItemClick(View _v)
    {
        try
        {
            _v.setOnClickListener(this);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Blanks the cover and all six texts. The setters return early on empty input, so this is the
     * way to clear a field before the holder is filled again.
     */
    public void resetView()
    {
        try
        {
            if (mBgView != null)
            {
                mBgView.setImageURI("");
            }
            if (mTextName != null)
            {
                mTextName.setText("");
            }
            if (mTextTime != null)
            {
                mTextTime.setText("");
            }
            if (mTextDesc != null)
            {
                mTextDesc.setText("");
            }
            if (mTextRestTime != null)
            {
                mTextRestTime.setText("");
            }
            if (mTextRepeatCount != null)
            {
                mTextRepeatCount.setText("");
            }
            if (mTextRepeatDesc != null)
            {
                mTextRepeatDesc.setText("");
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 动作封面 */
    public void setmBgView(String _uri)
    {
        try
        {

            // Empty input keeps the current cover. Otherwise the value goes through
            // QiniuManager.getBgUrl before loading.
            if (TextUtils.isEmpty(_uri))
            {
                return;
            }
            if (mBgView != null)
            {
                mBgView.setImageURI(QiniuManager.getBgUrl(_uri));
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 动作名 */
    public void setmTextName(String _name)
    {
        try
        {
            if (TextUtils.isEmpty(_name))
            {
                return;
            }
            if (mTextName != null)
            {
                mTextName.setText(_name);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 时间 */
    public void setmTextTime(String _time)
    {
        try
        {
            if (TextUtils.isEmpty(_time))
            {
                return;
            }
            if (mTextTime != null)
            {
                mTextTime.setText(_time);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 描述 */
    public void setmTextDesc(String _desc)
    {
        try
        {
            if (mTextDesc == null)
            {
                return;
            }
            // An empty description hides the view with INVISIBLE, which keeps its space in the
            // layout. A later non-empty one makes it VISIBLE again.
            if (TextUtils.isEmpty(_desc))
            {
                mTextDesc.setVisibility(View.INVISIBLE);
                return;
            }
            mTextDesc.setVisibility(View.VISIBLE);
            mTextDesc.setText(_desc);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 休息时间 */
    public void setmTextRestTime(String _restTime)
    {
        try
        {
            // Empty input leaves the earlier rest time in place.
            if (TextUtils.isEmpty(_restTime))
            {
                return;
            }
            if (mTextRestTime != null)
            {
                mTextRestTime.setText(_restTime);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 重复次数 */
    public void setmTextRepeatCount(String _repeatCount)
    {
        try
        {

            // Both texts below are built from string resources, so without a context the method
            // returns and leaves them as they were.
            if (mContext == null)
            {
                return;
            }
            if (TextUtils.isEmpty(_repeatCount))
            {
                return;
            }
            if (mTextRepeatCount != null)
            {
                // For input "3", the count reads the multiplication_sign string followed by 3. The
                // description reads cell_plan_detail_repeat_text, then 3, then
                // cell_plan_detail_count.
                mTextRepeatCount.setText(mContext.getString(R.string.multiplication_sign) + _repeatCount);
            }
            if (mTextRepeatDesc != null)
            {
                mTextRepeatDesc.setText(mContext.getString(R.string.cell_plan_detail_repeat_text) + _repeatCount
                        + mContext.getString(R.string.cell_plan_detail_count));

            }

        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Both values are only stored here. Call this on each fill so that clicks report the item's
     * current position.
     */
    public void setOnItemClickedListener(OnRecycleViewItemClickedListener _listener, int _position)
    {
        mClickedListener = _listener;
        mPosition = _position;
    }

    @Override
    public void onClick(View v)
    {
        try
        {

            if (null != mClickedListener)
            {
                // Passes the clicked item view and the position stored at the last
                // setOnItemClickedListener call.
                mClickedListener.onItemClick(v, mPosition);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }

    }

}
