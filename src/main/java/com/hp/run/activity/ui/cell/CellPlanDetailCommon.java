/*
 * RecyclerView view holder for an ordinary training stage action, showing a cover image, a name, a
 * description and a time. The constructor finds the views, clears them through resetView, and
 * registers this holder as the click listener of the whole item view. A caller fills it with the
 * setm setters and calls setOnItemClickedListener with a position; onClick then forwards the
 * clicked view and that stored position to the listener.
 */
package com.hp.run.activity.ui.cell;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.dao.QiniuManager;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.OnRecycleViewItemClickedListener;

/** 训练阶段普通动作 */
public class CellPlanDetailCommon extends RecyclerView.ViewHolder implements View.OnClickListener
{

    protected SimpleDraweeView          mBgView;        // 动作封面
    protected TextView                  mTextName;      // 动作名字
    protected TextView                  mTextDesc;      // 动作描述
    protected TextView                  mTextTime;      // 动作时间

    /**
     * Set together with mPosition by setOnItemClickedListener. While it is null, clicks are
     * ignored.
     */
    protected OnRecycleViewItemClickedListener mClickedListener;

    /**
     * Stays 0 until setOnItemClickedListener is called.
     */
    protected int               mPosition;      // 第几个动作

    public CellPlanDetailCommon(View itemView)
    {
        super(itemView);
        initView(itemView);
        onItemClick(itemView);

    }

    protected void initView(View _v)
    {
        try
        {
            mBgView = (SimpleDraweeView) _v.findViewById(R.id.cell_plan_stage_detail_simple_view);

            mTextName = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_text_name);
            mTextDesc = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_desc);

            mTextTime = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_text_time);
            // Clears the image and texts right after lookup, so a new holder starts blank.
            resetView();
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

    public void resetView()
    {
        try
        {
            if (mBgView != null)
            {
                // Resets the cover by passing an empty URI string.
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

            // Empty input returns early and keeps the current cover. Otherwise the value is turned
            // into an image address by QiniuManager.getBgUrl before it is loaded.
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
            // Unlike the other setters, an empty description is not skipped. It makes the view
            // INVISIBLE, which keeps its space in the layout, and a non-empty one makes it VISIBLE
            // again before setting the text, which a reused holder needs.
            if (mTextDesc == null)
            {
                return;
            }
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

    /**
     * Both values are only stored here. Calling this on each fill keeps the position reported by
     * onClick in step with the item now shown.
     */
    public void setOnItemClickedListener(OnRecycleViewItemClickedListener _listener, int _position)
    {
        mClickedListener = _listener;
        mPosition = _position;
    }

    @Override
    public void onClick(View v)
    {
        // 点击事件
        try
        {

            if (null != mClickedListener)
            {
                // Reports the position stored at the last setOnItemClickedListener call, not one
                // looked up when the click happens.
                mClickedListener.onItemClick(v, mPosition);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }

    }

}
