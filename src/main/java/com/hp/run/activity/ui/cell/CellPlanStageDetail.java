/*
 * RecyclerView holder for one plan-stage detail item that shows a background image, a name and a
 * time. The constructor looks up the three views, blanks them, and registers the holder itself as
 * the item view's click listener. onClick then reports the position stored by
 * setOnItemClickedListener to the listener given there. Because that position is only stored and
 * never read from the adapter, it has to be set again whenever the holder is bound to another row.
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

public class CellPlanStageDetail extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected SimpleDraweeView mBgView;

    protected TextView mTextName;
    protected TextView mTextTime;
    protected OnRecycleViewItemClickedListener mClickedListener;
    protected int mPosition;

    public CellPlanStageDetail(View itemView) {
        super(itemView);
        initView(itemView);
        // Clicks anywhere on the item view reach onClick.
        onItemClick(itemView);
    }

    protected void initView(View _v) {
        try {
            mBgView = (SimpleDraweeView) _v.findViewById(R.id.cell_plan_stage_detail_simple_view);
            mTextName = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_text_name);
            mTextTime = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_text_time);

            resetView();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void onItemClick(View _v) {
        try {
            _v.setOnClickListener(this);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void resetView() {
        try {
            if (mBgView != null) {
                mBgView.setImageURI("");
            }
            if (mTextName != null) {
                mTextName.setText("");
            }
            if (mTextTime != null) {
                mTextTime.setText("");
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    /**
     * Empty or null input returns early and leaves the previous image, so a reused holder keeps
     * old content unless resetView runs first. Otherwise the value is passed through
     * QiniuManager.getBgUrl before loading.
     */
    public void setmBgView(String _uri) {
        try {
            if (TextUtils.isEmpty(_uri)) {
                return;
            }
            if (mBgView != null) {
                mBgView.setImageURI(QiniuManager.getBgUrl(_uri));
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Like setmBgView, empty input keeps the current text rather than clearing it; the same holds
     * for setmTextTime.
     */
    public void setmTextName(String _name) {
        try {
            if (TextUtils.isEmpty(_name)) {
                return;
            }
            if (mTextName != null) {
                mTextName.setText(_name);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setmTextTime(String _time) {
        try {
            if (TextUtils.isEmpty(_time)) {
                return;
            }
            if (mTextTime != null) {
                mTextTime.setText(_time);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * set click listener and position
     */
    public void setOnItemClickedListener(OnRecycleViewItemClickedListener _listener, int _position) {
        // A null listener makes onClick do nothing.
        mClickedListener = _listener;
        mPosition = _position;
    }

    @Override
    public void onClick(View v) {
        try {
            // The reported position is whatever was stored last. For example, a holder stored at 3
            // and later rebound to row 7 without a new call still reports 3.
            if (mClickedListener != null)
                mClickedListener.onItemClick(v, mPosition);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


}
