/*
 * Full-screen introduction slideshow over six image resources. Tapping the image advances to the
 * next one. Tapping past the last image, or tapping the quit image at any time, hides this view
 * and rewinds it to the first image. The counter i, shared by both click listeners, holds the
 * index of the next image to show.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class ViewIntroduce extends RelativeLayout
{
    /**
     * Slides are listed in display order; the click handling works for any array with at least one
     * entry.
     */
    private int[] mImageId =
            {
                    R.mipmap.introduce1,
                    R.mipmap.introduce2,
                    R.mipmap.introduce3,
                    R.mipmap.introduce4,
                    R.mipmap.introduce5,
                    R.mipmap.introduce6
            };
    private SimpleDraweeView mImage;
    private ImageView mImageQuite;

    /**
     * Starts at 1 because image 0 is already shown after inflation. With six images, taps show
     * indices 1 to 5 and leave i at 6, and the sixth tap hides the view and resets i to 1.
     */
    private int i = 1;

    public ViewIntroduce(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ViewIntroduce(Context context)

    {
        this(context, null);
    }

    public void initView(Context _context)
    {
        try
        {
            LayoutInflater.from(_context).inflate(R.layout.view_introduce, this, true);
            mImageQuite = (ImageView) findViewById(R.id.view_introduce_image);
            // This listener reads mImage, which is assigned a few lines below. That works because
            // the listener only runs on a later click, and by then mImage is set.
            mImageQuite.setOnClickListener(new OnClickListener()
                                           {
                                               @Override
                                               public void onClick(View v)
                                               {
                                                   // Resetting here means the view starts again from
                                                   // the first slide the next time it is made visible.
                                                   setVisibility(GONE);
                                                   mImage.setImageResource(mImageId[0]);
                                                   i = 1;
                                               }
                                           }
           );
            mImage = (SimpleDraweeView) findViewById(R.id.view_introduce_simple_view);
            mImage.setImageResource(mImageId[0]);
            mImage.setOnClickListener(new OnClickListener()
                                          {
                                              @Override
                                              public void onClick(View v)
                                              {
                                                  if (i < mImageId.length)
                                                  {
                                                      mImage.setImageResource(mImageId[i++]);
                                                  }
                                                  else
                                                  {
                                                      setVisibility(GONE);
                                                      mImage.setImageResource(mImageId[0]);
                                                      i = 1;
                                                  }
                                              }
                                          }
            );
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }
}
