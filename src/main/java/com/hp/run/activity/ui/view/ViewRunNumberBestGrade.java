/*
 * A best-grade panel: the constructor inflates a layout into this RelativeLayout and caches its
 * child views and the root's GradientDrawable background, which the later setters recolor or
 * toggle. Callers pick a color theme with setStyleType, switch between the time block and the
 * reminder block with isTimeShow, fill the hour, minute and second fields with setTimeText, and
 * preselect one of three radio buttons with setRadioButtonIndex. Selection changes in the radio
 * group are forwarded, as view ids, to a RadioGroupCheck callback, and click listeners can be
 * attached to the time and reminder containers. Many methods wrap their work in try/catch and hand
 * exceptions to ExceptionHandler instead of throwing.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * 最佳成绩
 */
public class ViewRunNumberBestGrade extends RelativeLayout {

    // 注册xml文件RelativeLayout根容器
    private RelativeLayout mRoot;
    // 十公里排名1
    private TextView mTextTen;
    // 时间，提醒线性容器
    private LinearLayout mLinearTime, mLinearReminderC, mLinearTimeC;
    // 时间
    private TextView mTimeText, mTextHour, mTextHourColon, mTextMinute, mTextMinuteColon, mTextSeconds;
    // 距离
    private TextView mDistanceText;
    // 圆形背景drawable
    private GradientDrawable mGradient;
    // 提醒
    private TextView mTextReminderText;
    // 十公里排名1，半程排名2，全程排名3, RadioGroup
    private RadioGroup mRadioGroup;
    // 十公里排名1，半程排名2，全程排名3RadioButton
    private RadioButton mRadioButtonTen, mRadioButtonHalf, mRadioButtonWhole;
    // 十公里排名1，半程排名2，全程排名3点击回调接口
    private RadioGroupCheck mRadioGroupCheck;

    /**
     * Code-created instances pass a null attribute set, so both constructors end in the same
     * inflation in initView.
     */
    public ViewRunNumberBestGrade(Context context) {
        this(context, null);
    }

    public ViewRunNumberBestGrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the constructor returns, so each cached view reference is set, or left null
        // if a step failed, before any public setter can be called.
        initView(context);
    }

    /**
     * Inflation attaches to this view, so findViewById on this finds the layout's children. All
     * lookups share one try block: if one lookup or cast throws, every field assigned after it
     * stays null, and the setters null-check each field before use.
     */
    private void initView(Context _context) {
        try {
            // 加载xml文件
            LayoutInflater.from(_context).inflate(R.layout.view_run_number_best_grade, this, true);
            // 注册xml文件RelativeLayout根容器
            mRoot = (RelativeLayout) findViewById(R.id.view_run_number_best_grade_root);
            // 十公里排名1
            mTextTen = (TextView) findViewById(R.id.view_run_number_best_grade_text);
            // 时间，提醒线性容器
            mLinearTime = (LinearLayout) findViewById(R.id.view_run_number_best_grade_time);
            // mLinearTimeC is the container that setTimeClick attaches its listener to;
            // mLinearTime is the one that isTimeShow shows or hides.
            mLinearTimeC = (LinearLayout) findViewById(R.id.view_run_number_best_grade_time_linear);
            // 时间
            mTimeText = (TextView) findViewById(R.id.view_run_number_best_grade_time_text);
            mTextHour = (TextView) findViewById(R.id.view_run_number_best_grade_time_hour);
            mTextHourColon = (TextView) findViewById(R.id.view_run_number_best_grade_time_hour_colon);
            mTextMinute = (TextView) findViewById(R.id.view_run_number_best_grade_time_minute);
            mTextMinuteColon = (TextView) findViewById(R.id.view_run_number_best_grade_time_minute_colon);
            mTextSeconds = (TextView) findViewById(R.id.view_run_number_best_grade_time_seconds);
            // 距离
            mDistanceText = (TextView) findViewById(R.id.view_run_number_best_grade_distance_text);
            // 提醒
            mTextReminderText = (TextView) findViewById(R.id.view_run_number_best_grade_reminder_text);
            // 提醒线性容器
            mLinearReminderC = (LinearLayout) findViewById(R.id.view_run_number_best_grade_reminder);
            // 圆形背景drawable
            mGradient = (GradientDrawable) mRoot.getBackground();
            // 十公里排名1，半程排名2，全程排名3
            mRadioGroup = (RadioGroup) findViewById(R.id.view_run_number_best_grade_radio_group);
            // The listener is registered once here but reads mRadioGroupCheck on each change, so
            // setRadioGroupClick may be called before or after this; changes made while no
            // callback is set are not reported.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    if (mRadioGroupCheck != null) {
                        // checkedId is a view resource id such as
                        // R.id.view_run_number_best_grade_radio_group_half, not the 1/2/3 index
                        // taken by setRadioButtonIndex, and RadioGroup passes -1 when the group is
                        // cleared.
                        mRadioGroupCheck.radioButtonChecked(checkedId);
                    }
                }
            });
            // 十公里排名1RadioButton
            mRadioButtonTen = (RadioButton) findViewById(R.id.view_run_number_best_grade_radio_group_ten);
            // 半程排名2RadioButton
            mRadioButtonHalf = (RadioButton) findViewById(R.id.view_run_number_best_grade_radio_group_half);
            // 全程排名3RadioButton
            mRadioButtonWhole = (RadioButton) findViewById(R.id.view_run_number_best_grade_radio_group_whole);
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 状态切换， 0=默认淡黑色主题；1=纯白色部分主题
     */
    public void setStyleType(final int _styleType) {
        // Both themes give the time labels and the reminder text the same color, and both style
        // methods set the drawable stroke. Any value other than 0 or 1 leaves the current colors
        // unchanged.
        switch (_styleType) {
            case 0:
                // A color resource id is passed, not an ARGB value; the style methods resolve it
                // through getResources().getColor.
                setBlackTimeStyle(R.color.activity_login_button_phone_login_normal);
                setBlackReminderStyle(R.color.activity_login_button_phone_login_normal);
                break;

            case 1:
                setBlackTimeStyle(R.color.common_white);
                setBlackReminderStyle(R.color.common_white);
                break;
        }
    }

    /**
     * true 显示时间，false 显示提醒
     */
    public void isTimeShow(final boolean _boolean) {
        // Only visibility changes; the time and reminder contents are kept, so switching back
        // shows the earlier values.
        try {
            if (_boolean) {
                // 显示时间
                showTime();
            } else {
                // 显示提醒
                showReminder();
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    // 显示时间
    private void showTime() {
        try {
            // 时间，提醒线性容器
            if (mLinearTime != null && mLinearReminderC != null) {
                // GONE rather than INVISIBLE takes the reminder block out of layout, so the time
                // block takes its place.
                mLinearTime.setVisibility(VISIBLE);
                mLinearReminderC.setVisibility(GONE);
            }

        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    // 显示提醒
    private void showReminder() {
        try {
            // 时间，提醒线性容器
            if (mLinearTime != null && mLinearReminderC != null) {
                mLinearTime.setVisibility(GONE);
                mLinearReminderC.setVisibility(VISIBLE);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 时间显示
     */
    public void setTimeText(final String _hour, final String _minute, final String _seconds) {
        // 时
        if (mTextHour != null && _hour != null) {
            // Each field is updated on its own, and a null argument keeps that field's previous
            // text, e.g. setTimeText("01", null, "30") changes hours and seconds only. Values are
            // shown as given, with no padding or range check.
            mTextHour.setText(_hour);
        }
        // 分
        if (mTextMinute != null && _minute != null) {
            mTextMinute.setText(_minute);
        }
        // 秒
        if (mTextSeconds != null && _seconds != null) {
            mTextSeconds.setText(_seconds);
        }
    }

    // 属性使用 默认状态时字体颜色
    private void setBlackTimeStyle(final int _color) {
        // 时间
        if (mTimeText != null) {
            // Colors the time label, distance, rank label, digits, colons, the three radio buttons
            // and the root stroke; the reminder text is left to setBlackReminderStyle. There is no
            // try/catch here, so an unresolvable color id propagates to the caller of
            // setStyleType.
            mTimeText.setTextColor(getResources().getColor(_color));
        }
        // 距离
        if (mDistanceText != null) {
            mDistanceText.setTextColor(getResources().getColor(_color));
        }
        // 十公里排名1
        if (mTextTen != null) {
            mTextTen.setTextColor(getResources().getColor(_color));
        }
        // 小时
        if (mTextHour != null) {
            mTextHour.setTextColor(getResources().getColor(_color));
        }
        if (mTextHourColon != null) {
            mTextHourColon.setTextColor(getResources().getColor(_color));
        }

        // 分钟
        if (mTextMinute != null) {
            mTextMinute.setTextColor(getResources().getColor(_color));
        }
        if (mTextMinuteColon != null) {
            mTextMinuteColon.setTextColor(getResources().getColor(_color));
        }
        // 秒
        if (mTextSeconds != null) {
            mTextSeconds.setTextColor(getResources().getColor(_color));
        }

        // 十公里排名1，半程排名2，全程排名3
        if (mRadioButtonTen != null) {
            mRadioButtonTen.setTextColor(getResources().getColor(_color));
        }
        if (mRadioButtonHalf != null) {
            mRadioButtonHalf.setTextColor(getResources().getColor(_color));
        }
        if (mRadioButtonWhole != null) {
            mRadioButtonWhole.setTextColor(getResources().getColor(_color));
        }

        // 属性drawable
        if (mGradient != null) {
            // Recoloring the stroke changes the root's background drawable taken in initView; the
            // width comes from a dimension resource truncated to whole pixels.
            mGradient.setStroke((int) getResources().getDimension(R.dimen.view_run_number_best_grade_shape_width),
                    getResources().getColor(_color));
        }
    }

    // 属性使用 默认状态时字体颜色
    private void setBlackReminderStyle(final int _color) {
        try {
            // 提醒
            if (mTextReminderText != null) {
                // Only the reminder text is recolored here; the time labels are handled by
                // setBlackTimeStyle.
                mTextReminderText.setTextColor(getResources().getColor(_color));
            }

            // 属性drawable
            if (mGradient != null) {
                // Sets the same stroke as setBlackTimeStyle; setStyleType calls this method
                // second, so this call gives the final stroke color.
                mGradient.setStroke((int) getResources().getDimension(R.dimen.view_run_number_best_grade_shape_width),
                        getResources().getColor(_color));
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 重设时间字体颜色
     *
     * @param _color 颜色
     */
    public void setBlackRedText(final int _color) {
        try {
            if (mTextHour != null) {
                // Recolors only the hour, minute and second digits and the two colons; the time
                // label, distance and radio buttons keep the theme color. A later setStyleType
                // resets these labels, so this must run after it to take effect.
                mTextHour.setTextColor(getResources().getColor(_color));
            }
            if (mTextHourColon != null) {
                mTextHourColon.setTextColor(getResources().getColor(_color));
            }
            if (mTextMinute != null) {
                mTextMinute.setTextColor(getResources().getColor(_color));
            }

            if (mTextMinuteColon != null) {
                mTextMinuteColon.setTextColor(getResources().getColor(_color));
            }
            if (mTextSeconds != null) {
                mTextSeconds.setTextColor(getResources().getColor(_color));
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 默认选择绑定下标 十公里排名1，半程排名2，全程排名3
     */
    public void setRadioButtonIndex(final int _index) {
        try {
            if (mRadioGroup != null) {
                int _indexId;
                // Maps 1 to ten, 2 to half and 3 to whole; any other value, e.g. 0 or 4, falls
                // back to the ten button.
                switch (_index) {
                    case 1:
                        _indexId = R.id.view_run_number_best_grade_radio_group_ten;
                        break;
                    case 2:
                        _indexId = R.id.view_run_number_best_grade_radio_group_half;
                        break;
                    case 3:
                        _indexId = R.id.view_run_number_best_grade_radio_group_whole;
                        break;
                    default:
                        _indexId = R.id.view_run_number_best_grade_radio_group_ten;
                        break;
                }
                // When the selection actually changes, check() fires the group's listener, so a
                // registered RadioGroupCheck receives the new view id.
                mRadioGroup.check(_indexId);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 点击十公里排名1，半程排名2，全程排名3
     */
    public void setRadioGroupClick(final RadioGroupCheck _c) {
        try {
            // Affects later changes only; passing null stops forwarding.
            this.mRadioGroupCheck = _c;
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    // 十公里排名1，半程排名2，全程排名3接口监听
    public interface RadioGroupCheck {

        /**
         * Receives the checked RadioButton's view id, or -1 when nothing is checked.
         */
        void radioButtonChecked(final int _checkId);
    }

    /**
     * 时间点击监听
     */
    public void setTimeClick(final View.OnClickListener _onclick) {
        try {
            // A null listener is ignored rather than clearing one already set.
            if (null != _onclick && mLinearTimeC != null) {
                mLinearTimeC.setOnClickListener(_onclick);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 提醒点击监听
     */
    public void setReminderClick(final View.OnClickListener _onclick) {
        try {
            // Goes on the reminder container that showReminder makes visible; a null listener is
            // ignored.
            if (null != _onclick && mLinearReminderC != null) {
                mLinearReminderC.setOnClickListener(_onclick);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

}
