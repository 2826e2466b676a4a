/*
 * Builds a bottom action bar by inflating view_bottom_button into itself, caching its title,
 * progress view and root layout, and then recoloring and toggling them on request. The root
 * background switches between app_main_color for the enabled look and common_gray for the disabled
 * look, and the progress view is shown or hidden along with it. Every color lookup branches on API
 * level: the theme-less getColor before M, and the overload with a null theme from M on. Public
 * methods catch their exceptions and either print them or pass them to ExceptionHandler, so
 * callers never see a throw.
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

public class BottomButton extends RelativeLayout
{
    /**
     * These stay null when inflation is skipped or an id is missing, which is why most methods
     * check them before use.
     */
    protected ProgressView mProgress;
    protected TextView mTitle;
    protected RelativeLayout mRootRelativeLayout;

    public BottomButton(Context context) {
        this(context, null);
    }

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Returning here leaves every cached view null, so the guarded setters below do nothing.
        if (null == inflater) {
            return;
        }

        // With this as root and attachToRoot true, the returned view is the button itself, so
        // initView searches the button's own children.
        View v = inflater.inflate(R.layout.view_bottom_button, this, true);
        initView(v);
    }

    protected void initView(View v) {
        if (null == v) {
            return;
        }

        try {
            mTitle = (TextView) v.findViewById(R.id.view_bottom_button_title);
            mProgress = (ProgressView) v.findViewById(R.id.view_bottom_button_progress);
            mRootRelativeLayout = (RelativeLayout) v.findViewById(R.id.root_view_bottom);

            if (null != mProgress) {
                Context context = getContext();
                if(null != context)
                {
                    Resources resource =  context.getResources();
                    if(null != resource)
                    {
                        int bgColor, progressColor;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            bgColor = resource.getColor(R.color.view_progress_bg);
                            progressColor = resource.getColor(R.color.app_main_color);
                        } else {
                            bgColor = resource.getColor(R.color.view_progress_bg, null);
                            progressColor = resource.getColor(R.color.app_main_color, null);
                        }
                        mProgress.setBackgroundColor(bgColor);
                        mProgress.setProgressColor(progressColor);
                    }
                }
               
                // The bar starts hidden; only setProgressMax with a positive max, setEnable(true),
                // setBottomState(true) or the parameterless setEnabled() show it again.
                mProgress.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the bar only; the background, the title and the progress value already set stay as
     * they are.
     */
    public void reset() {
        try {
            if (null != mProgress) {
                mProgress.setVisibility(GONE);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public void setTitle(String title) {
        try {
            // A title rejected by StringUtil.isEmpty leaves the current text unchanged, so this
            // method cannot clear the title.
            if (StringUtil.isEmpty(title)) {
                return;
            }

            if (null != mTitle) {
                mTitle.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressMax(int progressMax) {
        // A max of zero or less returns before touching the view, so it neither changes the max
        // nor reveals the bar.
        if (progressMax <= 0) {
            return;
        }

        try {
            if (null != mProgress) {
                mProgress.setProgressMax(progressMax);
                mProgress.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public void setProgress(int progress) {
        try {
            if (null != mProgress) {
                // Visibility is not changed here, so a bar hidden by reset stays hidden while its
                // value updates.
                mProgress.setProgress(progress);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Applies the main color and shows the bar, but unlike setEnable(true) it never calls
     * View.setEnabled, so the button's own enabled flag is untouched.
     */
    @Deprecated
    public void setEnabled() {
        try {
	        Context context = getContext();
	        if(null != context)
	        {
	            Resources resource =  context.getResources();
	            if(null != resource && null != mRootRelativeLayout)
	            {
	            	int h;
	                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	                    h = resource.getColor(R.color.app_main_color);
	                } else {
	                	h = resource.getColor(R.color.app_main_color, null);
	                }
	
	        		mRootRelativeLayout.setBackgroundColor(h);
	            }
	        }

            if (null != mProgress) {
                mProgress.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /**
     * Sets three things: the View enabled flag through setEnabled(boolean), the root background
     * from getBgColor, and the bar visibility. A null root skips only the color step, and a null
     * bar returns after the color step.
     */
    public void setEnable(boolean bEnable)
    {
    	try{
        	setEnabled(bEnable);
        	
        	int bgColor = getBgColor(bEnable);
        	if(null != mRootRelativeLayout)
        	{
        		mRootRelativeLayout.setBackgroundColor(bgColor);
        	}
        	
        	if(null == mProgress)
        	{
        		return;
        	}
        	
        	if(bEnable)
        	{
        		mProgress.setVisibility(VISIBLE);
        	}else
        	{
        		mProgress.setVisibility(GONE);
        	}
        }catch(Exception e)
        {
        	ExceptionHandler.onException(e);
        }	
    }

    /**
     * Same visual switch as setEnable, but it keeps the current enabled flag, so a grayed button
     * that was enabled still reacts to clicks.
     */
    public void setBottomState(boolean state){
    	try{
    		int bgColor = getBgColor(state);
        	if(null != mRootRelativeLayout)
        	{
        		mRootRelativeLayout.setBackgroundColor(bgColor);
        	}
        	
        	if(null == mProgress)
        	{
        		return;
        	}
        	
        	if(state)
        	{
        		mProgress.setVisibility(VISIBLE);
        	}else
        	{
        		mProgress.setVisibility(GONE);
        	}
        }catch(Exception e)
        {
        	ExceptionHandler.onException(e);
        }	
    }
    
    /**
     * Returns app_main_color for true and common_gray for false. With no context or resources, or
     * when a lookup throws, it returns 0, a fully transparent ARGB value, so the root background
     * becomes transparent.
     */
    protected int getBgColor(boolean bEnable)
    {
        try {
	        Context context = getContext();
	        if(null == context)
	        {
	        	return 0;
	        }
	        
	        Resources resource =  context.getResources();
	        if(null == resource)
	        {
	        	return 0;
	        }
	        
	        int resultColor = 0;
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	        	if(bEnable)
	        	{
	        		resultColor  = resource.getColor(R.color.app_main_color);
	        	}else
	        	{
	        		resultColor = resource.getColor(R.color.common_gray);
	        	}
	        } else {
	        	if(bEnable)
	        	{
	        		resultColor  = resource.getColor(R.color.app_main_color, null);
	        	}else
	        	{
	        		resultColor = resource.getColor(R.color.common_gray, null);
	        	}
	        }
	        
	        return resultColor;
        }catch(Exception e)
        {
        	 ExceptionHandler.onException(e);
        }	
        
        return 0;
    }
    
    /**
     * Counterpart of setEnabled(): grays the root and hides the bar without changing the enabled
     * flag.
     */
    @Deprecated
    public void setDisabled() {
        try {
	        Context context = getContext();
	        if(null != context)
	        {
	            Resources resource =  context.getResources();
	            if(null != resource && null != mRootRelativeLayout)
	            {
	            	int h;
	                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	                    h = resource.getColor(R.color.common_gray);
	                } else {
	                	h = resource.getColor(R.color.common_gray, null);
	                }
	
	        		mRootRelativeLayout.setBackgroundColor(h);
	            }
	        }

            if (null != mProgress) {
                mProgress.setVisibility(GONE);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Enables or disables only the root layout, not this button, and recolors it; the bar is left
     * as it is. The root is used without a null check, so a missing root ends in the catch block.
     */
    public void setBottomEnabled(boolean bEnabled)
    {
    	try{
            mRootRelativeLayout.setEnabled(bEnabled);
            Resources resources = getResources();
            int h;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            	if(bEnabled){
            		h = resources.getColor(R.color.app_main_color);
            	}else{
            		h = resources.getColor(R.color.common_gray);
            	}
            } else {
            	if(bEnabled){
            		h = resources.getColor(R.color.app_main_color, null);
            	}else{
            		h = resources.getColor(R.color.common_gray, null);
            	}
            }
            mRootRelativeLayout.setBackgroundColor(h);
        }catch(Exception e)
        {
        	ExceptionHandler.onException(e);
        }	
    }
}
