/*
 * Screen where the user enters a 10 km, half or full marathon result and submits it to get a paoli
 * value. initData creates an EngineRunNumber and reads the style type and back target from the
 * intent extras. initView finds and wires the views, and loadData asks the engine to fetch data.
 * The engine reports back through the delegate callbacks, which fill the views and re-enable the
 * bottom button. A time comes from the wheel popup or from the system-recommendation button, and
 * the bottom button submits it through updatePaoli. Style 0 then finishes the screen, and style 1
 * moves on to plan type selection.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.engine.activities.EngineRunNumber;
import com.hp.run.activity.engine.delegate.EngineRunNumberDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.LoadingView;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewRunNumberBestGrade;
import com.hp.run.activity.ui.view.ViewRunNumberPopupWindow;
import com.hp.run.activity.ui.view.ViewRunValue;

/**
 *
 * 输入跑力考试成绩页面
 *
 */
public class ActivityRunNumber extends AppBaseActivity
		implements NaviViewDelegate, EngineRunNumberDelegate, LoadingViewDelegate {
	/**
	 * 输入跑力考试成绩引擎
	 */
	private EngineRunNumber mEngine;

	/**
	 * 页面风格类型
	 */
	private int mStyleType = 0;

	/**
	 * Bundle传递数据
	 */
	private Bundle mBundle;

	/**
	 * 导航栏
	 */
	private NavigationView mNavigation;

	/**
	 * 弹出窗口控件：PopupWindow
	 */
	private PopupWindow mPopupWindow;

	/**
	 * PopupWindow内容控件
	 */
	private ViewRunNumberPopupWindow mViewRunNumberPopupWindow;

	/**
	 * 跑力loading页面
	 */
	private LoadingView mLoadingView;

	/**
	 * 整体背景控件
	 */
	private RelativeLayout mRootBg;

	/**
	 * 拉取无跑力值时显示的文本
	 */
	private TextView mProgressText;

	/**
	 * 跑力值显示控件
	 */
	private ViewRunValue mViewRunValue;

	/**
	 * 制定计划提示文本
	 */
	private TextView mTextTishi;

	/**
	 * 黑色风格返回按钮
	 */
	private ImageView mImageBack;

	/**
	 * 目标成绩布局
	 */
	private LinearLayout mLinearTarget;

	/**
	 * 目标成绩 半马时间
	 */
	private TextView mTextHm;

	/**
	 * 目标成绩 全马时间
	 */
	private TextView mTextWm;

	/**
	 * 十公里时间
	 */
	private ViewRunNumberBestGrade mViewRunNumberBestGrade;

	/**
	 * 系统推荐按钮
	 */
	private TextView mTextLeft;

	/**
	 * 什么是跑力按钮
	 */
	private TextView mTextRight;

	/**
	 * 底部按钮
	 */
	private BottomButton mBottomButton;

	/**
	 * 初始化数据
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// The activity is passed twice. It implements EngineRunNumberDelegate, so the engine can
		// report results through the on... callbacks further down.
		mEngine = new EngineRunNumber(this, this);

		// With no extras, mStyleType keeps its default of 0 (white style) and the back target is
		// left unchanged.
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mStyleType = mEngine.getTypeStyle(mBundle);
			mBackActivity = mEngine.getBackClass(mBundle);
		}
	}

	/**
	 * 初始化界面
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_run_number);

		//loading
		mLoadingView = (LoadingView) findViewById(R.id.view_run_number_loading_view);
		mLoadingView.setDelegate(this);

		mRootBg = (RelativeLayout) findViewById(R.id.activity_run_number_bg);

		mNavigation = (NavigationView) findViewById(R.id.activity_run_number_navigation);

		mBottomButton = (BottomButton) findViewById(R.id.activity_run_number_bottom_button);
		// The button stays disabled until an engine callback enables it, so the user cannot submit
		// before the data has loaded.
		mBottomButton.setBottomEnabled(false);

		mProgressText = (TextView) findViewById(R.id.activity_run_number_progress_text);

		mTextTishi = (TextView) findViewById(R.id.activity_run_number_hint);

		mLinearTarget = (LinearLayout) findViewById(R.id.activity_run_number_target_grade);
		mTextHm = (TextView) findViewById(R.id.activity_run_number_target_grade_hm);
		mTextWm = (TextView) findViewById(R.id.activity_run_number_target_grade_wm);

		mViewRunValue = (ViewRunValue) findViewById(R.id.activity_run_number_progress);
		mViewRunValue.setProgressColor(getResources().getColor(R.color.app_main_color));
		mViewRunValue.setBackgroundColor(getResources().getColor(R.color.view_progress_bg));
		// setPaoliValue later draws the value against this maximum.
		mViewRunValue.setProgressMax(1000);

		mViewRunNumberBestGrade = (ViewRunNumberBestGrade) findViewById(R.id.activity_run_number_view_best_grade);
		// Tapping the time and tapping the reminder both open the same wheel popup through
		// onBestGradeClick.
		mViewRunNumberBestGrade.setTimeClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBestGradeClick(v);
			}
		});
		mViewRunNumberBestGrade.setReminderClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBestGradeClick(v);
			}
		});
		// Each choice stores the race distance in metres (half 21098, ten 10000, whole 42193) and
		// uploads an expected result for the engine's current time string. Half and whole set the
		// advance flag, which later forces level 3 on submit. The 10 km choice clears it.
		mViewRunNumberBestGrade.setRadioGroupClick(new ViewRunNumberBestGrade.RadioGroupCheck() {
			@Override
			public void radioButtonChecked(int checkedId) {
				switch (checkedId) {
					case R.id.view_run_number_best_grade_radio_group_half:
						if (mEngine != null) {
							String __time = mEngine.getStringTime();
							mEngine.setmDistance(21098.0F);
							mEngine.uploadExpectResult(21098.0F, __time);
							mEngine.setmIsAdvance(true);
						}
						break;
					case R.id.view_run_number_best_grade_radio_group_ten:
						if (mEngine != null) {
							String __time = mEngine.getStringTime();
							mEngine.setmDistance(10000.0F);
							mEngine.uploadExpectResult(10000.0F, __time);
							mEngine.setmIsAdvance(false);
						}
						break;
					case R.id.view_run_number_best_grade_radio_group_whole:
						if (mEngine != null) {
							String __time = mEngine.getStringTime();
							mEngine.setmDistance(42193.0F);
							mEngine.uploadExpectResult(42193.0F, __time);
							mEngine.setmIsAdvance(true);
						}
						break;
					// Any other id only resets the distance to 10000. Nothing is uploaded, and the
					// advance flag keeps its previous value.
					default:
						if (mEngine != null) {
							mEngine.setmDistance(10000.0F);
						}
						break;
				}
			}
		});
		mTextLeft = (TextView) findViewById(R.id.view_run_number_left_text);
		mTextLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast belongs to this listener only. onNoTargetGrade calls onLeftTextClick
				// without showing it.
				Toast.makeText(ActivityRunNumber.this, getString(R.string.activity_run_number_not_get_ten_toast), Toast.LENGTH_SHORT).show();
				onLeftTextClick();
			}
		});
		mTextRight = (TextView) findViewById(R.id.view_run_number_right_text);
		mTextRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightTextClick();
			}
		});
		mBottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottomButtonOnclick();
			}
		});
		// Must run after every view above is found and after initData has set mStyleType, because
		// the style methods use both.
		setWhiteStyle(mStyleType);
	}

	/**
	 * 加载数据
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void loadData(Bundle savedInstanceState) {
		if (mEngine != null) {
			// Only starts the request. Results arrive later through the delegate callbacks, such
			// as onGetPaoliInfoSuccess.
			mEngine.getData();
		}
	}

	/**
	 * 十公里按钮界面
	 *
	 * @param v
	 */
	private void onBestGradeClick(View v) {
		try {
			showPopupWindow(v);
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 系统推荐点击事件
	 */
	private void onLeftTextClick() {
		try {
			// In black style this resets the best-grade text to white, undoing the red highlight
			// that onBottomButtonOnclick sets for a missing time.
			if (mStyleType == 1 && mViewRunNumberBestGrade != null) {
				mViewRunNumberBestGrade.setBlackRedText(R.color.common_white);
			}
			if (mViewRunNumberBestGrade != null && mLinearTarget != null) {
				mViewRunNumberBestGrade.isTimeShow(false);
				mLinearTarget.setVisibility(View.INVISIBLE);
			}
			// Switches the engine to system recommendation and clears the advance flag, so the
			// next submit uses the engine's own level instead of 3.
			if (mEngine != null) {
				mEngine.setSystemTarget(true);
				mEngine.setmIsAdvance(false);
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 什么是跑力按钮
	 */
	private void onRightTextClick() {
		// The web page opens only when the engine has a non-empty intro URL. Otherwise the click
		// does nothing.
		String __introUrl = null;

		try {
			if (mEngine != null) {
				__introUrl = mEngine.getmIntroUrl();
			}
			if (!TextUtils.isEmpty(__introUrl)) {
				Bundle __bundle = new Bundle();
				__bundle.putInt("ActivityWebFullScreen", 1);
				ActivityCoordinator.showWebPage(this, __introUrl, __bundle);
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 底部按钮
	 */
	private void onBottomButtonOnclick() {
		try {
			if (mEngine != null) {
				// 获取系统推荐的时间以及水平
				String __stringTime = mEngine.getStringTime();
				int __level = mEngine.getLevel();
				boolean __isAdvanceLevel = mEngine.ismIsAdvance();
				int __systemTarget = mEngine.getmSystemTarget();
				// 获取当前距离
				float __distance = mEngine.getmDistance();
				// 未选择成绩时提示选择
				if ("00:00:00".equals(__stringTime) && 1 == __systemTarget && 1 == mStyleType) {
					if (mViewRunNumberBestGrade != null) {
						mViewRunNumberBestGrade.setBlackRedText(R.color.colorAccent);
					}
					Toast.makeText(this, getResources().getString(R.string.popwindow_selection_select_toast), Toast.LENGTH_SHORT).show();
					return;
				}
				if ("00:00:00".equals(__stringTime) && 1 == __systemTarget) {
					Toast.makeText(this, getResources().getString(R.string.popwindow_selection_select_toast), Toast.LENGTH_SHORT).show();
					return;
				}

				// 半马、全马使用进阶水平
				if (__isAdvanceLevel) {
					// Example: after choosing half marathon, ismIsAdvance is true, so the level
					// the engine returned is replaced by 3 before updatePaoli.
					__level = 3;
				}
				mEngine.updatePaoli(__distance, __stringTime, __level, __systemTarget);
				if (mBottomButton != null) {
					// Disabling the button blocks repeat submits. onUpdatePaoliSuccess or
					// onUpdatePaoliFailure enables it again.
					mBottomButton.setBottomEnabled(false);
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 当前跑力值的目标成绩显示
	 *
	 * @param hm 半马
	 * @param wm 全马
	 */
	public void showTarget(String hm, String wm) {
		// Sets both texts before making the target layout visible.
		try {
			if (mTextHm != null) {
				mTextHm.setText(hm);
			}
			if (mTextWm != null) {
				mTextWm.setText(wm);
			}
			if (mLinearTarget != null) {
				mLinearTarget.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 无跑力值时的显示
	 */
	private void showNoValue() {
		// Used for new users and when the index is 0 or -1. It shows the no-value text, puts
		// dashes in the time, selects radio index 1 and asks the engine for its default time.
		try {
			if (mProgressText != null) {
				mProgressText.setVisibility(View.VISIBLE);
				mProgressText.setText(getString(R.string.activity_run_number_no_run_value_text));
			}
			if (mViewRunNumberBestGrade != null) {
				mViewRunNumberBestGrade.setTimeText("--", "--", "--");
				mViewRunNumberBestGrade.setRadioButtonIndex(1);
			}
			if (mEngine != null) {
				mEngine.setDefaultTime();
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 跑力值加载成功
	 *
	 * @param value 跑力值
	 */
	private void showValue(int value) {
		try {
			// Both views must exist. The progress value is set and the no-value text is hidden
			// together.
			if (mViewRunValue != null && mProgressText != null) {
				mViewRunValue.setPaoliValue(value);
				mProgressText.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 根据风格类型设置页面样式
	 *
	 * @param _styleType 跑力跳转类型
	 */
	private void setWhiteStyle(int _styleType) {
		try {
			// The switch reads the field, while the parameter goes only to the best-grade view.
			// The only caller passes mStyleType, so both agree.
			switch (mStyleType) {
				case 0:
					initWhiteBgStyle();
					break;
				case 1:
					initBlackBgStyle();
					break;
				// Any other style value keeps the layout's own colours and navigation bar.
				default:
					break;
			}
			if (mViewRunNumberBestGrade != null) {
				mViewRunNumberBestGrade.setStyleType(_styleType);
			}
		} catch (Exception _ex) {
			ExceptionHandler.onException(_ex);
		}
	}

	/**
	 * 白色背景风格
	 */
	private void initWhiteBgStyle() {
		try {
			if (mNavigation != null) {
				mNavigation.setRightControllerVisible(false);
				mNavigation.setTitle(getResources().getString(R.string.activity_run_number_title));
				mNavigation.setDelegate(this);
			}
			if (mTextLeft != null) {
				mTextLeft.setTextColor(getResources().getColor(R.color.activity_login_button_phone_login_normal));
				// The cast expects a GradientDrawable background. Any other drawable throws
				// ClassCastException, which the catch below passes to ExceptionHandler, and the
				// remaining styling is skipped.
				GradientDrawable __gradientLeft = (GradientDrawable) mTextLeft.getBackground();
				__gradientLeft.setStroke((int) getResources().getDimension(R.dimen.view_run_number_best_grade_shape_width), getResources().getColor(R.color.view_run_number_best_grade_shape_color));
			}
			if (mTextRight != null) {
				mTextRight.setTextColor(getResources().getColor(R.color.activity_login_button_phone_login_normal));
				GradientDrawable __gradientRight = (GradientDrawable) mTextRight.getBackground();
				__gradientRight.setStroke((int) getResources().getDimension(R.dimen.view_run_number_best_grade_shape_width), getResources().getColor(R.color.view_run_number_best_grade_shape_color));
			}
		} catch (Exception _ex) {
			ExceptionHandler.onException(_ex);
		}
	}

	/**
	 * 创建新计划跳转到跑力页：黑色背景
	 */
	private void initBlackBgStyle() {
		try {
			if (mNavigation != null) {
				// The navigation bar is hidden in black style, and its back action is replaced by
				// mImageBack.
				mNavigation.setVisibility(View.GONE);
			}
			if (mImageBack == null) {
				mImageBack = (ImageView) findViewById(R.id.activity_run_number_black_bar_back);
			}
			mImageBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a back target, the image click does nothing at all; it does not even
					// finish.
					if (mBackActivity != null) {
						Intent __intent = new Intent(ActivityRunNumber.this, mBackActivity);
						startActivity(__intent);
						overridePendingTransition(0, 0);
						finish();
					}
				}
			});
			if (mEngine != null) {
				// With this flag off, confirming a time in the popup does not upload an expected
				// result. The radio group still uploads one.
				mEngine.setmGetTargetGrade(false);
			}
			if (mLinearTarget != null) {
				mLinearTarget.setVisibility(View.INVISIBLE);
			}
			if (mTextTishi != null) {
				mTextTishi.setVisibility(View.VISIBLE);
			}
			if (mBottomButton != null) {
				mBottomButton.setTitle(getString(R.string.activity_start_paln_customization_button));
			}
			if (mRootBg != null) {
				mRootBg.setBackgroundResource(R.drawable.plantype_background);
			}
			if (mTextLeft != null) {
				mTextLeft.setTextColor(getResources().getColor(R.color.common_white));
				GradientDrawable __gradientLeft = (GradientDrawable) mTextLeft.getBackground();
				__gradientLeft.setStroke((int) getResources().getDimension(R.dimen.view_run_number_best_grade_shape_width), getResources().getColor(R.color.common_white));
			}
			if (mTextRight != null) {
				mTextRight.setTextColor(getResources().getColor(R.color.common_white));
				GradientDrawable __gradientRight = (GradientDrawable) mTextRight.getBackground();
				__gradientRight.setStroke((int) getResources().getDimension(R.dimen.view_run_number_best_grade_shape_width), getResources().getColor(R.color.common_white));
			}
		} catch (Exception _ex) {
			ExceptionHandler.onException(_ex);
		}
	}

	/**
	 * 最佳成绩弹出窗口
	 *
	 * @param view PopupWindow位置
	 */
	private void showPopupWindow(View view) {
		try {
			// The content view and the PopupWindow are each created once and then reused. The
			// wheel setup below runs on every opening.
			if (mViewRunNumberPopupWindow == null) {
				mViewRunNumberPopupWindow = new ViewRunNumberPopupWindow(this);
			}
			mViewRunNumberPopupWindow.setWheelHour(2, false, 1);
			mViewRunNumberPopupWindow.setWheelMinute(4, false, 0);
			mViewRunNumberPopupWindow.setWheelSeconds(4, false, 0);
			if (mPopupWindow == null) {
				mPopupWindow = new PopupWindow(mViewRunNumberPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			}
			mPopupWindow.setTouchable(true);
			mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			// Dims the activity window to half opacity while the popup is shown. The dismiss
			// listener restores full opacity.
			backgroundAlpha(0.5f);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
			// The delegate is set again on every opening. Confirming shows and stores the chosen
			// time, then switches the engine off system recommendation, the reverse of
			// onLeftTextClick.
			mViewRunNumberPopupWindow.setPopWindowDelegate(new ViewRunNumberPopupWindow.PopWindowClickDelegate() {
				@Override
				public void onTextCancelClick() {
					mPopupWindow.dismiss();
				}

				@Override
				public void onTextSureClick(String hour, String minute, String second) {
					if (mViewRunNumberBestGrade != null) {
						if (mStyleType == 1) {
							mViewRunNumberBestGrade.setBlackRedText(R.color.common_white);
						}
						mViewRunNumberBestGrade.isTimeShow(true);
						mViewRunNumberBestGrade.setTimeText(hour, minute, second);
						if (mEngine != null) {
							mEngine.setTenBestGrade(hour, minute, second);
							// An expected result for the current distance is uploaded only when
							// the engine wants a target grade and has a time string.
							boolean flag = mEngine.ismGetTargetGrade();
							if (flag) {
								String __time = mEngine.getStringTime();
								float __distance = mEngine.getmDistance();
								if (__time != null) {
									mEngine.uploadExpectResult(__distance, __time);
								}
							}
							mEngine.setSystemTarget(false);
						}
					}
					mPopupWindow.dismiss();
				}
			});

		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	@Override
	public void onNewUserPaoliValue() {
		// New user: shows the no-value state and sets system target 1, so a submit without a
		// chosen time is rejected. Then it enables the button and ends the loading state.
		showNoValue();
		if (mEngine != null) {
			mEngine.setmSystemTarget(1);
		}
		if (mBottomButton != null) {
			mBottomButton.setBottomEnabled(true);
		}
		if (mLoadingView != null) {
			mLoadingView.setLoadSuccess();
		}
	}

	@Override
	public void onNoTenPaoliResult() {
		// Same reset as showNoValue, except that the no-value progress text is not shown.
		if (mViewRunNumberBestGrade != null) {
			mViewRunNumberBestGrade.setTimeText("--", "--", "--");
			mViewRunNumberBestGrade.setRadioButtonIndex(1);
		}
		if (mEngine != null) {
			mEngine.setDefaultTime();
		}
		if (mEngine != null) {
			mEngine.setmSystemTarget(1);
		}
		if (mBottomButton != null) {
			mBottomButton.setBottomEnabled(true);
		}
		if (mLoadingView != null) {
			mLoadingView.setLoadSuccess();
		}
	}

	@Override
	public void onGetPaoliIndexSuccess() {
		if (mEngine == null || mViewRunValue == null) {
			return;
		}
		int __paoliIndex = mEngine.getPaoLiIndex();
		// An index of 0 or -1 means there is no value. Any other index is drawn on the progress
		// view.
		if (__paoliIndex == 0 || -1 == __paoliIndex) {
			showNoValue();
		} else {
			showValue(__paoliIndex);
		}
	}

	@Override
	public void onGetPaoliIndexFailure() {
	}

	@Override
	public void onGetPaoliInfoSuccess(String hour, String minute, String second, int index) {
		if (mEngine != null) {
			mEngine.setTenBestGrade(hour, minute, second);
		}
		if (mViewRunNumberBestGrade != null) {
			mViewRunNumberBestGrade.setTimeText(hour, minute, second);
			mViewRunNumberBestGrade.setRadioButtonIndex(index);
		}
		if (mBottomButton != null) {
			mBottomButton.setBottomEnabled(true);
		}
		if (mLoadingView != null) {
			mLoadingView.setLoadSuccess();
		}
	}

	@Override
	public void onGetPaoliInfoFailure() {
		// The failed state lets the user tap the progress circle, which retries through
		// onCircleProgressClick.
		if (mLoadingView != null) {
			mLoadingView.setLoadFailed();
		}
	}

	@Override
	public void onGetTargetSuccess(String target_hm, String target_wm) {
		//根据情况 加载目标成绩
		if (mLinearTarget != null && target_hm != null && target_wm != null && 1 == mEngine.getmSystemTarget()) {
			showTarget(target_hm, target_wm);
		}
	}

	@Override
	public void onGetTargetFailure() {
		if (mLinearTarget != null) {
			// 获取失败时不显示目标成绩
			mLinearTarget.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onUpdatePaoliSuccess() {
		//制定新计划时需跳转到选择计划页面
		if (mStyleType == 0) {
			getmHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
			Toast.makeText(this, getString(R.string.activity_start_plan_update_paoli_info_success), Toast.LENGTH_SHORT).show();
		} else if (1 == mStyleType) {
			getmHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ActivityCoordinator.selectPlanType(ActivityRunNumber.this, mBundle);
					overridePendingTransition(0, 0);
					finish();
				}
			}, 1000);
		}
		if (mBottomButton != null) {
			mBottomButton.setBottomEnabled(true);
		}
	}

	@Override
	public void onUpdatePaoliFailure() {
		// The failure message depends on the style. No other style value gets a toast, but every
		// style gets the button back.
		if (mStyleType == 0) {
			Toast.makeText(this, getString(R.string.activity_start_plan_update_paoli_info_failure), Toast.LENGTH_SHORT).show();
		} else if (1 == mStyleType) {
			Toast.makeText(this, getString(R.string.activity_start_paln_customization_button_failure), Toast.LENGTH_SHORT).show();
		}
		if (mBottomButton != null) {
			mBottomButton.setBottomEnabled(true);
		}
	}

	@Override
	public void onNoTargetGrade() {
		// Having no target grade is handled like a system-recommendation click, then the button is
		// enabled and loading ends.
		onLeftTextClick();
		if (mBottomButton != null) {
			mBottomButton.setBottomEnabled(true);
		}
		if (mLoadingView != null) {
			mLoadingView.setLoadSuccess();
		}
	}

	@Override
	public void onLeftItemClick() {
		// finish runs in both branches. With a back target, that activity is started first with no
		// transition animation.
		if (mBackActivity == null) {
			finish();
		} else {
			Intent __intent = new Intent(this, mBackActivity);
			startActivity(__intent);
			overridePendingTransition(0, 0);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Mirrors onLeftItemClick, and the default back handling of the superclass is not called.
		if (mBackActivity == null) {
			finish();
		} else {
			Intent __intent = new Intent(this, mBackActivity);
			startActivity(__intent);
			overridePendingTransition(0, 0);
		}
		finish();
	}

	@Override
	public void onRightItemClick() {
	}

	@Override
	public void onMiddleItemClick() {
	}

	@Override
	public void onCircleProgressClick() {
		// Retry: shows the loading state and calls loadData again. initData is not rerun, so the
		// same engine is reused.
		if (mLoadingView != null) {
			mLoadingView.setLoading();
		}
		loadData(null);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha 底部背景透明度 0-1
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, not a single view.
		WindowManager.LayoutParams __lp = getWindow().getAttributes();
		__lp.alpha = bgAlpha;
		getWindow().setAttributes(__lp);
	}

}
