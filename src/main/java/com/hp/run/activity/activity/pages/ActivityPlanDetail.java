/*
 * Shows the details of a training plan and lets the user start today's session, adjust the plan or
 * quit it. The planEnabled launch extra picks the mode: true loads the current plan through
 * loadAllData; false lets the engine parse the extras and then loads the chosen plan type and week
 * count through loadAllPlanData. initView reads the name, target and week count that initData
 * copies from the engine, so initData must run first for them to appear. The engine reports back
 * through the delegate callbacks: onLoadSuccess fills the list, stage and bottom button, and
 * onLoadPlanModelSuccess fills the header and the finished state. Most handlers read mEngine
 * directly and do nothing while it is null, so getEngine has to have created it first.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.AdapterPlanDetails;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.common.ExerciseType;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.engine.activities.EnginePlanDetail;
import com.hp.run.activity.engine.delegate.EnginePlanDetailDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.ActionType;
import com.hp.run.activity.model.ModelPlanBrief;
import com.hp.run.activity.model.PlanType;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.delegate.ViewPlanStageDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.CustomAlertDialog;
import com.hp.run.activity.ui.view.LoadingView;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewPlanInfo;
import com.hp.run.activity.ui.view.ViewPlanStage;
import com.hp.run.activity.util.StringUtil;

import java.util.ArrayList;

/**
 * 计划详情
 */
public class ActivityPlanDetail extends AppBaseActivity implements
		EnginePlanDetailDelegate, NaviViewDelegate,
		LoadingViewDelegate, ExpandableListView.OnGroupExpandListener, ViewPlanStageDelegate {
	
	/**
	 * Preference key that setPaoliPrompted sets to true and isPaoliPrompted reads, so the setup
	 * dialog stops appearing once the user confirms it.
	 */
	protected static final String kBoolPreferencePaoliSet = "PaoliValueSet";
	
	protected ViewPlanInfo mViewPlanInfo; //记录计划信息
	protected NavigationView mViewNavigation; // 顶部的导航条
	protected BottomButton mBottomButton;
	protected ViewPlanStage mViewPlanStage;
	protected ExpandableListView mListContent; // 计划的列表
	/**
	 * Created on the first onLoadSuccess and then reused; later successes only refresh it.
	 */
	protected AdapterPlanDetails mAdapterPlanDetail = null;
	/**
	 * Created lazily by getEngine; this activity is passed as both its context and its delegate.
	 */
	protected EnginePlanDetail mEngine ;
	/**
	 * Kept as a field so the menu buttons and onQuitPlan can dismiss the same popup.
	 */
	protected PopupWindow mPopWindowMore ;
	
	//计划加载的相关变量
	protected boolean mPlanEnabled;
	/**
	 * Set only when planEnabled is false, and passed to loadAllPlanData by loadPlanDetail.
	 */
	protected int mPlanTypeCode;
	protected int mPlanWeekCount;
	/**
	 * updatePlanInfo later overwrites this with the loaded plan name, and onPlanDetailListLoad
	 * falls back to it.
	 */
	protected String mPlanType; //选择的计划的名称
	
	private TextView mTextFinished;
	
	/** 当天的训练日索引，开始跑步时传给跑步页面 */
	protected String mTrainTypeDayIndex;
	protected LoadingView mLoadView ;// 获取计划详情页面点击重新加载的时候需要初始化圆圈进度条
	protected RelativeLayout mRelative ; 
	protected RelativeLayout mRelativeRoot ;// 已完成训练的相关view
	
	/**
	 * Boxed Boolean that stays null when planEnabled is true, because initData assigns it only in
	 * the other branch.
	 */
	protected Boolean mIsPlanCustomized; //是否是用户自己定制的计划
	protected int mPlanTarget; //计划要达到的目标
	protected String mShowPlanName; //选择计划的名称
	
	/**
	 * Reads the launch extras and returns early, leaving every field at its default, when there is
	 * no Intent or no extras. The engine is created first so the mode flag can be handed to it
	 * before it loads anything.
	 */
	@Override
	protected void initData(Bundle _savedInstanceState) {
		try {
			EnginePlanDetail _engine = getEngine();
			
			Intent _intent = getIntent();
			if (_intent == null) {
				return;
			}
			
			Bundle _bundle = _intent.getExtras();
			if (_bundle == null) {
				return;
			}
			
			// A missing key counts as false, so the screen then treats the extras as describing a
			// plan to be loaded by type code and week count.
			mPlanEnabled = _bundle.getBoolean("planEnabled", false);
			
			if (_engine != null) {
				_engine.setmPlanEnabled(mPlanEnabled);
			}
			
			// In this mode the engine parses the bundle itself, and the activity copies the plan
			// parameters back for initView and loadPlanDetail.
			if (!mPlanEnabled) {
				_engine.initEngine(_bundle);
				
				mPlanTypeCode = _engine.getPlanTypeCode();
				mPlanWeekCount = _engine.getPlanWeekCount();
				mPlanType = _engine.getPlanType();
				mPlanTarget = _engine.getmPlanTarget();
				mIsPlanCustomized = _engine.getIsPlanCustomized();
				mShowPlanName = _engine.getmShowPlanName();
			}
			
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Inflates the layout and wires the listeners. The right "more" control starts hidden and only
	 * becomes visible after a successful load or on a finished plan. Exceptions here are only
	 * printed.
	 */
	@Override
	protected void initView(Bundle _savedInstanceState) {
		try {
			this.setContentView(R.layout.activity_plan_start);
			mViewNavigation = (NavigationView) findViewById(R.id.activity_plan_start_navi);
			mBottomButton = (BottomButton) findViewById(R.id.activity_plan_start_bottom_button);
			mListContent = (ExpandableListView) findViewById(R.id.activity_plan_start_content_list);
			mListContent.setOnGroupExpandListener(this);
			mViewPlanStage = (ViewPlanStage) findViewById(R.id.activity_plan_start_stage);
			mViewPlanStage.setDelegate(this);
			
			// plan info view
			mViewPlanInfo = (ViewPlanInfo) findViewById(R.id.activity_plan_start_brief);
			mRelative = (RelativeLayout) findViewById(R.id.activity_plan_start_relative);
			mRelativeRoot = (RelativeLayout) findViewById(R.id.activity_plan_is_finished_root);
			mTextFinished = (TextView) findViewById(R.id.activity_plan_is_finished_text_button);
			mLoadView = (LoadingView) findViewById(R.id.activity_plan_start_circleprogress);
			mLoadView.setDelegate(this);
			
			if (mViewNavigation != null) {
				mViewNavigation.setDelegate(this);
				mViewNavigation.setTitle(getResources().getString(R.string.activity_plan_start_title));
				mViewNavigation.setRightImageView(R.drawable.exercise_plan_more);
				mViewNavigation.setRightControllerVisible(false);
				
				mViewNavigation.setMiddleImageView(R.drawable.re_plan_calendar);
			}
			
			// The display name prefers mShowPlanName, then mPlanType, and is null when both are
			// empty; the status starts as the text for 0L until updatePlanInfo replaces it.
			if (mViewPlanInfo != null) {
				String _planName = null;
				if (!TextUtils.isEmpty(mShowPlanName)) {
					_planName = mShowPlanName;
				} else if (!TextUtils.isEmpty(mPlanType)) {
					_planName = mPlanType;
				}
				mViewPlanInfo.setPlanName(_planName);
				mViewPlanInfo.setTrainTarget(mPlanTarget);
				mViewPlanInfo.setWeekCount(mPlanWeekCount);
				mViewPlanInfo.setRootViewPadding(0, 0, 0, 0);
				mViewPlanInfo.setTrainStatus(StringUtil.getTrainStatus(0L));
				mViewPlanInfo.setDetailButtonVisibility(true);
				mViewPlanInfo.setDetailButtonOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDetailButtonClick();
					}
				});
			}
			
			if (mBottomButton != null) {
				mBottomButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBottomButtonClick();
					}
				});
				
				mBottomButton.setTitle(getResources().getString(R.string.activity_plan_start_bottom_button));
			}
			
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}
	
	/**
	 * Chooses the load call by mode; both engine calls report back through the delegate callbacks.
	 */
	@Override
	protected void loadData(Bundle _savedInstanceState) {
		try {
			if (mPlanEnabled) {
				if (mEngine != null) {
					mEngine.loadAllData();
				}
			} else {
				loadPlanDetail();
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Runs after the plan data loads. In order it may prompt for the setup value, then sets the
	 * bottom button, fills the list and stage, and finally shows the navigation controls.
	 */
	@Override
	public void onLoadSuccess() {
		try {
			
			// The prompt appears only when the engine reports the value as unset and the stored
			// flag is still false; the default of false means a first launch is prompted.
			if (mEngine != null && !mEngine.isPaoliValueSet(true)) {
				boolean _prompted = isPaoliPrompted(false);
				if (!_prompted) {
					showSetPaoliDialog();
				}
			}
			
			updateBottomButtonState();
			
			if (mEngine == null) {
				return;
			}
			
			if (mListContent != null) {
				// The first success creates the adapter and expands group 0, which also triggers
				// onGroupExpand and collapses the other groups.
				if (mAdapterPlanDetail == null) {
					mAdapterPlanDetail = new AdapterPlanDetails(ActivityPlanDetail.this, mEngine);
					mListContent.setAdapter(mAdapterPlanDetail);
					//默认展开第一组
					mListContent.expandGroup(0); 
				} else {
					mAdapterPlanDetail.notifyDataSetChanged();
				}
			}
			
			// The day index at position 0 is kept and later sent to the run screen by
			// onPlanDetailListLoad.
			mTrainTypeDayIndex = mEngine.getDayIndexString(0);
			
			if (mViewPlanStage != null) {
				mViewPlanStage.setName(mEngine.getStageName());
				mViewPlanStage.setUnit(mEngine.getStageUnit());
				mViewPlanStage.setWeekCount(mEngine.getStageWeekCount());
				mViewPlanStage.setWeekIndex(mEngine.getStageWeekIndex());
			}
			
			// The menu and calendar controls are shown only now, so they act on data that has
			// finished loading.
			if (mViewNavigation != null) {
				mViewNavigation.setRightControllerVisible(true);
				mViewNavigation.setMiddleControllerVisible(true);
			}
			
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Fills the header from the loaded plan model. For a finished plan it also marks the header
	 * and swaps in the finished panel; the loading view is hidden in every case.
	 */
	@Override
	public void onLoadPlanModelSuccess() {
		try {
			updatePlanInfo();
			
			EnginePlanDetail _engine = getEngine();
			if (_engine != null && _engine.isFinishedPlan()) {
				if (mViewPlanInfo != null) {
					mViewPlanInfo.setPlanFinished(true);
				}
				// showPlanFinished runs only when the loading view exists, even though it does not
				// use it.
				if (mLoadView != null) {
					showPlanFinished();
				}
				
				if (mViewNavigation != null) {
					mViewNavigation.setRightControllerVisible(true);
				}
			}
			
			if (mLoadView != null) {
				mLoadView.setVisibility(View.GONE);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Switches the loading view to its failed state; tapping it then retries through
	 * onCircleProgressClick.
	 */
	@Override
	public void onLoadPlanModelFailure(){
		if (mLoadView != null) {
			mLoadView.setLoadFailed();
		}
	}
	
	/**
	 * Handled like the plan model failure.
	 */
	@Override
	public void onLoadFailure() {
		if (mLoadView != null) {
			mLoadView.setLoadFailed();
		}
	}
	
	/**
	 * Hides the normal content and shows the finished panel, whose button quits the plan straight
	 * away with no confirmation; the outcome arrives in onQuitPlan.
	 */
	private void showPlanFinished() {
		try {
			if (mRelative != null) {
				mRelative.setVisibility(View.GONE);
			}
			
			if (mRelativeRoot != null) {
				mRelativeRoot.setVisibility(View.VISIBLE);
				
				if (mTextFinished != null) {
					mTextFinished.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mEngine != null) {
								mEngine.quitExercisePlan();
							}
						}
					});
				}
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Cancel only dismisses, so the dialog appears again on the next successful load. Confirm
	 * stores the prompted flag before opening the run number screen.
	 */
	protected void showSetPaoliDialog() {
		String _hintTitle = getString(R.string.activity_plan_detail_hint);
		String _hintContent = getString(R.string.activity_plan_detail_hint_content);
		String _hintCancel = getString(R.string.activity_plan_detail_hint_cancel);
		String _hintSure = getString(R.string.activity_plan_detail_hint_sure);
		
		final CustomAlertDialog _dialog = new CustomAlertDialog(this,
				R.style.random_code_dialog);
		_dialog.setText(_hintTitle, _hintContent, _hintCancel, _hintSure);
		_dialog.setLeftOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_dialog.dismiss();
			}
		});
		_dialog.setRightOnclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPaoliPrompted();
				ActivityCoordinator.showRunNumber(ActivityPlanDetail.this, null);
				_dialog.dismiss();
			}
		});
		_dialog.show();
	}
	
	/**
	 * 10007 is the request code used by startRunForResult in onPlanDetailListLoad, and 10009 the
	 * one used by ShowAdjustPlan in onMiddleItemClick. Any other code or result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 10007:
			if (resultCode == 20002) {
				this.finish();
			}
			break;
		case 10009:
			if (resultCode == 20006 && mEngine != null) {
				// After an adjustment the plan reloads with type code and week count both 0, not
				// the values from initData.
				mEngine.loadAllPlanData(0, 0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies the loaded plan's name, week position, completion, status and target into the header.
	 * Storing the name in mPlanType makes it the fallback run title in onPlanDetailListLoad.
	 */
	public void updatePlanInfo() {
		
		try {
			EnginePlanDetail _engine = getEngine();
			
			if (mViewPlanInfo != null && _engine != null) {
				String _planName = _engine.getPlanName();
				int _currentWeek = _engine.getPlanCurrentWeek();
				int _totalWeek = _engine.getPlanTotalWeek();
				int _completionPercent = _engine.getCompletionPercent();
				String _trainStatus = _engine.getTrainStatus();
				int _trainTarget = _engine.getTrainTarget();
				String _planBgUrl = _engine.getPlanBg();
				
				mViewPlanInfo.setPlanName(_planName);
				mViewPlanInfo.setWeekIndex(_currentWeek);
				mViewPlanInfo.setWeekCount(_totalWeek);
				mViewPlanInfo.setCompletionPercent(_completionPercent);
				mViewPlanInfo.setTrainStatus(_trainStatus);
				mViewPlanInfo.setTrainTarget(_trainTarget);
				
				// An empty URL keeps the header's current background.
				if (!TextUtils.isEmpty(_planBgUrl)) {
					mViewPlanInfo.setBg(_planBgUrl);
				}
				
				mPlanType = _planName;
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Opens the plan info screen in function mode 1, passing the type, duration, type code,
	 * background and display name read from the engine.
	 */
	public void onDetailButtonClick() {
		EnginePlanDetail _engine = getEngine();
		if (_engine == null) {
			return;
		}
		String _planType = _engine.getPlanType();
		// The week count is taken with the current mode flag, so it can differ from the value
		// initData read.
		int _planWeek = _engine.getPlanWeekCount(mPlanEnabled);
		int _planCode = _engine.getPlanTypeCode();
		
		Bundle _bundle = new Bundle();
		_bundle.putString("planType", _planType);
		_bundle.putInt("selectPlanDuration", _planWeek);
		_bundle.putInt("planTypeCode", _planCode);
		String _planBg = _engine.getPlanBg();
		_bundle.putString(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg, _planBg);
		String _planName = _engine.getmShowPlanName();
		_bundle.putString("showPlanName", _planName);
		_bundle.putInt(Constants.BundleKey.ActivityPlanInfo.kIntFunctionMode, 1);
		
		ActivityCoordinator.showPlanInfo(this, _bundle);
	}
	
	@Override
	public void onLeftItemClick() {
		this.finish();
	}
	
	/**
	 * Shows the quit menu and dims the window to half opacity; the popup's dismiss listener sets
	 * it back to full.
	 */
	@Override
	public void onRightItemClick() {
		try {
			if (mViewNavigation != null) {
				
				showPopwindowQuitPlan(mViewNavigation);
				setBackgroundAlpha(0.5f);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Opens the adjust screen with request code 10009 and the plan id and brief list. A 20006
	 * result then reloads the plan in onActivityResult.
	 */
	@Override
	public void onMiddleItemClick() {
		try {
			if (mEngine == null) {
				return;
			}
			
			int _dailyId = mEngine.getPlanId();
			ArrayList<ModelPlanBrief> _listData = mEngine.getPlanBrief();
			Bundle _bundle = new Bundle();
			_bundle.putInt("planToBeAdjustedId", _dailyId);
			_bundle.putParcelableArrayList("planToBeAdjusted", _listData);
			ActivityCoordinator.ShowAdjustPlan(this, 10009, _bundle);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Opens the teaching page full screen, and does nothing when there is no engine or the URL is
	 * empty.
	 */
	@Override
	public void onClassButtonClick() {
		
		if (mEngine == null) {
			return;
		}
		
		String _classUrl = mEngine.getTeachingUrl();
		if (TextUtils.isEmpty(_classUrl)) {
			return;
		}
		
		Bundle _bundle = new Bundle();
		_bundle.putInt("ActivityWebFullScreen", 1);
		
		ActivityCoordinator.showWebPage(this, _classUrl, _bundle);
	}
	
	/**
	 * 根据状态来加载不同时期的字符串
	 * 包括比赛注意事项和赛前调整
	 */
	private void updateBottomButtonState() {
	  try {
    	if (mBottomButton == null || mEngine == null) {
    		return;
    	}
    	
        // Today's exercise type selects the label. Competition and adjustment use fixed texts,
        // rest shows the rest label and puts the button into its false bottom state, and every
        // other type depends on plan completion.
        ExerciseType _exerciseType = mEngine.getPlanTypeOfToday();
        switch (_exerciseType) {
            case Competion:
            	
            	if (mBottomButton != null) {
					// 比赛注意事项
					mBottomButton.setTitle("比赛注意事项");
				}
            	break;
            case Adjustment:
            	
            	if (mBottomButton != null) {
					// 赛前调整
					mBottomButton.setTitle("赛前调整");
				}
            	break;
            case Rest:
            	
            	if (mBottomButton != null) {
            		mBottomButton.setTitle(getResources().getString(R.string.activity_plan_rest_button));
            		mBottomButton.setBottomState(false);
            	}
            	break;
            default:
            	// A completion of 1, or any partly finished plan, gives "continue" and 0 gives
            	// "start". Any other value disables the button with the end label; for example 2
            	// with no partial progress ends up disabled.
            	int _planCompletion = mEngine.planCompletion();
            	if (1 == _planCompletion || DaoManager.isPlanPartlyFinished(mEngine.getPlanId())) {
            		mBottomButton.setTitle("继续训练");
            		mBottomButton.setBottomEnabled(true);
            	} else if (_planCompletion == 0) {
            		mBottomButton.setTitle("开始训练");
            		mBottomButton.setBottomEnabled(true);
            	} else {
            		mBottomButton.setTitle(getResources().getString(R.string.activity_plan_end_bottom_button));
            		mBottomButton.setBottomState(false);
            	}
            	break;
        }
	  } catch (Exception _e) {
		  ExceptionHandler.onException(_e);
	  }
    }
	
	/**
	 * 显示退出计划的弹框
	 */
	public void showPopwindowQuitPlan(View v) {
		
		// Builds the more-menu popup at the bottom of the navigation view, with a quit action that
		// asks for confirmation and a cancel action that only closes the popup.
		try {
			View _viewPopwindow = LayoutInflater.from(this).inflate(
					R.layout.view_exercise_plan_more, null);
			TextView _quitTextView = (TextView) _viewPopwindow.findViewById(R.id.exercise_plan_more_quit);
			TextView _cancelTextView = (TextView) _viewPopwindow.findViewById(R.id.exercise_plan_more_cancel);
			
			if (_viewPopwindow != null) {
				// -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the popup spans
				// the full width at content height; the final true makes it focusable.
				mPopWindowMore = new PopupWindow(_viewPopwindow, -1, -2, true);
				mPopWindowMore.setTouchable(true);
				mPopWindowMore.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				
				// Restoring the alpha here covers every way the popup closes: cancel, quit, or the
				// dismiss in onQuitPlan.
				mPopWindowMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						setBackgroundAlpha(1.0f);
					}
				});
			}
			
			if (_quitTextView != null) {
				_quitTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu closes before the confirm dialog opens, so the two are never
						// shown together.
						if (mPopWindowMore != null) {
							mPopWindowMore.dismiss();
						}
						final CustomAlertDialog _customAlertDialog = new CustomAlertDialog(
								ActivityPlanDetail.this,
								R.style.random_code_dialog);
						_customAlertDialog.setText(null, getResources().getString(
								R.string.activity_plan_detail_quit_dialog_content),
								getString(R.string.activity_plan_detail_quit_dialog_cancel),
								getString(R.string.activity_plan_detail_quit_dialog_sure));
						_customAlertDialog.show();
						_customAlertDialog.setLeftOnclick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								_customAlertDialog.dismiss();
							}
						});
						_customAlertDialog.setRightOnclick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								_customAlertDialog.dismiss();
								if (mEngine != null) {
									// 结果通过onQuitPlan事件返回，在该事件中关闭popwindow，关闭activity
									mEngine.quitExercisePlan();
								}
							}
						});
					}
				});
			}
			
			if (_cancelTextView != null) {
				_cancelTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopWindowMore != null) {
							mPopWindowMore.dismiss();
						}
					}
				});
			}
			
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Changes the whole window's alpha through its layout attributes; 0.5 dims the screen
		// behind the popup and 1.0 restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	

	/**
	 * Takes the engine's exercise model and opens the action list with the plan id and daily id;
	 * without an engine these are 0 and an empty string. A null model is ignored. This screen then
	 * finishes, so it is removed from the back stack.
	 */
	@Override
	public void onExerciseGet(ExerciseModel _exercise) {
		if (_exercise == null) {
			return;
		}
		
		try {
			Bundle _bundle = new Bundle();
			int _planId = 0;
			String _dailyID = "";
			if (mEngine != null) {
				_planId = mEngine.getPlanId();
				_dailyID = mEngine.getDailyId();
			}
			_bundle.putSerializable("plan", PlanType.ISPLAN);
			_bundle.putInt("planId", _planId);
			_bundle.putString("dailyId", _dailyID);
			_bundle.putSerializable("orgnizedPlan", _exercise);
			_bundle.putSerializable("actionType", ActionType.PLAN_EXERCISE);
			
			ActivityCoordinator.showActionList(this, _bundle);
			this.finish();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Opens the run screen with request code 10007; a 20002 result then closes this screen in
	 * onActivityResult. The title prefers the engine's display name over mPlanType, and no title
	 * is sent when both are empty.
	 */
	@Override
	public void onPlanDetailListLoad(PlanDetailList _planDetailList, int _planId) {
		
		try {
			Bundle _bundle = new Bundle();
			if (_planDetailList != null) {
				_bundle.putSerializable("planDetailList", _planDetailList);
			}
			_bundle.putInt("planId", _planId);
			EnginePlanDetail _engine = getEngine();
			if (_engine != null && !TextUtils.isEmpty(_engine.getmShowPlanName())) {
				_bundle.putString("planType", _engine.getmShowPlanName());
			} else if (!TextUtils.isEmpty(mPlanType)) {
				_bundle.putString("planType", mPlanType);
			}
			// Null if onLoadSuccess has not run yet.
			_bundle.putString("trainTypeDayIndex", mTrainTypeDayIndex);
			
			ActivityCoordinator.startRunForResult(this, _bundle, 10007);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * A failed list load is ignored, leaving the screen unchanged.
	 */
	@Override
	public void onPlanDetailListLoadFailure() {
	}

	/**
	 * Reports the outcome of quitExercisePlan. Success sets result 20001 for the caller; the
	 * success toast and popup dismissal happen only when the popup was created. The screen
	 * finishes in both cases.
	 */
	@Override
	public void onQuitPlan(boolean _succeed) {
		try {
			if (_succeed) {
				if (mPopWindowMore != null) {
					Toast.makeText(this, R.string.activity_quit_plan_toast, Toast.LENGTH_LONG).show();
					mPopWindowMore.dismiss();
				}
				
				setResult(20001);
			} else {
				Toast.makeText(this, R.string.activity_quit_plan_fail_toast,
						Toast.LENGTH_LONG).show();
			}
			
			this.finish();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Acts on the same exercise type that labelled the button. Competition and adjustment open the
	 * class URL full screen, run and physical training hand off to the engine, and rest only
	 * repeats the rest label as a toast.
	 */
	protected void onBottomButtonClick() {
		
		try {
			if (mEngine == null) {
				return;
			}
			ExerciseType _exerciseType = mEngine.getPlanTypeOfToday();
			String _classUrl = null;
			Bundle _bundle = null;
			switch (_exerciseType) {
			case Competion:
				// 比赛注意事项
				_classUrl = mEngine.getClassUrl();
				
				_bundle = new Bundle();
				_bundle.putInt("ActivityWebFullScreen", 1);
				ActivityCoordinator.showWebPage(this, _classUrl, _bundle);
				break;
			case Adjustment:
				// 赛前调整
				_classUrl = mEngine.getClassUrl();
				
				_bundle = new Bundle();
				_bundle.putInt("ActivityWebFullScreen", 1);
				ActivityCoordinator.showWebPage(this, _classUrl, _bundle);
				break;
			case Run:
				// 跑步
				if (mEngine != null) {
					mEngine.loadRun();
				}
				break;
			case PhysicalTrain:
				// 运动训练
				if (mEngine != null) {
					mEngine.loadExercise();
				}
				break;
			case Rest:
				if (mBottomButton != null) {
					mBottomButton.setTitle(getResources().getString(R.string.activity_plan_rest_button));
				}
				Toast.makeText(this, getResources().getString(R.string.activity_plan_rest_button), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} catch (Exception _e) {
		  ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * 加载计划详情
	 */
	protected void loadPlanDetail() {
		try {
			EnginePlanDetail _engine = getEngine();
			if (_engine == null) {
				return;
			}
			
			_engine.loadAllPlanData(mPlanTypeCode, mPlanWeekCount);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Retry from the failed loading view always goes through loadAllData, whatever the mode, and
	 * shows the loading state once the request is made.
	 */
	@Override
	public void onCircleProgressClick() {
		try {
			if (mEngine != null) {
				mEngine.loadAllData();
				if (mLoadView != null) {
					mLoadView.setLoading();
				}
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Keeps only one group open when the engine reports the expanded group as expandable. For
	 * example, expanding group 2 with a count of 4 collapses groups 0, 1 and 3.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		if (mEngine != null && mEngine.isExpand(groupPosition)) {
			for (int _index = 0; _index < mEngine.getCount(); _index++) {
				if (groupPosition != _index) {
					if (mListContent != null) {
						mListContent.collapseGroup(_index);
					}
				}
			}
		}
	}
	
	/**
	 * Reads from this activity's own private preferences and returns the given default when they
	 * or the key are missing.
	 */
	protected boolean isPaoliPrompted(boolean _default) {
		SharedPreferences _sp = getPreferences(MODE_PRIVATE);
		if (_sp == null) {
			return _default;
		}
		return _sp.getBoolean(kBoolPreferencePaoliSet, _default);
	}
	
	/**
	 * apply saves the flag asynchronously, so the call returns without waiting for the write to
	 * finish.
	 */
	protected void setPaoliPrompted() {
		SharedPreferences _sp = getPreferences(MODE_PRIVATE);
		if (_sp == null) {
			return;
		}
		
		SharedPreferences.Editor _editor = _sp.edit();
		if (_editor == null) {
			return;
		}
		
		_editor.putBoolean(kBoolPreferencePaoliSet, true);
		_editor.apply();
	}
	
	/**
	 * Creates the engine on the first call. If construction throws, the error is reported, null is
	 * returned and mEngine stays null, so the next call tries again.
	 */
	protected EnginePlanDetail getEngine() {
		try {
			if (mEngine == null) {
				mEngine = new EnginePlanDetail<ActivityPlanDetail>(this, this);
			}
			return mEngine;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
			return null;
		}
	}
}
