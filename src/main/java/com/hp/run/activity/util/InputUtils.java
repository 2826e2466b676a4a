package com.hp.run.activity.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * 软键盘：点击输入框以外的区域时收起
 */
public class InputUtils {

    /**
     * True when the focused view is an EditText and the touch falls outside its bounds on screen.
     */
    public static boolean isHideInput(View _focusedView, MotionEvent _event) {
        if (!(_focusedView instanceof EditText) || _event == null) {
            return false;
        }
        int[] _location = {0, 0};
        _focusedView.getLocationOnScreen(_location);
        int _left = _location[0];
        int _top = _location[1];
        int _right = _left + _focusedView.getWidth();
        int _bottom = _top + _focusedView.getHeight();
        float _x = _event.getRawX();
        float _y = _event.getRawY();
        return !(_x > _left && _x < _right && _y > _top && _y < _bottom);
    }

    /**
     * 收起软键盘
     */
    public static void HideSoftInput(IBinder _token, Context _context) {
        try {
            if (_token == null || _context == null) {
                return;
            }
            InputMethodManager _manager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (_manager != null) {
                _manager.hideSoftInputFromWindow(_token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
