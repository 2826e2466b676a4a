/*
 * Button view that inflates button_controller into itself and exposes setters for its image and
 * caption.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;

public class ControllerButton extends RelativeLayout
{

    protected ImageView mImageview ;
    protected TextView mTextview ;
    
    public ControllerButton(Context context) 
    {
        this(context, null);
    }

    public ControllerButton(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        if (null != inflater)
        {
        	inflater.inflate(R.layout.button_controller, this, true);
        }

        // This runs even when no inflater was found; the ids then resolve to null and the setters,
        // which have no null checks, throw.
        initView();
    }

    protected void initView() 
    {
        mImageview = (ImageView) findViewById(R.id.button_controller_imageview);
        mTextview = (TextView) findViewById(R.id.button_controller_title_textview);
    }
    
    public void setmImageview(int  picId)
    {
    	mImageview.setImageResource(picId);
    }
    
    public void setmTextview(CharSequence content)
    {
    	mTextview.setText(content);
    }
    
    public void setmTextviewColor(int colorId)
    {
    	// Takes a color resource id, not a color value, and resolves it with the theme-less
    	// getColor.
    	mTextview.setTextColor(this.getResources().getColor(colorId));
    }
    
    public void setmTextviewVisible(int visible)
    {
    	mTextview.setVisibility(visible);
    }
}
