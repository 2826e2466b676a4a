/*
 * Builds a button from a layout holding a title, a ProgressView and a root layout, and ties the
 * enabled state to its look. setEnable sets this view's enabled flag, colors the root with the
 * main app color when enabled or gray when not, and shows the progress only when enabled.
 * setProgressMax also reveals the progress, and reset hides it. setBottomEnabled changes only the
 * root layout's enabled flag and color, leaving the progress and this view alone. Colors are read
 * with the two-argument getColor from API 23 on and the single-argument form below it.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

/**
 * Video Button，带进度条<br/>
 * progress bar在enable为true的时候显示
 * 
 */
public class VideoButton extends RelativeLayout {

	protected ProgressView mProgress;
	protected TextView mTitle;
	protected RelativeLayout mRootRelativeLayout;
	
	public VideoButton(Context context) {
		this(context, null);
	}

	public VideoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater _inflater = LayoutInflater.from(context);
		if(_inflater == null){
			return;
		}
		View _rootView = _inflater.inflate(R.layout.view_video_button, this, true);
		initView(_rootView);
	}
	
	protected void initView(View _rootView){
		if(_rootView == null){
			return;
		}
		try {
			mTitle = (TextView) _rootView.findViewById(R.id.view_video_button_text);
			mProgress = (ProgressView) _rootView.findViewById(R.id.view_video_button_progress);
			mRootRelativeLayout = (RelativeLayout) _rootView.findViewById(R.id.view_video_button_root_button);
			if(mProgress != null){
				// These zeros are only initial values; the colors are applied just when both
				// context and resources are found.
				int _progressBgColor = 0;
				int _progressDrawColor = 0;
				Context _context = getContext();
				if (_context != null) {
					Resources _resources = _context.getResources();
					if(_resources != null){
						if(Build.VERSION.SDK_INT < 23){
							_progressBgColor = _resources.getColor(R.color.common_gray);
							_progressDrawColor = _resources.getColor(R.color.app_main_color);
						} else {
							_progressBgColor = _resources.getColor(R.color.common_gray, null);
							_progressDrawColor = _resources.getColor(R.color.app_main_color, null);
						}
						mProgress.setBackgroundColor(_progressBgColor);
						mProgress.setProgressColor(_progressDrawColor);
					}
				}
				// The progress starts hidden whether or not the colors were set; setProgressMax or
				// setEnable(true) shows it.
				mProgress.setVisibility(View.GONE);
			}
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
	
	public void reset(){
		try {
			if(mProgress != null){
				mProgress.setVisibility(View.GONE);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setTitle(String _title){
		try {
			if(StringUtil.isEmpty(_title)){
				return;
			}
			if(mTitle != null){
				mTitle.setText(_title);
			}
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
	
	public void setProgressMax(int _progressMax){
		// A maximum of zero or less is ignored, leaving the progress view untouched and hidden if
		// it was hidden.
		if(_progressMax <= 0){
			return;
		}
		try {
			if(mProgress != null){
				mProgress.setProgressMax(_progressMax);
				mProgress.setVisibility(View.VISIBLE);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setProgress(int _progress){
		try {
			if(mProgress != null){
				mProgress.setProgress(_progress);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 当enable为true的时候，就需要显示progress bar<br/>
	 * 使得button disable或者enable
	 * @param _enable
	 */
	public void setEnable(boolean _enable){
		try {
			setEnabled(_enable);
			// getBgColor returns 0 on failure, and 0 as a color is fully transparent, so the root
			// would lose its background.
			final int _bgColor    = getBgColor(_enable);
			if(mRootRelativeLayout != null){
				mRootRelativeLayout.setBackgroundColor(_bgColor);
			}
			if(mProgress == null){
				return;
			}
			// Progress visibility follows the enabled flag: true shows it, false hides it.
			if(_enable){
				mProgress.setVisibility(View.VISIBLE);
			} else {
				mProgress.setVisibility(View.GONE);
			}
		} catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Returns the main color when enabled and gray when disabled, e.g. getBgColor(false) gives
	 * common_gray; it returns 0 if context or resources are missing or the lookup throws.
	 */
	protected int getBgColor(boolean _enable){
		try {
			final Context _context = getContext();
			if(_context == null){
				return 0;
			}
			Resources _resources = _context.getResources();
			if(_resources == null){
				return 0;
			}
			final int _bgColor;
			if(Build.VERSION.SDK_INT < 23){
				if(_enable){
					_bgColor = _resources.getColor(R.color.app_main_color);
				} else {
					_bgColor = _resources.getColor(R.color.common_gray);
				}
			} else {
				if(_enable){
					_bgColor = _resources.getColor(R.color.app_main_color, null);
				} else {
					_bgColor = _resources.getColor(R.color.common_gray, null);
				}
			}
			return _bgColor;
		} catch(Exception _e){
			ExceptionHandler.onException(_e);
			return 0;
		}
	}
	
	public void setBottomEnabled(boolean _enable){
		try {
			// Acts on the root layout, not on this view, so isEnabled() on the VideoButton itself
			// is unchanged.
			mRootRelativeLayout.setEnabled(_enable);
			final Resources _resources = getResources();
			final int _bgColor;
			if(Build.VERSION.SDK_INT < 23) {
				if(_enable){
					_bgColor = _resources.getColor(R.color.app_main_color);
				} else {
					_bgColor = _resources.getColor(R.color.common_gray);
				}
			} else {
				if(_enable){
					_bgColor = _resources.getColor(R.color.app_main_color, null);
				} else {
					_bgColor = _resources.getColor(R.color.common_gray, null);
				}
			}
			mRootRelativeLayout.setBackgroundColor(_bgColor);
		} catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
    }
	
}
