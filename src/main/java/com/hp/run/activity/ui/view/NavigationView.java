/*
 * Provides a title bar with left, middle and right tappable areas, each wrapping an image, plus a
 * title text. A tap on an area goes first to an optional NavigationItemClickListener held only
 * weakly, then to the delegate from getDelegate, so both can receive the same event. Callers can
 * swap the area images, set the title, switch to a transparent background with black title text,
 * and show or hide each area. Side areas hide as INVISIBLE while the middle area hides as GONE.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.NavigationItemClickListener;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.util.StringUtil;

import java.lang.ref.WeakReference;

public class NavigationView<T extends NaviViewDelegate> extends BaseView<T> {
	
	protected RelativeLayout mRootLayout;
	protected RelativeLayout mLayoutLeft;
	protected RelativeLayout mLayoutRight;
	protected RelativeLayout mLayoutMiddle;
	protected ImageView mButtonLeft;
	protected ImageView mButtonRight;
	protected ImageView mButtonMiddle;
	protected TextView mTextviewTitle;
	/**
	 * Held through a weak reference so this view does not keep the listener alive; once it is
	 * collected, getItemClickListener returns null and taps reach only the delegate.
	 */
	protected WeakReference<NavigationItemClickListener> mWeakListener;
	
	public NavigationView(Context context){
		this(context, null);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If no inflater is obtained, nothing is inflated and every child field stays null.
		LayoutInflater _layoutInflater = LayoutInflater.from(context);
		if(_layoutInflater == null){
			return;
		}
		_layoutInflater.inflate(R.layout.view_navigation, this, true);
		initView();
	}
	
	protected void initView(){
		mRootLayout = (RelativeLayout) findViewById(R.id.view_navi_root_layout);
		mLayoutLeft = (RelativeLayout) findViewById(R.id.navi_layout_left);
		mButtonLeft = (ImageView) findViewById(R.id.navi_imagebutton_left);
		mLayoutRight = (RelativeLayout) findViewById(R.id.navi_layout_right);
		mButtonRight = (ImageView) findViewById(R.id.navi_imagebutton_right);
		mLayoutMiddle = (RelativeLayout) findViewById(R.id.navi_layout_middle);
		mButtonMiddle = (ImageView) findViewById(R.id.navi_imagebutton_middle);
		mTextviewTitle = (TextView) findViewById(R.id.navi_title);
		
		if(mLayoutLeft != null){
			mLayoutLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					leftLayoutClicked();
				}
			});
		}
		
		if(mLayoutRight != null){
			mLayoutRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rightLayoutClicked();
				}
			});
		}
		
		if(mLayoutMiddle != null){
			mLayoutMiddle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					middleLayoutClicked();
				}
			});
		}
		
	}
	
	/**
	 * The id is a drawable resource id handed to setImageResource on the left image.
	 */
	public void setLeftImageView(int id){
		mButtonLeft.setImageResource(id);
	}
	
	public void setRightImageView(int id){
		mButtonRight.setImageResource(id);
	}
	
	public void setMiddleImageView(int id){
		mButtonMiddle.setImageResource(id);
	}
	
	/**
	 * The listener is notified before the delegate, and each is skipped on its own when absent, so
	 * a tap can reach neither, one or both.
	 */
	protected void leftLayoutClicked(){
		NavigationItemClickListener listener = getItemClickListener();
		if(listener != null){
			listener.onLeftItemClicked();
		}
		T _delegate = getDelegate();
		if(_delegate != null){
			_delegate.onLeftItemClick();
		}
	}
	
	/**
	 * Same order as leftLayoutClicked: listener first, then delegate, using their right-item
	 * callbacks.
	 */
	protected void rightLayoutClicked(){
		NavigationItemClickListener listener = getItemClickListener();
		if(listener != null){
			listener.onRightItemClicked();
		}
		T _delegate = getDelegate();
		if(_delegate != null){
			_delegate.onRightItemClick();
		}
	}
	
	/**
	 * Same order again, using the middle-item callbacks.
	 */
	protected void middleLayoutClicked(){
		NavigationItemClickListener listener = getItemClickListener();
		if(listener != null){
			listener.onMiddleItemClicked();
		}
		T _delegate = getDelegate();
		if(_delegate != null){
			_delegate.onMiddleItemClick();
		}
	}
	
	public void setTitle(String _s){
		try {
			// A string that StringUtil.isEmpty reports as empty leaves the previous title in
			// place, so this method cannot clear the title.
			if(StringUtil.isEmpty(_s)){
				return;
			}
			if(mTextviewTitle != null){
				mTextviewTitle.setText(_s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setBackgrountTransparent(){
		try {
			// A missing root layout, context or resources stops before either color is applied; a
			// missing title view still lets the background change.
			if(mRootLayout == null){
				return;
			}
			Context _context = getContext();
			if(_context == null){
				return;
			}
			Resources _resources = _context.getResources();
			if(_resources == null){
				return;
			}
			int _transparentColor = _resources.getColor(R.color.common_transparent);
			int _textColor = _resources.getColor(R.color.common_black);
			mRootLayout.setBackgroundColor(_transparentColor);
			if(mTextviewTitle != null){
				mTextviewTitle.setTextColor(_textColor);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setControllerVisible(boolean _visible){
		try {
			// Applies the same visibility to the left and right areas only; the middle area keeps
			// its state.
			setLeftControllerVisibile(_visible);
			setRightControllerVisible(_visible);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setLeftControllerVisibile(boolean _visible){
		// Hidden side areas use INVISIBLE, so they keep their layout space.
		final int _visibility = _visible ? View.VISIBLE : View.INVISIBLE;
		try {
			if(mLayoutLeft != null){
				mLayoutLeft.setVisibility(_visibility);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setRightControllerVisible(boolean _visible){
		final int _visibility = _visible ? View.VISIBLE : View.INVISIBLE;
		try {
			if(mLayoutRight != null){
				mLayoutRight.setVisibility(_visibility);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setMiddleControllerVisible(boolean _visible){
		// Unlike the side areas, a hidden middle area uses GONE and so gives up its layout space.
		final int _visiblity = _visible ? View.VISIBLE : View.GONE;
		try {
			if(mLayoutMiddle != null){
				mLayoutMiddle.setVisibility(_visiblity);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	public void setItemClickListener(NavigationItemClickListener l){
		// A null listener is ignored, so an existing listener cannot be cleared through this
		// method.
		if(l == null){
			return;
		}
		mWeakListener = new WeakReference<NavigationItemClickListener>(l);
	}
	
	public NavigationItemClickListener getItemClickListener(){
		return mWeakListener == null 
				? null 
				: mWeakListener.get();
	}

}
