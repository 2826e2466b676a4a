/*
 * A compound layout, inflated from view_target_grade, holding two CircleProgressBarView instances
 * labelled H and W, each with a number text, plus target-grade texts. Callers style each bar with
 * the style setters, then pass time strings to setHProgress and setWProgress. Each of those
 * converts its string twice through StringUtil: once for display text and once for an int
 * progress. Progress outside the open range 0..PACE_PROGRESS_MAX is shown as 0. Every method
 * catches exceptions and reports them to ExceptionHandler.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class ViewTargetGrade extends LinearLayout {
	/** 配速最大的progress */
	protected static int PACE_PROGRESS_MAX = 21600;
	/** 跑者目标的显示（底层界面） */
	protected View mView;
	/** H的圆形进度条 */
	protected CircleProgressBarView mHcircleProgressBarView;
	/** W的圆形进度条 */
	protected CircleProgressBarView mWcircleProgressBarView;
	/** H的数字显示 */
	protected TextView mHText;
	/** W的数字显示 */
	protected TextView mWText;
	/** H进度条及H进度条文字 */
	protected RelativeLayout mHRelative;
	/** W进度条及W进度条文字 */
	protected RelativeLayout mWRelative;
	/** 有组织跑目标的显示 */
	protected TextView mTextTargetGrade;
	/** 有组织跑目标描述的显示 */
	protected TextView mTextTargetGradeDescription;
	/** H进度条下面的text */
	protected TextView mTextH;
	/** W进度条下面的text */
	protected TextView mTextW;
	/** 书写textview的layout */
	protected LinearLayout mLinearLayout;

	public ViewTargetGrade(Context context) {
		this(context, null);
	}

	public ViewTargetGrade(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context _context) {
		try {
			// With attach set to true, mView is this layout, so findViewById on mView or on this
			// searches the same tree.
			mView = LayoutInflater.from(_context).inflate(R.layout.view_target_grade, this, true);
			mHcircleProgressBarView = (CircleProgressBarView) mView
					.findViewById(R.id.view_target_grade_h_progress);
			mWcircleProgressBarView = (CircleProgressBarView) mView
					.findViewById(R.id.view_target_grade_w_progress);
			mHText = (TextView) mView.findViewById(R.id.view_target_grade_h_progress_text);
			mWText = (TextView) mView.findViewById(R.id.view_target_grade_w_progress_text);
			mHRelative = (RelativeLayout) mView.findViewById(R.id.view_target_grade_h_relative);
			mWRelative = (RelativeLayout) mView.findViewById(R.id.view_target_grade_w_relative);
			mTextTargetGrade = (TextView) mView.findViewById(R.id.view_target_grade_target_grade_text);
			mTextTargetGradeDescription = (TextView) mView
					.findViewById(R.id.view_target_grade_target_grade_description_text);
			mTextH = (TextView) mView.findViewById(R.id.view_target_grade_h_grade_text);
			mTextW = (TextView) mView.findViewById(R.id.view_target_grade_w_grade_text);
			mLinearLayout = (LinearLayout) findViewById(R.id.view_target_grade_linear);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置整个文字的颜色
	 * 
	 * @param _color
	 */
	public void setTextColor(int _color) {
		// _color is a resource ID, resolved separately for each view. Missing views are skipped.
		// If getColor throws, the views before it keep their new colour and the rest keep their
		// old one.
		try {
			if (mTextTargetGrade != null) {
				mTextTargetGrade.setTextColor(getResources().getColor(_color));
			}
			if (mTextTargetGradeDescription != null) {
				mTextTargetGradeDescription.setTextColor(getResources().getColor(_color));
			}
			if (mHText != null) {
				mHText.setTextColor(getResources().getColor(_color));
			}
			if (mWText != null) {
				mWText.setTextColor(getResources().getColor(_color));
			}
			if (mTextH != null) {
				mTextH.setTextColor(getResources().getColor(_color));
			}
			if (mTextW != null) {
				mTextW.setTextColor(getResources().getColor(_color));
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置圆形进度条画笔颜色
	 * 
	 * @param _color
	 */
	public void setProgressBarPaint(int _color) {
		// As with setTextColor, _color is a resource ID that is looked up before being passed to
		// each bar.
		try {
			if (mHcircleProgressBarView != null) {
				mHcircleProgressBarView.setPaintColor(getResources().getColor(_color));
			}
			if (mWcircleProgressBarView != null) {
				mWcircleProgressBarView.setPaintColor(getResources().getColor(_color));
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置进度条是否可以显示
	 * 
	 * @param _boolean
	 */
	public void setIsRelativeVisible(boolean _boolean) {
		try {
			// Both containers must exist; if either is missing, neither changes.
			if (mHRelative == null || mWRelative == null) {
				return;
			}
			if (_boolean) {
				mHRelative.setVisibility(View.VISIBLE);
				mWRelative.setVisibility(View.VISIBLE);
			} else {
				// GONE removes the containers from layout entirely rather than only hiding them.
				mHRelative.setVisibility(View.GONE);
				mWRelative.setVisibility(View.GONE);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置H进度条显示样式
	 * 
	 * @param _max
	 * @param _color
	 * @param _progress_background
	 */
	public void setHProgressStyle(int _max, int _color, int _progress_background) {
		// The colours are passed to the bar unchanged, with no resource lookup, unlike
		// setTextColor and setProgressBarPaint.
		try {
			if (mHcircleProgressBarView != null) {
				mHcircleProgressBarView.setMax(_max);
				mHcircleProgressBarView.setColor(_color);
				mHcircleProgressBarView.setProgressBackgroundColor(_progress_background);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置W进度条显示样式
	 * 
	 * @param _max
	 * @param _color
	 * @param _progress_background
	 */
	public void setWProgressStyle(int _max, int _color, int _progress_background) {
		try {
			if (mWcircleProgressBarView != null) {
				mWcircleProgressBarView.setMax(_max);
				mWcircleProgressBarView.setColor(_color);
				mWcircleProgressBarView.setProgressBackgroundColor(_progress_background);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置进度条H里面的时间
	 * 
	 * @param _hText
	 */
	public void setHProgress(String _hText) {
		try {
			String _hSpaceText = null;
			int _hSpaceProgress = 0;
			// A null string leaves the display text null and the progress 0, so the placeholder
			// text and an empty bar are shown.
			if (_hText != null) {
				_hSpaceText = StringUtil.hour_Minute(_hText);
				_hSpaceProgress = StringUtil.parseTime(_hText);
			}
			if (mHText != null) {
				// A null result from hour_Minute also falls back to the placeholder.
				if (_hSpaceText != null) {
					mHText.setText(_hSpaceText);
				} else {
					mHText.setText(R.string.app_common_pace_unknown);
				}
			}
			if (mHcircleProgressBarView != null) {
				// Only values strictly between 0 and PACE_PROGRESS_MAX are applied. For example,
				// 300 is shown as 300, while 21600 or -5 are shown as 0.
				if (_hSpaceProgress > 0 && _hSpaceProgress < PACE_PROGRESS_MAX) {
					mHcircleProgressBarView.setProgress(_hSpaceProgress);
				} else {
					mHcircleProgressBarView.setProgress(0);
				}
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置进度条W里面的时间
	 * 
	 * @param _wText
	 */
	public void setWProgress(String _wText) {
		// Mirrors setHProgress for the W text and bar, with the same fallbacks and range check.
		try {
			String _wSpaceText = null;
			int _wSpaceProgress = 0;
			if (_wText != null) {
				_wSpaceText = StringUtil.hour_Minute(_wText);
				_wSpaceProgress = StringUtil.parseTime(_wText);
			}
			if (mWText != null) {
				if (_wSpaceText != null) {
					mWText.setText(_wSpaceText);
				} else {
					mWText.setText(R.string.app_common_pace_unknown);
				}
			}
			if (mWcircleProgressBarView != null) {
				if (_wSpaceProgress > 0 && _wSpaceProgress < PACE_PROGRESS_MAX) {
					mWcircleProgressBarView.setProgress(_wSpaceProgress);
				} else {
					mWcircleProgressBarView.setProgress(0);
				}
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

}
