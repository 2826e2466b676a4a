/*
 * Builds the dialog's whole view tree in code and sets it as the content at a fixed 280 dp width.
 * The tree is a vertical column of title, content text, a one-pixel rule and a 48 dp row holding
 * the two buttons, split by a one-pixel separator. The four TextViews are kept in fields so that
 * setText and the listener setters can reach them later. Failures while building or setting go to
 * ExceptionHandler, not to the caller.
 */
package com.hp.run.activity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * Two-button confirm dialog: a title, the content, a left (cancel) and a right (confirm) button.
 * The views are built here, so the setters work before and after show(). The button listeners
 * never dismiss the dialog themselves; callers do that.
 */
public class CustomAlertDialog extends Dialog
{

    protected LinearLayout mView;

    protected TextView mTextTitle;

    protected TextView mTextContent;

    /**
     * The buttons are plain TextViews; giving one a click listener is what makes it respond to
     * taps.
     */
    protected TextView mTextLeft;

    protected TextView mTextRight;

    public CustomAlertDialog(Context _context)
    {
        // Theme 0 makes Dialog fall back to the context's default dialog theme.
        this(_context, 0);
    }

    public CustomAlertDialog(Context _context, int _theme)
    {
        super(_context, _theme);

        // Created before initView, which fills it, and before setContentView, which attaches it to
        // the dialog.
        mView = new LinearLayout(_context);
        initView(_context);
        // Width example: at density 2.0, dp gives 280 × 2 + 0.5 = 560.5, cast down to 560 pixels.
        // The height follows the content.
        setContentView(mView, new ViewGroup.LayoutParams(dp(_context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initView(Context _context)
    {
        // If building fails partway, the later fields stay null. The setters' own catch blocks
        // then pass the resulting exception to ExceptionHandler.
        try
        {
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setBackgroundColor(Color.WHITE);

            mTextTitle = new TextView(_context);
            mTextTitle.setText("提示");
            mTextTitle.setTextColor(Color.BLACK);
            mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTextTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTextTitle.setGravity(Gravity.CENTER);
            mTextTitle.setPadding(dp(_context, 16), dp(_context, 16), dp(_context, 16), 0);
            mView.addView(mTextTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mTextContent = new TextView(_context);
            mTextContent.setTextColor(Color.DKGRAY);
            mTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTextContent.setGravity(Gravity.CENTER);
            mTextContent.setPadding(dp(_context, 16), dp(_context, 16), dp(_context, 16), dp(_context, 16));
            mView.addView(mTextContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View _line = new View(_context);
            _line.setBackgroundColor(Color.LTGRAY);
            // Height 1 is in raw pixels, not dp, so the rule stays one pixel thick at every screen
            // density.
            mView.addView(_line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout _buttons = new LinearLayout(_context);
            _buttons.setOrientation(LinearLayout.HORIZONTAL);
            mView.addView(_buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(_context, 48)));

            mTextLeft = createButton(_context, "取消", Color.DKGRAY);
            // Width 0 with weight 1 on both buttons splits the row's width, less the separator,
            // evenly between them.
            _buttons.addView(mTextLeft, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            View _separator = new View(_context);
            _separator.setBackgroundColor(Color.LTGRAY);
            _buttons.addView(_separator, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

            // Unlike the fixed colours elsewhere, the confirm colour is read from the app's
            // resources.
            mTextRight = createButton(_context, "确定", _context.getResources().getColor(R.color.app_main_color));
            _buttons.addView(mTextRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    private TextView createButton(Context _context, String _text, int _color)
    {
        TextView _button = new TextView(_context);
        _button.setText(_text);
        _button.setTextColor(_color);
        _button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        _button.setGravity(Gravity.CENTER);
        return _button;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
     * example, 15 dp at density 1.5 is 22.5, which plus 0.5 gives 23, where a plain cast would
     * give 22.
     */
    private static int dp(Context _context, int _dp)
    {
        return (int) (_dp * _context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A null text keeps the default one: title "提示", empty content, "取消" and "确定".
     */
    public void setText(String _title, String _content, String _left, String _right)
    {
        try
        {
            // Each argument is checked on its own, so one call can change just some of the four
            // texts.
            if(null != _title)
                mTextTitle.setText(_title);

            if(null != _content)
                mTextContent.setText(_content);

            if(null != _left)
                mTextLeft.setText(_left);

            if(null != _right)
                mTextRight.setText(_right);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setLeftOnclick(View.OnClickListener _onclick)
    {
        try
        {
            // Replaces any listener set before. Null removes it, so a tap then does nothing.
            mTextLeft.setOnClickListener(_onclick);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setRightOnclick(View.OnClickListener _onclick)
    {
        try
        {
            mTextRight.setOnClickListener(_onclick);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }
}
