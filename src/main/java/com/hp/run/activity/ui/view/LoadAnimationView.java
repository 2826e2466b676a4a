/*
 * Shows a loading screen that switches between a busy state and a failed state with a reload
 * button. Construction inflates the layout into this view, binds the children, puts the view in
 * the loading state and starts the animations: a frame animation on the circle image, an endless
 * vertical bounce of the circle and a matching scale of its shadow. setLoading and setLoadFailed
 * only swap which of two child layouts is visible. The reload button forwards its clicks to the
 * listener set with setmOnReloadBtnClickListener.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * 加载界面视图
 * 
 */
public class LoadAnimationView extends BaseView
{

    /**
     * 重新加载按钮监听接口
     *
     */
    public interface OnClickReloadButtonListener
    {
        public void onReloadButtonClick(View _view);
    }

    protected ImageView mCircleView;
    protected ImageView mShadowView;
    protected Button mLoadReloadBtn;
    protected LinearLayout mAnimationLayout;
    protected RelativeLayout mRootLayout;

    protected RelativeLayout mCircleLayout;
    protected ProgressBar mProgressBar;
    protected TextView mTextViewPrompt;

    /**
     * Held strongly and may be null; reload clicks are dropped while it is unset.
     */
    protected OnClickReloadButtonListener mOnReloadBtnClickListener;

    public LoadAnimationView(Context context)
    {
        this(context, null);
    }

    public LoadAnimationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LoadAnimationView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context _context)
    {
        // In a layout editor preview nothing is inflated or animated, so the view stays empty.
        if (isInEditMode())
        {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(_context);
        if (null == layoutInflater)
        {
            return;
        }

        // Attaches the inflated children directly under this view, so findViewById in initView
        // searches them.
        layoutInflater.inflate(R.layout.load_animation_view, this, true);
        initView();
        initAnimation();
    }

    protected void initView()
    {
        try
        {
            mCircleView = (ImageView) findViewById(R.id.circle_image);
            mShadowView = (ImageView) findViewById(R.id.shadow_image);
            mLoadReloadBtn = (Button) findViewById(R.id.loading_reload_btn);
            mAnimationLayout = (LinearLayout) findViewById(R.id.animation_layout);
            mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
            // All lookups and setup run in one try block. If a required view such as the root,
            // circle layout or progress bar is missing, the exception goes to ExceptionHandler and
            // every later step, including setLoading, is skipped.
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.common_white));

            if (null != mLoadReloadBtn)
            {
                mLoadReloadBtn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View _v)
                    {
                        // Forwards only clicks whose view id is the reload button's.
                        if (R.id.loading_reload_btn == _v.getId() && null != mOnReloadBtnClickListener)
                        {
                            mOnReloadBtnClickListener.onReloadButtonClick(_v);
                        }
                    }
                });
            }

            mCircleLayout = (RelativeLayout) findViewById(R.id.loading_view_root_layout);
            mCircleLayout.setEnabled(false);

            mProgressBar = (ProgressBar) findViewById(R.id.loading_view_progress);
            mProgressBar.setVisibility(View.VISIBLE);

            mTextViewPrompt = (TextView) findViewById(R.id.loading_view_prompt);

            if (null != mTextViewPrompt)
            {
                mTextViewPrompt.setText(R.string.circle_progress_text_loading);
            }

            // Starts in the loading state: the spinner layout is shown and the failure layout is
            // hidden.
            setLoading();
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    protected void initAnimation()
    {
        try
        {
            if (null != mCircleView)
            {
                mCircleView.setImageResource(R.drawable.loading);
                // Expects the loading drawable to be an AnimationDrawable. Any other type throws
                // ClassCastException, which is caught below and also skips both movement
                // animations.
                AnimationDrawable _animation = (AnimationDrawable) mCircleView.getDrawable();
                if (null != _animation)
                {
                    _animation.start();
                }
            }

            //画圆移动效果
            Animation _trans = new TranslateAnimation(0, 0, -170, 0);
            // Over 600 ms the circle moves from 170 px above its resting place down to rest, then
            // reverses, repeating forever.
            _trans.setDuration(600);
            _trans.setRepeatCount(Animation.INFINITE);
            _trans.setRepeatMode(Animation.REVERSE);
            if (null != mCircleView)
                mCircleView.setAnimation(_trans);
            _trans.start();

            //影子效果
            Animation _scale = new ScaleAnimation(0.4f, 0.7f, 0.4f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Over the same 600 ms the shadow grows from 40% to 70% of its width and from 40% to
            // 80% of its height about its own centre, reversing in step with the circle. It is
            // therefore largest when the circle reaches the bottom.
            _scale.setDuration(600);
            _scale.setRepeatCount(Animation.INFINITE);
            _scale.setRepeatMode(Animation.REVERSE);

            if (null != mShadowView)
                mShadowView.setAnimation(_scale);
            _scale.start();
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /** 设置为正在加载状态
     * 
     */
    public void setLoading()
    {

        // Loading and failed are exclusive states: each method shows one of the two layouts and
        // hides the other with GONE, so the hidden layout takes no space.
        try
        {
            if (null != mCircleLayout)
            {
                mCircleLayout.setVisibility(View.VISIBLE);
            }

            if (null != mAnimationLayout)
            {
                mAnimationLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }

    }

    /** 设置加载失败状态
     * 
     */
    public void setLoadFailed()
    {
        // Hides the spinner layout and shows the layout that holds the reload button.
        try
        {
            if (null != mCircleLayout)
            {
                mCircleLayout.setVisibility(View.GONE);
            }

            if (null != mAnimationLayout)
            {
                mAnimationLayout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置重新加载按钮响应函数
     */
    public void setmOnReloadBtnClickListener(OnClickReloadButtonListener mOnReloadBtnClickListener)
    {
        // Replaces any earlier listener; passing null stops reload clicks from being forwarded.
        this.mOnReloadBtnClickListener = mOnReloadBtnClickListener;
    }
}
