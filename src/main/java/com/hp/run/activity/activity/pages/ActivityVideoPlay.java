/*
 * Plays a video full-screen in a UniversalVideoView, either from a local file or from a path that
 * EngineVideoPlay hands back through onVideoGet. initData reads the play type and file from the
 * intent extras and builds the engine. initView inflates the layout and wires up the controller,
 * the back button, the completion overlay and a global layout listener that keeps the video view
 * sized to the window. It then posts setVideoAreaSize, which calls playVideo once the layout is
 * attached. mSeekPosition is shared across lifecycle callbacks: onPause stores the position and
 * pauses, and onRestart seeks back to it.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.engine.activities.EngineVideoPlay;
import com.hp.run.activity.engine.delegate.EngineVideoPlayDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.PlayType;
import com.hp.run.activity.ui.view.UniversalMediaController;
import com.hp.run.activity.ui.view.UniversalVideoView;

import java.io.File;

/**
 * 视频播放界面
 */
public class ActivityVideoPlay extends AppBaseActivity implements EngineVideoPlayDelegate,
        UniversalVideoView.VideoViewCallback {

    /** 视频RootView */
    private RelativeLayout mRootView;
    /** 视频path */
    protected File mVideoFile;
    /** 视频播放的类型 */
    protected PlayType mPlayType = PlayType.LOCAL;

    /**
     * Both are found in the inflated layout in initView; the controller is attached to the video
     * view before any playback starts.
     */
    protected UniversalVideoView mVideoView;
    protected UniversalMediaController mMediaController;
    /** 视频播放位置 */
    protected int mCurrentPosition;

    /**
     * Overlay shown by the completion listener and hidden by onStart, playVideo, onVideoGet and
     * onRestart, so it is visible only after a play-through ends.
     */
    private RelativeLayout mViewComplate;

    private FrameLayout mVideoLayout;
    /**
     * Position captured by onPause and reused by initView and onRestart; it keeps its last value
     * if onPause finds the video not playing.
     */
    private int mSeekPosition;
    private EngineVideoPlay mEngineVideoPlay;

    @Override
    protected void initData(Bundle savedInstanceState) {

        try {
            /** 获取extra */
            Intent intent = this.getIntent();
            if (intent == null) {
                return;
            }

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // With no such extra, getSerializable returns null and overwrites the LOCAL default;
            // the switch in playVideo then throws, the exception is caught there and nothing
            // plays.
            mPlayType = (PlayType) bundle.getSerializable("playVideoWay");
            File filePath = null;
            if (bundle.containsKey("playVideoPath")) {
                filePath = (File) bundle.getSerializable("playVideoPath");
            }
            if (filePath != null) {
                // Builds a new File from the path string of the extra, so mVideoFile is set only
                // when the extra was present and non-null.
                mVideoFile = new File(String.valueOf(filePath));
            }

            /** 视频下载、加载引擎 */
            mEngineVideoPlay = new EngineVideoPlay<>(this, this);

        } catch (Exception e) {
            // Any failure reading the extras leaves the fields at whatever was already assigned,
            // and the activity continues to initView.
            ExceptionHandler.onException(e);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        try {
            setContentView(R.layout.activity_video_play);

            mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
            mVideoView = (UniversalVideoView) findViewById(R.id.activity_video_play_videoview);
            mMediaController = (UniversalMediaController) findViewById(R.id.activity_video_play_controller);
            mViewComplate = (RelativeLayout) findViewById(R.id.rl_video_play_complate);

            // The controller must be attached before playVideo runs from the posted
            // setVideoAreaSize task, so that it can drive the playback that starts there.
            mVideoView.setMediaController(mMediaController);
            /** * 设置宽高 */
            setVideoAreaSize();
            mMediaController.setmBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityVideoPlay.this.finish();

                }
            });

            // Registers this activity for onStart, onPause, onScaleChange and the buffering
            // callbacks below.
            mVideoView.setVideoViewCallback(this);
            // Seeks only for a positive stored position; zero means playback starts at the
            // beginning.
            if (mSeekPosition > 0)
                mVideoView.seekTo(mSeekPosition);
            mVideoView.setFullscreen(true);
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mViewComplate.setVisibility(View.VISIBLE);
                }
            });
            mRootView = (RelativeLayout) findViewById(R.id.activity_main_root);
            // Fires on every layout pass of the tree, so the video view follows window size
            // changes such as rotation.
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateVideoViewSize();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Sizes the video view to the window's top-level view, not to mRootView; for example, a
     * 1080x1920 root gives layout params of 1080x1920, and on the next pass the sizes match and
     * nothing is set.
     */
    protected void updateVideoViewSize() {
        if (mRootView != null && mRootView.getRootView() != null) {
            int rootViewHeight = mRootView.getRootView().getHeight();
            int rootViewWidth = mRootView.getRootView().getWidth();
            if (mVideoView != null) {
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                // Only a changed size is set: setting it relays out, which calls this again.
                if (lp != null && (lp.width != rootViewWidth || lp.height != rootViewHeight)) {
                    lp.width = rootViewWidth;
                    lp.height = rootViewHeight;
                    mVideoView.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while playing, so pausing an already paused video keeps the
        // earlier saved value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    /**
     * Pauses reported by the video view itself need no handling; the activity pauses playback in
     * onPause().
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    /**
     * Posting defers the work until the layout is attached, so getLayoutParams returns the params
     * the layout assigned; playback starts only after the size is applied.
     */
    private void setVideoAreaSize() {
        if (mVideoLayout != null) {
            mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (mVideoLayout != null) {
                        mVideoLayout.setLayoutParams(videoLayoutParams);
                        playVideo();
                        mVideoView.requestFocus();
                    }
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
    }

    /**
     * Both branches set the container to MATCH_PARENT in each dimension, so the layout stays full
     * size whichever way the scale changes.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
		if (isFullscreen) {
			if (mVideoView != null) {
				ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoLayout.setLayoutParams(layoutParams);
			  
			}
		} else {
			if (mVideoView != null) {
				ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoLayout.setLayoutParams(layoutParams);
			}
 
		}
	}

    /**
     * Hiding the overlay here clears it when a finished video is replayed from the controller.
     */
    @Override
    public void onStart(MediaPlayer mp) {
        if (mViewComplate != null)
            mViewComplate.setVisibility(View.GONE);
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    /** 针对不同类型的播放类型，进行不同的播放操作。 */
    private void playVideo() {
        try {
            // Only OTHER and WEB start anything; any other type just hides the overlay, leaving
            // the view idle.
            switch (mPlayType) {
                case OTHER:
                    // A missing or nonexistent file returns before the overlay line, so the
                    // overlay keeps its current state.
                    if (mVideoFile == null)
                        return;
                    if (!mVideoFile.exists())
                        return;
                    if (mVideoView != null) {
                        mVideoView.setVideoPath(mVideoFile.getAbsolutePath());
                        mVideoView.start();
                    }
                    break;
                case WEB:
                    // Loads a fixed file name; when the engine delivers a path through onVideoGet,
                    // that method sets and starts it.
                    if (mEngineVideoPlay != null)
                        mEngineVideoPlay.loadVideo("5_hp_1.mp4");
                    break;
            }
            mViewComplate.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the playable path from the engine and starts it right away, hiding any completion
     * overlay.
     */
    @Override
    public void onVideoGet(String videoPath) {
        if (mVideoView != null) {
            mVideoView.setVideoPath(videoPath);
            mVideoView.start();
            if (mViewComplate != null)
                mViewComplate.setVisibility(View.GONE);
        }
    }

    /**
     * Failure leaves the screen as it is: no playback and no message.
     */
    @Override
    public void onGetVideoFailure() {
    }

    /**
     * Returns to the position saved by the last onPause that found the video playing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 启动之后加载视频的问题
        mVideoView = mVideoView;
        mVideoView.seekTo(mSeekPosition);
        if (mViewComplate != null)
            mViewComplate.setVisibility(View.GONE);

    }
}
