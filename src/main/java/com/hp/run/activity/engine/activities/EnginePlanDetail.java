/*
 * Loads a user's training plan from the server and turns it into the values a day-by-day plan list
 * and a plan header need. loadAllPlanData fetches the day list on an executor thread and stores it
 * in mP3, then fetches the plan summary into mPlanModel; each outcome is reported to the delegate
 * through runOnUiThread. The data source methods and the plan getters read mP3 or mPlanModel as
 * they stand at call time, and return null, 0, false or a fixed default until a load has stored
 * data. Days are matched to today by comparing each entry's date string with the current date in
 * yyyyMMdd form, so the same mP3 yields a different "today" once the date changes. initEngine
 * needs to run before loading for the detail request to carry the display name and mKanBanUid it
 * restores.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.AdapterPlanDetailDatasource;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.common.ExerciseType;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.FileManager;
import com.hp.run.activity.dao.QiniuManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.CurrentStageInfoBean;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.DailyPlanTitleBean;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.DailyTrainDetailsBean;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.DailyTrainDetailsBean.UnitPlanListBean;
import com.hp.run.activity.dao.model.PlanDetailGalleryItem;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.dao.model.QuitPlanModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EnginePlanDetailDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.RunnableProgress;
import com.hp.run.activity.model.ModelPlanBrief;
import com.hp.run.activity.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnginePlanDetail<T extends EnginePlanDetailDelegate> extends EngineBase<T> implements AdapterPlanDetailDatasource
{
	/**
	 * Completion states returned by planCompletion, in increasing order: 0 when none of today's
	 * sessions has a record, 1 when some lack one, 2 when all have one or there is nothing to
	 * check.
	 */
	public static final int PLAN_COMPLETION_NOT_STARTED = 0; //计划未开始
	public static final int PLAN_COMPLETION_PARTYL = PLAN_COMPLETION_NOT_STARTED + 1; //计划部分完成
	public static final int PLAN_COMPLETION_ALL = PLAN_COMPLETION_PARTYL + 1; //计划全部完成

	/**
	 * Fixed list position read by isPlanFinished; with 0 it always checks the first day entry, not
	 * the one dated today.
	 */
	private static final int DEBUG_MODE_PLAN_DAY_INDEX = 0;
	/**
	 * Plan summary (name, weeks, days, finish flag, last train date); written only through
	 * setmPlanModel from the task in loadAllPlanData, and null until that request succeeds.
	 */
	private PlanModel mPlanModel; //用户计划详情
	/**
	 * This and the bundle fields below are set only by initEngine, each only when its key is
	 * present; otherwise they keep 0, null or false.
	 */
	private int mPlanTypeCode; //课表类型
	private int mPlanWeekCount; //课表周期
	protected String mPlanType; //课表名称
	protected boolean mIsPlanCustomized; //是不是定制计划
	protected String mShowPlanName; //显示课表名
	protected String mPlanBg;
	private int mPlanTarget;
	/**
	 * Not touched by initEngine; changed only through setmPlanEnabled and read back by
	 * ismPlanEnabled.
	 */
	private boolean mPlanEnabled; //计划是否可用
	/**
	 * Sent with the display name on every detail request made by loadAllPlanData.
	 */
	private int mKanBanUid;//看板id

	/**
	 * Day list from the last successful detail request; it is replaced on the executor thread and
	 * read by the data source on the UI side, so two calls from the UI can see different lists if
	 * a reload finishes between them.
	 */
	private ModelPlanDetailListV3 mP3;

	public EnginePlanDetail(Context _context, T _delegate)
	{
		super(_context, _delegate);
	}

	/**
	 * Copies plan settings from the bundle into fields; absent keys leave the field unchanged and
	 * a null bundle changes nothing. All reads share one try, so an exception skips the reads
	 * after it and is passed to ExceptionHandler.
	 */
	public void initEngine(Bundle _savedInstanceState)
	{
		if (_savedInstanceState == null)
		{
			return;
		}
		try
		{
			if (_savedInstanceState.containsKey("planTypeCode"))
			{
				mPlanTypeCode = _savedInstanceState.getInt("planTypeCode");
			}
			if (_savedInstanceState.containsKey("selectPlanDuration"))
			{
				mPlanWeekCount = _savedInstanceState.getInt("selectPlanDuration");
			}
			if (_savedInstanceState.containsKey("planType"))
			{
				mPlanType = _savedInstanceState.getString("planType");
			}
			if (_savedInstanceState.containsKey("isPlanCustom"))
			{
				mIsPlanCustomized = _savedInstanceState.getBoolean("isPlanCustom", false);
			}
			if (_savedInstanceState.containsKey("plan_target"))
			{
				mPlanTarget = _savedInstanceState.getInt("plan_target");
			}
			if (_savedInstanceState.containsKey("showPlanName"))
			{
				mShowPlanName = _savedInstanceState.getString("showPlanName");
			}
			if (_savedInstanceState.containsKey(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg))
			{
				mPlanBg = _savedInstanceState.getString(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg);
			}
			if (_savedInstanceState.containsKey("kanBanUid"))
			{
				mKanBanUid = _savedInstanceState.getInt("kanBanUid");
			}
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Queues loadAllPlanData(0, 0) on the executor; that call checks the ticket and queues a
	 * second runnable, so the network work runs two hops away from the caller.
	 */
	public void loadAllData()
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					loadAllPlanData(0, 0);
				}
			};

			ExecutorManager.execute(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Posts onLoadPlanModelFailure to the UI thread; the delegate is fetched when the runnable
	 * runs, and if getDelegate returns null then, nothing is called.
	 */
	public void notifyGetPlanModelFail()
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate == null)
					{
						return;
					}

					_delegate.onLoadPlanModelFailure();
				}
			};

			runOnUiThread(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Success counterpart of notifyGetPlanModelFail, queued only after mPlanModel has been stored.
	 */
	public void notifyPlanModelGet()
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate == null)
					{
						return;
					}

					_delegate.onLoadPlanModelSuccess();
				}
			};

			runOnUiThread(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Blocking request for the plan summary, called from the task in loadAllPlanData; with an
	 * empty ticket it returns null without sending anything.
	 */
	public PlanModel loadPlanModelSync()
	{
		String _ticket = User.getSharedInstance().getmTicket();
		if (TextUtils.isEmpty(_ticket))
		{
			return null;
		}
		PlanModel _planModel = ServerAccessManager.checkPlan(_ticket);
		return _planModel;
	}

	/**
	 * Fetches the day list and then the plan summary in one background task. The ticket is checked
	 * here on the calling thread so a missing login reports onLoadFailure at once; it is read
	 * again inside the task. _planType and _weekCount go to the request unchanged, and loadAllData
	 * passes 0 for both.
	 */
	public void loadAllPlanData(final int _planType, final int _weekCount)
	{
		try
		{
			String _ticket = User.getSharedInstance().getmTicket();
			if (StringUtil.isEmpty(_ticket))
			{
				notifyPlanDetailLoadFailure();
				return;
			}

			Runnable _runnable = new Runnable()
			{

				@Override
				public void run()
				{
					// The two requests are independent: a failed detail request does not stop the
					// summary request, so the delegate can receive onLoadFailure followed by
					// onLoadPlanModelSuccess.
					User _user = User.getSharedInstance();
					if (_user == null)
					{
						notifyPlanDetailLoadFailure();
						return;
					}
					String _ticket = _user.getmTicket();
					ModelPlanDetailListV3 _planDetail = ServerAccessManager.getPlanDetailListV3(_ticket, getmShowPlanName(),
							getKanBanUid(), _planType, _weekCount);

					// A response counts only when it exists and its errcode passes isResultValid;
					// on failure mP3 keeps whatever an earlier load stored.
					if (_planDetail != null && ServerAccessManager.isResultValid(_planDetail.getErrcode()))
					{
						// mP3 is set before the success notice is posted, so onLoadSuccess on the
						// UI thread already sees the new list.
						setmP3(_planDetail);
						notifyPlanDetailLoadSuccess();
					}
					else
					{
						notifyPlanDetailLoadFailure();
					}

					// Runs after the detail notice has been queued, so the delegate hears about
					// the day list before the summary.
					PlanModel _planModel = loadPlanModelSync();
					if (_planModel != null && ServerAccessManager.isResultValid(_planModel))
					{

						setmPlanModel(_planModel);
						notifyPlanModelGet();
					}
					else
					{
						notifyGetPlanModelFail();
					}
				}
			};

			ExecutorManager.execute(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Posts onLoadSuccess to the UI thread; an exception while posting goes to ExceptionHandler,
	 * and one thrown by the handler itself is passed to it a second time.
	 */
	protected void notifyPlanDetailLoadSuccess()
	{
		try
		{
			Runnable _r = new Runnable()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate == null)
					{
						return;
					}

					_delegate.onLoadSuccess();
				}
			};
			runOnUiThread(_r);
		}
		catch (Exception _e)
		{
			try
			{
				ExceptionHandler.onException(_e);
			}
			catch (Exception _e2)
			{
				ExceptionHandler.onException(_e2);
			}

		}
	}

	/**
	 * Posts onLoadFailure; loadAllPlanData calls it both from its early ticket check and from
	 * inside its task.
	 */
	protected void notifyPlanDetailLoadFailure()
	{
		try
		{
			Runnable _r = new Runnable()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate == null)
					{
						return;
					}

					_delegate.onLoadFailure();
				}
			};
			runOnUiThread(_r);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Reads the training exercise from DaoManager on the executor and hands it to
	 * notifyExerciseGet; if the read throws, the exception goes to ExceptionHandler and the
	 * delegate gets no callback.
	 */
	public void loadExercise()
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						ExerciseModel _exerciseModel = DaoManager.getTrainExerciseModel();
						notifyExerciseGet(_exerciseModel);
					}
					catch (Exception _e)
					{
						ExceptionHandler.onException(_e);
					}
				}
			};

			ExecutorManager.execute(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Delivers the model to onExerciseGet on the UI thread; a null model is passed on as is.
	 */
	public void notifyExerciseGet(final ExerciseModel _exerciseModel)
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate != null)
					{
						_delegate.onExerciseGet(_exerciseModel);
					}
				}
			};

			runOnUiThread(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Builds today's session list from mP3 on the executor and posts it with the plan id; a null
	 * list (no data, or no entry dated today) is still delivered through onPlanDetailListLoad, not
	 * the failure callback.
	 */
	public void loadRun()
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					int _planId = getPlanId();
					PlanDetailList _planDetailList = getPlanDetailOfToday();
					notifyPlanDetailListLoad(_planDetailList, _planId);
				}
			};
			ExecutorManager.execute(_runnable);
		}
		catch (Exception _e)
		{
			try
			{
				ExceptionHandler.onException(_e);
			}
			catch (Exception _e2)
			{
				ExceptionHandler.onException(_e2);
			}

		}
	}

	/**
	 * Converts the entry of mP3 dated today into a PlanDetailList. Returns null when mP3 is null
	 * or no entry is dated today; when today's entry is null or has no details, the result carries
	 * only the warm-up and stretch image URLs and no daily plans.
	 */
	protected PlanDetailList getPlanDetailOfToday()
	{
		try
		{
			if (mP3 == null)
			{
				return null;
			}

			PlanDetailList _result = new PlanDetailList();
			// The image URLs are copied before the today check, but a missing today entry discards
			// them by returning null.
			if (mP3.getTrainDetailBase() != null)
			{
				_result.warmupBgImgUrl = mP3.getTrainDetailBase().getWarmupBgImgUrl();
				_result.stretchBgImgUrl = mP3.getTrainDetailBase().getStretchBgImgUrl();
			}
			List<TrainPlanListBean> _trainPlanList = mP3.getTrainPlanList();
			int _dayIndex = getPlanIndexOfToday();
			if (_dayIndex < 0)
			{
				return null;
			}

			if (_trainPlanList != null && _trainPlanList.size() > _dayIndex)
			{
				TrainPlanListBean _trainPlan = _trainPlanList.get(_dayIndex);
				if (_trainPlan != null)
				{
					List<DailyTrainDetailsBean> _trainDetailV3 = _trainPlan.getDailyTrainDetails();
					if (_trainDetailV3 != null && _trainDetailV3.size() > 0)
					{
						List<PlanDetailList.DailyPlan> _dailyPlanList = new ArrayList<PlanDetailList.DailyPlan>();
						// One DailyPlan per detail, in server order; a null detail throws at the
						// first getter, and the outer catch turns that into a null result.
						for (int i = 0; i < _trainDetailV3.size(); i++)
						{
							DailyTrainDetailsBean _trainDetailItemV3 = _trainDetailV3.get(i);
							PlanDetailList.DailyPlan _dailyPlan = new PlanDetailList.DailyPlan();
							_dailyPlan.dailyId = _trainDetailItemV3.getDailyId();
							_dailyPlan.runType = _trainDetailItemV3.getRunType();
							_dailyPlan.runTypeBgImg = _trainDetailItemV3.getRunTypeBgImg();

							// The unit list is added frequency times: frequency 3 with units [run,
							// rest] gives six exercises run, rest, run, rest, run, rest. A
							// frequency of 0 or less still gives one pass.
							int _exerciseListFrequency = _trainDetailItemV3.getFrequency();
							if (_exerciseListFrequency <= 0)
							{
								_exerciseListFrequency = 1;
							}
							List<PlanDetailList.Exercise> _unitPlanListV1 = new ArrayList<PlanDetailList.Exercise>();
							for (int j = 0; j < _exerciseListFrequency; j++)
							{
								List<UnitPlanListBean> _unitPlanListV3 = _trainDetailItemV3.getUnitPlanList();

								if (_unitPlanListV3 != null && _unitPlanListV3.size() > 0)
								{
									for (int k = 0; k < _unitPlanListV3.size(); k++)
									{
										UnitPlanListBean _unitPlanV3 = _unitPlanListV3.get(k);
										// Null units are skipped, so a list of three units with
										// one null adds two exercises per pass.
										if (_unitPlanV3 != null)
										{
											PlanDetailList.Exercise _unitPlanV1 = new PlanDetailList.Exercise();
											_unitPlanV1.walk = _unitPlanV3.getWalk();
											_unitPlanV1.isRest = _unitPlanV3.getIsRest();
											_unitPlanV1.name = _unitPlanV3.getName();
											_unitPlanV1.time = _unitPlanV3.getTime();
											_unitPlanV1.paceReq = _unitPlanV3.getPaceReq();
											_unitPlanV1.freqReq = _unitPlanV3.getFreqReq();
											_unitPlanV1.remark = _unitPlanV3.getRemark();

											_unitPlanListV1.add(_unitPlanV1);
										}
									}
								}
							}

							_dailyPlan.unitPlanList = _unitPlanListV1;
							_dailyPlanList.add(_dailyPlan);
						}
						_result.dailyPlanList = _dailyPlanList;
					}
				}
			}
			return _result;
		}
		catch (final Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * Posts the list and plan id to onPlanDetailListLoad on the UI thread; before any load they
	 * arrive as null and 0.
	 */
	public void notifyPlanDetailListLoad(final PlanDetailList _planDetailList, final int _planId)
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate != null)
					{
						_delegate.onPlanDetailListLoad(_planDetailList, _planId);
					}
				}
			};

			runOnUiThread(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Posts onPlanDetailListLoadFailure to the UI thread when a delegate is present.
	 */
	public void notifyPlanDetailListLoadFailure()
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate != null)
					{
						_delegate.onPlanDetailListLoadFailure();
					}
				}
			};

			runOnUiThread(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Sends the quit request on the executor. When the server returns nothing the task stops and
	 * the delegate gets no onQuitPlan call; otherwise a cached response file is deleted by its
	 * fixed name before the errcode is reported, whether the quit succeeded or not.
	 */
	public void quitExercisePlan()
	{
		try
		{
			Runnable _runnable = new Runnable()
			{
				@Override
				public void run()
				{
					User _user = User.getSharedInstance();
					String _ticket = _user.getmTicket();
					QuitPlanModel _quitPlanModel = ServerAccessManager.quitPlan(_ticket);
					if (_quitPlanModel == null)
					{
						return;
					}
					int _errcode = _quitPlanModel.getErrcode();
					FileManager.deleteCacheFileByName("https://www.runner-api.example/hpwy/ plan/get/planbasic/acquire");
					notifyQuitPlan(_errcode);
				}
			};
			ExecutorManager.execute(_runnable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Reports the quit result as a boolean; isResultValid judges the raw errcode when the runnable
	 * runs on the UI thread.
	 */
	public void notifyQuitPlan(final int _errcode)
	{
		try
		{
			Runnable _runable = new RunnableProgress()
			{
				@Override
				public void run()
				{
					EnginePlanDetailDelegate _delegate = getDelegate();
					if (_delegate == null)
					{
						return;
					}
					_delegate.onQuitPlan(ServerAccessManager.isResultValid(_errcode));
				}
			};

			runOnUiThread(_runable);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * One group per entry in mP3's day list, and 0 before any data is loaded.
	 */
	@Override
	public int getCount()
	{
		if (mP3 != null && mP3.getTrainPlanList() != null)
		{
			return mP3.getTrainPlanList().size();
		}
		return 0;
	}

	/**
	 * Returns the raw TrainPlanListBean at position; a position past the end gives null, and a
	 * negative one throws inside get and is caught, also giving null.
	 */
	@Override
	public Object getItem(int position)
	{
		try
		{
			if (mP3 == null || mP3.getTrainPlanList() == null || mP3.getTrainPlanList().size() <= position)
			{
				return null;
			}
			return mP3.getTrainPlanList().get(position);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * Ids equal positions, so the id of a row changes if a reload changes the list.
	 */
	@Override
	public int getItemId(int position)
	{
		return position;
	}

	/**
	 * Joins the prefix resource, the entry's dayIndex and the suffix resource, so dayIndex 3 gives
	 * prefix + "3" + suffix. A missing title, a null context or any other exception gives null.
	 */
	@Override
	public String getDayIndexString(int position)
	{
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(position);
			if (_planTitle == null)
			{
				return null;
			}

			Context _context = getContext();
			Resources _resources = _context.getResources();
			String _prefix = _resources.getString(R.string.cell_plan_detail_day_index_prefix);
			String _suffix = _resources.getString(R.string.cell_plan_detail_day_index_suffix);

			return _prefix + _planTitle.getDayIndex() + _suffix;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * Row title taken from the entry's day title; null when the position is out of range.
	 */
	@Override
	public String getName(int position)
	{
		String _defaultResult = null;
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(position);
			return _planTitle != null ? _planTitle.getDayTrainTtile() : _defaultResult;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * Training time followed by a unit suffix resource, so 40 becomes "40" plus the suffix; a time
	 * of 0 returns null instead of a zero duration.
	 */
	@Override
	public String getDuration(int position)
	{
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(position);
			if (_planTitle == null)
			{
				return null;
			}

			int _duration = _planTitle.getTrainTime();
			if (_duration == 0)
			{
				return null;
			}
			Context _context = getContext();
			if (_context == null)
			{
				return null;
			}
			String _suffix = _context.getResources().getString(R.string.cell_plan_detail_duration_suffix);
			return _duration + _suffix;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * The entry dated today gets the suggestion string instead of a weekday; every other entry
	 * maps its weekIndex through convertDayStr.
	 */
	@Override
	public String getDay(int position)
	{
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(position);
			Context _context = getContext();
			if (_context == null || _planTitle == null)
			{
				return null;
			}
			if (isToday(_planTitle.getErveryDaytime()))
			{
				return _context.getResources().getString(R.string.cell_plan_detail_sugg);
			}
			else
			{
				return convertDayStr(_planTitle.getWeekIndex(), _context);
			}
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * True only for an entry whose date string equals today's; out-of-range positions and
	 * exceptions give false.
	 */
	@Override
	public boolean isBlueText(int _groupPosition)
	{
		boolean _result = false;
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(_groupPosition);
			if (_planTitle != null && isToday(_planTitle.getErveryDaytime()))
			{
				_result = true;
			}
			return _result;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return false;
		}
	}

	/**
	 * Every entry except trainType -1 can expand; -1 is the value getPlanTypeOfToday maps to Rest.
	 */
	@Override
	public boolean isExpand(int _groupPosition)
	{
		boolean _result = false;
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(_groupPosition);
			if (_planTitle != null && _planTitle.getTrainType() != -1)
			{
				_result = true;
			}
			return _result;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return false;
		}
	}

	/**
	 * Picks gallery items by trainType: 0 uses getRunGalleryItem, 1 to 3 use
	 * getPhysicalExerciseGalleryList, and any other value, -1 included, gives no child. A null or
	 * empty item list also returns null, so a child engine exists only when it has items.
	 */
	@Override
	public EngineChildPlanDetail getEngineChild(int _groupPosition)
	{
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(_groupPosition);
			if (_planTitle == null)
			{
				return null;
			}
			List<PlanDetailGalleryItem> _galleryData;
			switch (_planTitle.getTrainType())
			{
				case 0:
					_galleryData = getRunGalleryItem(_groupPosition);
					break;
				case 1:
					_galleryData = getPhysicalExerciseGalleryList(_groupPosition);
					break;
				case 2:
					_galleryData = getPhysicalExerciseGalleryList(_groupPosition);
					break;
				case 3:
					_galleryData = getPhysicalExerciseGalleryList(_groupPosition);
					break;
				default:
					_galleryData = null;
					break;
			}
			if (_galleryData != null && _galleryData.size() > 0)
			{
				EngineChildPlanDetail _engineChild = new EngineChildPlanDetail(getContext());
				_engineChild.setmItemData(_galleryData);
				return _engineChild;
			}
			return null;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * 是否设定了跑力指数，无用户时返回_dr
	 */
	public boolean isPaoliValueSet(boolean _dr)
	{
		// Any nonzero index counts as set, negative values included.
		User _user = User.getSharedInstance();
		if (_user == null)
		{
			return _dr;
		}
		int _paoli = _user.getPaoliIndex();
		return _paoli != 0;
	}

	/**
	 * Checks today's sessions against local exercise records. Returns PLAN_COMPLETION_ALL whenever
	 * there is nothing to compare (no data, no entry dated today, no details, or no non-empty
	 * daily id) and also after an exception. With daily ids [a, b]: no records gives NOT_STARTED,
	 * a record for a only gives PARTYL, records for both give ALL.
	 */
	public int planCompletion()
	{
		try
		{
			if (mP3 == null || mP3.getTrainPlanList() == null)
			{
				return PLAN_COMPLETION_ALL;
			}
			final int _planIndex = getPlanIndexOfToday();
			if (_planIndex < 0 || _planIndex >= mP3.getTrainPlanList().size())
			{
				return PLAN_COMPLETION_ALL;
			}
			TrainPlanListBean _plan = mP3.getTrainPlanList().get(_planIndex);
			if (_plan == null || _plan.getDailyTrainDetails() == null)
			{
				return PLAN_COMPLETION_ALL;
			}
			ArrayList<String> _dailyIds = new ArrayList<String>();
			for (DailyTrainDetailsBean _trainDetail : _plan.getDailyTrainDetails())
			{
				if (_trainDetail != null && !TextUtils.isEmpty(_trainDetail.getDailyId()))
				{
					_dailyIds.add(_trainDetail.getDailyId());
				}
			}
			if (_dailyIds.size() <= 0)
			{
				return PLAN_COMPLETION_ALL;
			}
			// Records are looked up by plan id, current user id and today's daily ids together; an
			// empty result means none of today's sessions has a record.
			List<ExerciseRecord> _recordList = DbManager.getRecord(
					getPlanId(),
					User.getSharedInstance().getUserId(), _dailyIds);
			if (_recordList == null || _recordList.size() <= 0)
			{
				return PLAN_COMPLETION_NOT_STARTED;
			}
			// Each daily id needs at least one record with the same id; the first id without one
			// ends the check with PARTYL.
			for (String _dailyId : _dailyIds)
			{
				if (TextUtils.isEmpty(_dailyId))
				{
					continue;
				}
				boolean _planFinished = false;
				for (ExerciseRecord _record : _recordList)
				{
					if (_record == null)
					{
						continue;
					}
					if (_dailyId.equals(_record.getDailyId()))
					{
						_planFinished = true;
					}

				}
				if (!_planFinished)
				{
					return PLAN_COMPLETION_PARTYL;
				}
			}
			return PLAN_COMPLETION_ALL;

		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
		}
		return PLAN_COMPLETION_ALL;
	}

	/**
	 * 计划是否完成
	 */
	public boolean isPlanFinished()
	{
		// Checks only the first list entry: the plan counts as finished when that entry's sugg
		// equals 20, when its title is missing, or when no list is loaded.
		boolean _result = true;
		try
		{
			if (mP3 == null || mP3.getTrainPlanList() == null || mP3.getTrainPlanList().size() <= 0)
			{
				return true;
			}
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleEntity(DEBUG_MODE_PLAN_DAY_INDEX);
			if (_planTitle != null && 20 != _planTitle.getSugg())
			{
				_result = false;
			}
			return _result;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return true;
		}
	}

	/**
	 * Maps today's trainType to ExerciseType: -1 Rest, 0 Run, 1 PhysicalTrain, 2 Adjustment, 3
	 * Competion; any other value, or no entry dated today, gives Unknown.
	 */
	public ExerciseType getPlanTypeOfToday()
	{
		ExerciseType _defaultResult = ExerciseType.Unknown;
		try
		{
			TrainPlanListBean.DailyPlanTitleBean _planTitle = getPlanTitleOfToday();
			if (_planTitle == null)
			{
				return _defaultResult;
			}
			ExerciseType _result;
			int _exerciseType = _planTitle.getTrainType();
			switch (_exerciseType)
			{
				case -1:
					_result = ExerciseType.Rest;
					break;
				case 0:
					_result = ExerciseType.Run;
					break;
				case 1:
					_result = ExerciseType.PhysicalTrain;
					break;
				case 2:
					_result = ExerciseType.Adjustment;
					break;
				case 3:
					_result = ExerciseType.Competion;
					break;
				default:
					_result = _defaultResult;
					break;
			}
			return _result;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return _defaultResult;
		}
	}

	/**
	 * Linear scan returning the first entry dated today, so with duplicate dates the earlier one
	 * wins; getPlanIndexOfToday applies the same rule, so both point at the same entry.
	 */
	private DailyPlanTitleBean getPlanTitleOfToday()
	{
		if (mP3 == null || mP3.getTrainPlanList() == null)
		{
			return null;
		}
		for (TrainPlanListBean _plan : mP3.getTrainPlanList())
		{
			if (_plan == null || _plan.getDailyPlanTitle() == null)
			{
				continue;
			}
			if (isToday(_plan.getDailyPlanTitle().getErveryDaytime()))
			{
				return _plan.getDailyPlanTitle();
			}
		}
		return null;
	}

	/**
	 * Index form of getPlanTitleOfToday; -1 means no data or no entry dated today, and the callers
	 * here treat any negative value as absent.
	 */
	private int getPlanIndexOfToday()
	{
		if (mP3 == null || mP3.getTrainPlanList() == null)
		{
			return -1;
		}
		for (int i = 0; i < mP3.getTrainPlanList().size(); i++)
		{
			TrainPlanListBean _plan = mP3.getTrainPlanList().get(i);
			if (_plan == null || _plan.getDailyPlanTitle() == null)
			{
				continue;
			}
			if (isToday(_plan.getDailyPlanTitle().getErveryDaytime()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Bounds-checked lookup used by getDayIndexString, getName, getDuration, getDay, isBlueText,
	 * isExpand, getEngineChild and isPlanFinished; a null entry at a valid position throws on
	 * getDailyPlanTitle, and each of those callers catches it.
	 */
	private DailyPlanTitleBean getPlanTitleEntity(int _position)
	{
		if (_position < 0)
		{
			return null;
		}
		if (mP3 == null || mP3.getTrainPlanList() == null || mP3.getTrainPlanList().size() <= _position)
		{
			return null;
		}
		return mP3.getTrainPlanList().get(_position).getDailyPlanTitle();
	}

	/**
	 * 获取计划ID
	 */
	public int getPlanId()
	{
		// The plan id comes from the detail response, not from mPlanModel, and is 0 before any
		// detail is loaded.
		int _defaultResult = 0;
		try
		{
			return mP3 != null ? mP3.getPlanId() : 0;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return _defaultResult;
		}
	}

	/**
	 * 获取计划的简要信息列表
	 */
	public ArrayList<ModelPlanBrief> getPlanBrief()
	{
		// One brief per non-null entry that has a title, so the result can be shorter than the
		// list and its indexes need not match list positions; null when no list is loaded.
		if (mP3 == null || mP3.getTrainPlanList() == null)
		{
			return null;
		}
		List<TrainPlanListBean> _planDetailList = mP3.getTrainPlanList();
		ArrayList<ModelPlanBrief> _listResult = new ArrayList<ModelPlanBrief>();
		for (int i = 0; i < _planDetailList.size(); i++)
		{
			TrainPlanListBean _planDetailItem = _planDetailList.get(i);
			if (_planDetailItem == null)
			{
				continue;
			}
			TrainPlanListBean.DailyPlanTitleBean _planTitle = _planDetailItem.getDailyPlanTitle();
			if (_planTitle != null)
			{
				ModelPlanBrief _resultItem = new ModelPlanBrief();
				_resultItem.setSugg(_planTitle.getSugg());
				_resultItem.setDayIndex(_planTitle.getDayIndex());
				_resultItem.setTrainTime(_planTitle.getTrainTime());
				_resultItem.setTrainType(_planTitle.getTrainType());
				_resultItem.setWeekIndex(_planTitle.getWeekIndex());
				_resultItem.setErveryDaytime(_planTitle.getErveryDaytime());
				_resultItem.setDayTrainTitle(_planTitle.getDayTrainTtile());

				_listResult.add(_resultItem);
			}
		}
		return _listResult;
	}

	/**
	 * 获取跑步计划
	 */
	public DailyTrainDetailsBean getPlan(int _dayIndex, int _planIndex)
	{
		// Looks up detail _planIndex of day _dayIndex; a negative _dayIndex, such as -1 from
		// getPlanIndexOfToday when no entry is dated today, returns null.
		if (_dayIndex < 0)
		{
			return null;
		}
		if (mP3 == null || mP3.getTrainPlanList() == null || mP3.getTrainPlanList().size() <= _dayIndex)
		{
			return null;
		}
		TrainPlanListBean _planDetailList = mP3.getTrainPlanList().get(_dayIndex);
		if (_planDetailList == null || _planDetailList.getDailyTrainDetails() == null
				|| _planDetailList.getDailyTrainDetails().size() <= _planIndex)
		{
			return null;
		}

		return _planDetailList.getDailyTrainDetails().get(_planIndex);
	}

	public String getDailyId()
	{
		String _defaultResult = null;
		try
		{
			// Reads the first detail of the first list entry, which need not be the entry dated
			// today.
			DailyTrainDetailsBean _plan = getPlan(0, 0);
			return _plan != null ? _plan.getDailyId() : _defaultResult;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	public String getClassUrl()
	{
		// Uses today's entry; with none, -1 reaches getPlan and the result is null.
		int _planIndex = getPlanIndexOfToday();
		DailyTrainDetailsBean _dailyTrain = getPlan(_planIndex, 0);
		return _dailyTrain == null ? null : _dailyTrain.getRunTypeIntroduceUrl();
	}

	/**
	 * Warm-up teaching URL from the detail base, also attached to the warm-up card in
	 * getRunGalleryItem; null before data arrives.
	 */
	public String warmUpTeachingUrl()
	{
		if (mP3 == null || mP3.getTrainDetailBase() == null)
		{
			return null;
		}
		return mP3.getTrainDetailBase().getWarmupIntroduceUrl();
	}

	/**
	 * Stretch teaching URL; the stretch card gets it only when the detail base exists.
	 */
	public String stretchTeachingUrl()
	{
		if (mP3 == null || mP3.getTrainDetailBase() == null)
		{
			return null;
		}
		return mP3.getTrainDetailBase().getStretchIntroduceUrl();
	}

	/**
	 * Builds the run-day gallery: a warm-up card first, one card per non-null detail of the entry
	 * at _groupPosition, then a stretch card. Two details give four cards, and with no list loaded
	 * the result still holds the warm-up and stretch cards. Card names and default times come from
	 * string resources and stay unset when there is no context.
	 */
	protected List<PlanDetailGalleryItem> getRunGalleryItem(int _groupPosition)
	{
		if (_groupPosition < 0)
		{
			return null;
		}
		try
		{
			List<PlanDetailGalleryItem> _itemData = new ArrayList<PlanDetailGalleryItem>();
			PlanDetailGalleryItem _warmItem = new PlanDetailGalleryItem(); //跑步前的热身部分
			Context _context = getContext();
			if (_context != null)
			{
				String _strWarmUpName = _context.getString(R.string.activity_run_plan_warm_up);
				_warmItem.name = _strWarmUpName;

				String _strWarmUpDuration = _context.getString(R.string.cell_plan_detail_warm_up_time_defult);
				_warmItem.time = _strWarmUpDuration;
			}

			if (mP3 != null && mP3.getTrainDetailBase() != null)
			{
				String _strWarmUpBg = mP3.getTrainDetailBase().getWarmupBgImgUrl();
				if (!TextUtils.isEmpty(_strWarmUpBg))
				{
					_warmItem.bgImg = _strWarmUpBg;
				}
			}
			// Fixed runType and action count for the warm-up card; below, the stretch card uses
			// "D" and the last run card is relabelled "C".
			_warmItem.runType = "B";
			_warmItem.totalAction = 6;
			_warmItem.teachingUrl = warmUpTeachingUrl();
			_itemData.add(_warmItem);

			if (mP3 != null && mP3.getTrainPlanList() != null && mP3.getTrainPlanList().size() > _groupPosition
					&& mP3.getTrainPlanList().get(_groupPosition) != null
					&& mP3.getTrainPlanList().get(_groupPosition).getDailyTrainDetails() != null)
			{
				List<DailyTrainDetailsBean> _planDetailList = mP3.getTrainPlanList().get(_groupPosition).getDailyTrainDetails();
				for (int i = 0; i < _planDetailList.size(); i++)
				{
					DailyTrainDetailsBean _planDetailItem = _planDetailList.get(i);
					if (_planDetailItem == null)
					{
						continue;
					}
					PlanDetailGalleryItem _runItem = new PlanDetailGalleryItem();
					List<UnitPlanListBean> _unitPlanListV3 = _planDetailItem.getUnitPlanList();
					// Name, time and pace come from the first unit only; later units matter only
					// for the repeat case below.
					if (_unitPlanListV3 != null && _unitPlanListV3.size() > 0)
					{
						String _strRunName = _unitPlanListV3.get(0).getName();
						_runItem.name = _strRunName;
						_runItem.time = _unitPlanListV3.get(0).getTime();
						_runItem.paceReq = _unitPlanListV3.get(0).getPaceReq();
					}

					_runItem.bgImg = _planDetailItem.getRunTypeBgImg();
					_runItem.teachingUrl = _planDetailItem.getRunTypeIntroduceUrl();
					_runItem.runType = _planDetailItem.getRunType();
					// itemType is 1 when the first unit's isRest is 1, else 2; the next check
					// overrides either with 3 when frequency is above 1 and there are at least two
					// units, taking restTime from the second unit. Frequency 4 with units [run,
					// rest] gives itemType 3 and repeatFrequency 4.
					if (_unitPlanListV3 != null && _unitPlanListV3.size() > 0 && 1 == _unitPlanListV3.get(0).getIsRest())
					{
						_runItem.itemType = 1;
					}
					else
					{
						_runItem.itemType = 2;
					}
					if (_planDetailItem.getFrequency() > 1 && _unitPlanListV3 != null && _unitPlanListV3.size() > 1)
					{
						_runItem.itemType = 3;
						_runItem.repeatFrequency = _planDetailItem.getFrequency();
						_runItem.restTime = _unitPlanListV3.get(1).getTime();
					}
					// The last detail's runType is replaced with "C" whatever the server sent;
					// with a single detail, that one card gets "C".
					if (i == _planDetailList.size() - 1)
					{
						_runItem.runType = "C";
					}
					_itemData.add(_runItem);
				}
			}

			PlanDetailGalleryItem _stretchItem = new PlanDetailGalleryItem();
			if (_context != null)
			{
				String _strStretchName = _context.getString(R.string.activity_run_plan_stretched);
				_stretchItem.name = _strStretchName;

				String _strStretchDuration = _context.getString(R.string.cell_plan_detail_stretching_time_default);
				_stretchItem.time = _strStretchDuration;
			}

			// Unlike the warm-up card, the stretch background is copied even when empty, and the
			// teaching URL is set only inside this check.
			if (mP3 != null && mP3.getTrainDetailBase() != null)
			{
				String _strStretchBg = mP3.getTrainDetailBase().getStretchBgImgUrl();
				_stretchItem.bgImg = _strStretchBg;
				_stretchItem.teachingUrl = stretchTeachingUrl();
			}
			_stretchItem.runType = "D";
			_stretchItem.totalAction = 6;
			_itemData.add(_stretchItem);
			return _itemData;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * For non-run days: one card per non-null detail, each with runType "P", itemType 4 and
	 * repeatFrequency 0, and no warm-up or stretch cards. Returns null when the position is out of
	 * range or the entry has no details; a null entry at a valid position throws, and nothing here
	 * catches it, so it reaches the caller.
	 */
	protected List<PlanDetailGalleryItem> getPhysicalExerciseGalleryList(int _groupPosition)
	{
		if (_groupPosition < 0)
		{
			return null;
		}

		if (mP3 == null || mP3.getTrainPlanList() == null)
		{
			return null;
		}
		else if (mP3.getTrainPlanList().size() <= _groupPosition)
		{
			return null;
		}
		List<DailyTrainDetailsBean> _trainDetailListV3 = mP3.getTrainPlanList().get(_groupPosition).getDailyTrainDetails();
		if (_trainDetailListV3 == null || _trainDetailListV3.size() <= 0)
		{
			return null;
		}
		List<PlanDetailGalleryItem> _galleryItemList = new ArrayList<PlanDetailGalleryItem>();
		for (int i = 0; i < _trainDetailListV3.size(); i++)
		{
			DailyTrainDetailsBean _trainDetailV3 = _trainDetailListV3.get(i);
			if (_trainDetailV3 == null)
			{
				continue;
			}
			PlanDetailGalleryItem _physicalItem = new PlanDetailGalleryItem();
			_physicalItem.name = _trainDetailV3.getTrainTitle();
			_physicalItem.bgImg = _trainDetailV3.getBgImg();
			_physicalItem.teachingUrl = _trainDetailV3.getRunTypeIntroduceUrl();
			_physicalItem.totalAction = _trainDetailV3.getTotalAction();
			_physicalItem.runType = "P";
			_physicalItem.repeatFrequency = 0;
			_physicalItem.itemType = 4;
			_galleryItemList.add(_physicalItem);
		}
		return _galleryItemList;
	}

	/**
	 * Stage info is read from the first list entry only, not from the one dated today.
	 */
	public CurrentStageInfoBean getCurrentStageInfo()
	{
		if (mP3 == null || mP3.getTrainPlanList() == null || mP3.getTrainPlanList().size() <= 0
				|| mP3.getTrainPlanList().get(0) == null)
		{
			return null;
		}
		return mP3.getTrainPlanList().get(0).getCurrentStageInfo();
	}

	public String getStageName()
	{
		String _defaultResult = null;
		try
		{
			CurrentStageInfoBean _currentStageInfo = getCurrentStageInfo();
			return _currentStageInfo != null ? _currentStageInfo.getStageName() : _defaultResult;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * Classroom URL of the current stage, separate from getClassUrl, which reads today's first
	 * detail.
	 */
	public String getTeachingUrl()
	{
		CurrentStageInfoBean _currentStageInfo = getCurrentStageInfo();
		return _currentStageInfo == null ? null : _currentStageInfo.getClassRoomUrl();
	}

	/**
	 * Week position within the current stage; like getStageWeekCount below, it is 0 when no stage
	 * info is loaded.
	 */
	public int getStageWeekIndex()
	{
		int _zero = 0;
		try
		{
			CurrentStageInfoBean _currentStageInfo = getCurrentStageInfo();
			return _currentStageInfo != null ? _currentStageInfo.getWeekIndexOfCurrentStage() : _zero;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return 0;
		}
	}

	public int getStageWeekCount()
	{
		int _zero = 0;
		try
		{
			CurrentStageInfoBean _currentStageInfo = getCurrentStageInfo();
			return _currentStageInfo != null ? _currentStageInfo.getTotalWeeksOfCurrentStage() : _zero;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return 0;
		}
	}

	public String getStageUnit()
	{
		String _defaultResult = null;
		try
		{
			CurrentStageInfoBean _currentStageInfo = getCurrentStageInfo();
			return _currentStageInfo != null ? _currentStageInfo.getStageUnit() : _defaultResult;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	/**
	 * This and the summary getters below read mPlanModel and return null or 0 until
	 * loadAllPlanData has stored a summary.
	 */
	public String getPlanName()
	{
		String _defaultResult = null;
		try
		{
			return mPlanModel != null ? mPlanModel.getmPlanName() : _defaultResult;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}

	public int getPlanCurrentWeek()
	{
		int _zero = 0;
		try
		{
			return mPlanModel != null ? mPlanModel.getmCurrentWeek() : _zero;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return 0;
		}
	}

	/**
	 * Days executed so far; getCompletionPercent divides this by getPlanTotalDay.
	 */
	public int getPlanCurrentDay()
	{
		int _zero = 0;
		try
		{
			return mPlanModel != null ? mPlanModel.getExecuteDays() : _zero;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return 0;
		}
	}

	/**
	 * True only when the summary's finish flag equals 1; no summary, any other flag value or an
	 * exception gives false.
	 */
	public boolean isFinishedPlan()
	{
		boolean _isFinished = false;
		boolean _defaultResult = false;
		int _finishPlan;
		try
		{
			if (mPlanModel == null)
			{
				return _defaultResult;
			}
			_finishPlan = mPlanModel.getmFinishPlan();
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return _defaultResult;
		}
		if (1 == _finishPlan)
		{
			_isFinished = true;
		}
		return _isFinished;
	}

	public int getPlanTotalWeek()
	{
		int _zero = 0;
		try
		{
			return mPlanModel != null ? mPlanModel.getmTotalWeeks() : _zero;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return 0;
		}
	}

	public int getPlanTotalDay()
	{
		int _zero = 0;
		try
		{
			return mPlanModel != null ? mPlanModel.getTotalDays() : _zero;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return 0;
		}
	}

	/**
	 * A non-empty background key from the detail base is turned into a URL by getBgUrl; no data or
	 * an empty key falls back to getDefaultPlanBgUrl.
	 */
	public String getPlanBg()
	{
		if (mP3 == null || mP3.getTrainDetailBase() == null)
		{
			return QiniuManager.getDefaultPlanBgUrl();
		}
		String _planBgKey = mP3.getTrainDetailBase().getDetailBgImg();
		if (TextUtils.isEmpty(_planBgKey))
		{
			return QiniuManager.getDefaultPlanBgUrl();
		}
		else
		{
			return QiniuManager.getBgUrl(_planBgKey);
		}
	}

	/**
	 * Percent of executed days: a current day of 0 or 1, or a total of 0 or less, gives 0. The
	 * division is integer arithmetic before the float conversion, so day 7 of 30 gives 700 / 30 =
	 * 23, and Math.round leaves 23.
	 */
	public int getCompletionPercent()
	{
		int _defaultResult = 0;
		try
		{
			if (mPlanModel == null)
			{
				return _defaultResult;
			}
			int _currentDay = getPlanCurrentDay();
			int _totalDay = getPlanTotalDay();
			if (_totalDay <= 0 || _currentDay <= 1)
			{
				return _defaultResult;
			}
			float _completionPercent = _currentDay * 100 / _totalDay;
			int _result = Math.round(_completionPercent);
			return _result;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return _defaultResult;
		}
	}

	/**
	 * Converts the last training date to minutes with StringUtil.getTimeMinute and then to a
	 * status text; an empty string means there is no summary or the conversion threw.
	 */
	public String getTrainStatus()
	{
		String _trainStatus = "";
		try
		{
			if (mPlanModel == null)
			{
				return _trainStatus;
			}
			_trainStatus = StringUtil.getTrainStatus(StringUtil.getTimeMinute(mPlanModel.getmLastTrainDate()));
			return _trainStatus;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return _trainStatus;
		}

	}

	/**
	 * Target from the loaded summary, 0 without one; this is separate from mPlanTarget, which
	 * comes from the bundle and is read by getmPlanTarget.
	 */
	public int getTrainTarget()
	{
		int _target = 0;
		try
		{
			if (mPlanModel == null)
			{
				return _target;
			}
			_target = mPlanModel.getTarget();
			return _target;
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return _target;
		}

	}

	/**
	 * Replaces the day list read by every data source method; loadAllPlanData calls it after a
	 * valid detail response.
	 */
	public void setmP3(ModelPlanDetailListV3 _mP3)
	{
		mP3 = _mP3;
	}

	public boolean ismPlanEnabled()
	{
		return mPlanEnabled;
	}

	public void setmPlanEnabled(boolean mPlanEnabled)
	{
		this.mPlanEnabled = mPlanEnabled;
	}

	private void setmPlanModel(PlanModel mPlanModel)
	{
		this.mPlanModel = mPlanModel;
	}

	public int getPlanTypeCode()
	{
		return mPlanTypeCode;
	}

	public int getPlanWeekCount()
	{
		return mPlanWeekCount;
	}

	/**
	 * With the plan disabled the week count comes from the bundle; enabled, it comes from the
	 * loaded summary, or 0 before a summary exists.
	 */
	public int getPlanWeekCount(boolean _planEnabled)
	{
		if (!_planEnabled)
		{
			return mPlanWeekCount;
		}
		if (mPlanModel != null)
		{
			return mPlanModel.getmTotalWeeks();
		}
		return 0;
	}

	public String getPlanType()
	{
		return mPlanType;
	}

	public int getmPlanTarget()
	{
		return mPlanTarget;
	}

	public boolean getIsPlanCustomized()
	{
		return mIsPlanCustomized;
	}

	/**
	 * Name sent with each detail request: the bundle's display name when non-empty, else the
	 * summary's plan name, else null. Within loadAllPlanData the detail request runs before the
	 * summary is stored, so on a first load only the bundle name can be used.
	 */
	public String getmShowPlanName()
	{
		if (!TextUtils.isEmpty(mShowPlanName))
		{
			return mShowPlanName;
		}
		if (mPlanModel != null)
		{
			return mPlanModel.getmPlanName();
		}
		return null;
	}

	public int getKanBanUid()
	{
		return mKanBanUid;
	}
	/**
	 * Maps weekIndex 0 to 6 onto the Monday to Sunday resource strings; any other value gives the
	 * unknown-day string, and a null context gives null.
	 */
	public static String convertDayStr(int _weekIndex, Context _context)
	{
		if (_context == null)
		{
			return null;
		}
		int _resId;
		switch (_weekIndex)
		{
			case 0:
				_resId = R.string.cell_plan_detail_monday;
				break;
			case 1:
				_resId = R.string.cell_plan_detail_tuesday;
				break;
			case 2:
				_resId = R.string.cell_plan_detail_wednesday;
				break;
			case 3:
				_resId = R.string.cell_plan_detail_thursday;
				break;
			case 4:
				_resId = R.string.cell_plan_detail_friday;
				break;
			case 5:
				_resId = R.string.cell_plan_detail_saturday;
				break;
			case 6:
				_resId = R.string.cell_plan_detail_sunday;
				break;
			default:
				_resId = R.string.cell_plan_detail_unknown;
		}
		try
		{
			return _context.getResources().getString(_resId);
		}
		catch (Exception _e)
		{
			ExceptionHandler.onException(_e);
			return null;
		}
	}
	/**
	 * 判断是否是今日
	 */
	public static boolean isToday(String _date)
	{
		if (TextUtils.isEmpty(_date))
		{
			return false;
		}
		// Today is formatted in the device's default time zone as an 8-digit yyyyMMdd string, so a
		// value with separators or extra characters never matches; a new formatter is built on
		// each call.
		Date _dateOfToday = new Date();
		SimpleDateFormat _sdf = new SimpleDateFormat("yyyyMMdd");
		String _dateStrOfToday = _sdf.format(_dateOfToday);
		return _date.equals(_dateStrOfToday);
	}

}
