/*
 * Fetches the user's current plan and its stage list from the server on a background executor.
 * Both are stored only when both responses are valid, and a weakly held delegate is then told on
 * the UI thread whether loading worked. The remaining methods read the stored mPlan and
 * mPlanStages to feed a stage list with per-position names, durations, descriptions and summaries.
 * They also supply plan-wide figures such as completion percentage, week counts and a background
 * url. The getters fall back to null, 0 or an empty string while nothing is loaded, so they can be
 * called before onPlanLoad.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.dao.QiniuManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.dao.model.PlanStagesModel;
import com.hp.run.activity.dao.model.PlanStagesModel.StageItem;
import com.hp.run.activity.dao.model.PlanStagesModel.StageSummary;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EnginePlanInfoDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EnginePlanInfo extends EngineBase {

	protected WeakReference<EnginePlanInfoDelegate> mDelegate;
	/**
	 * Both keep their previous values when a reload fails, since they are set only on full
	 * success.
	 */
	protected PlanModel mPlan;
	protected PlanStagesModel mPlanStages;

	public EnginePlanInfo(Context _context, EnginePlanInfoDelegate _delegate) {
		super(_context, _delegate);
		mDelegate = new WeakReference<EnginePlanInfoDelegate>(_delegate);
	}

	public EnginePlanInfo(EnginePlanInfoDelegate _delegate) {
		// With a null delegate mDelegate stays null and getDelegate returns null, so load results
		// are dropped.
		if (_delegate == null) return;
		mDelegate = new WeakReference<>(_delegate);
	}

	public void getPlanInfo() {
		// Zero type, week count and plan uid, with the cache allowed; the three-argument form
		// always bypasses it.
		getPlanInfo(0, 0, 0, true);
	}

	public void getPlanInfo(final int _planType, final int _weekCount, final int _planUid){
		getPlanInfo(_planType, _weekCount, _planUid, false);
	}

	public void getPlanInfo(final int _planType, final int _weekCount, final int _planUid, final boolean _readCache){
		ExecutorManager.execute(new Runnable() {

			@Override
			public void run() {
				// The two requests run one after the other on the worker thread; a null model or
				// an invalid errcode from either one reports failure.
				String _ticket = User.getSharedInstance().getmTicket();
				PlanModel _plan = ServerAccessManager.checkPlan(_ticket);
				PlanStagesModel _planStages = ServerAccessManager.getPlanStages(_ticket, _planType, _weekCount, _planUid, _readCache);
				if (_plan == null
						|| _planStages == null
						|| !ServerAccessManager.isResultValid(_plan.getmErrorCode())
						|| !ServerAccessManager.isResultValid(_planStages.errcode) ) {
					notifyLoadPlanFinished(false);
				} else {
					// Stages are stored before the plan, and both are stored before the delegate
					// is notified, so onPlanLoad sees complete data.
					setmPlanStages(_planStages);
					setmPlan(_plan);
					notifyLoadPlanFinished(true);
				}
			}
		});
	}

	public void notifyLoadPlanFinished(final boolean _succeed) {
		Runnable _runnable = new Runnable() {

			@Override
			public void run() {
				EnginePlanInfoDelegate _delegate = getDelegate();
				if (_delegate == null) return;
				if (_succeed) {
					_delegate.onPlanLoad();
				} else {
					_delegate.onPlanLoadFailure();
				}
			}
		};
		runOnUiThread(_runnable);
	}

	public int getCount() {
		if (mPlanStages == null) return 0;
		if (mPlanStages.stageDetails == null) return 0;
		return mPlanStages.stageDetails.size();
	}

	public StageItem getItem(int position) {
		if (mPlanStages != null && mPlanStages.stageDetails != null) {
			return mPlanStages.stageDetails.get(position);
		}
		return null;
	}

	/**
	 * Positions are 0-based and labels 1-based: position 0 yields the prefix, then 1, then the
	 * suffix. Uses the application context, not the engine's.
	 */
	public String getIndexString(int _position){
		try {
			Context _context = SRApplication.getContext();
			String _prefix = _context.getResources().getString(R.string.cell_plan_stage_index_prefix);
			String _suffix = _context.getResources().getString(R.string.cell_plan_stage_index_suffix);

			int _positionIndex = _position + 1;
			return _prefix + _positionIndex + _suffix;
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public String getStageName(int _position){
		String _defaultName = null;
		try {
			StageItem _stage = getStageItem(_position);
			return _stage != null ? _stage.stageName : _defaultName;
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public String getStageDuration(int _position){
		try {
			StageItem _stageItem = getStageItem(_position);
			if (_stageItem == null) return null;
			// Joins stageWeeks and stageUnit with no separator.
			return _stageItem.stageWeeks + _stageItem.stageUnit;
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public StageItem getStageItem(int _position){
		try {
			if (mPlanStages == null) return null;
			if (mPlanStages.stageDetails == null) return null;
			// A position at or past the end returns null; a negative one throws inside the try and
			// also ends as null.
			if (mPlanStages.stageDetails.size() <= _position) return null;
			StageItem _stageItem = mPlanStages.stageDetails.get(_position);
			return _stageItem;
		} catch (Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public String getChildItemDesc(int _groupPosition) {
		String _itemDesc = "";
		try {
			if (mPlanStages == null) return _itemDesc;
			if (mPlanStages.stageDetails == null) return _itemDesc;
			if (mPlanStages.stageDetails.size() == 0) return _itemDesc;
			// An out-of-range position throws before the assignment, so the empty string is
			// returned.
			_itemDesc = mPlanStages.stageDetails.get(_groupPosition).stageDescription;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _itemDesc;
	}

	public List<StageSummary> getGalleryList(int _groupPosition) {
		try {
			if (mPlanStages == null) return null;
			if (mPlanStages.stageDetails == null) return null;
			if (mPlanStages.stageDetails.size() == 0) return null;
			StageItem _stageItem = mPlanStages.stageDetails.get(_groupPosition);
			return _stageItem.stageSummaries;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	/**
	 * Builds a new child engine on each call; its summaries may be null when no stages are loaded.
	 */
	public EngineChildPlanInfo getEngineChild(int _groupPosition){
		EngineChildPlanInfo _engineChild = null;
		try {
			if (getContext() == null) return null;
			_engineChild = new EngineChildPlanInfo(getContext());
			List<StageSummary> _stageSummary = getGalleryList(_groupPosition);
			_engineChild.setmStageSummaries(_stageSummary);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return _engineChild;
	}

	public String getPlanLastExecDesc() {
		try {
			// Throws while mPlan is null, and that case is caught and returns null. The stored
			// date is parsed with the fixed pattern below, then turned into a status string from
			// its milliseconds.
			String _execDate = mPlan.getmLastTrainDate();
			if (TextUtils.isEmpty(_execDate)) return null;
			SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date _date = _format.parse(_execDate);
			long _time = _date.getTime();
			return StringUtil.getTrainStatus(_time);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return null;
	}

	public boolean isPlanEnabled() {
		return mPlan != null && mPlan.isPlanEnabled();
	}

	public boolean isPlanFinished(){
		return mPlan != null && mPlan.isPlanFinished();
	}

	public int getTargetGoal() {
		if (mPlan == null) return 0;
		return mPlan.getTarget();
	}

	public int getCurrentPlanWeek(){
		if (mPlan == null) return 0;
		return mPlan.getmCurrentWeek();
	}

	public int getWeekCount(){
		if (mPlan == null) return 0;
		return mPlan.getmTotalWeeks();
	}

	public int getPlanCompletion() {
		// Guarding against zero or negative totals avoids dividing by zero. Example: 5 executed of
		// 7 total days gives 71.43, rounded to 71.
		if (mPlan == null || mPlan.getTotalDays() <= 0 || mPlan.getExecuteDays() <= 0) return 0;
		float _totalDays = mPlan.getTotalDays();
		float _executedDays = mPlan.getExecuteDays();
		return Math.round((_executedDays / _totalDays) * 100);
	}

	public String getPlanName(){
		return mPlan == null ? null : mPlan.getmPlanName();
	}

	public String getPlanBg(){
		// A stage background key is turned into a url by QiniuManager; otherwise the default plan
		// background url is used.
		if (mPlanStages != null && !TextUtils.isEmpty(mPlanStages.detailBgImg)) {
			return QiniuManager.getBgUrl(mPlanStages.detailBgImg);
		}
		return QiniuManager.getDefaultPlanBgUrl();
	}

	/****************SET******************************/
	public void setmPlanStages(PlanStagesModel _planStages) {
		this.mPlanStages = _planStages;
	}

	/****************GET******************************/
	public String getStageTitle(){
		return mPlanStages == null ? null : mPlanStages.stageTitle;
	}

	public String getStateAttr(){
		return mPlanStages == null ? null : mPlanStages.stageAttr;
	}

	public String getStateVideoUrl(){
		return mPlanStages == null ? null : mPlanStages.leanVedioUrl;
	}

	public String getClassUrl() {
		return mPlanStages == null ? null : mPlanStages.classRoomUrl;
	}

	public int getTrainTarget() {
		return mPlanStages == null ? 0 : mPlanStages.target;
	}

	public PlanModel getmPlan() {
		return mPlan;
	}

	public void setmPlan(PlanModel mPlan) {
		this.mPlan = mPlan;
	}

	@Override
	protected EnginePlanInfoDelegate getDelegate() {
		return mDelegate == null ? null : mDelegate.get();
	}
}
