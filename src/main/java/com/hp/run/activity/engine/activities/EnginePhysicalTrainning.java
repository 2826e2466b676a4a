/*
 * Runs one physical-training session. Plan detail items for a kanban id are loaded on a background
 * executor and turned into REST, PREPARE and EXERCISE sections, whose durations are summed for a
 * progress display. An EngineTrainningController is also built on the UI thread to run playback.
 * Playback commands are forwarded to that controller and do nothing until it exists. When the
 * controller calls onTrainFinish, the record is sent on the executor, either as a plan exercise or
 * as a free kanban workout depending on mPlanType. A finish phrase is then spoken, and the weakly
 * held delegate is told of success or failure on the UI thread.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.dao.model.ModelSubmitPlanExercise;
import com.hp.run.activity.dao.model.UploadExerciseResponseModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineTrainningControllerDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.engine.service.EngineSpeech;
import com.hp.run.activity.listener.PhysicalTrainningDelegate;
import com.hp.run.activity.model.PlanType;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnginePhysicalTrainning extends EngineBase implements EngineTrainningControllerDelegate {

	/**
	 * Null until initTrainningEngine runs after loadData; every forwarding method checks it, so
	 * calls made before loading finishes are ignored or return their default.
	 */
	protected EngineTrainningController mTrainningController;
	/**
	 * Held weakly so the engine does not keep the delegate alive; stays null when constructed
	 * without a delegate, and then every callback is skipped.
	 */
	protected WeakReference<PhysicalTrainningDelegate> mDelegate;
	/**
	 * Handed to the controller so it can restore its own state; onSaveInstanceState writes the
	 * controller's state back.
	 */
	protected Bundle mSavedInstanceState;
	/**
	 * Sum of section durations from the last notifyDataLoad call, in the same unit as
	 * PlanDetailItem.getDuration; 0 before any load.
	 */
	protected long mSumDuration;
	/**
	 * Selects the submit path in onTrainFinish: ISPLAN uses submitRecord with the plan fields,
	 * ISNOTPLAN uses uploadsRecord with mKanbanId.
	 */
	protected PlanType mPlanType = PlanType.ISPLAN;
	private int mPlanId;
	/**
	 * mPlanId and mDailyId are only used for ISPLAN submissions; mKanbanId is set by loadData;
	 * mTitle, when empty, is replaced by the kanban name queried from the database during upload.
	 */
	private String mDailyId, mTitle, mKanbanId;


	public EnginePhysicalTrainning(Context _context, Bundle _savedInstanceState, PhysicalTrainningDelegate _delegate) {
		super(_context, _delegate);
		if (_delegate != null) {
			mDelegate = new WeakReference<PhysicalTrainningDelegate>(_delegate);
		}
		mSavedInstanceState = _savedInstanceState;
	}

	public EnginePhysicalTrainning(Context _context) {
		this(_context, null, null);
	}

	@Override
	public void onSaveInstanceState(Bundle _outState) {
		super.onSaveInstanceState(_outState);
		if (mTrainningController != null) {
			mTrainningController.onSaveInstanceState(_outState);
		}
	}

	/**
	 * The kanban id is stored before the background work starts, so a later uploadsRecord uses the
	 * id from the most recent call.
	 */
	public void loadData(final String _kanbanId,final SimpleDraweeView _draweeView) {
		try {
			this.mKanbanId = _kanbanId;
			Runnable _runnable = new Runnable() {

				@Override
				public void run() {
					// Database read on the executor thread, not the UI thread.
					List<PlanDetailItem> _planDetailItems = DaoManager.getPhysicalTrainningItems(_kanbanId);
					// The controller build is posted to the UI thread, while the section list for
					// the progress display is computed right here on the worker thread and only
					// the delegate call is posted.
					notifyDataLoad(_planDetailItems, _draweeView);
					notifyDataLoad(_planDetailItems);
				}
			};
			ExecutorManager.execute(_runnable);
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Returns without notifying when the context or list is null; an empty list still notifies
	 * with no sections and a sum of 0. Example: items (warm-up, times 0, 30), (squat, times 10,
	 * 60), (rest text, 20) give PREPARE 30, EXERCISE 60, REST 20 and a sum of 110.
	 */
	public void notifyDataLoad(final List<PlanDetailItem> _trainningItems){
		List<Section> _sections = new ArrayList<Section>();
		long _sumDuration = 0;
		try {
			Context _context = getContext();
			if (_context == null) return;
			if (_trainningItems == null) return;
			Section _section;
			for(PlanDetailItem _detailItem : _trainningItems) {
				long _duration = _detailItem.getDuration();
				// The rest check comes first, so an item named with the localized rest text is
				// REST even when its times count is 0.
				if (TextUtils.equals(_detailItem.getName(), _context.getString(R.string.app_common_rest_text))) {
					_section = new Section(_duration, Section.TYPE.REST);
					_sections.add(_section);
					continue;
				}

				if (_detailItem.getTimes() == 0) {
					_section = new Section(_duration, Section.TYPE.PREPARE);
					_sections.add(_section);
					continue;
				}

				_section = new Section(_duration, Section.TYPE.EXERCISE);
				_sections.add(_section);
			}

			for (Section _sectionItem : _sections) {
				_sumDuration += _sectionItem.getmTime();
			}
			mSumDuration = _sumDuration;
			notifyProgressUpdate(_sections, _sumDuration);
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	public void notifyProgressUpdate(final List<Section> _sections, final long _sumDuration){
		try {
			Runnable _runnable = new Runnable() {
				@Override
				public void run() {
					PhysicalTrainningDelegate _delegate = getDelegate();
					if (_delegate != null) {
						_delegate.onUpdateProgressData(_sections, _sumDuration);
					}
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	public void notifyDataLoad(final List<PlanDetailItem> _trainningItems, final SimpleDraweeView _draweeView){
		try {
			Runnable _runnable = new Runnable() {

				@Override
				public void run() {
					initTrainningEngine(_trainningItems, _draweeView);
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Passes the weak delegate reference through and this as the controller delegate, so
	 * onTrainFinish comes back here; a second load replaces the earlier controller.
	 */
	protected void initTrainningEngine(List<PlanDetailItem> _trainningItems, SimpleDraweeView _draweeView) {
		try {
			Context _context = getContext();
			mTrainningController = new EngineTrainningController(_context, _draweeView, _trainningItems, mSavedInstanceState, mDelegate, this);
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	public void pauseExercise(){
		try {
			if (mTrainningController != null) {
				mTrainningController.pause();
			}
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	public void stopExercise(){
		try {
			if (mTrainningController != null) {
				mTrainningController.stop();
			}
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	public void nextExercise(){
		try {
			if (mTrainningController != null) {
				mTrainningController.playNextItem();
				// Marks the session started even when the user skips before pressing play, so
				// isStarted reports true afterwards.
				mTrainningController.setStarted(true);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	public void previousExercise(){
		try {
			if (mTrainningController != null) {
				mTrainningController.playPreviousItem();
				mTrainningController.setStarted(true);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Returns the controller's resulting state, or false when there is no controller or the call
	 * throws.
	 */
	public boolean switchPlayState(){
		boolean _defaultResult = false;
		try {
			if (mTrainningController != null) {
				return mTrainningController.switchPlayState();
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _defaultResult;
	}

	public boolean isStarted(){
		return isStarted(false);
	}

	/**
	 * The given default is returned while no controller exists or if the query throws.
	 */
	public boolean isStarted(boolean _default){
		try {
			if (mTrainningController != null) {
				return mTrainningController.isStarted();
			}
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
		return _default;
	}

	@Override
	public void onTrainFinish() {
		try {
			Runnable _runnable = new Runnable() {
				
				@Override
				public void run() {
					boolean _result = false;
					try {
						if (mPlanType == null) {
							notifyRecordSavingFailure();
							return;
						}

						switch (mPlanType) {
							case ISPLAN:
								_result = submitRecord(mPlanId, mDailyId, mTitle);
								break;
							case ISNOTPLAN:
								_result = uploadsRecord();
								break;
							default:
								break;
						}

						// Spoken whether or not the record was saved.
						speechPrompt();

						if (_result){
							notifyRecordSaved();
						} else {
							notifyRecordSavingFailure();
						}
					} catch (Exception _e) {
						ExceptionHandler.onException(_e);
					}
				}
			};
			ExecutorManager.execute(_runnable);
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected void speechPrompt(){
		try {
			Context _context = getContext();
			if (_context == null) return;
			EngineSpeech _engineSpeech = EngineSpeech.getInstance();
			String _prompt = _context.getResources().getString(R.string.activity_physical_exercise_finished);
			if (!TextUtils.isEmpty(_prompt)){
				_engineSpeech.speak(_prompt);
			}
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	protected boolean uploadsRecord(){
		return uploadsRecord(mKanbanId);
	}

	/**
	 * Returns false without saving anything when there is no shared user or the kanban id is
	 * empty. Otherwise a local record is always written: status 0 with the server record id on a
	 * valid response, or status 1 with id 0. Only the valid response makes the result true.
	 */
	protected boolean uploadsRecord(String _kanbanId){
		boolean _result = false;
		try {
			long _recordTime = System.currentTimeMillis();

			User _user = User.getSharedInstance();
			if (_user == null) return _result;

			long _userId = _user.getUserId();
			String _ticket = _user.getmTicket();

			if (StringUtil.isEmpty(_kanbanId)) return _result;
			String _kanbanName = TextUtils.isEmpty(mTitle) ? DbManager.queryKanbanName(_kanbanId) : mTitle;

			UploadExerciseResponseModel _response = ServerAccessManager.uploadExerciseRecord(_ticket, _userId, _kanbanId, _kanbanName, _recordTime);

			if (_response != null && ServerAccessManager.isResultValid(_response.getErrcode())){
				DbManager.saveRecordForNoPlan(0, _response.recordId, _kanbanName, _recordTime, _kanbanId);
				DbManager.updateTime();
				_result = true;
			} else {
				DbManager.saveRecordForNoPlan(1, 0, _kanbanName, _recordTime, _kanbanId);
				DbManager.updateTime();
			}

		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}

		return _result;
	}

	protected void notifyRecordSaved(){
		try {
			Runnable _runnable = new Runnable() {

				@Override
				public void run() {
					PhysicalTrainningDelegate _delegate = getDelegate();
					if (_delegate == null) return;
					_delegate.onFinishExercise();
				}
			};
			runOnUiThread(_runnable);
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * The try sits inside the runnable here, so a failure while posting is not caught by this
	 * method.
	 */
	protected void notifyRecordSavingFailure(){
		Runnable _runnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					PhysicalTrainningDelegate _delegate = getDelegate();
					if (_delegate != null) {
						_delegate.onSubmitRecordFailure();
					}
				} catch (Exception _e) {
					ExceptionHandler.onException(_e);
				}
			}
		};
		runOnUiThread(_runnable);
	}

	public boolean isFirstExerciseItem() {
		try {
			return mTrainningController == null ? false : mTrainningController.isFirstExerciseItem();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

		return false;
	}

	public boolean isLastExerciseItem() {
		try {
			return mTrainningController == null ? false : mTrainningController.isLastExerciseItem();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

		return false;
	}

	/**
	 * Sends fixed values (plan 1, result 0, no warm-up or stretching), with the current time as
	 * both the millisecond date and a time-of-day string. An exception here only prints its stack
	 * trace and returns false, instead of going to ExceptionHandler.
	 */
	public boolean submitRecord(int _planId, String _dailyId, String _title) {
		boolean _isSuccess = false;
		try {
			if (getContext() == null) return _isSuccess;
			int _plan = 1;
			int _result = 0;
			int _warmUp = 0;
			int _stretching = 0;
			long _date = System.currentTimeMillis();
			String _time = DateFormat.format(getContext().getString(R.string.time_format_hms), System.currentTimeMillis()).toString();

			_isSuccess = submitRecord(_plan, _planId, _dailyId, _date, _result, _time, _warmUp, _stretching, _title);
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		return _isSuccess;
	}

	/**
	 * The date is formatted with the ymd_hms resource before sending. The local record stores
	 * status 0 with the server's object id on a valid response, or status 1 with id 0 otherwise.
	 * DbManager.updateTime runs after either case.
	 */
	protected boolean submitRecord(int _plan, int _planId, String _dailyId, long _date, int _result, String _time, int _warmUp, int _stretching, String _trainTitle) {
		try {
			String _ticket = User.getSharedInstance().getmTicket();
			String _dates = DateFormat.format(getContext().getString(R.string.time_format_ymd_hms), _date).toString();
			boolean _isSuccess;
			ModelSubmitPlanExercise _resultModel = ServerAccessManager.submitRecord(_ticket, _plan, _planId, _dailyId, _dates, _result, _time, _warmUp, _stretching, _trainTitle);
			if (_resultModel != null && ServerAccessManager.isResultValid(_resultModel.errcode)) {
				DbManager.saveRecordForPlanExercise(0, _resultModel.object, _trainTitle, _date, _plan, _planId, _dailyId, _stretching, _result);
				_isSuccess = true;
			} else {
				DbManager.saveRecordForPlanExercise(1, 0, _trainTitle, _date, _plan, _planId, _dailyId, _stretching, _result);
				_isSuccess = false;
			}
			DbManager.updateTime();
			return _isSuccess;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return false;
	}

	@Override
	public PhysicalTrainningDelegate getDelegate() {
		PhysicalTrainningDelegate delegate = null;
		try {
			delegate = mDelegate != null ? mDelegate.get() : delegate;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return delegate;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmPlanType(PlanType mPlanType) {
		this.mPlanType = mPlanType;
	}

	public void setmPlanId(int mPlanId) {
		this.mPlanId = mPlanId;
	}

	public void setmDailyId(String mDailyId) {
		this.mDailyId = mDailyId;
	}

	public long getmSumDuration() {
		return mSumDuration;
	}
}
