/*
 * Shows a spinner with a prompt while content loads, switches to a failure prompt without the
 * spinner when loading fails, and hides itself entirely on success. A loading flag, true from
 * construction, gates taps on the root layout. A tap reaches the delegate's onCircleProgressClick
 * only after setLoadFailed has cleared the flag, and setLoading sets it again. The child views are
 * found once in initView and are null-checked by each setter before use.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;

public class LoadingView<T extends LoadingViewDelegate> extends BaseView<T> {
	
	protected RelativeLayout mRootLayout;
	protected ProgressBar mProgressBar;
	protected TextView mTextViewPrompt;
	/**
	 * Starts true, so taps are ignored until setLoadFailed clears it.
	 */
	protected boolean mLoading = true;
	
	public LoadingView(Context context){
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a null context nothing is inflated and the child fields stay null, which the
		// setters below tolerate.
		if(context == null){
			return;
		}
		LayoutInflater _layoutInflater = LayoutInflater.from(context);
		if(_layoutInflater == null){
			return;
		}
		// Attaching to this view (third argument true) puts the layout's children under this view
		// so findViewById in initView can find them.
		_layoutInflater.inflate(R.layout.view_circle_loading, this, true);
		initView();
	}
	
	public void initView(){
		mRootLayout = (RelativeLayout) findViewById(R.id.loading_view_root_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_view_progress);
		mTextViewPrompt = (TextView) findViewById(R.id.loading_view_prompt);
		
		if(mTextViewPrompt != null){
			mTextViewPrompt.setText(R.string.circle_progress_text_loading);
		}
		
		if(mRootLayout != null){
			mRootLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onRootLayoutClick();
				}
			});
		}
	}
	
	public void onRootLayoutClick(){
		try {
			// Taps while loading are swallowed; only the failed state forwards them to the
			// delegate.
			if(mLoading){
				return;
			}
			T _delegate = getDelegate();
			if(_delegate == null){
				return;
			}
			_delegate.onCircleProgressClick();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setLoading(){
		try {
			mLoading = true;
			if(mProgressBar != null){
				mProgressBar.setVisibility(View.VISIBLE);
			}
			if(mTextViewPrompt != null){
				mTextViewPrompt.setText(R.string.circle_progress_text_loading);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

	}
	
	public void setLoadFailed(){
		try {
			mLoading = false;
			if(mProgressBar != null){
				mProgressBar.setVisibility(View.GONE);
			}
			if(mTextViewPrompt != null){
				mTextViewPrompt.setText(R.string.circle_progress_text_load_fail);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setLoadSuccess(){
		try {
			// Hides the whole view rather than only the spinner, and leaves mLoading as it was.
			setVisibility(View.GONE);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

}
