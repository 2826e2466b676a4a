/*
 * Runs a workout in the background around one EngineRun, which is created in onCreate and released
 * in onDestroy along with the timer and the phone listener. Activities bind to get a
 * ServiceRunBinder, whose calls go to the protected methods here and from there to the engine.
 * Each layer catches exceptions, reports them to ExceptionHandler and returns 0 or null instead.
 * Each start command puts the service in the foreground with one ongoing notification. Call-state
 * changes go to the engine, and a Handler timer compares elapsed time against the limit set
 * through setTotalTime.
 */
package com.hp.run.activity.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.engine.delegate.EngineRunDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.engine.service.EngineRun;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.util.SRLog;

import java.util.ArrayList;

public class ServiceRun extends Service implements EngineRunDelegate {

	/**
	 * Replaced by a new binder on every onBind, see getmBinder.
	 */
	protected ServiceRunBinder mBinder;
	protected EngineRun mEngineRun;
	/**
	 * Time limit compared against EngineRun.getTime, so it must use the same unit. The default 0,
	 * or any negative value, means checkTime never stops the timer.
	 */
	protected long mTotalTime;
	protected Handler mHandler;
	/**
	 * Built once and then reused, so stopTimer can remove the same instance from mHandler.
	 */
	protected Runnable mCheckTimeRunable;
	protected PhoneStateListener mPhoneStageListener;
	/**
	 * Whether the engine was running when the last ringing call began. It is kept through the
	 * offhook and idle states and passed to the engine with each change.
	 */
	protected boolean mRunningOnPhoneCall;
	protected Notification mNotification=null;

	@Override
	public void onCreate() {
		super.onCreate();
		mRunningOnPhoneCall=false;
		// The engine gets this service as its EngineRunDelegate, so onRunFinished below is its
		// callback.
		mEngineRun = new EngineRun<>(getBaseContext(), this);
		registerPhoneListener();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		initNotification();
		// START_STICKY asks the system to restart the service if its process is killed, calling
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	@Nullable
	public IBinder onBind(Intent _intent) {
		return getmBinder();
	}

	@Override
	public void onDestroy() {
		// Timer callbacks are removed before the engine is released, so a pending checkTime does
		// not read time from a released engine.
		stopTimer();
		if (mEngineRun != null) {
			mEngineRun.release();
		}
		unregisterPhoneListener();
		SRLog.d(getClass().getName()+"onDestroy");
		super.onDestroy();
	}

	protected void initNotification(){
		try{
			Notification.Builder _nb = new Notification.Builder(this);
			// The builder is made on every call, but only the first call configures and builds it.
			// Later calls reuse the stored notification.
			if(mNotification==null){
				_nb.setSmallIcon(R.drawable.logo);
				_nb.setContentTitle(getResources().getString(R.string.app_name));
				_nb.setContentText(getResources().getString(R.string.app_running_notification_content));
				_nb.setOngoing(true);
				_nb.setPriority(Notification.PRIORITY_MAX);
				mNotification=_nb.build();
				// The flags are added to the built object on top of setOngoing, so the
				// notification cannot be swiped away.
				mNotification.flags|= Notification.FLAG_ONGOING_EVENT;
				mNotification.flags|=Notification.FLAG_NO_CLEAR;
			}
			// The same id is used on every call, so repeated start commands keep one foreground
			// notification instead of adding more.
			startForeground(65530,mNotification);
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected void registerPhoneListener(){
		try{
			TelephonyManager _telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Ringing, offhook and idle all go to setPhoneIdel(int), and any other state is
			// ignored.
			mPhoneStageListener=new PhoneStateListener(){
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
		            switch (state) {
		            //hang up
		            case TelephonyManager.CALL_STATE_IDLE:
		            	setPhoneIdel(state);
		                break;
		            //calling to someone
		            case TelephonyManager.CALL_STATE_OFFHOOK:
		            	setPhoneIdel(state);
		                break;
		            case TelephonyManager.CALL_STATE_RINGING:
		            	setPhoneIdel(state);
		                break;
		            default:
		                break;
		            }
		        }

			};
			// The listener stays registered until unregisterPhoneListener passes LISTEN_NONE from
			// onDestroy.
			_telManager.listen(mPhoneStageListener, PhoneStateListener.LISTEN_CALL_STATE);
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	@Deprecated
	protected void setPhoneIdel(boolean _idel){
		// Older form that takes a plain flag. False stores whether the engine is running; true
		// passes the last stored value to the engine.
		try{
			if(mEngineRun==null){
				return;
			}
			if(!_idel){
				mRunningOnPhoneCall=mEngineRun.isRunning();
			}
			mEngineRun.setPhoneIdel(_idel,mRunningOnPhoneCall);
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected void setPhoneIdel(int _phoneState){
		// Tells the engine the phone is idle only for CALL_STATE_IDLE. Example: a call rings while
		// running, storing true, and then offhook and idle both pass true. An outgoing call goes
		// from idle to offhook without ringing, so the flag keeps its old value, which is false if
		// nothing has rung since onCreate.
		try{
			if(mEngineRun==null){
				return;
			}
			if(TelephonyManager.CALL_STATE_RINGING==_phoneState){
				mRunningOnPhoneCall=mEngineRun.isRunning();
			}
			mEngineRun.setPhoneIdel(_phoneState == TelephonyManager.CALL_STATE_IDLE,mRunningOnPhoneCall);
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected void unregisterPhoneListener(){
		try{
			TelephonyManager _telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if(mPhoneStageListener!=null){
				// Nulling the field after LISTEN_NONE makes a second call a no-op.
				_telManager.listen(mPhoneStageListener, PhoneStateListener.LISTEN_NONE);
				mPhoneStageListener=null;
			}
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}
	
	protected void startRun() {
		try {
			EngineRun _engine = getmEngineRun();
			if (_engine != null) {
				_engine.startRun();
			}
			// Runs even when there is no engine, so the time checks start regardless.
			startTimer();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	protected void resumeRun() {
		try {
			EngineRun _engine = getmEngineRun();
			if (_engine != null) {
				_engine.resumeRun();
			}
			startTimer();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	protected void pauseRun() {
		try {
			EngineRun _engine = getmEngineRun();
			if (_engine != null) {
				_engine.pauseRun();
			}
			// Pausing stops the time checks. resumeRun posts them again, and the first of those
			// checks runs at once.
			stopTimer();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Leaves the timer running; it keeps checking until the limit is passed or the service is
	 * destroyed.
	 */
	protected void stopRun(boolean _shouldUploadRecord) {
		try {
			EngineRun _engine = getmEngineRun();
			if (_engine != null) {
				_engine.stopRun(_shouldUploadRecord);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	protected void startTimer(){
		try{
			// The handler is created lazily by getmHandler and bound to the calling thread's
			// Looper.
			final Handler _handler=getmHandler();
			if(_handler==null){
				return;
			}
			if(mCheckTimeRunable==null){
				mCheckTimeRunable=new Runnable(){
					@Override
					public void run() {
						// Reschedules itself every 30000 ms (30 s) before each check, so a check
						// that stops the timer removes the next one. The first check runs at once
						// when posted.
						_handler.postDelayed(this, 30000L);
						checkTime();
					}
				};
			}
			// Posting runs the first check immediately; after that, the runnable reschedules
			// itself.
			_handler.post(mCheckTimeRunable);
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected void stopTimer(){
		try{
			// This is a no-op if the timer was never started, because the handler or the runnable
			// is still null.
			if(mHandler==null||mCheckTimeRunable==null){
				return;
			}
			mHandler.removeCallbacks(mCheckTimeRunable);
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}
	
	protected void checkTime(){
		try{
			EngineRun _engine=getmEngineRun();
			if(_engine==null){
				return;
			}
			long _timePassed=_engine.getTime();
			// With no limit set, the checks continue until pauseRun or onDestroy stops them.
			if(mTotalTime<=0){
				return;
			}
			// The comparison is strict. With mTotalTime 600, a getTime of 600 keeps the timer
			// going and 601 stops it.
			if(_timePassed>mTotalTime){
				stopTimer();
			}
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	@Override
	public void onRunFinished() {

	}

	protected void setRunPlan(int _planId,PlanDetailList _plan,String _planType,String day_index){
		try{
			EngineRun _engine=getmEngineRun();
			if(_engine==null){
				return;
			}
			// The plan and day index are passed on unchanged. Without an engine, the call is
			// skipped silently.
			_engine.setPlan(_planId, _plan, _planType,day_index);
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected void setStepRhythm(int _resId){
		try{
			// The base context goes to the engine together with the resource id.
			Context _context=getBaseContext();
			EngineRun _engine=getmEngineRun();
			if(_engine!=null){
				_engine.setStepRhythm(_context, _resId);
			}
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}
	
	protected void setStepRhytmEnabled(boolean _enabled){
		try{
			if(mEngineRun!=null){
				mEngineRun.setStepRhytmEnabled(_enabled);
			}
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected void setTotalTime(long _totalTime){
		try{
			// Only stores the limit. It takes effect at the next check of a running timer, at most
			// 30 s later.
			mTotalTime=_totalTime;
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}
	
	protected double getDistance(){
		// A missing engine and a thrown exception both give 0, the same as a real zero distance.
		double _defaultResult=0;
		try {
			EngineRun _engine = getmEngineRun();
			if (_engine != null) {
				return _engine.getDistance();
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _defaultResult;
	}

	protected long getTime(){
		// Falls back to 0 in the same way as getDistance.
		long _defaultResult=0;
		try {
			EngineRun _engine = getmEngineRun();
			if (_engine != null) {
				return _engine.getTime();
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _defaultResult;
	}

	// setters and getters

	public ServiceRunBinder getmBinder() {
		// A new ServiceRunBinder is made and stored on each call. Each binder only forwards to
		// this service, so all of them behave the same.
		ServiceRunBinder _defaultResult = null;
		try {
			mBinder = new ServiceRunBinder();
			return mBinder;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _defaultResult;
	}

	public Handler getmHandler() {
		try {
			if (mHandler == null) {
				// Created on the first call from the thread that makes it, then reused by later
				// calls.
				mHandler = new Handler();
			}
			return mHandler;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public EngineRun getmEngineRun() {
		return mEngineRun;
	}

	public String getPaceString(){
		try{
			// The getters from here on follow one pattern: a missing engine or a caught exception
			// gives null or 0.
			if(mEngineRun == null){
				return null;
			}
			return mEngineRun.getPaceString();
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public String getLogString(){
		try{
			if(mEngineRun!=null){
				return mEngineRun.getLogString();
			}
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public String getFirstExerciseName() {
		String defaultName = null;
		try {
			return mEngineRun != null ? mEngineRun.getFirstExerciseName() : defaultName;
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return defaultName;
	}

	public String getNextExerciseName() {
		String defaultName = null;
		try {
			return mEngineRun != null ? mEngineRun.getNextExerciseName() : defaultName;
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return defaultName;
	}

	public long getCurrentPlanDuration() {
		try {
			if (mEngineRun == null) {
				return 0;
			}
			return mEngineRun.getCurrentPlanDuration();
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return 0;
	}

	public int getFirstExerciseDuration() {
		int defaultDuration = 0;
		try {
			// Reads getCurrentExerciseDuration from the engine.
			return mEngineRun != null ? mEngineRun.getCurrentExerciseDuration() : defaultDuration;
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return defaultDuration;
	}

	public long getCurrentPlanExerciseTime() {
		try {
			if (mEngineRun == null) {
				return 0;
			}
			return mEngineRun.getCurrentPlanExerciseTime();
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return 0;
	}

	public int getTimeLeftOfCurrentExercise() {
		int defaultTime = 0;
		try {
			// The engine's value is narrowed to int, so a value outside int range keeps only its
			// low 32 bits.
			return mEngineRun != null ? (int) mEngineRun.getTimeLeftOfCurrentExercise() : defaultTime;
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return defaultTime;
	}

	public int getCurrentPlan() {
		try {
			if (mEngineRun == null) {
				return 0;
			}
			return mEngineRun.getCurrentPlan();
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return 0;
	}

	public ArrayList<Section> getSectionList() {
		try {
			if (mEngineRun == null) {
				return null;
			}
			return mEngineRun.getSectionList();
		} catch (Exception e) {
			ExceptionHandler.onException(e);
		}

		return null;
	}

	public String getCurrentPlanPace() {
		String defaultPace = null;
		try {
			return mEngineRun != null ? mEngineRun.getCurrentPlanPace() : defaultPace;
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return defaultPace;
	}

	public int getUserPaceSeconds() {
		int defaultSeconds = 0;
		try {
			return mEngineRun != null ? mEngineRun.getUserPaceSeconds() : defaultSeconds;
		} catch (Exception exception) {
			ExceptionHandler.onException(exception);
		}
		return defaultSeconds;
	}

	/**
	 * bind which will actually called by activities
	 */
	public class ServiceRunBinder extends Binder {

		/**
		 * Each binder method calls the outer method with the matching role. setStepFreq and
		 * setStepFreqEnabled map to the step-rhythm methods.
		 */
		public void startRun() {
			ServiceRun.this.startRun();
		}

		public void resumeRun() {
			ServiceRun.this.resumeRun();
		}

		public void pauseRun() {
			ServiceRun.this.pauseRun();
		}

		public void stopRun(boolean _shouldUploadRecord) {
			ServiceRun.this.stopRun(_shouldUploadRecord);
		}

		public void setStepFreq(int _resId) {
			ServiceRun.this.setStepRhythm(_resId);
		}
		
		public void setStepFreqEnabled(boolean _enabled){
			ServiceRun.this.setStepRhytmEnabled(_enabled);
		}
		
		public void setRunPlan(int _planId,PlanDetailList _plan,String _planType, String day_index){
			ServiceRun.this.setRunPlan(_planId, _plan, _planType,day_index);
		}
		
		public void setTotalTime(long _totalTime){
			ServiceRun.this.setTotalTime(_totalTime);
		}
		
		public long getTime(){
			return ServiceRun.this.getTime();
		}
		
		public double getDistance(){
			return ServiceRun.this.getDistance();
		}
		
		public String getLogString(){
			return ServiceRun.this.getLogString();
		}

		public String getFirstExerciseName() {
			// The getters from here on wrap methods that already catch, and they return the same
			// null or 0 defaults.
			try {
				return ServiceRun.this.getFirstExerciseName();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return null;
		}

		public String getNextExerciseName() {
			try {
				return ServiceRun.this.getNextExerciseName();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return null;
		}

		public long getCurrentPlanDuration() {
			try {
				return ServiceRun.this.getCurrentPlanDuration();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return 0;
		}

		public int getFirstExerciseDuration() {
			try {
				return ServiceRun.this.getFirstExerciseDuration();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return 0;
		}

		public long getCurrentPlanExerciseTime() {
			try {
				return ServiceRun.this.getCurrentPlanExerciseTime();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return 0;
		}

		public int getCurrentPlan() {
			try {
				return ServiceRun.this.getCurrentPlan();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return 0;
		}

		public ArrayList<Section> getSectionList() {
			try {
				return ServiceRun.this.getSectionList();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return null;
		}

		public String getCurrentPlanPace() {
			try {
				return ServiceRun.this.getCurrentPlanPace();
			} catch (Exception exception) {
				ExceptionHandler.onException(exception);
			}
			return null;
		}

		public int getUserPaceSeconds() {
			try {
				return ServiceRun.this.getUserPaceSeconds();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return 0;
		}


		public int getTimeLeftOfCurrentExercise() {
			try {
				// Returns the int produced by the outer method's cast.
				return ServiceRun.this.getTimeLeftOfCurrentExercise();
			} catch (Exception e) {
				ExceptionHandler.onException(e);
			}
			return 0;
		}
	}

}
