/*
 * Keeps the overlay bars in step with a MediaPlayerControl. show makes the bars visible, refreshes
 * the position and icon, starts a once-a-second progress loop and arms the auto-hide timer; hide
 * and detaching cancel both. Both timers are Runnables posted on this view's message queue. The
 * seek bar uses a fixed 0 to 1000 scale mapped onto the player's duration. Until setMediaPlayer is
 * called, every player call is skipped and the button shows the play icon.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Controls laid over a UniversalVideoView: a back button at the top, and at the bottom play/pause,
 * the elapsed time, a seek bar and the duration, plus a loading spinner in the middle. A tap shows
 * or hides the bars; while playing they hide again after a few seconds.
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * What the controller drives.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    /**
     * Auto-hide delay in ms. mFadeOut hides the bars only if the player is still playing when it
     * fires.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Seek bar scale: 30,000 ms into a 120,000 ms video is 1000 × 30000 / 120000 = 250.
     */
    private static final int SEEK_MAX = 1000;

    protected MediaPlayerControl mPlayer;

    protected View mTopLayout;
    protected View mBottomLayout;
    protected TextView mBackButton;
    protected ImageButton mPauseButton;
    protected TextView mCurrentTime;
    protected TextView mEndTime;
    protected SeekBar mSeekBar;
    protected ProgressBar mLoadingView;

    /**
     * Tracks both bars together. Only show and hide change it, and only when the state actually
     * flips.
     */
    protected boolean mShowing = false;
    /**
     * True from the start to the end of a seek-bar drag. While it is set, setProgress leaves the
     * bar and time texts alone, so the thumb is not pulled back under the finger.
     */
    protected boolean mDragging = false;

    protected View.OnClickListener mBackListener;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context _context) {
        int _barColor = Color.argb(0x99, 0, 0, 0);

        LinearLayout _top = new LinearLayout(_context);
        _top.setOrientation(LinearLayout.HORIZONTAL);
        _top.setGravity(Gravity.CENTER_VERTICAL);
        _top.setBackgroundColor(_barColor);
        mBackButton = new TextView(_context);
        mBackButton.setText("返回");
        mBackButton.setTextColor(Color.WHITE);
        mBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBackButton.setGravity(Gravity.CENTER);
        mBackButton.setPadding(dp(16), 0, dp(16), 0);
        // Reads mBackListener at click time, so setmBackListener takes effect whenever it is
        // called; while it is null the tap does nothing.
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onClick(v);
                }
            }
        });
        _top.addView(mBackButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTopLayout = _top;
        addView(mTopLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));

        LinearLayout _bottom = new LinearLayout(_context);
        _bottom.setOrientation(LinearLayout.HORIZONTAL);
        _bottom.setGravity(Gravity.CENTER_VERTICAL);
        _bottom.setBackgroundColor(_barColor);
        mPauseButton = new ImageButton(_context);
        mPauseButton.setBackgroundColor(Color.TRANSPARENT);
        mPauseButton.setImageResource(android.R.drawable.ic_media_play);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                // Showing again after the toggle restarts the hide timer and refreshes the icon.
                show(DEFAULT_TIMEOUT);
            }
        });
        _bottom.addView(mPauseButton, new LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentTime = createTimeView(_context);
        _bottom.addView(mCurrentTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSeekBar = new SeekBar(_context);
        mSeekBar.setMax(SEEK_MAX);
        // Field initializers run right after super(), before the rest of the constructor, so
        // mSeekListener and both Runnables already exist here even though they are declared below.
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        _bottom.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mEndTime = createTimeView(_context);
        _bottom.addView(mEndTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomLayout = _bottom;
        addView(mBottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48), Gravity.BOTTOM));

        mLoadingView = new ProgressBar(_context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The bars start hidden to match mShowing being false; the first tap or show call makes
        // them visible.
        mTopLayout.setVisibility(GONE);
        mBottomLayout.setVisibility(GONE);
    }

    private TextView createTimeView(Context _context) {
        TextView _textView = new TextView(_context);
        _textView.setTextColor(Color.WHITE);
        _textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        _textView.setPadding(dp(4), 0, dp(4), 0);
        _textView.setText(stringForTime(0));
        return _textView;
    }

    private int dp(int _dp) {
        return (int) (_dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMediaPlayer(MediaPlayerControl _player) {
        mPlayer = _player;
        updatePausePlay();
    }

    /**
     * Runs when the back button is tapped.
     */
    public void setmBackListener(View.OnClickListener _backListener) {
        mBackListener = _backListener;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the bars; a timeout of 0 keeps them until hide is called.
     */
    public void show(int _timeout) {
        // Visibility changes only on a real transition. The steps below run on every call, so
        // calling show again refreshes the position and restarts the timer.
        if (!mShowing) {
            mTopLayout.setVisibility(VISIBLE);
            mBottomLayout.setVisibility(VISIBLE);
            mShowing = true;
        }
        setProgress();
        updatePausePlay();
        // Removing before posting keeps a single progress loop; without it, each show would start
        // another loop running alongside the first.
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        removeCallbacks(mFadeOut);
        // The earlier fade was just removed, so a timeout of 0 also cancels a pending auto-hide.
        if (_timeout != 0) {
            postDelayed(mFadeOut, _timeout);
        }
    }

    public void hide() {
        if (mShowing) {
            mTopLayout.setVisibility(GONE);
            mBottomLayout.setVisibility(GONE);
            mShowing = false;
        }
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void toggleDisplay() {
        if (mShowing) {
            hide();
        } else {
            show(DEFAULT_TIMEOUT);
        }
    }

    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoadingView.setVisibility(GONE);
    }

    /**
     * At the end the bars stay up with the play button, so the video can be played again.
     */
    public void showComplete() {
        hideLoading();
        show(0);
    }

    public void updatePausePlay() {
        if (mPauseButton == null) {
            return;
        }
        boolean _playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(_playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    protected void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    /**
     * Moves the seek bar and the time texts to the player's position.
     */
    protected int setProgress() {
        // Returns 0 without touching the views when there is no player or a drag is under way;
        // otherwise it returns the current position in ms.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int _position = mPlayer.getCurrentPosition();
        int _duration = mPlayer.getDuration();
        // The duration check avoids dividing by zero. The long cast stops 1000 × position
        // overflowing an int once the position passes 2,147,483 ms, about 35.8 minutes.
        if (_duration > 0) {
            mSeekBar.setProgress((int) (SEEK_MAX * (long) _position / _duration));
        }
        // The buffer percentage of 0 to 100 maps onto the same scale, so 45 % gives 450.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * SEEK_MAX / 100);
        mEndTime.setText(stringForTime(_duration));
        mCurrentTime.setText(stringForTime(_position));
        return _position;
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour; negative times show as 0:00.
     */
    protected String stringForTime(int _timeMs) {
        // Trace: 3,725,000 ms is 3725 s, which gives 1 h, (3725 / 60) % 60 = 2 min and 5 s, so
        // "1:02:05"; 65,000 ms gives "1:05".
        int _totalSeconds = Math.max(_timeMs, 0) / 1000;
        int _seconds = _totalSeconds % 60;
        int _minutes = (_totalSeconds / 60) % 60;
        int _hours = _totalSeconds / 3600;
        if (_hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", _hours, _minutes, _seconds);
        }
        return String.format(Locale.US, "%d:%02d", _minutes, _seconds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles only on the down event, so once per touch. Returning true claims the whole
        // gesture, so views below do not receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleDisplay();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending callbacks are dropped so they do not run after the view has left the window.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            // While the video is paused the timer does nothing, so the bars stay up until
            // something hides them.
            if (mPlayer != null && mPlayer.isPlaying()) {
                hide();
            }
        }
    };

    /**
     * Refreshes the position every second while the bars show and the video plays.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 1000 ms only while the bars show, no drag is under way and
            // the video plays. Once any of these stops, the loop ends until the next show starts
            // it again.
            setProgress();
            if (mShowing && !mDragging && mPlayer != null && mPlayer.isPlaying()) {
                postDelayed(mShowProgress, 1000);
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // show(0) cancels auto-hide during the drag but also posts a refresh; the
            // removeCallbacks below cancels that refresh, so the loop does not run mid-drag.
            show(0);
            mDragging = true;
            removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Changes made by setProgress arrive with fromUser false and are skipped, so the
            // player is not sought back to its own position.
            if (!fromUser || mPlayer == null) {
                return;
            }
            // Reverses the scale: progress 250 on a 120,000 ms video seeks to 30,000 ms. The long
            // product avoids int overflow.
            long _newPosition = (long) mPlayer.getDuration() * progress / SEEK_MAX;
            mPlayer.seekTo((int) _newPosition);
            mCurrentTime.setText(stringForTime((int) _newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // mDragging is cleared before show, so its setProgress updates the bar again and the
            // refresh loop restarts with the normal hide delay.
            mDragging = false;
            show(DEFAULT_TIMEOUT);
        }
    };
}
