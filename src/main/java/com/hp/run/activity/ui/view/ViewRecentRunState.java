/*
 * A selectable row for one running-status level: a check icon, a level name, a description and a
 * rounded background whose border colour follows the selection. setLevelAndText is the main entry
 * point. It fills both texts from a RunStatusLevels entry, then calls either setSelectImage or
 * setDefaultSelectImage and, if the plan has started, recolours the texts. Each setter checks its
 * view for null and sends any exception to ExceptionHandler, so a row whose inflation failed stays
 * blank rather than crashing.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.PaoliInfoModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class ViewRecentRunState extends LinearLayout {

    private ImageView       mImageSelect;
    private TextView        mRunStateLevel;
    private TextView        mRunStateText;
    private LinearLayout    mLinearLayout;

    private View              mViewRecent;

    private GradientDrawable  mGrad;

    public ViewRecentRunState(Context context) {
        this(context, null);

    }

    public ViewRecentRunState(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }


    /**
     * 初始化  view
     *
     * @param _context Context上下文.
     */
    public void initView(Context _context) {
        try {
            // attachToRoot is true, so the returned view is this row and the lookups search its
            // inflated children.
            mViewRecent = LayoutInflater.from(_context).inflate(R.layout.cell_recent_run_state, this, true);
            mImageSelect           = (ImageView) mViewRecent.findViewById(R.id.cell_recent_run_state_run_state_select);
            mRunStateText          = (TextView) mViewRecent.findViewById(R.id.cell_recent_run_state_run_state_text);
            mRunStateLevel         = (TextView) mViewRecent.findViewById(R.id.cell_recent_run_state_run_state_level);
            mLinearLayout          = (LinearLayout) mViewRecent.findViewById(R.id.cell_recent_run_state_run_state_linear_layout);
            // mutate gives this row its own copy of the background, so later stroke changes do not
            // alter other views built from the same drawable. The background must be a
            // GradientDrawable; otherwise the cast throws, mGrad stays null and only the border
            // updates are skipped.
            mGrad                  = (GradientDrawable) mLinearLayout.getBackground().mutate();

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    //region - 设置状态的等级和等级文本的描述
    /**
     * 综合设置默认，选择，选择以后图片，和设置文本颜色
     *
     * @param _statusLevels   状态等级数据
     * @param _position       当前的位置
     * @param _lastRunningStatus  和默认选中的位置做比较
     * @param _isStartPlan    是否开始计划
     */
    public void setLevelAndText(PaoliInfoModel.RunStatusLevels _statusLevels, int _position, int _lastRunningStatus, boolean _isStartPlan) {
        try {

            if(_statusLevels != null) {
                this.setStateLevel(_statusLevels.getLevelName());
                this.setStateText(StringUtil.getStringSplit(_statusLevels.getDescription()));
            }
            // _lastRunningStatus counts from 1 and _position from 0: with a status of 3, the row
            // at position 2 is selected and every other row gets the default icon.
            if (_position + 1 == _lastRunningStatus) {
                this.setSelectImage(R.mipmap.select_state_blue);
                // Text colours change only once the plan has started; before that, neither branch
                // touches the text colour.
                if (_isStartPlan) {
                    this.setTextColor(R.color.app_main_color);
                }
            } else {
                setDefaultSelectImage();
                if (_isStartPlan) {
                    this.setTextColor(R.color.common_white);
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    //endregion - 设置状态的等级和等级文本的描述

    //region - 设置状态的图标
    /**
     * 设置选中的那一项图标
     *
     */
    public void setSelectImage(int _iconImageId) {
        try {
            if (mImageSelect != null) {
                mImageSelect.setImageResource(_iconImageId);
            }
            if (mGrad != null) {
                // getDimension returns pixels as a float, and the cast drops the fraction, e.g.
                // 2.75 becomes 2.
                mGrad.setStroke((int) getResources().getDimension(R.dimen.cell_recent_run_state_run_state_linear_layout_width)
                        , getResources().getColor(R.color.app_main_color));
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    //endregion - 设置状态的图标

    //region - 设置状态的等级描述
    /**
     * 设置状态的等级描述
     *
     */
    public void setStateLevel(String _stateLevel) {
        try {
            if (_stateLevel != null && mRunStateLevel != null) {
                mRunStateLevel.setText(_stateLevel);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    //endregion - 设置状态的等级描述

    //region - 设置状态的文本描述
    /**
     * 设置状态的文本描述
     *
     */
   public void  setStateText (String _stateText){
        try {

            if(_stateText != null && mRunStateText != null) {
                mRunStateText.setText( _stateText );
            }
        } catch(Exception _e) {
                ExceptionHandler.onException(_e);
        }

   }
   //endregion - 设置状态的文本描述

    //region - 设置默认状态的图标
    /**
     * 设置默认没有选项的图标
     *
     */
    public void setDefaultSelectImage() {
        try {
            if (mImageSelect != null) {
                // Shows the unselected icon and draws a gray border of the same width the selected
                // state uses.
                mImageSelect.setImageResource(R.mipmap.select_state_tra);
            }
            if (mGrad != null) {
                mGrad.setStroke((int) getResources().getDimension(R.dimen.cell_recent_run_state_run_state_linear_layout_width)
                        , getResources().getColor(R.color.common_gray));
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    //endregion - 设置默认状态的图标

    //region - 设置文本颜色的状态
    /**
     * 设置等级和描述文本的颜色
     *
     * @param _color 颜色资源id
     */
    public void setTextColor(int _color) {
        // _color is a colour resource id, not a packed ARGB value. An id that does not resolve
        // throws Resources.NotFoundException, which is caught and reported. Both texts always get
        // the same colour.
        try {
            if (mRunStateLevel != null) {
                mRunStateLevel.setTextColor(getResources().getColor(_color));
            }
            if (mRunStateText != null) {
                mRunStateText.setTextColor(getResources().getColor(_color));
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    //endregion - 设置文本颜色的状态
}
