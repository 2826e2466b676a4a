/*
 * Plays one sound resource on loop from a single-stream SoundPool at the current music volume, but
 * only while a set of flags allows it. startRhythm requests a load, and the load-complete listener
 * starts playback after checking the same flags again, since they can change while loading. The
 * setters each update one flag, then call startRhythm or pauseRhythm. Playback needs enabled,
 * running and phone idle, and also needs rest, walking and speaking to be false. Moving from not
 * idle to idle also posts a Toast through the handler.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class StepRhythm {
	protected boolean mRunning = false;
	protected boolean enabled = true;
	protected boolean mRest = false;
	protected boolean mWalking = false;
	protected boolean mPhoneIdel = true;
	protected boolean mSpeaking = false;
	private WeakReference<Context> mWeakContext;
	private SoundPool mSoundPool;
	/**
	 * Current over max music-stream volume, e.g. 7/15 ≈ 0.47; computed once at construction and
	 * used for both channels.
	 */
	private float setVolume;
	/**
	 * Maps a raw resource id to the SoundPool sample id returned by load.
	 */
	private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	/**
	 * Stream id from play; 0 means nothing has played yet, which pauseRhythm checks.
	 */
	private int currentSound;
	public int currentId = 0;
	/**
	 * Set when a load is requested, not when sound starts; it stops startRhythm from loading twice
	 * before a pause.
	 */
	private boolean isPlay = false;

	public StepRhythm(Context context, int id) {
		super();
		if (context != null) {
			mWeakContext = new WeakReference<Context>(context);
		}
		setSoundPool(context, id);
	}

	@SuppressWarnings("deprecation")
	private void setSoundPool(Context context, int id) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int volumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		setVolume = (float) volumeCurrent / (float) volumeMax;
		// A single stream, so only one rhythm sound plays at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				if (mSoundPool == null || soundMap == null) {
					return;
				}
				if (!enabled) {
					return;
				}
				if (mRest || mWalking || !mPhoneIdel || mSpeaking || !mRunning) {
					return;
				}
				// Loop -1 repeats without end at rate 1; the sample is looked up by currentId as
				// it stands when loading completes.
				currentSound = mSoundPool.play(soundMap.get(currentId),
						setVolume, setVolume, 0, -1, 1);
			}
		});
		currentId = id;
	}

	public void startRhythm() {
		if (mSoundPool != null && soundMap != null) {
			if (!enabled) {
				return;
			}
			if (mRest || mWalking || !mPhoneIdel || mSpeaking || !mRunning) {
				return;
			}
			// A pause clears isPlay, so a later start loads the sample again and plays a new
			// stream instead of resuming the paused one.
			if (!isPlay) {
				isPlay = true;
				soundMap.put(currentId,
						mSoundPool.load(mWeakContext.get(), currentId, 1));
			}
		}
	}

	public void pauseRhythm() {
		// 处理异常
		try{
			if (mSoundPool != null && soundMap != null) {
				isPlay = false;
				// Skips pausing until a stream has actually started.
				if (currentSound != 0){
					mSoundPool.pause(currentSound);
				}
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	public void stopRhythm() {
		if (mSoundPool != null && soundMap != null) {
			try{
				isPlay = false;
				mSoundPool.pause(currentSound);
				// Clearing the map together with isPlay means the next start loads the sample
				// afresh.
				soundMap.clear();
			}catch(IllegalStateException ex){
				ex.printStackTrace();
			}
		}
	}

	public void setStepRhythm(Context context, int id) {
		// 处理异常
		try{
			stopRhythm();
			if (mSoundPool != null) {
				isPlay = false;
				currentId = id;
				// The load finishes asynchronously and the listener may start playback if the
				// flags allow; isPlay stays false, so a later startRhythm loads again.
				soundMap.put(id, mSoundPool.load(context, id, 1));
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Message 0 shows the step-rhythm Toast, provided the context is still alive.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 处理异常
			try {
				if(msg.what == 0){
					Context _context = mWeakContext == null ? null : mWeakContext.get();
					if(_context == null) {
						return;
					}
					Toast.makeText(_context, R.string.view_plan_stepRhythm, Toast.LENGTH_LONG).show();
				}
			} catch(Exception _e) {
				ExceptionHandler.onException(_e);
			}
		};
	};

	protected boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!this.enabled) {
			pauseRhythm();
		} else {
			startRhythm();
		}
	}

	public void setRest(boolean _rest) {
		mRest = _rest;
		if (!mRest) {
			startRhythm();
		} else {
			pauseRhythm();
		}
	}

	public void setmWalking(boolean mWalking) {
		this.mWalking = mWalking;
		if (!this.mWalking) {
			startRhythm();
		} else {
			pauseRhythm();
		}
	}

	public void setmPhoneIdel(boolean mPhoneIdel) {
		boolean isPhoneIdel = false;
		// True only on a change from not idle to idle: false→true posts the Toast, true→true does
		// not.
		if (!this.mPhoneIdel && mPhoneIdel){
			isPhoneIdel = true;
		} 
		this.mPhoneIdel = mPhoneIdel;
		if (this.mPhoneIdel) {
			if (isPhoneIdel) {
				Message message = Message.obtain();
				message.what = 0;
				handler.sendMessage(message);
			}
			startRhythm();
		} else {
			pauseRhythm();
		}
	}

	public void setmSpeaking(boolean mSpeaking) {
		this.mSpeaking = mSpeaking;
		if (this.mSpeaking) {
			pauseRhythm();
		} else {
			startRhythm();
		}
	}

	public void setmRunning(boolean mRunning) {
		this.mRunning = mRunning;
		if (this.mRunning) {
			startRhythm();
		} else {
			pauseRhythm();
		}
	}
}
