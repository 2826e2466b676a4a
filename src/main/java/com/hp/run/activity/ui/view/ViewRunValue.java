/*
 * A horizontal progress view that also paints a white label inside the bar. setPaoliValue stores
 * the value, hands it to the inherited setProgress, and builds the label from a string resource
 * plus the number. On each draw, onDraw measures the label with getTextWidth. It then chooses
 * between two inherited drawing paths, depending on whether the filled width can hold the label. A
 * value of 0 or below, or above 1000, clears the label, so only the bar is drawn.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.hp.run.activity.R;
import com.hp.run.activity.util.MeasureUtil;

public class ViewRunValue extends BaseProgressView {

	/** 上下左右边的文字间隔 */
	protected int mTextMargin = 5;
	/** 显示的文字大小 */
	protected int mTextsize = 15;
	/** 显示的文字内容 */
	protected String mStrText;
	/** 跑力值0~1000 */
	protected int mPaoliValue = -1;

	public ViewRunValue(Context _context) {
		super(_context);
	}

	public ViewRunValue(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	@Override
	protected void onDraw(Canvas _canvas) {
		super.onDraw(_canvas);
		int _width = getWidth();
		int _height = getHeight();
		int _progressWidth = getProgressWidth(_width);
		int _textWidth = getTextWidth();
		Context _context = getContext();
		drawBackground(_canvas, _width, _height);
		int _textBoundLeft = 0;
		// When the fill is wider than the label, the label is placed at the end of the fill. For
		// example, a fill of 300px and a label width of 80px give x = 220. Because the width
		// includes both margins, the text ends two margins short of the fill edge.
		if (_progressWidth > _textWidth) {
			drawProgress(_canvas, _width, _height);
			_textBoundLeft = (_progressWidth - _textWidth);
		} else {
			// Otherwise the label width is passed to the inherited drawProgressView, and the text
			// starts one margin from the left edge.
			drawProgressView(_canvas, _width, _height, _textWidth);
			_textBoundLeft = MeasureUtil.dpToPx(_context, mTextMargin);
		}
		drawText(_canvas, _textBoundLeft);
	}

	protected void drawText(Canvas _canvas, int _textBoundLeft) {
		if (-1 == mPaoliValue || mPaoliValue < 0 || mPaoliValue > 1000) {
			return;
		}
		if (TextUtils.isEmpty(mStrText)) {
			return;
		}
		Paint _paint = getmPaint();
		Context _context = this.getContext();
		int _height = getHeight();
		int _textsize = MeasureUtil.dpToPx(_context, mTextsize);
		_paint.setTextSize(_textsize);
		Paint.FontMetrics _fontMetr = _paint.getFontMetrics();
		// The baseline centres the text vertically. For height 100, text height 40 and bottom 8,
		// it is 50 + 20 - 8 = 62. _height / 2 is integer division, so an odd height such as 101
		// gives 50.
		float _textHeight = _fontMetr.bottom - _fontMetr.top;
		int _textVerticalPadding = Math
				.round(_height / 2 + _textHeight / 2 - _fontMetr.bottom);
		_paint.setColor(Color.argb(255, 255, 255, 255));
		_canvas.drawText(mStrText, _textBoundLeft, _textVerticalPadding, _paint);
	}

	/**
	 * Returns the label width plus one margin on each side, in px, or 0 when drawText would draw
	 * nothing. This sets the text size on the shared paint as a side effect.
	 */
	protected int getTextWidth() {
		Paint _paint = getmPaint();
		if (-1 == mPaoliValue || mPaoliValue < 0 || mPaoliValue > 1000) {
			return 0;
		}
		if (_paint == null) {
			return 0;
		}
		if (TextUtils.isEmpty(mStrText)) {
			return 0;
		}
		Context _context = this.getContext();
		if (_context == null) {
			return 0;
		}
		_paint.setTextSize(MeasureUtil.dpToPx(_context, mTextsize));
		float _textWidth = MeasureUtil.measureTextWidth(_paint, mStrText);
		float _textHorizontalMargin = MeasureUtil.dpToPx(_context, mTextMargin);
		// For example, 60px of text with a 5dp margin at a density of 2 (10px) gives 60 + 2 * 10 =
		// 80.
		int _textWidthTmp = Math.round(_textWidth + 2 * _textHorizontalMargin);
		return _textWidthTmp;
	}

	public String getStrText() {
		return mStrText;
	}

	public void setStrText(String _strText) {
		mStrText = _strText;
	}

	public int getPaoliValue() {
		return mPaoliValue;
	}

	/**
	 * @param _paoliValue
	 *            跑力值0~1000
	 */
	public void setPaoliValue(int _paoliValue) {
		// The value is stored before validation, so getPaoliValue returns even a rejected value.
		this.mPaoliValue = _paoliValue;
		// Zero counts as no value here: the label and the progress are both cleared.
		if (-1 == _paoliValue || _paoliValue <= 0 || _paoliValue > 1000) {
			this.setStrText(null);
			this.setProgress(0);
			return;
		}
		// The progress is set before the context checks, so the bar still updates even if the
		// label cannot be built.
		this.setProgress(_paoliValue);
		// 跑力值
		Context _context = this.getContext();
		if (_context == null) {
			setStrText(null);
			return;
		}
		Resources _resources = _context.getResources();
		if (_resources == null) {
			setStrText(null);
			return;
		}
		// The label is the resource string, a space, then the number, e.g. "<string> 650".
		String _runValue = _context.getResources().getString(R.string.view_run_value);
		StringBuilder _stringBuilder = new StringBuilder();
		_stringBuilder.append(_runValue);
		_stringBuilder.append(" ");
		_stringBuilder.append(_paoliValue);
		this.setStrText(_stringBuilder.toString());
	}

}
