/*
 * One entry in a plan-selection list that shows one of three sections over a shared background
 * image: a custom-plan text, a match block with location and date, or a common-plan block.
 * initView inflates cell_select_plan_item and caches the views. Callers fill text with
 * setInformation, setCustomText or setCommonText, set the image with setBg, and then call
 * planSelectType to choose which section is visible. The deprecated showCustom, setInfo and
 * resetInfo follow a two-state scheme and never touch the common block.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class CellSelectPlan extends Cell {

    //当前线性布局
    private LinearLayout mLinearMatch;

    //推荐计划-》线性布局 的内容与tag
    private TextView mTextLocation;
    private TextView mTextType;
    private TextView mTextDuration;
    private TextView mTextDate;
    private TextView mTextRemain;

    //自定义计划
    private TextView mTextCustomPlan;

    //全局背景
    private SimpleDraweeView mBg;

    //常规计划
    private LinearLayout mLinearCommon;

    private TextView mTextCommon;


    public CellSelectPlan(Context context) {
        // Delegates to the two-argument constructor, so both paths build the cell the same way.
        this(context, null);
    }

    public CellSelectPlan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initView(LayoutInflater _layoutInflater) {
        // Expects a non-null inflater, and nothing here is caught; the setters below check each
        // view for null before use.
        _layoutInflater.inflate(R.layout.cell_select_plan_item, this, true);
        mBg = (SimpleDraweeView) findViewById(R.id.cell_select_plan_marathon_bg);
        mLinearMatch = (LinearLayout) findViewById(R.id.cell_select_plan_linear_match);
        mLinearCommon = (LinearLayout) findViewById(R.id.cell_select_plan_linear_common);
        mTextCommon = (TextView) findViewById(R.id.cell_select_plan_linear_text_common);
        mTextLocation = (TextView) findViewById(R.id.cell_select_plan_marathon_top_location);
        mTextDate = (TextView) findViewById(R.id.cell_select_plan_marathon_bottom_date);
        mTextCustomPlan = (TextView) findViewById(R.id.cell_select_plan_custom_text);
    }

    /**
     * 设置背景图片
     *
     * @param _url
     */
    public void setBg(String _url) {
        try {
            // A null address is ignored and the previous image stays; an empty string is still
            // passed on to the view.
            if (mBg != null && _url != null) {
                mBg.setImageURI(_url);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Plan 选择方式
     * 在设置数据之后请调用此方法进行对显示方式进行设置
     * @param _type 1：自定义计划；2：推荐计划；3：常规计划
     */
    public void planSelectType(int _type) {
        // For types 1 to 3 exactly one section becomes visible; for example, 2 shows the match
        // block and hides the custom text and common block. Any other value leaves visibility
        // unchanged.
        switch (_type) {
            case 1:
                try {
                    if (mTextCustomPlan != null)
                        mTextCustomPlan.setVisibility(View.VISIBLE);

                    if (mLinearMatch != null)
                        mLinearMatch.setVisibility(View.GONE);

                    if (mLinearCommon != null)
                        mLinearCommon.setVisibility(View.GONE);
                } catch (Exception _e) {
                    ExceptionHandler.onException(_e);
                }
                break;
            case 2:
                try {
                    if (mTextCustomPlan != null)
                        mTextCustomPlan.setVisibility(View.GONE);

                    if (mLinearMatch != null)
                        mLinearMatch.setVisibility(View.VISIBLE);

                    if (mLinearCommon != null)
                        mLinearCommon.setVisibility(View.GONE);
                } catch (Exception _e) {
                    ExceptionHandler.onException(_e);
                }
                break;
            case 3:
                try {
                    if (mTextCustomPlan != null)
                        mTextCustomPlan.setVisibility(View.GONE);

                    if (mLinearMatch != null)
                        mLinearMatch.setVisibility(View.GONE);

                    if (mLinearCommon != null)
                        mLinearCommon.setVisibility(View.VISIBLE);
                } catch (Exception _e) {
                    ExceptionHandler.onException(_e);
                }
            default:
                break;
        }
    }

    /**
     * 比赛显示，联系{@link #showSelectCustomPlan()}{@link #showSelectPlan()}
     *
     * @param _showSelectCustomPlan true : 显示自定义计划，已经选择  ；false：显示等待选择，选择比赛。
     */
    @Deprecated
    public void showCustom(boolean _showSelectCustomPlan) {
        try {
            // Switches only between the custom text and the match block; mLinearCommon keeps
            // whatever visibility planSelectType last gave it.
            if (_showSelectCustomPlan) {
                showSelectCustomPlan();
            } else {
                showSelectPlan();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * showSelectCustomPlan 显示已经选择了自定义计划
     */
    private void showSelectCustomPlan() {
        try {
            // Both views must be present; if either is null, neither visibility changes.
            if (mLinearMatch != null && mTextCustomPlan != null) {
                mLinearMatch.setVisibility(View.GONE);
                mTextCustomPlan.setVisibility(View.VISIBLE);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * showSelectPlan 显示等待选择
     */
    private void showSelectPlan() {
        try {
            if (mLinearMatch != null && mTextCustomPlan != null) {
                mLinearMatch.setVisibility(View.VISIBLE);
                mTextCustomPlan.setVisibility(View.GONE);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 直观的修改计划信息：比赛名字、比赛类型、比赛日期、比赛距离比赛
     *
     * @param _location
     * @param _type
     * @param _duration
     * @param _date
     * @param _remain
     */
    @Deprecated
    public void setInfo(String _location, String _type, String _duration, String _date, String _remain) {
        try {
            // Each argument is written only when both it and its target view are non-null, so a
            // null argument keeps the old text while an empty string clears it.
            if (_location != null && mTextLocation != null)
                mTextLocation.setText(_location);

            if (_type != null && mTextType != null)
                mTextType.setText(_type);

            if (_duration != null && mTextDuration != null)
                mTextDuration.setText(_duration);

            if (_date != null && mTextDate != null)
                mTextDate.setText(_date);

            if (_remain != null && mTextRemain != null)
                mTextRemain.setText(_remain);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * setInformation 设置基本信息
     *
     * @param _information
     * @param _infoDate
     */
    public void setInformation(String _information, String _infoDate) {
        try {
            // Location and date come from separate arguments, and null keeps the current text; for
            // example, setInformation(null, date) updates only the date.
            if (_information != null && mTextLocation != null)
                mTextLocation.setText(_information);

            if (_infoDate != null && mTextDate != null)
                mTextDate.setText(_infoDate);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 自定义计划显示的内容
     *
     * @param _customText
     */
    public void setCustomText(String _customText) {
        try {
            // A null value keeps the current text; visibility is not changed here and is left to
            // planSelectType.
            if (_customText != null && mTextCustomPlan != null)
                mTextCustomPlan.setText(_customText);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置常规选择显示内容
     *
     * @param _commonText
     */
    public void setCommonText(String _commonText) {
        try {
            // Sets mTextCommon only; null is ignored and visibility is left to planSelectType.
            if (_commonText != null && mTextCommon != null)
                mTextCommon.setText(_commonText);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 重设信息
     */
    @Deprecated
    public void resetInfo() {
        try {
            // Clears the match texts and the custom text but not mTextCommon, and leaves
            // visibility as it is.
            if (mTextLocation != null)
                mTextLocation.setText("");
            if (mTextType != null)
                mTextType.setText("");
            if (mTextDuration != null)
                mTextDuration.setText("");
            if (mTextDate != null)
                mTextDate.setText("");
            if (mTextRemain != null)
                mTextRemain.setText("");
            if (mTextCustomPlan != null)
                mTextCustomPlan.setText("");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 重置基本信息（地点与日期）
     */
    public void resetInformation() {
        try {
            // Clears only the two fields that setInformation writes, leaving the custom and common
            // texts in place.
            if (mTextLocation != null)
                mTextLocation.setText("");
            if (mTextDate != null)
                mTextDate.setText("");

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
