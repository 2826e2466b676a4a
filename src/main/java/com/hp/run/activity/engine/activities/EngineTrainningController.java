/*
 * Steps through a list of exercise items, each pairing a GIF shown in a SimpleDraweeView with an
 * audio track played by one shared MediaPlayer. The constructor stores the list and delegates,
 * then calls init, which restores or resets the item index, audio position and remaining time and
 * loads the current item without starting it. The end of each audio track calls playNextItem,
 * which advances the index, lowers the remaining time and calls playItem; past the last item the
 * training delegate gets onTrainFinish. start, pause and switchPlayState keep mIsStarted, the
 * audio and the animation in step.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.dao.FileManager;
import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.delegate.EngineTrainningControllerDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.PhysicalTrainningDelegate;
import com.hp.run.activity.util.SRLog;
import com.hp.run.activity.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class EngineTrainningController extends EngineBase {

    protected SimpleDraweeView mDraweeView;

    /**
     * Items in play order; mCurrentTrainIndex points into it, and every navigation method checks
     * it for null or empty first.
     */
    protected List<PlanDetailItem> mTrainList;

    /**
     * Created lazily by resetMediaPlayer and set to null by stopAudio, so every user tests it for
     * null first.
     */
    protected MediaPlayer mMediaPlayer;

    /**
     * Held weakly, so this reference does not keep the delegate from being collected; getDelegate
     * then returns null and notifications are skipped.
     */
    protected WeakReference<PhysicalTrainningDelegate> mDelegate;

    /**
     * Receives only onTrainFinish; held weakly like mDelegate.
     */
    protected WeakReference<EngineTrainningControllerDelegate> mTrainningDelegate;

    /**
     * Key of the GIF now on the drawee; showGif compares against it to avoid reloading the same
     * animation.
     */
    protected String mCurrentGif;

    /**
     * Whether playback should be running; onMediaplayerPrepared reads it to decide whether newly
     * prepared audio starts by itself.
     */
    protected boolean mIsStarted = false;

    protected int mCurrentTrainIndex = 0;

    /**
     * Restored audio offset in milliseconds, consumed once by onMediaplayerPrepared and then
     * zeroed so later items start at their beginning.
     */
    protected int mMediaPlayerCurrentPosition = 0;

    /**
     * Sum of durations of the current item and all items after it, e.g. durations 30, 40 and 50
     * start it at 120, and one step forward leaves 90.
     */
    protected int mTimeLeft;

    public EngineTrainningController(Context _context, SimpleDraweeView _draweeView,
            List<PlanDetailItem> _trainList, Bundle _savedInstanceState,
            WeakReference<PhysicalTrainningDelegate> _weakDelegate,
            EngineTrainningControllerDelegate _trainningDelegate) {
        super(_context);
        mDraweeView = _draweeView;
        mTrainList = _trainList;
        mDelegate = _weakDelegate;
        this.setTrainningDelegate(_trainningDelegate);
        // init reads mDraweeView, mTrainList and both delegates, so it must run after they are
        // assigned.
        this.init(_savedInstanceState);
    }

    public void init(Bundle _savedInstanceState) {

        try {

            if (mDraweeView == null)
                return;

            // An empty list leaves the controller idle: no GIF, no audio and no total time.
            if (mTrainList == null || mTrainList.size() <= 0)
                return;

            if (_savedInstanceState != null
                && _savedInstanceState.containsKey(Constants.BundleKey.EngineTrainningController.kIntMediaPosition)) {
                mMediaPlayerCurrentPosition = _savedInstanceState
                        .getInt(Constants.BundleKey.EngineTrainningController.kIntMediaPosition);
            }

            // Without a saved index the session starts at item 0; a saved index is used as is, so
            // it must still fit the list passed in.
            if (_savedInstanceState != null
                && _savedInstanceState
                        .containsKey(Constants.BundleKey.EngineTrainningController.kIntCurrentTrainIndex)) {
                mCurrentTrainIndex = _savedInstanceState
                        .getInt(Constants.BundleKey.EngineTrainningController.kIntCurrentTrainIndex);
            } else {
                mCurrentTrainIndex = 0;
            }

            PlanDetailItem _train = mTrainList.get(mCurrentTrainIndex);
            SRLog.d("this.mTrainList size:" + mTrainList.size() + ", index:" + mCurrentTrainIndex);
            if (_train != null) {
                // The GIF is loaded with auto-play off, so nothing animates until start or
                // setStarted(true) runs.
                this.showGif(_train.getGifKey(), false);
                // Audio is only prepared here; onMediaplayerPrepared starts it only if mIsStarted
                // is already true.
                this.playAudio(_train.getAudioKey());

                // After a restore the current item is not announced to the delegate again.
                if (_savedInstanceState == null) {

                    this.notifyCurrentItem(_train);

                }
            }

            // A saved remaining time is taken as is; only a fresh start sums every item's duration
            // and reports the total through notifyTotalTime.
            if (_savedInstanceState != null
                && _savedInstanceState
                        .containsKey(Constants.BundleKey.EngineTrainningController.kIntMediaTimeLeft)) {
                mTimeLeft = _savedInstanceState
                        .getInt(Constants.BundleKey.EngineTrainningController.kIntMediaTimeLeft);
            } else {
                mTimeLeft = 0;
                for (int i = 0; i < mTrainList.size(); ++i) {
                    _train = mTrainList.get(i);
                    mTimeLeft += _train.getDuration();
                }
                this.notifyTotalTime(mTimeLeft);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    @Override public void onSaveInstanceState(Bundle _outState) {
        super.onSaveInstanceState(_outState);

        if (_outState == null)
            return;

        // The position is read from the live player at save time; with no player, no position key
        // is written and a later init keeps 0.
        if (mMediaPlayer != null) {
            mMediaPlayerCurrentPosition = mMediaPlayer.getCurrentPosition();
            _outState.putInt(Constants.BundleKey.EngineTrainningController.kIntMediaPosition,
                mMediaPlayerCurrentPosition);
        }

        _outState.putInt(Constants.BundleKey.EngineTrainningController.kIntCurrentTrainIndex,
            mCurrentTrainIndex);

        _outState.putInt(Constants.BundleKey.EngineTrainningController.kIntMediaTimeLeft, mTimeLeft);

        _outState.putString(Constants.BundleKey.EngineTrainningController.kStringCurrentGif,
            mCurrentGif);
    }

    /**
     * Shows, plays and reports the item at _index. The caller must adjust mTimeLeft first, since
     * notifyCountTime sends its value as it stands. An index outside the list ends the exercise
     * instead.
     */
    protected void playItem(int _index) {
        try {
            if (mTrainList == null || mTrainList.size() <= 0)
                return;

            if (_index < 0 || _index >= mTrainList.size()) {

                notifyExerciseFinished();

                return;
            }

            PlanDetailItem _train = mTrainList.get(_index);
            if (_train == null)
                return;

            // The one-argument overload auto-plays, so unlike init the animation runs as soon as
            // the item changes.
            this.showGif(_train.getGifKey());
            this.playAudio(_train.getAudioKey());
            this.notifyCurrentItem(_train);
            this.notifyCount(_train.getTimes(), _train.getDuration());
            this.notifyCountTime(mTimeLeft);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void showGif(String _key) {
        showGif(_key, true);
    }

    protected void showGif(String _key, boolean _autoStart) {
        try {
            SRLog.d(this.getClass().getName() + ",showGif: " + _key);

            // Empty keys, the key already shown, and keys with no existing resource file all leave
            // the drawee unchanged.
            if (StringUtil.isEmpty(_key))
                return;

            if (_key.equals(mCurrentGif))
                return;

            File _gifFile = FileManager.getAppResourceByKey(_key);
            if (_gifFile == null || !_gifFile.exists())
                return;
            SRLog.d("gif file path: " + _gifFile.getAbsolutePath());

            // Set only after the file is found, so a missing file does not block a later attempt
            // with the same key.
            mCurrentGif = _key;

            PipelineDraweeControllerBuilder _builder = Fresco.newDraweeControllerBuilder();
            _builder.setUri(Uri.fromFile(_gifFile));
            _builder.setAutoPlayAnimations(_autoStart);
            DraweeController _draweeController = _builder.build();

            if (mDraweeView != null && _draweeController != null)
                mDraweeView.setController(_draweeController);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void playAudio(String _key) {
        try {
            // Each call brings the player back to the idle state, which MediaPlayer needs before
            // setDataSource; an empty path leaves it reset and silent.
            this.resetMediaPlayer();

            if (mMediaPlayer == null)
                return;

            String _audioPath = FileManager.getResourceAbsolutePath(_key);
            SRLog.d(this.getClass().getName() + "play audio :" + _key);
            if (StringUtil.isEmpty(_audioPath))
                return;

            float _max = ((AudioManager) (this.getContext().getSystemService(Context.AUDIO_SERVICE)))
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setVolume(_max, _max);

            mMediaPlayer.setDataSource(_audioPath);
            // Preparation finishes asynchronously in onMediaplayerPrepared, which seeks and
            // possibly starts playback.
            mMediaPlayer.prepareAsync();

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void notifyCurrentItem(final PlanDetailItem _train) {

        if (_train == null)
            return;

        try {
            // Name and description are read inside the posted runnable, and the delegate is
            // fetched only when it runs.
            Runnable _runnable = new Runnable(){
                @Override public void run() {
                    try {
                        String _name = _train.getName();
                        String _desc = _train.getDescription();

                        PhysicalTrainningDelegate _delegate = getDelegate();
                        if (_delegate != null) {
                            _delegate.updateTrain(_name, _desc);
                        }
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void notifyCount(final int _count, final int _totaltime) {

        try {
            // Passes the item's repetition count and duration to the delegate through
            // runOnUiThread.
            Runnable _runnable = new Runnable(){
                @Override public void run() {
                    try {

                        PhysicalTrainningDelegate _delelgate = getDelegate();
                        _delelgate.count(_count, _totaltime);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Unlike notifyCurrentItem and notifyCount, this and notifyTotalTime call the delegate
     * directly on the caller's thread.
     */
    protected void notifyCountTime(int _time) {

        try {
            PhysicalTrainningDelegate _delegate = getDelegate();
            if (_delegate == null)
                return;

            _delegate.countTime(_time);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    protected void notifyTotalTime(int _totalTime) {
        try {
            PhysicalTrainningDelegate _delegate = getDelegate();
            if (_delegate == null)
                return;

            _delegate.setTotalTime(_totalTime);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Called when playItem gets an out-of-range index or playNextItem is already on the last item.
     */
    protected void notifyExerciseFinished() {

        try {

            EngineTrainningControllerDelegate _delegate = this.getTrainningDelegate();
            if (_delegate == null)
                return;

            _delegate.onTrainFinish();

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * Flips mIsStarted, then applies it; start and pause set the same value again. Returns the new
     * state, or false if anything throws.
     */
    public boolean switchPlayState() {
        try {
            mIsStarted = !mIsStarted;

            if (this.isStarted()) {
                this.start();
            } else {
                this.pause();
            }

            return mIsStarted;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    public void start() {
        try {
            mIsStarted = true;
            this.startAudio();
            this.setDraweePlaying(true);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void pause() {
        try {
            mIsStarted = false;
            this.pauseAudio();
            this.setDraweePlaying(false);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Releases the player and drops it without touching mIsStarted or the GIF; a later playAudio
     * builds a fresh player through resetMediaPlayer.
     */
    public void stop() {
        try {
            this.stopAudio();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void startAudio() {
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.start();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void pauseAudio() {
        try {
            // Only a playing player is paused, so an idle or still-preparing player is left alone.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                mMediaPlayer.pause();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void stopAudio() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Acts only when the drawee has a controller whose animation is available; otherwise the call
     * does nothing.
     */
    protected void setDraweePlaying(boolean _started) {
        try {
            if (mDraweeView == null)
                return;

            DraweeController _controller = mDraweeView.getController();
            if (_controller == null)
                return;

            Animatable _animation = _controller.getAnimatable();
            if (_animation == null)
                return;

            if (_started) {
                _animation.start();
            } else {
                _animation.stop();
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void resetMediaPlayer() {
        try {

            // Listeners are attached once, when the player is created: completion advances to the
            // next item, and preparation hands off to onMediaplayerPrepared.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override public void onCompletion(MediaPlayer mp) {
                        playNextItem();
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override public void onPrepared(MediaPlayer mp) {
                        onMediaplayerPrepared();
                    }
                });
            }

            mMediaPlayer.reset();

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * Seeks to the restored offset, zeroes it, and starts playback only if the controller is in
     * the started state.
     */
    protected void onMediaplayerPrepared() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(mMediaPlayerCurrentPosition);
                mMediaPlayerCurrentPosition = 0;

                SRLog.d(this.getClass().getName() + "media prepared, position:"
                        + mMediaPlayer.getCurrentPosition());
                if (this.isStarted()) {
                    mMediaPlayer.start();
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Subtracts the finished item's duration before moving on, e.g. at index 0 with durations 30,
     * 40 and 50 and 120 left, it moves to index 1 with 90. At the last index it only reports the
     * finish; index and time stay.
     */
    public void playNextItem() {

        try {

            if (mTrainList == null || mTrainList.size() <= 0)
                return;

            if (mCurrentTrainIndex < mTrainList.size() - 1) {

                PlanDetailItem _planItem = this.getPlanItem(mCurrentTrainIndex);
                if (_planItem != null)
                    mTimeLeft = mTimeLeft - _planItem.getDuration();

                mCurrentTrainIndex++;
                this.playItem(mCurrentTrainIndex);

            } else {
                this.notifyExerciseFinished();
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Adds back the duration of the item being returned to, so 90 at index 1 becomes 120 at index
     * 0. At index 0 nothing happens.
     */
    public void playPreviousItem() {

        try {

            if (mCurrentTrainIndex > 0) {
                mCurrentTrainIndex--;
                PlanDetailItem _planItem = this.getPlanItem(mCurrentTrainIndex);
                if (_planItem != null)
                    mTimeLeft = mTimeLeft + _planItem.getDuration();

                this.playItem(mCurrentTrainIndex);

            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * True at index 0 even when the list is null or empty.
     */
    public boolean isFirstExerciseItem() {

        try {
            return mCurrentTrainIndex == 0;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return false;
    }

    /**
     * False for a null or empty list.
     */
    public boolean isLastExerciseItem() {

        try {
            if (mTrainList != null && mTrainList.size() > 0) {

                return mCurrentTrainIndex == mTrainList.size() - 1;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return false;
    }

    @Override public PhysicalTrainningDelegate getDelegate() {

        try {
            return (mDelegate != null) ? (mDelegate.get()) : null;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    /**
     * Only the upper bound is checked; a negative index makes get throw, which is caught, and null
     * is returned.
     */
    protected PlanDetailItem getPlanItem(int _index) {

        try {
            if (mTrainList != null && mTrainList.size() > _index)
                return mTrainList.get(_index);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    protected EngineTrainningControllerDelegate getTrainningDelegate() {

        try {

            return (mTrainningDelegate != null) ? (mTrainningDelegate.get()) : null;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;

    }

    /**
     * A null argument is ignored, so any earlier training delegate stays in place.
     */
    protected void setTrainningDelegate(EngineTrainningControllerDelegate _delegate) {

        if (_delegate == null)
            return;

        try {

            mTrainningDelegate = new WeakReference<EngineTrainningControllerDelegate>(_delegate);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Setting true starts the GIF animation but not the audio; setting false only clears the flag,
     * leaving audio and animation as they are.
     */
    public void setStarted(boolean _started) {
        mIsStarted = _started;
        if (_started) {
            this.setDraweePlaying(true);
        }
    }
}
