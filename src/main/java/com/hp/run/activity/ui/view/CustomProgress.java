/*
 * Draws a horizontal workout bar on top of BaseProgressView: after the inherited background, each
 * Section becomes a colored block whose width is its time's share of mSumTime. The inherited
 * progress is drawn either under or over these blocks, and setmSectionList chooses which. The
 * section list and total time are written to a Bundle in onSaveInstanceState and read back in
 * onRestoreInstanceState. Each setter stores its value and invalidates, so the next onDraw uses
 * it.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.hp.run.activity.common.Constants;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.Section;

import java.util.ArrayList;
import java.util.List;

public class CustomProgress extends BaseProgressView
{
    /**
     * Default section colors have alpha 100 of 255, so whatever lies beneath them stays partly
     * visible.
     */
    protected static final int COLOR_RUN_DEFAULT = Color.argb(100, 255, 0, 0);
    protected static final int COLOR_REST_DEFAULT = Color.argb(100, 0, 0, 255);
    protected static final int COLOR_LINE_DEFAULT = Color.argb(255, 153, 153, 153);

    protected float mSumTime;
    protected List<Section> mSectionList;
    protected int mColorRun = COLOR_RUN_DEFAULT;
    protected int mColorRest = COLOR_REST_DEFAULT;
    protected int mColorPrepare = COLOR_LINE_DEFAULT;
    protected int mColorExercise = COLOR_RUN_DEFAULT;
    protected  int mColorLine = COLOR_LINE_DEFAULT;
    /**
     * When true, the sections are drawn first and the progress over them; when false, the sections
     * cover the progress.
     */
    protected boolean mShowProgressAtTop = false;
    

    public CustomProgress(Context context)
    {
        super(context);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try
        {
            int width = getWidth();
            int height = getHeight();

            drawBackground(canvas, width, height);

            if(mShowProgressAtTop)
            {
                drawPart(canvas,width,height,mSectionList,mSumTime);
                drawProgress(canvas,width, height,mProgress);
                
            }else
            {
                drawProgress(canvas,width, height,mProgress);
                drawPart(canvas,width,height,mSectionList,mSumTime);
            }
        } catch (Exception e)
        {
           e.printStackTrace();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        try {
            Parcelable superState = super.onSaveInstanceState();

            Bundle bundle = new Bundle();
            // A key is written only when there is something to store; a null or empty list leaves
            // the list key out, so a restore then keeps the current mSectionList.
            if (null != superState) {
                bundle.putParcelable(Constants.BundleKey.CustomProgress.kParcelableSuperState, superState);
            }

            bundle.putFloat(Constants.BundleKey.CustomProgress.kFloatSumTime, mSumTime);

            Parcelable[] sectionItems = null;
            if (null != mSectionList && mSectionList.size() > 0) {
                sectionItems = new Parcelable[mSectionList.size()];
                for (int i = 0; i < mSectionList.size(); ++i) {
                    // Storing a Section in a Parcelable slot requires Section to implement
                    // Parcelable.
                    sectionItems[i] = mSectionList.get(i);
                }
            }
            if (null != sectionItems && sectionItems.length > 0) {
                bundle.putParcelableArray(Constants.BundleKey.CustomProgress.kArraySectionList, sectionItems);
            }


            return bundle;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        // Null comes back only when building the bundle throws.
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            if (null == state) {
                return;
            }

            // States not produced by onSaveInstanceState are skipped.
            if (!(state instanceof Bundle)) {
                return;
            }

            Bundle bundle = (Bundle) state;

            if (bundle.containsKey(Constants.BundleKey.CustomProgress.kParcelableSuperState)) {
                Parcelable superState = bundle.getParcelable(Constants.BundleKey.CustomProgress.kParcelableSuperState);
                super.onRestoreInstanceState(superState);
            }

            // Fields are assigned directly here, not through setmSumTime or setmSectionList, so
            // the progress max and mShowProgressAtTop are not recomputed.
            if (bundle.containsKey(Constants.BundleKey.CustomProgress.kFloatSumTime)) {
                mSumTime = bundle.getFloat(Constants.BundleKey.CustomProgress.kFloatSumTime);
            }

            if (bundle.containsKey(Constants.BundleKey.CustomProgress.kArraySectionList)) {
                Parcelable[] sectionItems = bundle.getParcelableArray(Constants.BundleKey.CustomProgress.kArraySectionList);

                // A new list replaces the old one; null and non-Section entries are dropped, so
                // the restored list can be shorter than the saved array.
                mSectionList = new ArrayList<Section>();

                if (null != sectionItems && sectionItems.length > 0) {
                    for (int i = 0; i < sectionItems.length; ++i) {
                        Parcelable sectionItem = sectionItems[i];
                        if (null != sectionItem && sectionItem instanceof Section) {
                            Section sectionItemEntity = (Section) sectionItem;
                            mSectionList.add(sectionItemEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        super.onRestoreInstanceState(state);
    }


    protected  void drawPart(Canvas canvas, int width, int height, List<Section> data, float sumTime)
    {
        try {
            Paint paint = getmPaint();
            if(null == paint)
            {
                return;
            }

            if(null == canvas)
            {
                return;
            }

            if(null == data)
            {
                return;
            }

            // A zero total returns early, before it is used as the divisor below.
            if(0 == sumTime)
            {
                return;
            }

            int transport = 0;
            Rect rect = new Rect();

            for(Section sectionItem : data)
            {
                Section.TYPE type = sectionItem.getmType();

                // Unlisted types keep the inherited background color, and WALK shares the rest
                // color.
                int color = mBackgroundColor;
                switch (type) {
                	case RUN:
                        color = mColorRun;
                        break;
                	case REST:
                		color = mColorRest;
                    break;
                    case PREPARE:
                        color = mColorPrepare;
                    break;
                    case EXERCISE:
                        color = mColorExercise;
                        break;
                    case WALK:
                        color = mColorRest;
                    break;
                    default:
                        break;
                }
                paint.setColor(color);
                rect.top = 0;
                rect.bottom = height;
                rect.left = transport;
                // Widths are truncated to int, and each block starts where the previous one ended.
                // For example, width 300 with sumTime 60 and times 20 and 40 gives blocks 0..100
                // and 100..300. Three sections of 10 in 30 over width 100 get 33 px each, so the
                // bar ends at 99.
                rect.right = rect.left + (int)(width * sectionItem.getmTime() / sumTime);

                canvas.drawRect(rect,paint);

                transport = rect.right;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        
    }
    
    
    public void setmSectionList(List<Section>  mdata)
    {
    	try{
	    	// The list is kept by reference, so later changes by the caller show on the next draw.
	    	mSectionList = mdata;
	        mShowProgressAtTop = false;

	    	// Only a list of exactly one REST section puts the progress above the sections; any
	    	// other list, including null or empty, leaves the flag false.
	    	if(null != mSectionList && mSectionList.size() == 1)
	    	{
	    		Section sectionItem = mSectionList.get(0);
	    		if (null != sectionItem && sectionItem.getmType() == Section.TYPE.REST) {
	    			mShowProgressAtTop = true;
				}
	    	}
	    	
	    	invalidate();
    	}catch (Exception e) {
    		ExceptionHandler.onException(e);
		}
    	
    }
    
    public void setmSumTime(float mSumTime) {
		this.mSumTime = mSumTime;
        // The max takes the truncated value, so 59.9 becomes 59, while drawPart divides by the
        // full float.
        setProgressMax((int)mSumTime);
		invalidate();
	}
    
    public void setmColorRun(int mColorRun) {
		this.mColorRun = mColorRun;
		invalidate();
	}
    
    public void setmColorExercise(int mColor) {
    	this.mColorExercise = mColor;
    	invalidate();
    }
    
    public void setmColorRest(int mColorRest) {
		this.mColorRest = mColorRest;
		invalidate();
	}
    
    public void setmColorLine(int mColorLine) {
		this.mColorLine = mColorLine;
		invalidate();
	}
    
    public void setmColorPrepare(int mColor) {
        this.mColorPrepare = mColor;
        invalidate();
    }
}
