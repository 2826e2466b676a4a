package com.hp.run.activity.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * Video view on the platform MediaPlayer. The player is opened as soon as a path is set and shows
 * its picture on this view's surface whenever the surface exists; it lives until the view leaves
 * its window. start, pause and seekTo made before the player is prepared are kept and applied once
 * it is. A UniversalMediaController set on it shows the state and drives it.
 */
public class UniversalVideoView extends SurfaceView implements UniversalMediaController.MediaPlayerControl {

    /**
     * Playback events for the owning page.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(final MediaPlayer mediaPlayer);

        void onStart(final MediaPlayer mediaPlayer);

        void onBufferingStart(final MediaPlayer mediaPlayer);

        void onBufferingEnd(final MediaPlayer mediaPlayer);
    }

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    protected String mVideoPath;
    protected MediaPlayer mMediaPlayer;
    protected SurfaceHolder mSurfaceHolder;
    protected UniversalMediaController mMediaController;
    protected VideoViewCallback mVideoViewCallback;
    protected MediaPlayer.OnCompletionListener mOnCompletionListener;

    /** 当前状态 */
    protected int mCurrentState = STATE_IDLE;
    /** 目标状态, start/pause 在准备完成前调用时保存在这里 */
    protected int mTargetState = STATE_IDLE;
    /** 准备完成后要跳到的位置 */
    protected int mSeekWhenPrepared;
    protected int mBufferPercentage;
    protected int mVideoWidth;
    protected int mVideoHeight;
    protected boolean mFullscreen = false;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(mSurfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Keeps the video's aspect ratio inside the space the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int _width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int _height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * _height > _width * mVideoHeight) {
                _height = _width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * _height < _width * mVideoHeight) {
                _width = _height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(_width, _height);
    }

    public void setMediaController(UniversalMediaController _controller) {
        mMediaController = _controller;
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback _callback) {
        mVideoViewCallback = _callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener _listener) {
        mOnCompletionListener = _listener;
    }

    public void setVideoPath(String _path) {
        mVideoPath = _path;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    protected void openVideo() {
        if (mVideoPath == null) {
            return;
        }
        release();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mBufferPercentage = 0;
            mMediaPlayer.setDataSource(mVideoPath);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            if (mMediaController != null) {
                mMediaController.showLoading();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Frees the player; the next setVideoPath opens a new one.
     */
    protected void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        mTargetState = STATE_IDLE;
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (mVideoViewCallback != null) {
                mVideoViewCallback.onStart(mMediaPlayer);
            }
        }
        mTargetState = STATE_PLAYING;
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            if (mVideoViewCallback != null) {
                mVideoViewCallback.onPause(mMediaPlayer);
            }
        }
        mTargetState = STATE_PAUSED;
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Before the player is prepared the position is kept and applied in onPrepared.
     */
    @Override
    public void seekTo(int _msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(_msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = _msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * Records the mode and tells the page, which sizes the video area.
     */
    public void setFullscreen(boolean _fullscreen) {
        mFullscreen = _fullscreen;
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onScaleChange(_fullscreen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            mMediaController.toggleDisplay();
        }
        return false;
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mMediaController != null) {
                mMediaController.hideLoading();
            }
            int _seekToPosition = mSeekWhenPrepared;
            if (_seekToPosition != 0) {
                seekTo(_seekToPosition);
            }
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                requestLayout();
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                requestLayout();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.showComplete();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hideLoading();
                mMediaController.updatePausePlay();
            }
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mVideoViewCallback != null) {
                    mVideoViewCallback.onBufferingStart(mp);
                }
                if (mMediaController != null) {
                    mMediaController.showLoading();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mVideoViewCallback != null) {
                    mVideoViewCallback.onBufferingEnd(mp);
                }
                if (mMediaController != null) {
                    mMediaController.hideLoading();
                }
            }
            return false;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mBufferPercentage = percent;
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };
}
