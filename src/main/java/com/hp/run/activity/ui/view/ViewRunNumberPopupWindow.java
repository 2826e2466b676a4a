/*
 * A time picker panel with cancel and confirm buttons above three vertical wheels for hours 00 to
 * 12, minutes 00 to 59 and seconds 00 to 59. The constructor runs initData, initView and
 * initAdapter in that order: the label arrays are built first, the adapters wrap those arrays, and
 * the confirm handler indexes the same arrays with each wheel's current position. The wheels have
 * no adapter until the caller runs setWheelHour, setWheelMinute and setWheelSeconds, which attach
 * the adapters and set the visible count, cycling and start position. Confirm passes the selected
 * labels, such as "01", "05", "30", to the PopWindowClickDelegate; cancel only notifies it.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.text.DecimalFormat;

/**
 * 自定义View PopupWindow 里面是按钮，滚动条
 */
public class ViewRunNumberPopupWindow extends LinearLayout {
    // 取消确定按钮
    private TextView mTextCancel, mTextSure;
    // 左，中，右滚动条
    private WheelVerticalView mWheelHour, mWheelMinute, mWheelSeconds;
    // 小时
    private ArrayWheelAdapter mArrayWheelAdapterHour;
    // 分钟
    private ArrayWheelAdapter mArrayWheelAdapterMinute;
    // 秒
    private ArrayWheelAdapter mArrayWheelAdapterSeconds;
    // 小时
    private String[] mStringHour;
    // 分钟
    private String[] mStringMinute;
    // 秒
    private String[] mStringSeconds;
    // 取消确定按钮回调接口
    private PopWindowClickDelegate mPopWindowClickDelegate;

    public ViewRunNumberPopupWindow(final Context context) {
        this(context, null);
    }

    public ViewRunNumberPopupWindow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // initAdapter reads mStringHour, mStringMinute and mStringSeconds, so initData has to run
        // before it.
        initData();
        initView(context);
        initAdapter(context);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        try {
            // Pattern "00" pads to two digits, so 5 becomes "05" while 12 stays "12".
            final DecimalFormat _decimalFormat = new DecimalFormat("00");
            // 时，分，最小值0到最大值12或59
            mStringHour = getAdapterString(0, 12, _decimalFormat);
            // Hours give 13 entries, 0 to 12 inclusive; minutes and seconds give 60 each. Every
            // range starts at 0, so wheel position n shows the number n.
            mStringMinute = getAdapterString(0, 59, _decimalFormat);
            mStringSeconds = getAdapterString(0, 59, _decimalFormat);
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void initView(final Context _context) {
        try {
            LayoutInflater.from(_context).inflate(R.layout.view_run_number_popuwindow, this, true);
            // 取消，确定按钮
            mTextCancel = (TextView) findViewById(R.id.view_run_number_text_cancel);
            mTextSure = (TextView) findViewById(R.id.view_run_number_text_sure);
            // 左，中，右
            mWheelHour = (WheelVerticalView) findViewById(R.id.view_run_number_wheel_left);
            mWheelMinute = (WheelVerticalView) findViewById(R.id.view_run_number_wheel_middle);
            mWheelSeconds = (WheelVerticalView) findViewById(R.id.view_run_number_wheel_right);
            // 点击取消监听
            mTextCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopWindowClickDelegate != null) {
                        mPopWindowClickDelegate.onTextCancelClick();
                    }
                }
            });
            // 点击确定监听
            mTextSure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopWindowClickDelegate != null) {
                        // getCurrentItem is an index into the array the adapter wraps, so position
                        // 7 on the hour wheel yields "07". The labels are read only when a
                        // delegate is set.
                        final String _hour = mStringHour[mWheelHour.getCurrentItem()];
                        final String _minute = mStringMinute[mWheelMinute.getCurrentItem()];
                        final String _seconds = mStringSeconds[mWheelSeconds.getCurrentItem()];
                        mPopWindowClickDelegate.onTextSureClick(_hour, _minute, _seconds);
                    }
                }
            });
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 初始化子容器数据文字颜色大小
     */
    public void initAdapter(final Context _context) {
        try {
            // 文字颜色和大小样式
            mArrayWheelAdapterHour = new ArrayWheelAdapter<>(_context, mStringHour);
            mArrayWheelAdapterHour.setTextColor(_context.getResources().getColor(R.color.common_black));
            mArrayWheelAdapterHour.setTextSize(21);
            mArrayWheelAdapterMinute = new ArrayWheelAdapter<>(_context, mStringMinute);
            mArrayWheelAdapterMinute.setTextColor(_context.getResources().getColor(R.color.common_black));
            mArrayWheelAdapterMinute.setTextSize(21);
            mArrayWheelAdapterSeconds = new ArrayWheelAdapter<>(_context, mStringSeconds);
            mArrayWheelAdapterSeconds.setTextColor(_context.getResources().getColor(R.color.common_black));
            mArrayWheelAdapterSeconds.setTextSize(21);
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 小时
     *
     * @param _visibleCount  显示个数
     * @param _cyclic        是否循环
     * @param _currentItemId 设置默认数据
     */
    public void setWheelHour(final int _visibleCount, final boolean _cyclic, final int _currentItemId) {
        try {
            // 小时
            if (mArrayWheelAdapterHour != null && mWheelHour != null) {
                // The adapter is attached on each call, so calling this again resets the wheel;
                // setCurrentItem comes after setViewAdapter, so the index is applied against the
                // attached adapter's 13 items.
                mWheelHour.setViewAdapter(mArrayWheelAdapterHour);
                // 字体多少个显示
                mWheelHour.setVisibleItems(_visibleCount);
                mWheelHour.setCyclic(_cyclic);
                // 设置默认展示数据
                mWheelHour.setCurrentItem(_currentItemId);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 分钟
     *
     * @param _visibleCount  显示个数
     * @param _cyclic        是否循环
     * @param _currentItemId 设置默认数据
     */
    public void setWheelMinute(final int _visibleCount, final boolean _cyclic, final int _currentItemId) {
        try {
            // 分钟
            if (mArrayWheelAdapterMinute != null && mWheelMinute != null) {
                // The minute adapter holds 60 items, so valid start positions are 0 to 59.
                mWheelMinute.setViewAdapter(mArrayWheelAdapterMinute);
                // 字体多少个显示
                mWheelMinute.setVisibleItems(_visibleCount);
                mWheelMinute.setCyclic(_cyclic);
                // 设置默认展示数据
                mWheelMinute.setCurrentItem(_currentItemId);
            }

        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 秒
     *
     * @param _visibleCount  显示个数
     * @param _cyclic        是否循环
     * @param _currentItemId 设置默认数据
     */
    public void setWheelSeconds(final int _visibleCount, final boolean _cyclic, final int _currentItemId) {
        try {
            // 秒
            if (mArrayWheelAdapterSeconds != null && mWheelSeconds != null) {
                // The second adapter holds 60 items, so valid start positions are 0 to 59.
                mWheelSeconds.setViewAdapter(mArrayWheelAdapterSeconds);
                // 字体多少个显示
                mWheelSeconds.setVisibleItems(_visibleCount);
                mWheelSeconds.setCyclic(_cyclic);
                // 设置默认展示数据
                mWheelSeconds.setCurrentItem(_currentItemId);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置取消确定按钮回调
     */
    public void setPopWindowDelegate(final PopWindowClickDelegate _l) {
        // Stored without a null check; null turns off both callbacks, since each click handler
        // tests it.
        mPopWindowClickDelegate = _l;
    }

    // 取消确定按钮回调接口
    public interface PopWindowClickDelegate {

        // 点击取消
        void onTextCancelClick();

        // 点击确定
        void onTextSureClick(String _hour, String _minute, String _seconds);
    }

    /**
     * 生成从 _from 到 _dest 的数字字符串数组
     *
     * @param _format 格式化时分秒
     */
    protected String[] getAdapterString(final int _from, final int _dest, @Nullable final DecimalFormat _format) {
        String[] _result;
        String[] _defaultResult = null;
        // Returns null when _dest is below _from, e.g. (5, 3), and also if building the array
        // throws; (0, 12) yields 13 strings.
        if (_dest < _from) {
            return _defaultResult;
        }
        try {
            // Length counts both ends: 59 - 0 + 1 = 60 for minutes.
            _result = new String[_dest - _from + 1];
            // _dest - _from 最大值减去最小值等于偏差值
            for (int i = 0; i <= _dest - _from; i++) {
                // A null format gives unpadded text such as "5"; format.format already returns a
                // String, so String.valueOf only passes it through.
                if (_format == null) {
                    _result[i] = String.valueOf(i + _from);
                } else {
                    _result[i] = String.valueOf(_format.format(i + _from));
                }
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
            return _defaultResult;
        }
        return _result;
    }

}
